package com.lanroria;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanroria.activity.ExpertListActivity;
import com.lanroria.activity.IndexActivity;
import com.lanroria.activity.QuestionnaireActivity;
import com.lanroria.activity.QuestionnaireListActivity;
import com.lanroria.activity.UserCenterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.lanroria.Screens.*;
import static org.junit.Assert.assertEquals;

/** Questions: to experts, and prize questionnaires answered for their integral. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
	@Rule
	public final Screens.Service service = new Screens.Service();

	@Before
	public void signInAsAVisitor() throws Exception {
		signIn("13800000001", "123456");
	}

	@Test
	public void aQuestionAskedOfAnExpertShowsAmongMyQuestions() throws Exception {
		Activity experts = Robolectric.buildActivity(ExpertListActivity.class).setup().get();
		waitForText(experts, "陈教授");
		clickRow(list(experts), "陈教授");
		waitForText(next(experts), "从事色谱研究三十年。");

		// The ask button sits on the first row of the expert list itself, so the ask screen is
		// started from the list activity, not from the expert's detail.
		list(experts).getChildAt(0).findViewById(R.id.button_expertItem_askQuestion).performClick();
		Activity ask = next(experts);
		tap(ask, R.id.button_askQuestion_submit);
		// An empty question is refused with a toast without any request, so the latest toast is
		// read at once.
		assertEquals("提问内容不能为空", ShadowToast.getTextOfLatestToast());
		type(ask, R.id.edit_askQuestion_info, "进样口多久清洗？");
		tap(ask, R.id.button_askQuestion_submit);
		waitForToast("提问成功");
		// A freshly opened 我的提问 fetches again, so the new question showing there means the service
		// stored it.
		waitForText(myQuestions(), "进样口多久清洗？");
	}

	@Test
	public void anAnsweredQuestionShowsItsAnswer() throws Exception {
		Activity questions = myQuestions();
		waitForText(questions, "液相色谱柱如何保养？");
		clickRow(list(questions), "液相色谱柱如何保养？");
		waitForText(next(questions), "用后以纯甲醇冲洗并密封保存。");
	}

	@Test
	public void aQuestionnaireFromTheHomePageEarnsItsIntegralOnce() throws Exception {
		ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class).setup();
		// The ListView is taken once and kept, because the same view is checked again after the
		// activity resumes.
		ListView list = list(home.get());
		waitForText(home.get(), "观众满意度调查");
		clickRow(list, "观众满意度调查");
		QuestionnaireActivity questionnaire = next(home.get());
		waitForText(questionnaire, "网络");
		// Moving to the second page before answering the first lets submit check every page.
		// Submit then names question 1 as the one left empty.
		tap(questionnaire, R.id.button_questionnaire_nextStep);
		// Two answers of the second question are tapped in turn.
		answer(questionnaire, 1, "色谱");
		answer(questionnaire, 1, "光谱");
		tap(questionnaire, R.id.button_questionnaire_submit);
		assertEquals("第 1 题还没有填写", ShadowToast.getTextOfLatestToast());
		answer(questionnaire, 0, "朋友介绍");
		tap(questionnaire, R.id.button_questionnaire_nextStep);
		tap(questionnaire, R.id.button_questionnaire_submit);
		waitForToast("恭喜您获得15积分");
		// A new user centre must show the total that includes the 15 just awarded.
		waitForText(Robolectric.buildActivity(UserCenterActivity.class).setup().get(), "我的积分 (45)");

		// Back on the home page, the list comes again from the service.
		Object answered = list.getAdapter();
		// The old adapter is remembered so the wait can tell when pause and resume have set a new
		// one from a fresh request. The second click on that new list must then be refused.
		home.pause().resume();
		waitFor(() -> list.getAdapter() != answered);
		clickRow(list, "观众满意度调查");
		assertEquals("您已经填写了此问卷，无需重复填写", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theQuestionnaireListOpensAQuestionnaire() throws Exception {
		Activity questionnaires = Robolectric.buildActivity(QuestionnaireListActivity.class).setup().get();
		waitForText(questionnaires, "海光产品需求调研");
		clickRow(list(questionnaires), "海光产品需求调研");
		waitForText(next(questionnaires), "1. 您的单位是否计划采购色谱仪？【单选】");
	}

	@Test
	public void aQuestionnaireTurnedWhileOpenIsStillAnswered() throws Exception {
		// Gives both required extras, the questionnaire id and its integral. The final toast must
		// report the same 10.
		Intent extras = new Intent().putExtra(QuestionnaireActivity.PARAM_REQUIRED_STRING_QUESTIONNAIRE_ID, "q2")
				.putExtra(QuestionnaireActivity.PARAM_REQUIRED_STRING_INTEGRAL, "10");
		ActivityController<QuestionnaireActivity> questionnaire = Robolectric.buildActivity(QuestionnaireActivity.class, extras).setup();
		waitForText(questionnaire.get(), "1. 您的单位是否计划采购色谱仪？【单选】");
		// recreate() destroys and rebuilds the activity, so the questions must load again in the
		// new instance before they can be answered.
		questionnaire.recreate();
		waitForText(questionnaire.get(), "1. 您的单位是否计划采购色谱仪？【单选】");
		answer(questionnaire.get(), 0, "是");
		tap(questionnaire.get(), R.id.button_questionnaire_submit);
		waitForToast("恭喜您获得10积分");
	}

	/** The user centre's 我的提问. */
	private static Activity myQuestions() throws Exception {
		Activity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		tap(centre, R.id.button_userCenter_ask);
		return next(centre);
	}

	/** Taps this answer of the questionnaire's question (0 for the first). */
	private static void answer(QuestionnaireActivity questionnaire, int question, String answer) {
		// Each question is its own fragment, taken by its index among the fragments added. Its
		// answers are the ListView that is the second child of the fragment view's first child, so
		// this lookup depends on that layout.
		ViewGroup page = (ViewGroup) questionnaire.getSupportFragmentManager().getFragments().get(question).getView();
		clickRow((ListView) ((ViewGroup) page.getChildAt(0)).getChildAt(1), answer);
	}
}
