package com.lanroria;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanroria.activity.PostActivity;
import com.lanroria.activity.UserCenterActivity;
import com.lanroria.fragment.BbsIndexFragment;
import com.lanroria.manager.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

import static com.lanroria.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The forum: sections, threads, comments, replies, reports, posts with a picture, drafts, 我的. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	@Rule
	public final Screens.Service service = new Screens.Service();

	@Before
	public void signInAsAVisitor() throws Exception {
		signIn("13800000001", "123456");
	}

	@Test
	public void myPostsLeadToAThreadWhereACommentAndAReplyShow() throws Exception {
		Activity thread = thread(tab(myForum(R.id.button_bbsMe_1)));
		tap(thread, R.id.button_posts_comment);
		Activity comment = next(thread);
		tap(comment, R.id.button_comment_submit);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		type(comment, R.id.edit_comment_content, "同问");
		tap(comment, R.id.button_comment_submit);
		waitForToast("评论成功");

		// 回复 on the first comment
		list(thread).getChildAt(0).findViewById(R.id.button_commentItem_reply).performClick();
		Activity reply = next(thread);
		type(reply, R.id.edit_comment_content, "有效");
		tap(reply, R.id.button_comment_submit);
		waitFor(reply::isFinishing);
		returnResult(reply, thread);
		waitForText(thread, "有效");
		waitForText(thread, "同问");
		// The first comment, quoted by both replies
		assertEquals(3, Collections.frequency(texts(thread), "检查一下载气纯度。"));
	}

	@Test
	public void aReportNeedsAReason() throws Exception {
		Activity thread = thread(section());
		tap(thread, R.id.button_posts_report);
		Activity report = next(thread);
		tap(report, R.id.button_report_submit);
		assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
		tap(report, R.id.radio_report_1);
		tap(report, R.id.button_report_submit);
		waitForToast("举报成功");
	}

	@Test
	public void aNewPostWithAPictureShowsInItsSection() throws Exception {
		Activity posts = section();
		Activity post = newPost(posts).get();
		Uri picture = Uri.parse("content://media/7");
		shadowOf(post.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")));
		tap(post, R.id.button_post_picture);
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
		type(post, R.id.edit_post_theme, "色谱柱照片");
		type(post, R.id.edit_post_content, "请看这根色谱柱");
		tap(post, R.id.button_post_submit);
		waitForToast("发布成功");
		returnResult(post, posts);
		waitForText(posts, "色谱柱照片");
		clickRow(list(posts), "色谱柱照片");
		ImageView image = next(posts).findViewById(R.id.im_postsPictureAddress);
		waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void aDraftSavedOnLeavingReopensAndPosts() throws Exception {
		ActivityController<PostActivity> leaving = newPost(section());
		type(leaving.get(), R.id.edit_post_theme, "离心机选型");
		type(leaving.get(), R.id.edit_post_content, "求推荐");
		leaving.get().onBackPressed();
		leaving.pause();
		Activity drafts = myForum(R.id.button_bbsMe_3);
		waitForText(drafts, "离心机选型");
		clickRow(list(drafts), "离心机选型");
		Activity post = next(drafts);
		waitForText(post, "求推荐");
		tap(post, R.id.button_post_submit);
		waitForToast("发布成功");
		returnResult(post, drafts);
		waitForText(drafts, "暂无草稿");
	}

	@Test
	public void theForumsMeOpensTheUserCentreAfterSignIn() throws Exception {
		FragmentHost forum = FragmentHost.show(BbsIndexFragment.class, null);
		UserManager.getInstance(forum).setUser(null);
		waitForText(forum, "展会服务");
		tap(forum, R.id.button_bbsIndex_userCenter);
		returnResult(signIn("13800000001", "123456"), forum);
		waitForText(next(forum), "张明");
	}

	/** The posts of 技术交流's sub-section 色谱. */
	private static Activity section() throws Exception {
		Activity sections = tab(FragmentHost.show(BbsIndexFragment.class, null));
		waitForText(sections, "色谱");
		clickRow(list(sections), "色谱");
		return next(sections);
	}

	private static Activity thread(Activity posts) throws Exception {
		waitForText(posts, "气相色谱基线漂移怎么解决？");
		clickRow(list(posts), "气相色谱基线漂移怎么解决？");
		Activity thread = next(posts);
		waitForText(thread, "检查一下载气纯度。");
		return thread;
	}

	/** 发帖, ready for writing. */
	private static ActivityController<PostActivity> newPost(Activity posts) throws Exception {
		tap(posts, R.id.image_fragment_right);
		ActivityController<PostActivity> post = Robolectric.buildActivity(PostActivity.class, shadowOf(posts).getNextStartedActivity()).setup();
		GridView pictures = post.get().findViewById(R.id.grid_post_pictures);
		waitFor(() -> pictures.getAdapter() != null);
		return post;
	}

	/** The user centre's 我的论坛, and there this button. */
	private static Activity myForum(int button) throws Exception {
		Activity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		tap(centre, R.id.button_userCenter_bbs);
		Activity forum = next(centre);
		tap(forum, button);
		return next(forum);
	}

	/** Clicks the tab 技术交流, and returns the screen it opens. */
	private static Activity tab(Activity screen) throws Exception {
		waitForText(screen, "技术交流");
		ArrayList<View> tabs = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(tabs, "技术交流", View.FIND_VIEWS_WITH_TEXT);
		tabs.get(0).performClick();
		return next(screen);
	}
}
