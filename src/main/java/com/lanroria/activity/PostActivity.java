/*
 * Screen for writing a forum post with a title, a body and pictures from the camera or from a
 * content picker. On start it asks the server whether the user is banned from posting. Only a
 * non-banned answer creates or restores the PostRequest.Params, fills the text fields from them
 * and binds the picture grid to their picture list. From then on that one list is shared by the
 * grid, the activity-result handler, the delete dialog and the upload. Submitting checks the title
 * and body, encodes each picture as Base64 JPEG off the main thread, then sends the request. Typed
 * text is copied into the params on pause, which saves a draft, and on state saving, together with
 * the pending camera file.
 */
package com.lanroria.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.BannedToPost;
import com.lanroria.domain.Picture;
import com.lanroria.holder.PictureViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.BannedToPostCheckRequest;
import com.lanroria.net.request.PostRequest;
import com.lanroria.utils.PostsDraftManager;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.evdanor.android.app.MessageDialogFragment;
import me.evdanor.android.content.FileUtils;
import me.evdanor.android.content.IntentUtils;
import me.evdanor.android.graphics.BitmapDecoder;
import me.evdanor.android.hardware.DeviceUtils;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectExtraJson;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.inject.widget.ViewHolderCreateListener;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.util.AndroidLogger;
import me.evdanor.android.view.animation.ViewAnimationUtils;
import me.evdanor.android.view.inputmethod.InputMethodUtils;
import me.evdanor.java.lang.StringUtils;

@InjectContentView(R.layout.activity_post)
@InjectParentMember
public class PostActivity extends MyFragmentActivity {
    /**
     * Optional section id, read only when no params arrive from the intent or saved state, to
     * start a new post.
     */
    public static final String PARAM_OPTIONAL_STRING_BBS_SECTION_ID = "PARAM_OPTIONAL_STRING_BBS_SECTION_ID";
    /**
     * Optional JSON of existing params, such as a reopened draft; when present they are used as
     * they are and the section id is not needed.
     */
    public static final String PARAM_OPTIONAL_STRING_JSON_POST_REQUEST_PARAMS = "PARAM_OPTIONAL_STRING_JSON_POST_REQUEST_PARAMS";
    /**
     * Two distinct codes let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int REQUEST_CODE_SELECT = 5764;
    private static final int REQUEST_CODE_TAKE = 5763;
    /**
     * Bundle keys that carry the pending camera file path and the params JSON across recreation.
     */
    private static final String STATE_FILE = "STATE_FILE";
    private static final String STATE_JSON_POST_REQUEST_PARAMS = "STATE_JSON_POST_REQUEST_PARAMS";
    @InjectView(R.id.button_post_camera)
    private View cameraButton;
    @InjectView(R.id.edit_post_content)
    private EditText contentEditText;
    /**
     * Built only when the banned check passes, so it is null before that. It is backed by the
     * params' picture list itself, so any list change shows after notifyDataSetChanged.
     */
    private InjectAdapter<Picture, PictureViewHolder> pictureAdapter;
    @InjectView(R.id.button_post_picture)
    private View pictureButton;
    @InjectView(R.id.grid_post_pictures)
    private GridView picturesGridView;
    @InjectExtraJson(PARAM_OPTIONAL_STRING_JSON_POST_REQUEST_PARAMS)
    private PostRequest.Params postRequestParams;
    @InjectView(R.id.button_post_submit)
    private View submitButton;
    @InjectView(R.id.edit_post_theme)
    private EditText themeEditText;
    @InjectExtra(PARAM_OPTIONAL_STRING_BBS_SECTION_ID)
    private String bbsSectionId = null;
    /**
     * With a limit of 1, a new picture replaces the existing one instead of being added.
     */
    private int pictureNumber = 1;// 最多允许发布的照片数量
    /**
     * Cleared once a capture succeeds, or when any request returns without RESULT_OK.
     */
    private File file = null;// 用于保存照相的时候生成的路径的File

