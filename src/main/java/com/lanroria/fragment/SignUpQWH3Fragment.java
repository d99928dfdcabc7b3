/*
 * Shows the final page of the same registration flow, configured by two injected boolean flags
 * that both default to false when absent. The hide-step flag hides the step indicator. The student
 * flag replaces the hint text and hides the info section. Its single button finishes the host
 * activity, which ends the flow.
 */
package com.lanroria.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanroria.MyFragment;
import com.lanroria.R;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

/**
 * 青委会注册-结束
 */
@InjectContentView(R.layout.fragment_sign_up_qwh_3)
@InjectParentMember
public class SignUpQWH3Fragment extends MyFragment{
    public static final String PARAM_REQUIRED_BOOLEAN_IS_STUDENT = "PARAM_REQUIRED_BOOLEAN_IS_STUDENT";
    public static final String PARAM_REQUIRED_BOOLEAN_IS_HIDDEN_STEP = "PARAM_REQUIRED_BOOLEAN_IS_HIDDEN_STEP";
    @InjectExtra(PARAM_REQUIRED_BOOLEAN_IS_STUDENT)
    private boolean isStudent = false;
    @InjectExtra(PARAM_REQUIRED_BOOLEAN_IS_HIDDEN_STEP)
    private boolean isHiddenStep = false;
    @InjectView(R.id.layout_signUpQWH3_step)
    private View stepView;
    @InjectView(R.id.text_signUpQWH3_hint)
    private TextView hintTextView;
    @InjectView(R.id.layout_signUpQWH3_info)
    private View infoView;
    @InjectView(R.id.button_signUpQWH3_nextStep)
    private Button button_signUpQWH3_nextStep;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only hides views; with both flags false the layout is shown unchanged.
        if(isHiddenStep){
            stepView.setVisibility(View.GONE);
        }

        if(isStudent){
            hintTextView.setText("您已经提交青委会申请表，请等待审核");
            infoView.setVisibility(View.GONE);
        }

        button_signUpQWH3_nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity closes the whole registration screen rather than
                // returning to an earlier step.
                getActivity().finish();
            }
        });
    }
}
