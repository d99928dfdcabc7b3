/*
 * Creates a file along with its parent directories, writes or reads a whole file as UTF-8 text,
 * and empties a directory recursively. Each stream opened here is closed in a finally block,
 * whether the read or write succeeds or throws.
 */
package me.evdanor.java.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具（UTF-8）
 */
public class FileUtils {

    /**
     * 创建文件（及其父目录），已存在时不变
     */
    public static File createFile(File file) throws IOException {
        File parent = file.getParentFile();
        // exists is checked first because mkdirs returns false for a directory that already
        // exists; a path with no parent skips this step.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create directory " + parent);
        }
        // createNewFile likewise returns false for an existing file, so an existing file is
        // returned untouched.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create file " + file);
        }
        return file;
    }

    /**
     * Writes the string's UTF-8 bytes, replacing the content unless append is true;
     * FileOutputStream creates a missing file but not its parent directory.
     */
    public static void writeString(File file, String string, boolean append) throws IOException {
        OutputStream out = new FileOutputStream(file, append);
        try {
            out.write(string.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static String readString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until read returns -1, and decodes only once at the end, so a
            // multi-byte character split across two chunks is still decoded whole.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 删除目录里的所有文件和子目录，目录本身保留
     */
    public static void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // File.delete removes a directory only when it is empty, so a subdirectory's contents
            // are cleared before the subdirectory itself is deleted.
            if (file.isDirectory()) {
                clearDirectory(file);
            }
            file.delete();
        }
    }
}
