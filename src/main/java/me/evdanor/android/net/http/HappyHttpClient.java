/*
 * Turns a request into an Apache HTTP call on a cached thread pool and drives its response handler
 * in order: onStart, then any cached answer, then, when refreshing, the network answer or its
 * exception. Tagged handles sit in a map guarded by its own monitor, so cancelRequests reaches
 * work still in flight. Cached bodies live in a memory map and in files under the cache dir's http
 * folder.
 */
package me.evdanor.android.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import me.evdanor.android.net.http.annotation.CacheConfig;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on background threads and reports to their response handlers, whose callbacks
 * reach the screen through a main-thread Handler. The Apache client honours the JVM's proxy
 * properties (http.proxyHost, http.proxyPort). Only http is set up.
 * Answers of @CacheConfig requests are kept in memory and in the cache dir, keyed by their URL
 * without the @CacheIgnore parameters.
 */
public class HappyHttpClient {
	private static HappyHttpClient instance;

	private final Context context;
	private final Configuration configuration = new Configuration();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ExecutorService executorService = Executors.newCachedThreadPool();
	private final HttpClient httpClient;
	/**
	 * Tag to the handles started with it; every access holds this map's monitor.
	 */
	private final Map<Object, List<RequestHandle>> requestMap = new HashMap<Object, List<RequestHandle>>();
	/**
	 * Cache key to body, filled by disk reads and by fresh 2xx answers; guarded by its own
	 * monitor.
	 */
	private final Map<String, byte[]> memoryCache = new HashMap<String, byte[]>();