    @Override
    protected void onInitListener(Bundle savedInstanceState) {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleData();
            }
        });
        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns the chosen image's URI in the result intent, which is read
                // under REQUEST_CODE_SELECT.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A path that already exists, such as one restored after recreation, is reused;
                // otherwise a new name is made from the current time in milliseconds.
                if (file == null) {
                    file = FileUtils.getFileFromDynamicFilesDir(getBaseContext(), System.currentTimeMillis() + ".jpg");
                }
                try {
                    // The file must exist before the camera is given its URI. If creating it
                    // fails, the camera does not start and a toast is shown.
                    me.evdanor.java.io.FileUtils.createFile(file);
                    startActivityForResult(IntentUtils.getTakePhotosIntent(Uri.fromFile(file)), REQUEST_CODE_TAKE);
                } catch (IOException e) {
                    e.printStackTrace();
                    toastS("启动相机失败，因为创建文件失败");
                }
            }
        });
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Recreated while the camera was in front: the pending photo file and the params (with
        // their draft cache id) come back, so the capture result still finds both.
        if (savedInstanceState != null) {
            if (savedInstanceState.getString(STATE_FILE) != null) {
                file = new File(savedInstanceState.getString(STATE_FILE));
            }
            if (savedInstanceState.getString(STATE_JSON_POST_REQUEST_PARAMS) != null) {
                postRequestParams = new Gson().fromJson(savedInstanceState.getString(STATE_JSON_POST_REQUEST_PARAMS), PostRequest.Params.class);
            }
        }
        // Every start, a recreation included, runs the banned check, because that check is what
        // fills the fields and binds the grid.
        checkBannedToPost();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (file != null) {
            outState.putString(STATE_FILE, file.getPath());
        }
        // The typed text goes with the params, since the banned check writes the params' text back
        // into the fields once it answers.
        if (postRequestParams != null) {
            postRequestParams.setTitle(themeEditText.getEditableText().toString().trim());
            postRequestParams.setContent(contentEditText.getEditableText().toString().trim());
            outState.putString(STATE_JSON_POST_REQUEST_PARAMS, new Gson().toJson(postRequestParams));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Picture picture = null;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE:
                    // The camera writes to the URI given at launch, so the result intent carries
                    // nothing; the file's existence is the only sign of success. Nulling file
                    // makes the next capture use a fresh name.
                    if (file != null && file.exists()) {
                        picture = Picture.buildNormalPicture(Uri.fromFile(file).toString());
                        file = null;
                    } else {
                        toastS("文件不存在");
                        return;
                    }
                    break;
                case REQUEST_CODE_SELECT:
                    // A gallery pick returns its URI in the intent's data.
                    Uri uri = data.getData();
                    if (uri != null) {
                        picture = Picture.buildNormalPicture(uri.toString());
                    } else {
                        toastS("没有取到文件URI");
                        return;
                    }
                    break;
            }
        } else {
            // A cancelled or failed request deletes any pending camera file, so abandoned captures
            // leave no empty files behind.
            if (file != null && file.exists()) {
                if (!file.delete()) {
                    AndroidLogger.e("删除文件" + file.getPath() + "失败");
                }
            }
            file = null;
            return;
        }

        if (picture == null) {
            return;
        }

        // Keeps at most pictureNumber pictures by replacing the last slot when the list is full.
        // With pictureNumber 1, a list [A] plus a new picture B becomes [B], while an empty list
        // gets B added.
        if (postRequestParams.getPictureList().size() == pictureNumber) {
            postRequestParams.getPictureList().set(pictureNumber - 1, picture);
        } else {
            postRequestParams.getPictureList().add(picture);
        }
        // Null after a recreation until the banned check answers; it then binds this same list.
        if (pictureAdapter != null) {
            pictureAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Params are null before the banned check answers and after a successful post, so no draft
        // is saved in either case.
        if (postRequestParams == null) {
            return;
        }
        String theme = themeEditText.getEditableText().toString().trim();
        // Drafts are saved only when there is a title; the back-press dialog warns about this
        // case.
        if (StringUtils.isEmpty(theme)) {
            return;
        }
        postRequestParams.setTitle(theme);
        postRequestParams.setContent(contentEditText.getEditableText().toString().trim());
        // The whole params object goes to the draft store, not only the text.
        new PostsDraftManager(getBaseContext()).put(postRequestParams);
    }

    @Override
    public void onBackPressed() {
        // Asks only when there is body text or at least one picture but no title, since onPause
        // would then drop the draft without a word. With a title, or with nothing entered, back
        // closes the screen at once.
        if (postRequestParams != null && (StringUtils.isNotEmpty(contentEditText.getEditableText().toString().trim()) || (postRequestParams.getPictureList() !=null && postRequestParams.getPictureList().size() > 0)) && StringUtils.isEmpty(themeEditText.getEditableText().toString().trim())) {
            new MessageDialogFragment.Builder("只有填写了帖子主题才会自动为您保存草稿，您确定要放弃保存草稿吗？")
                    .setConfirmButtonName("填写主题")
                    .setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Keeps the screen open and puts the keyboard on the title field.
                            InputMethodUtils.openSoftKeyboard(getBaseContext(),themeEditText);
                        }
                    })
                    .setCancelButtonName("放弃")
                    .setCancelButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Calling the superclass method skips this override, so the dialog is
                            // not shown again.
                            PostActivity.super.onBackPressed();
                        }
                    })
                    .show(getSupportFragmentManager());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 验证并收集数据
     */
    private void handleData() {
        // 验证并收集主题数据
        String title = themeEditText.getEditableText().toString().trim();
        // The title is checked first; if it is empty, the body is not checked or stored.
        if (StringUtils.isEmpty(title)) {
            toastS("请输入主题");
            ViewAnimationUtils.shake(themeEditText);
            return;
        } else {
            postRequestParams.setTitle(title);
        }

        // 验证并收集正文
        String content = contentEditText.getEditableText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            toastS("请输入内容");
            ViewAnimationUtils.shake(contentEditText);
            return;
        } else {
            postRequestParams.setContent(content);
            System.out.println("content图片1"+content);
        }
        // Both texts are already in the params before the pictures are encoded, so the request
        // built later carries them.
        handlePicture();
    }

    private void handlePicture() {
        // Decoding and compressing run off the main thread. The progress dialog stays up into the
        // network request, whose listener closes it.
        new AsyncTask<Integer, Integer, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("正在处理图片，请稍后...");
            }

            @Override
            protected String doInBackground(Integer... params) {
                String result;
                StringBuilder builder = new StringBuilder();
                Bitmap bitmap;
                ByteArrayOutputStream byteArrayOutputStream;
                byte[] bytes;
                String s;
                for (Picture picture : postRequestParams.getPictureList()) {
                    // A URI that fails to decode is skipped and does not stop the post.
                    bitmap = new BitmapDecoder(360 * 1000).decodeUri(getBaseContext(), Uri.parse(picture.getUri()));
                    if (bitmap == null) {
                        continue;
                    }
                    // The buffer starts at the uncompressed pixel size so it does not grow while
                    // the JPEG is written. Recycling frees the pixels before the next picture is
                    // decoded.
                    byteArrayOutputStream = new ByteArrayOutputStream(bitmap.getRowBytes() * bitmap.getHeight());
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    bitmap.recycle();
                    bytes = byteArrayOutputStream.toByteArray();
                    if (bytes == null) {
                        continue;
                    }
                    s = Base64.encodeToString(bytes, Base64.DEFAULT);
                    if (StringUtils.isEmpty(s)) {
                        continue;
                    }
                    // Joins the pictures with commas: encodings A and B give "A,B". If no picture
                    // is usable, the result is null rather than an empty string.
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(s);
                }
                if (builder.length() > 0) {
                    result = builder.toString();
                } else {
                    result = null;
                }
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Runs on the main thread; a null string posts without pictures.
                submit(s);
            }
        }.execute(0);
    }

    private void submit(String image64) {
        String url = RequestParser.parseCompleteUrl(getBaseContext(), new PostRequest(getBaseContext(), postRequestParams, image64));
        System.out.println(url);
        accessNetwork(new PostRequest(getBaseContext(), postRequestParams, image64), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
            @Override
            public void onStart() {
                showProgressDialog("正在发布，请稍后...");
            }

            @Override
            public void onSuccess(SuccessResponse response, boolean isCacheData, boolean isFinished) {
                System.out.println(response.getMessage());
                toastS(response.getMessage());
                // Deleting the draft and nulling the params stop the onPause that follows finish
                // from saving this post as a draft again.
                new PostsDraftManager.DeletePostsDraftAsyncTask(getBaseContext()).execute(postRequestParams);
                postRequestParams = null;
                closeProgressDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Failure failure, boolean isCacheData) {
                toastS(failure.getMessage());
                closeProgressDialog();
                // The screen closes on failure as well, and its onPause still saves a draft when
                // there is a title.
                finish();
            }
        });
    }

    /**
     * 访问是否被禁言接口
     */
    private void checkBannedToPost() {
        accessNetwork(new BannedToPostCheckRequest(getBaseContext()), BannedToPost.class, new AccessNetworkListener<BannedToPost>() {
            @Override
            public void onStart() {
                getHintView().loading();
            }

            @Override
            public void onSuccess(BannedToPost bannedToPost, boolean isCacheData, boolean isFinished) {
                // A banned user gets a message in the hint view; the fields and grid stay unbound,
                // so nothing can be posted.
                if (bannedToPost.isBannedToPost()) {
                    getHintView().failure("您已经被禁言了，不能发布帖子");
                    return;
                }

                // With no params from the intent or saved state, a section id is needed to start a
                // new post. Without one the activity ends. The current time becomes the params'
                // cache id.
                if (postRequestParams == null) {
                    if (StringUtils.isEmpty(bbsSectionId)) {
                        becauseExceptionFinishActivity();
                        return;
                    }
                    postRequestParams = new PostRequest.Params();
                    postRequestParams.setBbsSectionId(bbsSectionId);
                    postRequestParams.setCacheId(String.valueOf(System.currentTimeMillis()));
                }

                // Fills the fields from the params, which hold the typed text after a state save
                // or when a draft is reopened.
                themeEditText.setText(postRequestParams.getTitle());
                contentEditText.setText(postRequestParams.getContent());
                // Params from JSON may have no list; one is made so the grid and onActivityResult
                // always have a list to work on.
                if (postRequestParams.getPictureList() == null) {
                    postRequestParams.setPictureList(new ArrayList<Picture>(pictureNumber));
                }
                pictureAdapter = new InjectAdapter<Picture, PictureViewHolder>(getBaseContext(), PictureViewHolder.class, postRequestParams.getPictureList(), new PictureViewHolderActionListener());
                picturesGridView.setAdapter(pictureAdapter);

                getHintView().hidden();
            }

            @Override
            public void onFailure(Failure failure, boolean isCacheData) {
                // Retry runs the whole check again, binding included.
                getHintView().failure(failure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBannedToPost();
                    }
                });
            }
        });
    }

    /**
     * One instance is shared by every grid cell. It sizes each cell when it is created and handles
     * all delete clicks.
     */
    private class PictureViewHolderActionListener implements View.OnClickListener, ViewHolderCreateListener<PictureViewHolder> {
        private int rootViewSize;
        private int pictureSize;

        @Override
        public void onViewHolderCreate(PictureViewHolder viewHolder) {
            // Computed only for the first holder. A cell is a quarter of the screen width after
            // padding on both sides. For example, a 1080 px screen with 16 px padding gives (1080
            // − 32) / 4 = 262, and 4 px inner padding leaves 262 − 8 = 254 for the image.
            if(pictureSize == 0){
                rootViewSize = ((int) (DeviceUtils.getScreenSize(getBaseContext()).x - getResources().getDimension(R.dimen.padding_specialLarge) * 2))/4;
                pictureSize = (int) (rootViewSize - (getResources().getDimension(R.dimen.padding_littleSmall)*2));
            }
            viewHolder.getRootView().setLayoutParams(new AbsListView.LayoutParams(rootViewSize, rootViewSize));

            ViewGroup.LayoutParams params = viewHolder.getPictureImageView().getLayoutParams();
            params.width = pictureSize;
            params.height = pictureSize;
            viewHolder.getPictureImageView().setLayoutParams(params);

            // The picture to delete is found from tags on the clicked view, so one listener serves
            // all cells.
            viewHolder.getDeleteImageView().setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            new MessageDialogFragment.Builder("您确定要删除这张图片？")
                    .setConfirmButtonName("删除")
                    .setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse(((Picture) v.getTag(R.id.tag_data)).getUri());
                            // Only file-scheme URIs, which camera captures always use, are deleted
                            // from disk; other URIs are only removed from the list.
                            if ("file".equalsIgnoreCase(uri.getScheme())) {
                                File file = new File(uri.getPath());
                                if (file.exists()) {
                                    if (file.delete()) {
                                        AndroidLogger.d("照片文件" + file.getPath() + "删除成功");
                                    } else {
                                        AndroidLogger.e("照片文件" + file.getPath() + "删除失败");
                                    }
                                }
                            }

                            // The position tag is read when the deletion is confirmed and is used
                            // as the index into the shared list.
                            int position = (int) v.getTag(R.id.tag_position);
                            postRequestParams.getPictureList().remove(position);
                            pictureAdapter.notifyDataSetChanged();
                        }
                    })
                    .setCancelButtonName("不删除")
                    .show(getSupportFragmentManager());
        }
    }
}
