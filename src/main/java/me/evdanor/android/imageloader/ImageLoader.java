/*
 * Loads images into ImageViews on a three-thread pool. http and https addresses are first fetched
 * into a cache directory under a name built from an MD5 of the address, then decoded through
 * BitmapDecoder and kept in an LruCache sized in bytes. display() checks the memory cache on the
 * calling thread and shows placeholders from a DisplayOptions looked up by key in Configuration.
 * It then posts the result back through a main-looper Handler. viewUrls records the address each
 * view last asked for, and a finished load is applied only while it still matches, so a reused
 * view never gets an older picture.
 */
package me.evdanor.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.evdanor.android.graphics.BitmapDecoder;
import me.evdanor.android.imageloader.task.display.DisplayOptions;

/**
 * 图片加载器：网络图片先下载到缓存目录，解码后放入内存缓存；本地（file://、content://）图片直接解码。
 * 加载在后台线程进行，结果在主线程设置到ImageView上。
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    /**
     * Pixel limit handed to BitmapDecoder for every decode: 1280 × 1280 = 1,638,400 pixels.
     */
    private static final int MAX_PIXELS = 1280 * 1280;
    private static ImageLoader instance;

    private Context context;
    private Configuration configuration = new Configuration();
    private LruCache<String, Bitmap> memoryCache;
    private File cacheDir;
    /**
     * Shared by display, download and clearAllCache, so at most three of their jobs run at once
     * and the rest wait in the queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(3);
    private Handler handler = new Handler(Looper.getMainLooper());
    /** 每个ImageView当前要显示的地址；列表复用行时，旧的结果不会覆盖新的（不用setTag，调用者自己会用tag） */
    private Map<ImageView, String> viewUrls = new WeakHashMap<ImageView, String>();

    private ImageLoader(Context context) {
        this.context = context;
        cacheDir = new File(context.getCacheDir(), "images");
        // Capacity is one eighth of the heap limit, counted in bytes because sizeOf returns byte
        // counts. With a 256 MB maxMemory, the cache holds up to 32 MB of bitmaps before it evicts
        // the least recently used ones.
        memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * Lazily builds the single instance and keeps the application context, so the singleton does
     * not hold on to an Activity. It falls back to the given context when none is returned, and
     * later calls ignore their argument.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new ImageLoader(appContext != null ? appContext : context);
        }
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void display(String url, ImageView imageView) {
        display(url, imageView, null);
    }

    public void display(final String url, final ImageView imageView, String optionsKey) {
        // An unknown or null key gives null options, and then no placeholder of any kind is set.
        final DisplayOptions options = optionsKey != null ? configuration.options.get(optionsKey) : null;
        // A blank address also drops the view's entry, so any load still running for it is
        // discarded when it arrives.
        if (url == null || url.trim().length() == 0) {
            viewUrls.remove(imageView);
            setDrawable(imageView, options != null ? options.getEmptyUriDrawable() : null);
            return;
        }
        // Recorded before the cache check, so a later result for an earlier address on this view
        // no longer matches.
        viewUrls.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // With no loading drawable, the view keeps whatever it showed before, such as a reused
        // row's old image, until the load ends.
        setDrawable(imageView, options != null ? options.getLoadingDrawable() : null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the view has since been given another address or a
                        // blank one. A decoded bitmap is already in the memory cache for next
                        // time.
                        if (!url.equals(viewUrls.get(imageView))) {
                            return;
                        }
                        // Clearing the entry makes a second queued result for the same view and
                        // address return early.
                        viewUrls.remove(imageView);
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            setDrawable(imageView, options != null ? options.getLoadFailDrawable() : null);
                        }
                    }
                });
            }
        });
    }

    /**
     * 只下载到缓存目录，不显示；listener可以为null，回调在主线程，失败时file为null
     */
    public void download(final String url, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null when fetch throws, and that null is how the listener learns of the
                // failure.
                File file = null;
                try {
                    file = fetch(url);
                } catch (Exception e) {
                    log("download failed: " + url, e);
                }
                final File result = file;
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloaded(url, result);
                        }
                    });
                }
            }
        });
    }

    /**
     * 清除内存缓存和磁盘缓存
     */
    public void clearAllCache() {
        // Memory is cleared at once, while file deletion is queued on the pool behind any jobs
        // already waiting.
        memoryCache.evictAll();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        });
    }

    /**
     * A null drawable is ignored rather than clearing the view.
     */
    private void setDrawable(ImageView imageView, Drawable drawable) {
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    private Bitmap load(String url) {
        try {
            Uri uri = url.startsWith("http://") || url.startsWith("https://") ? Uri.fromFile(fetch(url)) : Uri.parse(url);
            Bitmap bitmap = new BitmapDecoder(MAX_PIXELS).decodeUri(context, uri);
            if (bitmap != null) {
                // Cached under the original address rather than the file, so display's lookup by
                // address finds it.
                memoryCache.put(url, bitmap);
            }
            log("loaded " + url + ": " + (bitmap != null), null);
            return bitmap;
        } catch (Exception e) {
            log("load failed: " + url, e);
            return null;
        }
    }

    /** 下载到缓存目录，已有缓存文件时直接返回 */
    private File fetch(String url) throws Exception {
        // The name is the MD5 digest of the UTF-8 address written as a hexadecimal number.
        // BigInteger drops leading zeros, so names can be shorter than 32 characters.
        File file = new File(cacheDir, new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))).toString(16));
        // Downloads land in a .tmp file first, so a file with this name is always a complete copy.
        if (file.exists()) {
            return file;
        }
        cacheDir.mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        File temp = new File(file.getPath() + ".tmp");
        try {
            // Any status other than 200 fails the fetch, with the status in the message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            // Runs even when the status check or the copy throws.
            connection.disconnect();
        }
        // The rename publishes the download under its final name only after the whole body was
        // written.
        if (!temp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
        return file;
    }

    private void log(String message, Exception e) {
        if (configuration.debugMode) {
            Log.d(TAG, message, e);
        }
    }

    public interface DownloadListener {
        void onDownloaded(String url, File file);
    }

    /**
     * 配置：调试模式与按key登记的显示选项
     */
    public static class Configuration {
        private boolean debugMode;
        private Map<String, DisplayOptions> options = new HashMap<String, DisplayOptions>();

        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }

        /**
         * Returns this so keys can be chained; a repeated key replaces the earlier options.
         */
        public Configuration putOptions(String key, DisplayOptions displayOptions) {
            options.put(key, displayOptions);
            return this;
        }
    }
}
