/*
 * Exercises the forum against the service rule, with a visitor signed in before each test. The
 * tests cover reading threads, commenting and replying, reporting, posting with a picture from the
 * gallery or the camera, saving drafts on leaving and reading them back past a damaged draft file,
 * paging a section and retrying a failed load. Helpers chain the navigation: tab opens the
 * technical exchange tab, sectionScreen opens its chromatography sub-section, thread opens a known
 * post, newPost starts a post ready for typing, and myForum reaches one page of the user centre's
 * forum. Pictures are supplied as the PNG bytes, through a registered content stream or by writing
 * the camera's output file.
 */
package com.lanroria;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanroria.activity.PostActivity;
import com.lanroria.activity.PostActivityBeiFen;
import com.lanroria.activity.PostsListActivity;
import com.lanroria.activity.UserCenterActivity;
import com.lanroria.fragment.BbsIndexFragment;
import com.lanroria.fragment.BbsIndexPostsListFragment;
import com.lanroria.manager.UserManager;
import com.lanroria.net.request.PostRequest;
import com.lanroria.utils.PostsDraftManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

import static com.lanroria.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The forum: sections, threads, comments, replies, reports, posts with a picture, drafts, 我的. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	/**
	 * Image bytes used both as the gallery picture and as the camera photo.
	 */
	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	@Rule
	public final Screens.Service service = new Screens.Service();

	@Before
	public void signInAsAVisitor() throws Exception {
		// Every test starts signed in as the same visitor; the user-centre test clears the user
		// itself.
		signIn("13800000001", "123456");
	}

	@Test
	public void myPostsLeadToAThreadWhereACommentAndAReplyShow() throws Exception {
		// The screen reached through myForum's first button must show the technical exchange tab
		// that tab clicks, and thread then opens the known post.
		Activity thread = thread(tab(myForum(R.id.button_bbsMe_1)));
		tap(thread, R.id.button_posts_comment);
		Activity comment = next(thread);
		// The empty-content toast is read right away, not waited for, so it must appear as the
		// click is handled.
		tap(comment, R.id.button_comment_submit);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		type(comment, R.id.edit_comment_content, "同问");
		tap(comment, R.id.button_comment_submit);
		waitForToast("评论成功");

		// 回复 on the first comment
		list(thread).getChildAt(0).findViewById(R.id.button_commentItem_reply).performClick();
		// The reply button on the first visible comment opens the same comment screen, this time
		// for a reply.
		Activity reply = next(thread);
		type(reply, R.id.edit_comment_content, "有效");
		tap(reply, R.id.button_comment_submit);
		// The reply screen finishes after a successful submit, and its result is handed to the
		// thread so the thread reloads.
		waitFor(reply::isFinishing);
		returnResult(reply, thread);
		waitForText(thread, "有效");
		// Both new comments must show; the count below is 3 because the first comment appears once
		// on its own and once quoted in each of the two replies.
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
		// With no reason chosen the toast shows at once; picking the first radio button lets the
		// report go through.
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
		// The content resolver shadow serves the PNG bytes for this URI, so the post screen can
		// read the picked picture.
		shadowOf(post.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(PNG));
		tap(post, R.id.button_post_picture);
		// Answers the picker intent that the picture button started with the URI, as a gallery app
		// would.
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
		type(post, R.id.edit_post_theme, "色谱柱照片");
		type(post, R.id.edit_post_content, "请看这根色谱柱");
		tap(post, R.id.button_post_submit);
		waitForToast("发布成功");
		// The post screen's result goes back to the section so it reloads, and the new post must
		// open with its image loaded.
		returnResult(post, posts);
		waitForText(posts, "色谱柱照片");
		clickRow(list(posts), "色谱柱照片");
		ImageView image = next(posts).findViewById(R.id.im_postsPictureAddress);
		// The image is waited for and not asserted, since it may arrive after the screen opens.
		waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void aDraftSavedOnLeavingReopensAndPosts() throws Exception {
		ActivityController<PostActivity> leaving = newPost(section());
		type(leaving.get(), R.id.edit_post_theme, "离心机选型");
		type(leaving.get(), R.id.edit_post_content, "求推荐");
		// Back is pressed with text filled in, and pause follows as it would when leaving, before
		// the drafts page is opened.
		leaving.get().onBackPressed();
		leaving.pause();
		// myForum's third button shows the drafts.
		Activity drafts = myForum(R.id.button_bbsMe_3);
		waitForText(drafts, "离心机选型");
		clickRow(list(drafts), "离心机选型");
		Activity post = next(drafts);
		waitForText(post, "求推荐");
		tap(post, R.id.button_post_submit);
		waitForToast("发布成功");
		// Posting a draft removes it, so once the result returns the drafts page shows its empty
		// message.
		returnResult(post, drafts);
		waitForText(drafts, "暂无草稿");
	}

	@Test
	public void theForumsMeOpensTheUserCentreAfterSignIn() throws Exception {
		FragmentHost forum = FragmentHost.show(BbsIndexFragment.class, null);
		// Clearing the signed-in user makes the user-centre button go through sign-in first.
		UserManager.getInstance(forum).setUser(null);
		waitForText(forum, "展会服务");
		tap(forum, R.id.button_bbsIndex_userCenter);
		// The login result goes back to the fragment's host, and the screen it starts next must
		// show the signed-in user's name.
		returnResult(signIn("13800000001", "123456"), forum);
		waitForText(next(forum), "张明");
	}

	@Test
	public void aPhotoTakenWhileTheScreenIsRecreatedIsKept() throws Exception {
		// The same photo flow is checked on the post screen and on PostActivityBeiFen, which is
		// started directly with a section id.
		takePhotoAcrossRecreation(newPost(section()));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivityBeiFen.class).putExtra(PostActivityBeiFen.PARAM_OPTIONAL_STRING_BBS_SECTION_ID, "b11");
		takePhotoAcrossRecreation(Robolectric.buildActivity(PostActivityBeiFen.class, intent).setup());
	}

	@Test
	public void aTruncatedDraftFileLeavesTheOtherDrafts() throws Exception {
		// One valid draft is stored through PostsDraftManager, and then a second draft file is
		// written with its JSON cut off partway.
		PostRequest.Params draft = new PostRequest.Params();
		draft.setBbsSectionId("b11");
		draft.setTitle("离心机选型");
		draft.setCacheId("1");
		new PostsDraftManager(RuntimeEnvironment.getApplication()).put(draft);
		// The damaged file is named for cache id 2 and placed in the draft directory under the
		// dynamic files dir.
		File drafts = new File(me.evdanor.android.content.FileUtils.getFileFromDynamicFilesDir(RuntimeEnvironment.getApplication(), "draft"), "2.posts_draft");
		Files.write(drafts.toPath(), "{\"bbsSectionId\":\"b11\",\"title\":\"半".getBytes("UTF-8"));
		// The drafts page must still list the valid draft even though the other file cannot be
		// parsed.
		waitForText(myForum(R.id.button_bbsMe_3), "离心机选型");
	}

	@Test
	public void aSectionReloadedAfterPagingShowsItsFirstPageAgain() throws Exception {
		// Twenty posts are added directly through the service's HTTP endpoint, which fills the
		// section's first page.
		for (int i = 1; i <= 20; i++) {
			new URL("http://127.0.0.1:" + service.standIn.port() + "/BBSAddContent.ashx?userid=u1&BpId=b11&BixTitle=P" + i + "&BctContent=C").openStream().close();
		}
		ActivityController<PostsListActivity> posts = sectionScreen();
		ListView list = list(posts.get());
		// The first page holds exactly the 20 posts just added.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		// Scrolling to the last row makes the footer load the next page, which holds the section's
		// older post and brings the count to 21.
		list.setSelection(19);
		// The footer brings the second page: the section's first post
		waitFor(() -> list.getAdapter().getCount() == 21);
		// The extra row is opened, so the list is still paged when the screen is paused below.
		list.setSelection(20);
		clickRow(list, "气相色谱基线漂移怎么解决？");
		// The paged adapter is kept so that the wait can tell when a new adapter replaces it on
		// resume.
		ListAdapter paged = list.getAdapter();
		posts.pause().resume();
		waitFor(() -> list.getAdapter() != paged);
		// After the reload the list is back to the first page's 20 posts.
		assertEquals(20, list.getAdapter().getCount());
	}

	@Test
	public void theForumsPostsShowOnceARetriedLoadSucceeds() throws Exception {
		// No service answers the first load
		System.setProperty("http.proxyPort", "1");
		// The property is switched to the service's port only after the retry button shows, so the
		// first load fails and only the retry can succeed.
		FragmentHost posts = FragmentHost.show(BbsIndexPostsListFragment.class, null);
		View hint = posts.findViewById(R.id.hint);
		waitFor(() -> posts.findViewById(R.id.button_hint_action).isShown());
		System.setProperty("http.proxyPort", String.valueOf(service.standIn.port()));
		tap(posts, R.id.button_hint_action);
		waitForText(posts, "气相色谱基线漂移怎么解决？");
		// The hint view taken before the retry must be hidden once the posts show.
		assertFalse(hint.isShown());
	}

	/** 拍照 on a post with text but no title yet; the system recreates the screen while the camera is in front. */
	private static void takePhotoAcrossRecreation(ActivityController<? extends Activity> post) throws Exception {
		// The picture grid's adapter marks the screen as ready, so the test waits for it before
		// typing and taking the photo.
		GridView ready = post.get().findViewById(R.id.grid_post_pictures);
		waitFor(() -> ready.getAdapter() != null);
		type(post.get(), R.id.edit_post_content, "求推荐");
		tap(post.get(), R.id.button_post_camera);
		Intent camera = shadowOf(post.get()).getNextStartedActivity();
		// Writes the PNG bytes to the file that the camera intent names as its output, as a camera
		// app would.
		Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), PNG);
		// recreate() makes a new instance, and the camera result is delivered to that instance,
		// which must still know the output file and keep the typed text.
		Activity recreated = post.recreate().get();
		shadowOf(recreated).receiveResult(camera, Activity.RESULT_OK, null);
		GridView pictures = recreated.findViewById(R.id.grid_post_pictures);
		// The grid must hold exactly one picture, the photo just taken.
		waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 1);
		assertEquals("求推荐", ((TextView) recreated.findViewById(R.id.edit_post_content)).getText().toString());
	}

	/** The posts of 技术交流's sub-section 色谱. */
	private static Activity section() throws Exception {
		return sectionScreen().get();
	}

	private static ActivityController<PostsListActivity> sectionScreen() throws Exception {
		// Opens the forum index fragment, then its technical exchange tab, then the chromatography
		// row, and builds the started posts screen from the recorded intent so callers get its
		// controller.
		Activity sections = tab(FragmentHost.show(BbsIndexFragment.class, null));
		waitForText(sections, "色谱");
		clickRow(list(sections), "色谱");
		return Robolectric.buildActivity(PostsListActivity.class, shadowOf(sections).getNextStartedActivity()).setup();
	}

	private static Activity thread(Activity posts) throws Exception {
		waitForText(posts, "气相色谱基线漂移怎么解决？");
		// The known post must be on the section's first page.
		clickRow(list(posts), "气相色谱基线漂移怎么解决？");
		Activity thread = next(posts);
		waitForText(thread, "检查一下载气纯度。");
		return thread;
	}

	/** 发帖, ready for writing. */
	private static ActivityController<PostActivity> newPost(Activity posts) throws Exception {
		tap(posts, R.id.image_fragment_right);
		// Built from the intent that the add button started, so the post screen gets whatever
		// extras the section put in it.
		ActivityController<PostActivity> post = Robolectric.buildActivity(PostActivity.class, shadowOf(posts).getNextStartedActivity()).setup();
		GridView pictures = post.get().findViewById(R.id.grid_post_pictures);
		waitFor(() -> pictures.getAdapter() != null);
		return post;
	}

	/** The user centre's 我的论坛, and there this button. */
	private static Activity myForum(int button) throws Exception {
		// Builds a new user centre on each call; its forum button leads to a page whose buttons
		// each open a list.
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
		// The tab is found by its text anywhere in the window, and the first match is clicked.
		screen.getWindow().getDecorView().findViewsWithText(tabs, "技术交流", View.FIND_VIEWS_WITH_TEXT);
		tabs.get(0).performClick();
		return next(screen);
	}
}
