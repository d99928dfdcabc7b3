/*
 * Walks the given directories recursively and collects each file whose extension, compared in
 * lower case, is among the registered keywords. Keywords must be added before scan is called, and
 * each scan builds a new list in directory-walk order.
 */
package me.evdanor.java.io;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件扫描器：在目录（含子目录）中查找扩展名是指定类型的文件
 */
public class FileScanner {
    private List<File> dirs;
    /**
     * Stored in lower case so that matching ignores case; duplicate keywords do no harm.
     */
    private List<String> fileTypeKeyWords = new ArrayList<String>();

    public FileScanner(List<File> dirs) {
        this.dirs = dirs;
    }

    /**
     * 添加要找的文件类型（扩展名，不含点，不分大小写）
     */
    public void addFileTypeKeyWords(String... keyWords) {
        for (String keyWord : keyWords) {
            fileTypeKeyWords.add(keyWord.toLowerCase());
        }
    }

    public List<File> scan() {
        List<File> result = new ArrayList<File>();
        for (File dir : dirs) {
            scan(dir, result);
        }
        return result;
    }

    private void scan(File dir, List<File> result) {
        // listFiles returns null for a path that is not a readable directory, and such a path is
        // skipped without error.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing the name lines it up with the keywords; e.g. Photo.JPG yields jpg.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                scan(file, result);
            } else if (name.lastIndexOf('.') >= 0 && fileTypeKeyWords.contains(name.substring(name.lastIndexOf('.') + 1))) {
                result.add(file);
            }
        }
    }
}
