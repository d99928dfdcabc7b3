/*
 * Lets the user compose a forum post with a title, body and pictures, once the server confirms the
 * account is not banned from posting. checkBannedToPost reuses or creates the shared
 * PostRequest.Params, fills the text fields from it and binds the picture grid to its picture
 * list. Camera and gallery results then append to, or replace entries in, that same list. On
 * submit the text is validated, and each picture is decoded, JPEG-compressed and Base64-encoded on
 * a background thread, then joined with commas and sent with the params. onPause stores the params
 * as a draft whenever a title is present, and a successful post deletes that draft.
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

/**
 * 发帖
 */
@InjectContentView(R.layout.activity_post)
@InjectParentMember
public class PostActivityBeiFen extends MyFragmentActivity{
	/**
	 * Optional extra naming the section a new post goes to; used only when neither the params
	 * extra nor saved state supplies PostRequest.Params.
	 */
	public static final String PARAM_OPTIONAL_STRING_BBS_SECTION_ID = "PARAM_OPTIONAL_STRING_BBS_SECTION_ID";
	/**
	 * Optional extra carrying a JSON PostRequest.Params, such as a draft to continue; its text and
	 * pictures reach the form only after the banned check passes.
	 */
	public static final String PARAM_OPTIONAL_STRING_JSON_POST_REQUEST_PARAMS = "PARAM_OPTIONAL_STRING_JSON_POST_REQUEST_PARAMS";
	/**
	 * The two codes only need to differ so that onActivityResult can tell a camera capture from a
	 * gallery pick.
	 */
	private static final int REQUEST_CODE_TAKE = 5763;	// 拍摄照片
	private static final int REQUEST_CODE_SELECT = 5764;// 选择照片
	/**
	 * Bundle keys for the pending camera file path and the params JSON, so both survive a
	 * recreation.
	 */
	private static final String STATE_FILE = "STATE_FILE";
	private static final String STATE_JSON_POST_REQUEST_PARAMS = "STATE_JSON_POST_REQUEST_PARAMS";
	
