/*
 * Shows a questionnaire one question per pager page and submits the answers for points. onInitData
 * checks both required extras, resets the static FILLED flag, then starts a user-state request and
 * the questionnaire load. The load callback stores the Questionnaire in a field that the page
 * listener and the button handlers then read. Submit validates the answers with check() and
 * getQuestionTotal() before sending getResult(). A successful submit sets FILLED, returns
 * RESULT_OK and finishes, and the list screen uses that result to mark the entry as filled.
 */
package com.lanroria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.UserStateResponse;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.QuestionnaireRequest;
import com.lanroria.net.request.QuestionnaireSubmitRequest;
import com.lanroria.net.request.UserStateRequest;
import com.lanroria.utils.questionnaire.QuestionFragment;
import com.lanroria.utils.questionnaire.Questionnaire;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.app.FragmentListPagerAdapter;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.java.lang.StringUtils;

/**
 * 调查问卷
 */
@InjectContentView(R.layout.activity_questinnaire) @InjectParentMember
public class QuestionnaireActivity extends MyFragmentActivity {
	/**
	 * Static, so it is shared by every instance and readable from other classes without a
	 * reference; it is reset to false on each valid start and set to true only after a successful
	 * submit.
	 */
	public static boolean FILLED;
    public static final String PARAM_REQUIRED_STRING_QUESTIONNAIRE_ID = "PARAM_REQUIRED_STRING_QUESTIONNAIRE_ID";
    public static final String PARAM_REQUIRED_STRING_INTEGRAL = "PARAM_REQUIRED_STRING_INTEGRAL";
    /**
     * Both extras are required: if StringUtils.isEmpty reports them empty, onInitData closes the
     * screen and sends no request.
     */
    @InjectExtra(PARAM_REQUIRED_STRING_QUESTIONNAIRE_ID) private String questionnaireId = null;
    /**
     * Kept as text and parsed with Integer.parseInt only after a successful submit, so it must
     * hold digits by then.
     */
    @InjectExtra(PARAM_REQUIRED_STRING_INTEGRAL) private String integral = null;
    @InjectView(R.id.viewPager_questionnaire) private ViewPager viewPager;
    @InjectView(R.id.text_questionnaire_page) private TextView pageText;
    @InjectView(R.id.button_questionnaire_lastStep) private View lastButton;
    @InjectView(R.id.button_questionnaire_nextStep) private View nextButton;
    @InjectView(R.id.button_questionnaire_submit) private View submitButton;
    /**
     * Null until the load succeeds; the next and previous handlers do nothing while it is null or
     * has no questions.
     */
    private Questionnaire questionnaire;

