/*
 * Lets the user change their forum name, starting with the current name in the edit box. Save
 * trims the text, rejects an empty value with a toast and a shake, and otherwise sends an
 * UpdateBbsNameRequest. On success it stores the new name on the current user, refreshes the local
 * user cache, returns RESULT_OK and closes. On failure it shows the error and stays open so the
 * user can try again.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.manager.UserManager;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.UpdateBbsNameRequest;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.view.animation.ViewAnimationUtils;
import me.evdanor.java.lang.StringUtils;

/**
 * 修改论坛名界面
 * 
 */
@InjectContentView(R.layout.activity_update_bbs_name)
@InjectParentMember
public class UpdateBbsNameActivity extends MyFragmentActivity {
	@InjectView(R.id.edit_updateBbsName_content) private EditText editText;
	@InjectView(R.id.button_updateBbsName_save) private Button saveButton;
	
	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes input of only whitespace count as empty. The value is final so
				// the success callback can store exactly what was sent.
				final String bbsName = editText.getEditableText().toString().trim();
				if(StringUtils.isEmpty(bbsName)){
					toastS("论坛名不能为空");
					ViewAnimationUtils.shake(editText);
				}else{
					accessNetwork(new UpdateBbsNameRequest(getBaseContext(), bbsName), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>(){
						@Override
						public void onStart() {
							showProgressDialog("正在修改，请稍后...");
						}

						@Override
						public void onSuccess(SuccessResponse successResponse, boolean isCache, boolean isContinue) {
							toastS("修改成功");
							closeProgressDialog();
							setResult(RESULT_OK);
							// The local user record changes only after the server accepts the
							// name. The cache is refreshed after that.
							getCurrentUser().setPsnBbsName(bbsName);
							UserManager.getInstance(getBaseContext()).updateLocalCache();
							finish();
						}

						@Override
						public void onFailure(Failure failure, boolean fromCache) {
							// No result is set, so the screen stays open for another attempt.
							toastS(failure.getMessage());
							closeProgressDialog();
						}
					});
				}
			}
		});
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		editText.setText(getCurrentUser().getPsnBbsName());
	}
}
