/*
 * Saves post drafts as JSON files named "<cacheId>.posts_draft" under a "draft" directory, lists
 * them back, and removes them. put writes a draft to the directory resolved by
 * getFileFromDynamicFilesDir. getAll scans both the internal and the external files directory and
 * parses every matching file, and delete removes the file from both. Writing and reading use the
 * same Gson setup, which keeps only @Expose fields, so a field must carry that annotation to
 * survive a round trip. DeletePostsDraftAsyncTask runs delete off the main thread and also removes
 * the draft's local photo files.
 */
package com.lanroria.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.lanroria.domain.Picture;
import com.lanroria.net.request.PostRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.evdanor.android.content.FileUtils;
import me.evdanor.android.util.AndroidLogger;
import me.evdanor.java.io.FileScanner;
import me.evdanor.java.lang.StringUtils;

/**
 * 动态草稿管理器
 */
public class PostsDraftManager {
    /**
     * Serves both as the file extension and as the keyword getAll scans for, so changing it or
     * DRAFT_DIR hides drafts saved under the old names from getAll and delete.
     */
    private static final String DRAFT_SUFFIX = "posts_draft";
    private static final String DRAFT_DIR = "draft";
    private Context context;

    public static class DeletePostsDraftAsyncTask extends AsyncTask<PostRequest.Params, Integer, Integer>{
        private Context context;

        public DeletePostsDraftAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(PostRequest.Params... params) {
            // Only the first argument is used, so execute must be given at least one Params or
            // this index throws.
            PostRequest.Params requestParams = params[0];
            // 删除草稿文件
            new PostsDraftManager(context).delete(requestParams);

            // 删除照片文件
            for (Picture picture : requestParams.getPictureList()) {
                Uri uri = Uri.parse(picture.getUri());
                if("file".equalsIgnoreCase(uri.getScheme())){
                    File file = new File(uri.getPath());
                    if(file.exists()){
                        if(file.delete()){
                            AndroidLogger.d("照片文件" + file.getPath() + "删除成功");
                        }else{
                            AndroidLogger.e("照片文件" + file.getPath() + "删除失败");
                        }
                    }
                }
            }
            // The result is always null, so the caller learns nothing about failed deletions
            // except from the log.
            return null;
        }
    }

    public PostsDraftManager(Context context) {
        this.context = context;
    }

    /**
     * 放入草稿
     */
    public boolean put(PostRequest.Params draft){
        File draftFile;
        try{
            // The same cache id always maps to the same relative path, so putting a draft again
            // targets its existing file rather than adding a second one.
            draftFile = me.evdanor.java.io.FileUtils.createFile(FileUtils.getFileFromDynamicFilesDir(context, DRAFT_DIR+File.separator+draft.getCacheId()+"."+DRAFT_SUFFIX));
        } catch (IOException e){
            e.printStackTrace();
            AndroidLogger.e("创建草稿文件失败");
            return false;
        }
        if(draftFile == null){
            AndroidLogger.e("创建草稿文件失败");
            return false;
        }

        try {
            // Only @Expose-annotated fields are written, matching the reader built in getAll.
            me.evdanor.java.io.FileUtils.writeString(draftFile, new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(draft), false);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            AndroidLogger.e("写入草稿失败");
            return false;
        }
    }

    /**
     * 获取所有草稿
     */
    public List<PostRequest.Params> getAll(){
        // 获取文件
        List<File> searchDirList = new LinkedList<File>();
        // Either directory may be unavailable and null; it is then left out of the scan.
        File filesDir = FileUtils.getFileFromFilesDir(context, DRAFT_DIR);
        File externalFilesDir = FileUtils.getFileFromExternalFilesDir(context, DRAFT_DIR);
        if(filesDir != null) {
            searchDirList.add(filesDir);
        }
        if(externalFilesDir != null) {
            searchDirList.add(externalFilesDir);
        }

        FileScanner scanner = new FileScanner(searchDirList);
        scanner.addFileTypeKeyWords(DRAFT_SUFFIX);
        List<File> draftFileList = scanner.scan();
        // Returns null, not an empty list, when no draft file exists, but an empty list when files
        // exist and none parse, so callers must handle both.
        if(draftFileList == null || draftFileList.size() == 0){
            return null;
        }

        // 解析
        List<PostRequest.Params> paramsList = new ArrayList<PostRequest.Params>(draftFileList.size());
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        for (File file : draftFileList){
            String jsonString = null;
            try{
                jsonString = me.evdanor.java.io.FileUtils.readString(file);
            } catch (IOException e){
                e.printStackTrace();
            }
            // A file that could not be read or is empty is skipped rather than aborting the whole
            // list.
            if(StringUtils.isEmpty(jsonString)){
                continue;
            }

            PostRequest.Params params;
            try{
                params = gson.fromJson(jsonString, PostRequest.Params.class);
            } catch (JsonParseException e){
                // A malformed or truncated draft file, e.g. from an interrupted write, is skipped
                // like an unreadable one, so the other drafts still load.
                e.printStackTrace();
                continue;
            }
            // Gson can yield null, for example for a file holding the JSON literal null, so such
            // drafts are dropped too.
            if(params == null){
                continue;
            }

            paramsList.add(params);
        }
        return paramsList;
    }

    /**
     * 删除
     */
    public boolean delete(PostRequest.Params draft){
        // Builds the same relative path as put, and checks both locations because getAll reads
        // from both.
        String filePath = DRAFT_DIR+File.separator+draft.getCacheId()+"."+DRAFT_SUFFIX;
        // 删除内部文件
        File internalFile = FileUtils.getFileFromFilesDir(context, filePath);
        if(internalFile != null && internalFile.exists()) {
            if (internalFile.delete()) {
                AndroidLogger.d("草稿文件" + internalFile.getPath() + "删除成功");
            } else {
                AndroidLogger.e("草稿文件" + internalFile.getPath() + "删除失败");
            }
        }

        // 删除外部存储文件
        File externalFile = FileUtils.getFileFromExternalFilesDir(context, filePath);
        if(externalFile != null && externalFile.exists()){
            if(externalFile.delete()){
                AndroidLogger.d("草稿文件" + externalFile.getPath() + "删除成功");
            }else{
                AndroidLogger.e("草稿文件" + externalFile.getPath() + "删除失败");
            }
        }
        // Always reports true, whether or not any file existed or was deleted; failures appear
        // only in the log.
        return true;
    }
}
