/*
 * Lets a signed-in user send a question to one expert. onInitData reads the expert id and name
 * from the intent, shows the name as the title, and closes the screen if either is empty. The
 * submit handler later sends the trimmed text with that id. Empty text shakes the field and opens
 * the keyboard instead of sending anything.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.AskQuestionRequest;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.view.animation.ViewAnimationUtils;
import me.evdanor.android.view.inputmethod.InputMethodUtils;
import me.evdanor.java.lang.StringUtils;

/**
 * 提问
 */
@InjectContentView(R.layout.activity_questions) @InjectParentMember
public class QuestionsActivity extends MyFragmentActivity {
    public static final String PARAM_REQUIRED_STRING_EXPERT_ID = "PARAM_REQUIRED_STRING_EXPERT_ID";
    public static final String PARAM_REQUIRED_STRING_EXPERT_NAME = "PARAM_REQUIRED_STRING_EXPERT_NAME";
    @InjectView(R.id.edit_askQuestion_info) private EditText editText;
    @InjectView(R.id.button_askQuestion_submit) private Button submitButton;
    /**
     * The id is sent with the question, while the name is used only as the title.
     */
    private String expertId, expertName;    // 专家Id和名字

    @Override
    public void onInitListener(Bundle savedInstanceState) {
        //监听事件
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question is built and sent only when isAlreadySignIn returns true.
                if(isAlreadySignIn(true, 0)) { // 检查是否已经登陆
                    //文本框不为空
                    String content = editText.getEditableText().toString().trim();
                    // The text was trimmed first, so input of spaces alone counts as empty here.
                    if (StringUtils.isNotEmpty(content)) {
                        // A new request is sent on every tap that passes the checks; the progress
                        // dialog shown in onStart covers the screen while it runs.
                        accessNetwork(new AskQuestionRequest(getBaseContext(), expertId, content), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
                            @Override
                            public void onStart() {
                                showProgressDialog("正在提交，请稍后…");
                            }

                            @Override
                            public void onSuccess(SuccessResponse questionsResponse, boolean isCache, boolean CacheFinish) {
                                // On success the dialog closes before the screen finishes; on
                                // failure the screen stays open with the text so the user can try
                                // again.
                                closeProgressDialog();
                                toastS("提问成功");
                                finish();
                            }

                            @Override
                            public void onFailure(Failure failure, boolean isCache) {
                                closeProgressDialog();
                                toastS(failure.getMessage());
                            }
                        });
                    } else {
                        // Instead of sending, an empty question shakes the field and opens the
                        // keyboard on it.
                        toastS("提问内容不能为空");
                        ViewAnimationUtils.shake(editText);//震动输入框
                        InputMethodUtils.openSoftKeyboard(getBaseContext(), editText);//打开键盘
                    }
                }
            }
        });
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        //专家id，专家名字
        expertId = getIntent().getStringExtra(PARAM_REQUIRED_STRING_EXPERT_ID);
        expertName = getIntent().getStringExtra(PARAM_REQUIRED_STRING_EXPERT_NAME);
        // Both values are required; if either is missing the screen shows a toast and closes
        // through becauseExceptionFinishActivity.
        if(StringUtils.isNotEmpty(expertId, expertName)){
            setTitle(expertName);
        }else{
            toastS("请给我专家ID和专家名称");
            becauseExceptionFinishActivity();
        }
    }
}
