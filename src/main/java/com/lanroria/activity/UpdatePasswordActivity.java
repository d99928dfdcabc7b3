/*
 * Changes the login password. Save runs four checks and stops at the first one that fails: the
 * old, new and confirm fields each pass InputCheckUtils.checkPassword, then the new and confirm
 * fields must match through passwordContrast. It then sends the trimmed old and new passwords. On
 * success it saves the new password on the current user, refreshes the local cache, returns
 * RESULT_OK and closes. On failure it shows the message and stays open.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.manager.UserManager;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.UpdatePasswordRequest;
import com.lanroria.utils.InputCheckUtils;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

/**
 * 更新登录密码界面
 *
 */
@InjectContentView(R.layout.activity_update_password)
@InjectParentMember
public class UpdatePasswordActivity extends MyFragmentActivity {
    @InjectView(R.id.edit_updatePassword_old)
    private EditText oldEditText;
    @InjectView(R.id.edit_updatePassword_new)
    private EditText newEditText;
    @InjectView(R.id.edit_updatePassword_confirm)
    private EditText confirmEditText;
    @InjectView(R.id.button_updatePassword_save)
    private View saveButton;

    @Override
    protected void onInitListener(Bundle savedInstanceState) {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check returns false on bad input, and the handler returns right away, so no
                // request goes out unless every check passes.
                if (!InputCheckUtils.checkPassword(getBaseContext(), oldEditText)) {
                    return;
                }
                if (!InputCheckUtils.checkPassword(getBaseContext(), newEditText)) {
                    return;
                }
                if (!InputCheckUtils.checkPassword(getBaseContext(), confirmEditText)) {
                    return;
                }
                if (!InputCheckUtils.passwordContrast(getBaseContext(), newEditText, confirmEditText)) {
                    return;
                }

                // The confirm field is only compared and is never sent. Both values are trimmed,
                // matching the trimming used when the password is stored on success.
                accessNetwork(new UpdatePasswordRequest(getBaseContext(), oldEditText.getEditableText().toString().trim(), newEditText.getEditableText().toString().trim()), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
                    @Override
                    public void onStart() {
                        showProgressDialog("正在修改，请稍后...");
                    }

                    @Override
                    public void onSuccess(SuccessResponse response, boolean fromCache, boolean isComplete) {
                        toastS("修改成功");
                        // The new password is read from its field again and trimmed the same way
                        // as in the request before it goes into the user record and the cache.
                        getCurrentUser().setPassword(newEditText.getEditableText().toString().trim());
                        UserManager.getInstance(getBaseContext()).updateLocalCache();
                        closeProgressDialog();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(Failure failure, boolean fromCache) {
                        toastS(failure.getMessage());
                        // The dialog closes but no result is set, so the user can edit the fields
                        // and submit again.
                        closeProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Nothing is prefilled here. All behavior is wired in onInitListener.
     */
    @Override
    protected void onInitData(Bundle savedInstanceState) {
        
    }
}
