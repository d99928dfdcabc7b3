/*
 * Shows the signed-in user's profile (name, forum nickname, head portrait, role badges) and a grid
 * of feature buttons. Before any action, each button routes through a sign-in check. onInitData
 * fills the views from the cached current user and captures the original button labels. onResume
 * refreshes the user by logging in again, sets the upgrade button's state, and fetches post,
 * meeting and point counts. The counts are written back into the cached user and then redrawn by
 * showDynamicData. When a login started from a button returns RESULT_OK, onActivityResult
 * re-clicks that button so the user's original action continues.
 */
package com.lanroria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.DynamicData;
import com.lanroria.domain.Role;
import com.lanroria.domain.User;
import com.lanroria.enums.SignUpTarget;
import com.lanroria.manager.UserManager;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.DynamicDataRequest;
import com.lanroria.net.request.LoginRequest;
import com.lanroria.utils.OptionsType;
import com.lanroria.utils.ToastUtil;

import me.evdanor.android.imageloader.ImageLoader;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestHandle;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.java.lang.StringUtils;

/**
 * 用户中心
 */
@InjectContentView(R.layout.activity_user_center)
@InjectParentMember
public class UserCenterActivity extends MyFragmentActivity implements
			View.OnClickListener {
	
	/**
	 * Request codes for startActivityForResult; they must stay distinct because onActivityResult
	 * chooses the button to re-click purely by this value.
	 */
	private static final int REQUEST_CODE_UPDATE_BBS_NAME = 11456;
	private static final int REQUEST_CODE_LOGIN_ASK = 11551;
	private static final int REQUEST_CODE_LOGIN_BBS = 11552;
	private static final int REQUEST_CODE_LOGIN_BBS_NAME = 11553;
	private static final int REQUEST_CODE_LOGIN_COLLECTS = 11554;
	private static final int REQUEST_CODE_LOGIN_FOLLOWING = 11555;
	private static final int REQUEST_CODE_LOGIN_INTEGRAL = 11556;
	private static final int REQUEST_CODE_LOGIN_MEETINGS = 11558;
	private static final int REQUEST_CODE_LOGIN_POSTS = 11510;
	private static final int REQUEST_CODE_LOGIN_UPDATE_PASSWORD = 11511;
	private static final int REQUEST_CODE_LOGIN_UPGRADE = 11512;
	private static final int REQUEST_CODE_LOGIN_VOUCHER = 11513;
	private static final int REQUEST_CODE_LOGIN_CARD_SWAPS = 11514;
	
	/**
	 * Views bound from activity_user_center by the injection annotations; they are usable only
	 * once the framework has injected them, before onInitListener runs.
	 */
	@InjectView(R.id.button_userCenter_ask) private View askButton;
	@InjectView(R.id.text_userCenter_account) private TextView accountText;
	@InjectView(R.id.text_userCenter_bbsName) private TextView bbsNameText;
	@InjectView(R.id.button_userCenter_bbs) private View bbsButton;
	@InjectView(R.id.layout_userCenter_badges) private ViewGroup badgesViewGroup;
	@InjectView(R.id.button_userCenter_bbsName) private View bbsNameButton;
	@InjectView(R.id.button_userCenter_card_swaps) private View cardSwapsButton;
	@InjectView(R.id.button_userCenter_collects) private View collectsButton;
	@InjectView(R.id.button_userCenter_following) private View followingButton;
	@InjectView(R.id.image_userCenter_headPortrait) private ImageView headPortraitImage;
	@InjectView(R.id.button_userCenter_integral) private TextView integralButton;
	@InjectView(R.id.button_userCenter_meetings) private TextView meetingsButton;
	@InjectView(R.id.button_userCenter_posts) private TextView postsButton;
	@InjectView(R.id.button_userCenter_updatePassword) private View updatePasswordButton;
	@InjectView(R.id.button_userCenter_upgrade) private Button  upgradeButton;
	@InjectView(R.id.button_userCenter_voucher) private View voucherButton;
	
	/**
	 * Button labels read from the layout once, so every refresh builds the text as label + " (n)"
	 * instead of appending a count to a label that already holds one.
	 */
	private String meetingButtonName;			// 会议按钮名称
	private String postsButtonName; 			// 帖子按钮名称
	private String integralButtonName;			// 积分按钮名称
	/**
	 * Last shown point count, kept so the integral button can pass it to IntegralListActivity.
	 */
	private String integralCount;				// 积分数量字符串
	/**
	 * Total from DynamicData.getHistoryPoint; it stays null until a dynamic-data request succeeds,
	 * and IntegralListActivity receives it as is.
	 */
	private String totalIntegralCount;			// 积分总量

	/**
	 * Handle of the in-flight dynamic-data request; loadDynamicData checks it so repeated onResume
	 * calls do not start overlapping requests.
	 */
	private RequestHandle requestHandle;		// 动态信息请求句柄

	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		// All buttons share this activity as listener; onClick tells them apart by view id.
		askButton.setOnClickListener(this);
		bbsButton.setOnClickListener(this);
		bbsNameButton.setOnClickListener(this);
        collectsButton.setOnClickListener(this);
        followingButton.setOnClickListener(this);
        integralButton.setOnClickListener(this);
        meetingsButton.setOnClickListener(this);
        postsButton.setOnClickListener(this);
        updatePasswordButton.setOnClickListener(this);
		upgradeButton.setOnClickListener(this);
		voucherButton.setOnClickListener(this);
		cardSwapsButton.setOnClickListener(this);
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		if(!isAlreadySignIn()){
			toastS("还没登录呢");
			becauseExceptionFinishActivity();
		}
		// Labels must be captured before the first showDynamicData call, which overwrites the
		// button text with counts.
		postsButtonName = postsButton.getText().toString();
		meetingButtonName = meetingsButton.getText().toString();
        integralButtonName = integralButton.getText().toString();
		accountText.setText(getCurrentUser().getPsnName());
		bbsNameText.setText(getCurrentUser().getPsnBbsName());
		Log.d("cyd", String.valueOf(getCurrentUser().getPsnHeadPortrait()));
		ImageLoader.getInstance(getBaseContext()).display(getCurrentUser().getPsnHeadPortrait(), headPortraitImage, OptionsType.HEAD_PORTRAIT);
		// Role badges are added only here, so they are built once per activity creation and are
		// not rebuilt when onResume refreshes the user.
		handleRoles();
		// Draws counts from the cached user immediately; loadDynamicData later replaces them with
		// server values.
		showDynamicData();
	}

	@Override
	protected void onResume() {
		super.onResume();
			// Re-running the login refreshes the cached user in the background; the upgrade button
			// below still reads the user as it was before that response arrives.
			if(isAlreadySignIn()){
				updateUserInfo();
				
				String qwHurmChecked = getCurrentUser().getQWHurmChecked();
				System.out.println(qwHurmChecked);
				// The check state maps to the button: "0" means not applied (clickable upgrade
				// offer), "1" means awaiting review (disabled), and any other value means already
				// a member (disabled).
				if(getCurrentUser().getQWHurmChecked().equals("0")){
					upgradeButton.setText("升级成为青委会会员");
					upgradeButton.setClickable(true);
				}else if(getCurrentUser().getQWHurmChecked().equals("1")){
					upgradeButton.setText("未审核");
					upgradeButton.setClickable(false);
				}else{
					upgradeButton.setText("青委会会员");
					upgradeButton.setClickable(false);
				}
			}
		// Called on every resume even when signed out, so counts are re-fetched each time the
		// screen returns to the foreground.
		loadDynamicData();
	}

	/**
	 * 加载动态数据
	 */
	private void loadDynamicData() {
		String basicUrl = RequestParser.parseCompleteUrl(getBaseContext(), new DynamicDataRequest(getBaseContext()));
		System.out.println(basicUrl);
		// A new request starts only if none exists or the previous one has finished; otherwise the
		// pending response will update the screen.
		if(requestHandle == null || requestHandle.isFinished()){
			requestHandle = accessNetwork(new DynamicDataRequest(getBaseContext()), DynamicData.class, new AccessNetworkListener<DynamicData>() {
				@Override
				public void onStart() {}
				@Override
				public void onSuccess(DynamicData data, boolean responseFormCache, boolean done) {
					data.getIntegralCount();
					// Server counts are stored on the cached user and persisted through
					// UserManager, so showDynamicData and later screens read the same values.
					getCurrentUser().setIntegralCount(data.getIntegralCount());
					getCurrentUser().setMeetingCount(data.getMeetingCount());
					getCurrentUser().setPostsCount(data.getPostsCount());
					UserManager.getInstance(getBaseContext()).updateLocalCache();
					totalIntegralCount = data.getHistoryPoint();
					showDynamicData();
				}
				@Override
				public void onFailure(Failure failure, boolean done) {}
			});
		}
	}

	/**
	 * 显示动态数据
	 */
	private void showDynamicData() {
		// Each count falls back to "0" when empty, e.g. a post count of null with label "我的帖子"
		// renders as "我的帖子 (0)".
		String postCount = getCurrentUser().getPostsCount();
		if(StringUtils.isEmpty(postCount)){
			postCount = "0";
		}
		postsButton.setText(postsButtonName + " (" + postCount + ")");
		String psnMeetingCount = getCurrentUser().getMeetingCount();
		if(StringUtils.isEmpty(psnMeetingCount)){
			psnMeetingCount = "0";
		}
		meetingsButton.setText(meetingButtonName + " (" + psnMeetingCount + ")");
        integralCount = getCurrentUser().getIntegralCount();
        if(StringUtils.isEmpty(integralCount)){
            integralCount = "0";
        }
        integralButton.setText(integralButtonName + " (" + integralCount + ")");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_userCenter_ask:        // 提问
			// isAlreadySignIn(true, code) is used here as a gate: when it returns false,
			// onActivityResult re-clicks this button if the matching code comes back with
			// RESULT_OK.
			if(isAlreadySignIn(true, REQUEST_CODE_LOGIN_ASK)){
				startActivity(QuestionsListActivity.class);
			}
			break;
		case R.id.button_userCenter_bbs:        // 我的论坛
			if(isAlreadySignIn(true, REQUEST_CODE_LOGIN_BBS)){
				startActivity(BbsMeActivity.class);
			}
			break;
		case R.id.button_userCenter_bbsName:    // 论坛昵称
			if(isAlreadySignIn(true, REQUEST_CODE_LOGIN_BBS_NAME)){
				startActivityForResult(UpdateBbsNameActivity.class, REQUEST_CODE_UPDATE_BBS_NAME);
			}
			break;
		// Card swap and voucher only show a "paused" toast and have no sign-in gate.
		case R.id.button_userCenter_card_swaps:        // 交换名片
            ToastUtil.makeText(UserCenterActivity.this, "暂停使用");
			break;
		case R.id.button_userCenter_collects:        // 我的收藏
			if(isAlreadySignIn(true, REQUEST_CODE_LOGIN_COLLECTS)){
				startActivity(CollectsActivity.class);
			}
			break;
		case R.id.button_userCenter_following:        // 正在关注
			if(isAlreadySignIn(true, REQUEST_CODE_LOGIN_FOLLOWING)){
				startActivity(ContactsListActivity.class);
			}
			break;
		case R.id.button_userCenter_integral:        // 积分统计
			if(isAlreadySignIn(true, REQUEST_CODE_LOGIN_INTEGRAL)){
				// Passes the cached count strings; integralCount is never null here because
				// showDynamicData already replaced an empty value with "0".
				Intent intent = new Intent(UserCenterActivity.this, IntegralListActivity.class);
	            intent.putExtra("integralCount", integralCount);
	            intent.putExtra("totalIntegralCount", totalIntegralCount);
	            startActivity(intent);
			}
			break;
		case R.id.button_userCenter_meetings:        // 我的会议
			if(isAlreadySignIn(true, REQUEST_CODE_LOGIN_MEETINGS)){
				startActivity(ApplyMeetingListActivity.class);
			}
			break;
		case R.id.button_userCenter_posts:        // 我的帖子
			if(isAlreadySignIn(true, REQUEST_CODE_LOGIN_POSTS)){
				startActivity(PostsListMeActivity.class);
			} 
			break;
		case R.id.button_userCenter_updatePassword:        // 改密码
			if(isAlreadySignIn(true, REQUEST_CODE_LOGIN_UPDATE_PASSWORD)){
				startActivity(UpdatePasswordActivity.class);
			}
			break;
		case R.id.button_userCenter_upgrade:        //  升级
			if(isAlreadySignIn(true, REQUEST_CODE_LOGIN_UPGRADE)){
				Bundle bundle = new Bundle();
		        // SignUpActivity reads the target by enum name, so UPGRADE_QWH is passed as its
		        // string form.
		        bundle.putString("PARAM_REQUIRED_STRING_ENUM_SIGN_TARGET", SignUpTarget.UPGRADE_QWH.name());
		        startActivity(SignUpActivity.class, bundle);
			}
			break;
		case R.id.button_userCenter_voucher:
            ToastUtil.makeText(UserCenterActivity.this, "暂停使用");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancelled login or nickname edit leaves the
		// screen unchanged.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			// The nickname screen updates the cached user, so the text is re-read from it instead
			// of from the result Intent.
			case REQUEST_CODE_UPDATE_BBS_NAME:
				bbsNameText.setText(getCurrentUser().getPsnBbsName());
				break;
			// Each login code re-clicks its button; the user is now signed in, so the click passes
			// the gate and opens the target screen.
			case REQUEST_CODE_LOGIN_ASK:
				askButton.performClick();
				break;
			case REQUEST_CODE_LOGIN_BBS:
				bbsButton.performClick();
				break;
			case REQUEST_CODE_LOGIN_BBS_NAME:
				bbsNameButton.performClick();
				break;
			case REQUEST_CODE_LOGIN_COLLECTS:
				collectsButton.performClick();
				break;
			case REQUEST_CODE_LOGIN_FOLLOWING:
				followingButton.performClick();
				break;
			case REQUEST_CODE_LOGIN_INTEGRAL:
				integralButton.performClick();
				break;
			case REQUEST_CODE_LOGIN_MEETINGS:
				meetingsButton.performClick();
				break;
			case REQUEST_CODE_LOGIN_POSTS:
				postsButton.performClick();
				break;
			case REQUEST_CODE_LOGIN_UPDATE_PASSWORD:
				updatePasswordButton.performClick();
				break;
			case REQUEST_CODE_LOGIN_UPGRADE:
				upgradeButton.performClick();
				break;
			case REQUEST_CODE_LOGIN_VOUCHER:
				voucherButton.performClick();
				break;
			case REQUEST_CODE_LOGIN_CARD_SWAPS:
				cardSwapsButton.performClick();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 处理角色
	 */
	private void handleRoles() {
		// Unchecked roles are skipped; each checked role among the eight listed adds its own
		// badge, and any other role adds nothing.
		for (Role role : getCurrentUser().getRoles()) {
			if(!role.isChecked()){
				continue;
			}else if(role.equals(Role.PERSON_1)){
				addBadge(Role.PERSON_1.getBadgeResId());
			}else if(role.equals(Role.PERSON_2)){
				addBadge(Role.PERSON_2.getBadgeResId());
			}else if(role.equals(Role.PERSON_3)){
				addBadge(Role.PERSON_3.getBadgeResId());
			}else if(role.equals(Role.PERSON_4)){
				addBadge(Role.PERSON_4.getBadgeResId());
			}else if(role.equals(Role.PERSON_5)){
				addBadge(Role.PERSON_5.getBadgeResId());
			}else if(role.equals(Role.COMPANY_1)){
				addBadge(Role.COMPANY_1.getBadgeResId());
			}else if(role.equals(Role.COMPANY_2)){
				addBadge(Role.COMPANY_2.getBadgeResId());
			}else if(role.equals(Role.COMPANY_3)){
				addBadge(Role.COMPANY_3.getBadgeResId());
			}
		}
	}

	/**
	 * 添加标签
	 * @param badgeResId
	 */
	@SuppressWarnings("deprecation")
	private void addBadge(int badgeResId) {
		// A negative resource id marks a role without a badge image, so no view is added.
		if(badgeResId < 0){
			return;
		}
		ImageView badgeImage = new ImageView(getBaseContext());
		// The badge is drawn as the view's background; the click handler below identifies the
		// badge by comparing that background with the badge drawables.
		badgeImage.setBackgroundDrawable(getResources().getDrawable(badgeResId));
		badgeImage.setTag(badgeResId);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The same small margin is applied on all four sides, spacing badges evenly inside the
		// badge layout.
		int margin = (int)getResources().getDimension(R.dimen.margin_verySmallTop);
		layoutParams.setMargins(margin, margin, margin, margin);
		badgeImage.setLayoutParams(layoutParams);
		badgesViewGroup.addView(badgeImage);
		badgeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drawables loaded from the same resource share a ConstantState, so equality picks
				// out which of the five known badges was tapped; other badges show no toast.
				if (v.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.ic_badge_1).getConstantState())) {
					toastTop("仪器汇会员");
				} else if (v.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.ic_badge_2).getConstantState())) {
                    toastTop("青委会在职会员");
				} else if (v.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.ic_badge_3).getConstantState())) {
                    toastTop("青年志愿者");
				} else if (v.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.ic_badge_4).getConstantState())) {
                    toastTop("青委会委员");
				}else if (v.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.ic_badge_5).getConstantState())) {
                    toastTop("学生");
				}
			}
		});
	}
	/**
	 * 更新用户信息
	 */
	private void updateUserInfo() {
		// Logs in again with the stored account and password to fetch a fresh User, including its
		// roles.
		accessNetwork(new LoginRequest(getBaseContext(), getCurrentUser().getAccount(), getCurrentUser().getPassword()),
				User.class, new AccessNetworkListener<User>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(User data,boolean responseFormCache, boolean done) {
						int size = data.getRoles().size();
						for(int i=0;i<size;i++){
							String name = data.getRoles().get(i).getName();
							System.out.println(name);
						}
						System.out.println(data);
						// The returned User is given the current account and password and flagged
						// as signed in before it replaces the cached user, so later refreshes can
						// log in again.
						data.setAccount(getCurrentUser().getAccount());
						data.setPassword(getCurrentUser().getPassword());
						data.setAlreadySignIn(true);
						UserManager.getInstance(getBaseContext()).setUser(data);
					}
					@Override
					public void onFailure(Failure failure, boolean responseCache) {

					}
				});
	}
}