	@Override
	public void onInitListener(Bundle savedInstanceState) {
        //选页监听
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Picks the buttons from the page index: the first page shows only next, the last
			// shows previous and submit, and the others show previous and next. With 5 questions,
			// index 4 is the last page and the text reads page 5 of 5.
			@Override
			public void onPageSelected(int position) {
                //隐藏或显示上一步和下一步按钮
                if(position == 0){
                    lastButton.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                }else if(position == questionnaire.getQuestions().size() - 1){
                    lastButton.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                }else{
                    lastButton.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                }
                //页数
                pageText.setText(getString(R.string.text_page, position + 1, questionnaire.getQuestions().size()));
			}
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {/*空*/}
			@Override public void onPageScrollStateChanged(int state) {/*空*/}
		});
        //下一页按钮监听
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check keeps the modulo below from dividing by zero; the wrap sends
                // index 4 of 5 to (4 + 1) % 5 = 0.
                if(viewPager != null && questionnaire != null && questionnaire.getQuestions().size() > 0){
                    //取余数，在最后一页点击下一页会回到第一页
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % questionnaire.getQuestions().size());
                }
            }
        });
        //上一页
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewPager != null && questionnaire != null && questionnaire.getQuestions().size() > 0){
                    // Previous is hidden on page 0 by onPageSelected; from index 2 of 5 this gives
                    // (2 - 1) % 5 = 1.
                    viewPager.setCurrentItem((viewPager.getCurrentItem() - 1) % questionnaire.getQuestions().size());
                }
            }
        });
        //提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 0 or more is taken as the index of an unanswered question: index 2
                // toasts question 3 and jumps to that page.
                int theIndex = questionnaire.check();
                if(theIndex >= 0){
                    toastS("第 " + (theIndex + 1) + " 题还没有填写");
                    viewPager.setCurrentItem(theIndex);
                }else{
                    //判断是否填写完了问卷
                    if(questionnaire.getQuestionTotal() == questionnaire.getQuestions().size()){
                        //提交到服务器
                        submit();
                    }else{
                        // Reached when check() finds nothing, but getQuestionTotal() still differs
                        // from the question count, so nothing is sent.
                        toastS("您的问题未答完，请重新检查，谢谢！");
                    }
                }
            }
        });
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
        if(StringUtils.isEmpty(questionnaireId, integral)){
            becauseExceptionFinishActivity();
        }else{
            // FILLED is reset before any request, so it reads false until this run's submit
            // succeeds.
            FILLED = false;
            // Both requests start at once without waiting on each other, and both show and hide
            // the same hint view.
            getUserState();
            load();
        }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// super writes the fragment manager's state into outState, so the key can only be removed
		// after this call.
		super.onSaveInstanceState(outState);
		// The question pages get their questions only from load(), which runs again when the
		// activity is recreated, so they are not restored without them.
		outState.remove("android:support:fragments");
	}
	
	private void getUserState() {

		// The URL is built from a separate request object only to be printed; the request actually
		// sent is created in the next call.
		String url = RequestParser.parseCompleteUrl(getBaseContext(), new UserStateRequest(getBaseContext()));
		System.out.println(url);

		accessNetwork(new UserStateRequest(getBaseContext()), UserStateResponse.class, new AccessNetworkListener<UserStateResponse>() {

			@Override
			public void onStart() {
				getHintView().loading();

			}
			@Override
			public void onSuccess(UserStateResponse userResponse, boolean isImme,
					boolean isUpdated) {

				String errorCode = userResponse.getErrorCode();
				String errorMessage = userResponse.getErrorMessage();

				// Only error code "401" opens a dialog with the server's message; the hint view is
				// hidden on every success either way.
				if ("401".equals(errorCode)) {

					showDialog(errorMessage);
				}

				getHintView().hidden();
			}
			
			
			@Override
			public void onFailure(Failure failure, boolean isImme) {

				toastS(failure.getMessage());

			}
		});
	}

	private void showDialog(String errorMessage) {
		showMessageDialog(errorMessage);
	}
	private void load() {
        String url = RequestParser.parseCompleteUrl(getBaseContext(), new QuestionnaireRequest(getBaseContext(), questionnaireId));
        System.out.println(url);
        accessNetwork(new QuestionnaireRequest(getBaseContext(), questionnaireId), Questionnaire.class, new AccessNetworkListener<Questionnaire>() {
            @Override
            public void onStart() {
                getHintView().loading();
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onSuccess(Questionnaire questionnaire, boolean isCache, boolean CacheFinish) {
                // The callback parameter has the same name as the field, so the field is reached
                // through QuestionnaireActivity.this.
                QuestionnaireActivity.this.questionnaire = questionnaire;

                //填充题目
                List<Fragment> questionFragments = new ArrayList<Fragment>(QuestionnaireActivity.this.questionnaire.getQuestions().size());
                // One fragment per question, in list order, so pager index i shows question i; the
                // check() index and the page text both rely on this.
                QuestionFragment questionFragment;
                for(Questionnaire.Question question : QuestionnaireActivity.this.questionnaire.getQuestions()){
                    questionFragment = new QuestionFragment();
                    questionFragment.setQuestion(question);
                    questionFragments.add(questionFragment);
                }
                viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), questionFragments));

                // With one question the first page is also the last, so only submit is shown.
                if(QuestionnaireActivity.this.questionnaire.getQuestions().size() == 1){
                    lastButton.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                }
                //页数
                pageText.setText(getString(R.string.text_page, 1, QuestionnaireActivity.this.questionnaire.getQuestions().size()));

                // The page text was set to 1 of the total count just above, matching the first
                // page.
                getHintView().hidden();
            }
            @Override
            public void onFailure(Failure failure, boolean isCache) {
                toastS(failure.getMessage());
                // Without a questionnaire there is nothing to show, so a failed load closes the
                // screen after the toast.
                QuestionnaireActivity.this.becauseExceptionFinishActivity();
            }
        });
	}
    /**
     * 提交到服务器
     */
    private void submit() {
        // Sends the questionnaire id with getResult(); a progress dialog blocks the screen until a
        // callback closes it.
        accessNetwork(new QuestionnaireSubmitRequest(getBaseContext(), questionnaire.getId(), questionnaire.getResult()), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
            @Override
            public void onStart() {
                showProgressDialog("正在提交，请稍后…");
            }

            @Override
            public void onSuccess(SuccessResponse successResponse, boolean isCache, boolean CacheFinish) {
                // Compares the awarded points with the expected integral: for integral "10",
                // addPoint "10" toasts 10, while addPoint "4" toasts 4 with the limit note. Text
                // that is not a number in either value throws NumberFormatException.
                if(Integer.parseInt(successResponse.getAddPoint()) >= Integer.parseInt(integral)){
                	 toastS("恭喜您获得" + integral + "积分");
                }else{
                	 toastS("恭喜您获得" + successResponse.getAddPoint() + "积分(总积分上限25)");
                }
                closeProgressDialog();
                // RESULT_OK is what tells the list screen to mark this questionnaire as filled.
                FILLED = true;//填写完成了问卷
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Failure failure, boolean isCache) {
                // After a failed submit the screen stays open with the answers, so the user can
                // submit again.
                toastS(failure.getMessage());
                closeProgressDialog();
            }
        });
    }
}