	@InjectView(R.id.edit_post_theme) private EditText themeEditText;
	@InjectView(R.id.edit_post_content) private EditText contentEditText;
	@InjectView(R.id.grid_post_pictures) private GridView picturesGridView;
	@InjectView(R.id.button_post_picture) private View pictureButton;
	@InjectView(R.id.button_post_camera) private View cameraButton;
	@InjectView(R.id.button_post_submit) private View submitButton;
	@InjectExtra(PARAM_OPTIONAL_STRING_BBS_SECTION_ID) private String bbsSectionId = null;	//帖子所在的分区
	@InjectExtraJson(PARAM_OPTIONAL_STRING_JSON_POST_REQUEST_PARAMS) private PostRequest.Params postRequestParams;
	private InjectAdapter<Picture, PictureViewHolder> pictureAdapter;
	/**
	 * When the picture list size equals this value, a new picture replaces the last slot instead
	 * of being appended.
	 */
	private int pictureNumber = 1;		//可以添加的图片数量
	/**
	 * Camera target file, kept from launching the camera until its result arrives; reset to null
	 * once that result is used or cancelled.
	 */
	private File file = null;
	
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
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_CODE_SELECT);
			}
		});
		cameraButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A file left from an earlier launch, or restored from saved state, is reused;
				// otherwise the name is the current time in milliseconds plus ".jpg".
				if(file == null){
					file = FileUtils.getFileFromDynamicFilesDir(getBaseContext(), System.currentTimeMillis()+".jpg");
				}
				try {	// 创建文件
					// The file is created before its Uri goes to the camera; if creation throws,
					// the camera is not started.
					me.evdanor.java.io.FileUtils.createFile(file);
					Intent intent = IntentUtils.getTakePhotosIntent(Uri.fromFile(file));	// 启动拍照
					startActivityForResult(intent, REQUEST_CODE_TAKE);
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
		if(savedInstanceState != null){
			if(savedInstanceState.getString(STATE_FILE) != null){
				file = new File(savedInstanceState.getString(STATE_FILE));
			}
			if(savedInstanceState.getString(STATE_JSON_POST_REQUEST_PARAMS) != null){
				postRequestParams = new Gson().fromJson(savedInstanceState.getString(STATE_JSON_POST_REQUEST_PARAMS), PostRequest.Params.class);
			}
		}
		checkBannedToPost();	// 检查是否被禁言
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(file != null){
			outState.putString(STATE_FILE, file.getPath());
		}
		// The typed text goes with the params, since the banned check writes the params' text back
		// into the fields once it answers.
		if(postRequestParams != null){
			postRequestParams.setTitle(themeEditText.getEditableText().toString().trim());
			postRequestParams.setContent(contentEditText.getEditableText().toString().trim());
			outState.putString(STATE_JSON_POST_REQUEST_PARAMS, new Gson().toJson(postRequestParams));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		// A cancelled or failed result from either request deletes the pending camera file and
		// forgets it.
		if(resultCode != RESULT_OK){
			if(file != null && file.exists()){
				if (!file.delete()) {
					AndroidLogger.e("删除文件"+file.getPath()+"失败");
				}
			}
			file = null;
			return;
		}

		Picture picture = null;
		switch(requestCode){
			case REQUEST_CODE_TAKE:
				if(file != null && file.exists()){
					picture = Picture.buildNormalPicture(Uri.fromFile(file).toString());
					// Cleared so the next capture gets a fresh file, and a later cancellation
					// cannot delete this accepted photo.
					file = null;
				}else{
					toastS("文件不存在");
					return;
				}
				break;
			case REQUEST_CODE_SELECT:
				// Only the picked Uri string is kept; the image itself is read at submit time.
				Uri uri = data.getData();
	    		if(uri == null){
	    			toastS("没有取到文件URI");
	    			return;
	    		}
	    		picture = Picture.buildNormalPicture(uri.toString());
				break;
		}
		
		if(picture == null){
			return;
		}
		
		// Example with pictureNumber 1: an empty list gets the picture appended, while a one-item
		// list has index 0 overwritten, so a second pick replaces the first.
		if(postRequestParams.getPictureList().size() == pictureNumber){
			postRequestParams.getPictureList().set(pictureNumber-1, picture);
		}else{
			postRequestParams.getPictureList().add(picture);
		}
		// Null after a recreation until the banned check answers; it then binds this same list.
		if(pictureAdapter != null){
			pictureAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Params are null before the banned check creates them and after a successful post clears
		// them, so nothing is saved then.
		if(postRequestParams == null){
			return;
		}
		
		String theme = themeEditText.getEditableText().toString().trim();
		// A draft is kept only when a title is typed; onBackPressed warns about the other case.
		if(me.evdanor.java.lang.StringUtils.isEmpty(theme)){
			return;
		}

		postRequestParams.setTitle(theme);
		postRequestParams.setContent(contentEditText.getEditableText().toString().trim());
		
		// The whole params object, with the picture list, is stored on every pause that has a
		// title.
		new PostsDraftManager(getBaseContext()).put(postRequestParams);
	}
	
	@Override
	public void onBackPressed() {
		// Asks before leaving only when there is body text or a picture but no title, which is
		// exactly the work onPause would not keep as a draft.
		if(postRequestParams != null 
				&& (me.evdanor.java.lang.StringUtils.isNotEmpty(
						contentEditText.getEditableText().toString().trim())
						|| (postRequestParams.getPictureList() != null && postRequestParams.getPictureList().size() > 0))
				&& me.evdanor.java.lang.StringUtils.isEmpty(
						themeEditText.getEditableText().toString().trim())){
			new MessageDialogFragment.Builder("只有填写了帖子主题才会自动为您保存草稿，您确定要放弃保存草稿吗？")
			.setConfirmButtonName("填写主题")
			.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming keeps the screen open and puts the keyboard on the title field.
					InputMethodUtils.openSoftKeyboard(getBaseContext(), themeEditText);
				}
			})
			.setCancelButtonName("放弃")
			.setCancelButtonClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The qualified super call skips this override, so the dialog is not shown a
					// second time.
					PostActivityBeiFen.super.onBackPressed();
				}
			})
			.show(getSupportFragmentManager());
		}else{
			super.onBackPressed();
		}
	}
	
	/**
	 * 处理数据
	 */
	private void handleData(){
		String theme = themeEditText.getEditableText().toString().trim();
		if(me.evdanor.java.lang.StringUtils.isEmpty(theme)){
			toastS("请输入主题");
			ViewAnimationUtils.shake(themeEditText);
			return;
		}
		// Each field is written into the params only after it passes its check; an empty field
		// stops before any picture work starts.
		postRequestParams.setTitle(theme);
		
		String content = contentEditText.getEditableText().toString().trim();
		if(me.evdanor.java.lang.StringUtils.isEmpty(content)){
			toastS("请输入内容");
			ViewAnimationUtils.shake(contentEditText);
			return;
		}
		postRequestParams.setContent(content);
		System.out.println("content图片1"+content);
		handlePicture();
	}
	
	/**
	 * 处理图片
	 */
	private void handlePicture(){
		// Encoding runs off the UI thread, and onPostExecute hands the result to submit back on
		// the UI thread.
		new AsyncTask<Integer, Integer, String>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("正在处理图片，请稍后...");
			}
			
			@Override
			protected String doInBackground(Integer... params) {
				StringBuilder stringBuilder = new StringBuilder();
				byte[] result;
				for(Picture picture : postRequestParams.getPictureList()){
					BitmapDecoder bitmapLoader = new BitmapDecoder(360000);
					Bitmap bitmap = bitmapLoader.decodeUri(getBaseContext(), Uri.parse(picture.getUri()));
					// A picture that cannot be decoded is skipped, so the upload may carry fewer
					// images than the list holds.
					if(bitmap == null){
						continue;
					}
					ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getRowBytes() * bitmap.getHeight());
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					// The bitmap is recycled right after compressing, since only the JPEG bytes
					// are needed from here on.
					bitmap.recycle();
					result = baos.toByteArray();
					if(result == null){
						continue;
					}
					
					String resultString = Base64.encodeToString(result, Base64.DEFAULT);
					if(me.evdanor.java.lang.StringUtils.isEmpty(resultString)){
						continue;
					}
					
					// Pictures are joined with commas; two encoded pictures A and B give "A,B",
					// and each part keeps the line breaks that Base64.DEFAULT inserts.
					if(stringBuilder.length() > 0){
						stringBuilder.append(",");
					}
					stringBuilder.append(resultString);
				}
				// If nothing could be encoded, including an empty list, this returns null rather
				// than an empty string, and submit receives that null.
				return stringBuilder.length() > 0?stringBuilder.toString():null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				submit(result);
			}
		}.execute(0);
	}
	
	/**
	 * 提交
	 */
	private void submit(String fileValues){
		// This complete URL is built only for printing; the request actually sent is a second
		// PostRequest built from the same params and picture string.
		String url = RequestParser.parseCompleteUrl(getBaseContext(), new PostRequest(getBaseContext(), postRequestParams, fileValues));
		System.out.println(url);
		accessNetwork(new PostRequest(getBaseContext(), postRequestParams, fileValues), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {

			@Override
			public void onStart() {
				showProgressDialog("正在发布，请稍后...");
			}

			@Override
			public void onSuccess(SuccessResponse successResponse, boolean cache, boolean update) {
				System.out.println(successResponse.getMessage());
				toastS(successResponse.getMessage());
				
				// 删除草稿
				new PostsDraftManager.DeletePostsDraftAsyncTask(getBaseContext()).execute(postRequestParams);
				// Cleared after the draft deletion has been given the params, so the pause during
				// finish does not store the sent post again.
				postRequestParams = null;
				
				closeProgressDialog();
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(Failure failure, boolean cache) {
				// On failure the screen closes without a result; the params stay set, so the pause
				// during finishing saves them as a draft when a title is present.
				toastS(failure.getMessage());
				closeProgressDialog();
				finish();
			}
		});
	}
	
	/**
	 * 检查被禁言状态
	 */
	private void checkBannedToPost(){
		accessNetwork(new BannedToPostCheckRequest(getBaseContext()), BannedToPost.class, new AccessNetworkListener<BannedToPost>() {

			@Override
			public void onStart() {
				getHintView().loading();
			}

			@Override
			public void onSuccess(BannedToPost response, boolean cache, boolean update) {
				if(response.isBannedToPost()){
					getHintView().failure("您已经被禁言了，不能发布帖子");
				}else{
					// Params come from the JSON extra or from saved state; without either, a new
					// post needs a section id.
					if(postRequestParams == null){
						if(me.evdanor.java.lang.StringUtils.isEmpty(bbsSectionId)){
							// 没有草稿也没有传参，无法进行发帖
							becauseExceptionFinishActivity();
							return;
						}else{
							postRequestParams = new PostRequest.Params();
							postRequestParams.setBbsSectionId(bbsSectionId);
							// The current time in milliseconds becomes the draft cache id of a new
							// post.
							postRequestParams.setCacheId(String.valueOf(System.currentTimeMillis()));
						}
					}
					
					themeEditText.setText(postRequestParams.getTitle());
					contentEditText.setText(postRequestParams.getContent());
					
					// The adapter is bound to this exact list object, so changes from
					// onActivityResult and from deletions appear in the grid after
					// notifyDataSetChanged.
					if(postRequestParams.getPictureList() == null){
						postRequestParams.setPictureList(new ArrayList<Picture>(pictureNumber));
					}
					pictureAdapter = new InjectAdapter<Picture, PictureViewHolder>(getBaseContext(), PictureViewHolder.class, postRequestParams.getPictureList(), new PictureViewHolderActionListener());
					picturesGridView.setAdapter(pictureAdapter);
					
					getHintView().hidden();
				}
			}

			@Override
			public void onFailure(Failure failure, boolean cache) {
				getHintView().failure(failure, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Retry runs the whole check again, including building the params and the
						// adapter.
						checkBannedToPost();
					}
				});
			}
		});
	}
	
	/**
	 * Sizes each grid cell when its holder is created, and handles the delete icon on every cell.
	 */
	private class PictureViewHolderActionListener implements View.OnClickListener,ViewHolderCreateListener<PictureViewHolder>{
		private int rootViewSize, pictureSize;
		
		@Override
		public void onViewHolderCreate(PictureViewHolder holder) {
			// Computed once, on the first holder. Cell side = (screen width − 2 ×
			// padding_specialLarge) / 4; for example (1080 − 2 × 30) / 4 = 255 px. Image side =
			// cell side − 2 × padding_littleSmall; for example 255 − 2 × 10 = 235 px.
			if(pictureSize == 0){
				rootViewSize = (int) ((DeviceUtils.getScreenSize(getBaseContext()).x - getResources().getDimension(R.dimen.padding_specialLarge) * 2)/4);
				pictureSize = (int) (rootViewSize - (getResources().getDimension(R.dimen.padding_littleSmall) * 2));
			}
			
			holder.getRootView().setLayoutParams(new AbsListView.LayoutParams(rootViewSize, rootViewSize));
			
			ViewGroup.LayoutParams layoutParams = holder.getPictureImageView().getLayoutParams();
			layoutParams.width = pictureSize;
			layoutParams.height = pictureSize;
			holder.getPictureImageView().setLayoutParams(layoutParams);
			
			// One listener is shared by all delete icons; it reads the tapped view's tag_data and
			// tag_position tags to know which picture to remove.
			holder.getDeleteImageView().setOnClickListener(this);
		}

		@Override
		public void onClick(final View v) {
			new MessageDialogFragment.Builder("您确定要删除这张图片？")
			.setConfirmButtonName("删除")
			.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Uri uri = Uri.parse(((Picture)v.getTag(R.id.tag_data)).getUri());
					// Only file Uris, such as camera captures, are deleted from disk; a gallery
					// content Uri is just dropped from the list.
					if("file".equalsIgnoreCase(uri.getScheme())){
						File file = new File(uri.getPath());
						if(file.exists()){
							if(file.delete()){
								AndroidLogger.d("照片文件"+file.getPath()+"删除成功");
							}else{
								AndroidLogger.e("照片文件"+file.getPath()+"删除失败");
							}
						}
					}
					int position = (Integer)v.getTag(R.id.tag_position);
					
					postRequestParams.getPictureList().remove(position);
					pictureAdapter.notifyDataSetChanged();
				}
			})
			.setCancelButtonName("不删除")
			.show(getSupportFragmentManager());
		}
		
	}
}