	private HappyHttpClient(Context context) {
		this.context = context;
		PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		// At most 8 open connections per route, so a ninth request to the same host waits for one
		// to be released.
		connectionManager.setDefaultMaxPerRoute(8);
		// Timeouts are 15 s to connect and 30 s without data while reading; a timeout reaches
		// perform as an exception.
		this.httpClient = HttpClientBuilder.create().useSystemProperties().setConnectionManager(connectionManager)
				.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(15000).setSocketTimeout(30000).build()).build();
	}

	/** One client for each application. */
	public static synchronized HappyHttpClient getInstance(Context context) {
		// Uses the given context as is when it has no application context.
		Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A different application context gets a new client with empty maps, and the old client's
		// handles can no longer be cancelled by tag.
		if (instance == null || instance.context != applicationContext) {
			instance = new HappyHttpClient(applicationContext);
		}
		return instance;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	/**
	 * Sends the request; cancelRequests(tag, ...) cancels it.
	 */
	public RequestHandle execute(Request request, HttpResponseHandler responseHandler, Object tag) {
		// @CacheConfig is @Inherited, so a superclass's annotation counts; only then is a cache
		// key built.
		CacheConfig cacheConfig = request.getClass().getAnnotation(CacheConfig.class);
		return execute(RequestParser.parseHttpRequest(request), responseHandler, tag, cacheConfig, cacheConfig != null ? RequestParser.parseCacheKey(request) : null);
	}

	public RequestHandle execute(Request request, HttpResponseHandler responseHandler) {
		return execute(request, responseHandler, null);
	}

	public RequestHandle execute(HttpUriRequest httpRequest, HttpResponseHandler responseHandler) {
		return execute(httpRequest, responseHandler, null, null, null);
	}

	/** Cancels the requests started with this tag: none of their callbacks runs after this. */
	public void cancelRequests(Object tag, boolean mayInterruptIfRunning) {
		List<RequestHandle> handles;
		synchronized (requestMap) {
			handles = requestMap.remove(tag);
		}
		if (handles != null) {
			for (RequestHandle handle : handles) {
				// Sets the handler's cancelled flag, which the worker and every posted callback
				// check before going on.
				handle.cancel(mayInterruptIfRunning);
			}
		}
	}

	private RequestHandle execute(final HttpUriRequest httpRequest, final HttpResponseHandler responseHandler, final Object tag, final CacheConfig cacheConfig, final String cacheKey) {
		if (configuration.isDebugMode()) {
			Log.d(configuration.getLogTag(), "请求：" + httpRequest.getRequestLine());
		}
		final RequestHandle requestHandle = new RequestHandle(httpRequest, responseHandler, handler);
		// Registered before the task is submitted, so a cancel issued right after execute still
		// finds it.
		if (tag != null) {
			synchronized (requestMap) {
				List<RequestHandle> handles = requestMap.get(tag);
				if (handles == null) {
					requestMap.put(tag, handles = new ArrayList<RequestHandle>());
				}
				handles.add(requestHandle);
			}
		}
		requestHandle.future = executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					perform(httpRequest, responseHandler, cacheConfig, cacheKey);
				} finally {
					if (tag != null) {
						// Forgotten only after the callbacks it posted have run, so that a cancel until
						// then still stops them.
						handler.post(new Runnable() {
							@Override
							public void run() {
								synchronized (requestMap) {
									List<RequestHandle> handles = requestMap.get(tag);
									// Removes this handle by identity and drops the tag once its
									// list is empty; if cancelRequests already took the list,
									// there is nothing left to do.
									if (handles != null && handles.remove(requestHandle) && handles.isEmpty()) {
										requestMap.remove(tag);
									}
								}
							}
						});
					}
				}
			}
		});
		return requestHandle;
	}

	/**
	 * Runs on a worker thread and returns at once if the request was cancelled before its thread
	 * started.
	 */
	private void perform(HttpUriRequest httpRequest, HttpResponseHandler responseHandler, CacheConfig cacheConfig, String cacheKey) {
		if (responseHandler.isCancelled()) {
			return;
		}
		responseHandler.onStart(handler);
		// A cache key exists only for @CacheConfig requests, so cacheConfig is non-null whenever
		// cached is.
		byte[] cached = cacheKey != null ? readCache(cacheKey) : null;
		// With a cached body, the defaults deliver it with finished false and then the fresh
		// answer. With isRefreshCache false, the cached answer is final and no network call is
		// made. With isRefreshCallback false, the fresh body is still fetched and stored, but only
		// the cached one is delivered, marked finished.
		boolean refresh = cached == null || cacheConfig.isRefreshCache();
		boolean refreshCallback = cached == null || cacheConfig.isRefreshCallback();
		if (cached != null) {
			// The cached body becomes a bare 200 response without headers, so the handler decodes
			// it with its default charset.
			BasicHttpResponse cachedResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
			cachedResponse.setEntity(new ByteArrayEntity(cached));
			try {
				responseHandler.onHandleResponse(handler, httpRequest, cachedResponse, true, !(refresh && refreshCallback));
			} catch (Throwable e) {
				// Reported with fromCache true; the network step below still runs when refresh is
				// on.
				if (!responseHandler.isCancelled()) {
					responseHandler.onException(handler, e, true);
				}
			}
		}
		if (!refresh || responseHandler.isCancelled()) {
			return;
		}
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpRequest);
			// Read fully so the body can be both stored and handed on; the copy keeps the content
			// type for charset lookup.
			if (cacheKey != null && httpResponse.getEntity() != null) {
				byte[] body = EntityUtils.toByteArray(httpResponse.getEntity());
				ByteArrayEntity entity = new ByteArrayEntity(body);
				entity.setContentType(httpResponse.getEntity().getContentType());
				httpResponse.setEntity(entity);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				// Only 2xx bodies are stored; other statuses still reach the handler, which may
				// reject them.
				if (statusCode >= 200 && statusCode < 300) {
					writeCache(cacheKey, body);
				}
			}
			if (refreshCallback && !responseHandler.isCancelled()) {
				responseHandler.onHandleResponse(handler, httpRequest, httpResponse, false, true);
			}
		} catch (Throwable e) {
			// Errors too: a shadowed org.apache.http class can throw NoSuchMethodError.
			if (refreshCallback && !responseHandler.isCancelled()) {
				responseHandler.onException(handler, e, false);
			}
		} finally {
			if (httpResponse != null) {
				EntityUtils.consumeQuietly(httpResponse.getEntity());
			}
		}
	}

	/**
	 * Memory first, then disk; no cache dir, no file or a read error all mean no cached answer.
	 */
	private byte[] readCache(String cacheKey) {
		synchronized (memoryCache) {
			if (memoryCache.containsKey(cacheKey)) {
				return memoryCache.get(cacheKey);
			}
		}
		File file = cacheFile(cacheKey);
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				byte[] bytes = new byte[(int) file.length()];
				int offset = 0, n;
				while (offset < bytes.length && (n = in.read(bytes, offset, bytes.length - offset)) != -1) {
					offset += n;
				}
				synchronized (memoryCache) {
					memoryCache.put(cacheKey, bytes);
				}
				return bytes;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private void writeCache(String cacheKey, byte[] bytes) {
		synchronized (memoryCache) {
			memoryCache.put(cacheKey, bytes);
		}
		File file = cacheFile(cacheKey);
		// Creates the http folder on first write; if it can't be made, the body stays in memory
		// only.
		if (file == null || (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs())) {
			return;
		}
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.w(configuration.getLogTag(), "缓存写入失败：" + cacheKey, e);
		}
	}

	private File cacheFile(String cacheKey) {
		File cacheDir = context.getCacheDir();
		if (cacheDir == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(cacheKey.getBytes("UTF-8"));
			// The name is the MD5 of the key's UTF-8 bytes as 32 hex digits, zero-padded because
			// BigInteger drops leading zeros.
			return new File(new File(cacheDir, "http"), String.format("%032x", new BigInteger(1, digest)));
		} catch (Exception e) {
			return null;
		}
	}

	public static class Configuration {
		private volatile boolean debugMode;

		public void setDebugMode(boolean debugMode) {
			this.debugMode = debugMode;
		}

		public boolean isDebugMode() {
			return debugMode;
		}

		public String getLogTag() {
			return "HappyHttpClient";
		}
	}
}
