/*
 * Shows the companies the user has collected for a session of current or past, in a list whose
 * rows open the company screen. load requests the list and, on a non-empty result, builds a new
 * adapter each time. Tapping a row stores its index in viewPosition and starts CompanyActivity for
 * a result. When that screen returns RESULT_OK, the item at that same index is removed, so
 * viewPosition ties the tap to the later result. The two buttons reload their session and swap
 * highlight colours.
 */
package com.lanroria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Company;
import com.lanroria.holder.CompanyViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.CompanyListRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestParser;

/**
 * 收藏企业
 */
@InjectContentView(R.layout.activity_list)
@InjectParentMember
public class CollectsCompanyActivity extends MyFragmentActivity {

	/**
	 * Session value passed to the collects request; PAST_SESSION is the other choice.
	 */
	public static final String CURRENT_SESSION = "current";

	public static final String PAST_SESSION = "past";

	@InjectView(R.id.layout_button)
	private LinearLayout mButtonLayout;

	@InjectView(R.id.button_current)
	private Button mCurrentButton;

	@InjectView(R.id.button_past)
	private Button mPastButton;

	/**
	 * 列表视图
	 */
	@InjectView(android.R.id.list)
	private ListView listView;

	/**
	 * 企业列表适配器
	 */
	private InjectAdapter<Company, CompanyViewHolder> companyAdapter;

	/**
	 * 查看企业请求码
	 */
	private static final int REQUEST_CODE_VIEW_COMPANY = 1333;

	/**
	 * 用户查看的企业在适配器数据列表中的位置
	 */
	private int viewPosition;

	@Override
	public void onInitListener(Bundle savedInstanceState) {
		// 监听列表项单击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position counts header rows; subtracting them gives the index into the
				// adapter's data list, e.g. position 3 with one header is item 2.
				position -= listView.getHeaderViewsCount();
				CollectsCompanyActivity.this.viewPosition = position;

				Bundle bundle = new Bundle();
				// Key written as a literal; the receiving screen has to read this same key to find
				// the company.
				bundle.putString("PARAM_OPTIONAL_STRING_COMPANY_ID", companyAdapter.getDataList().get(position).getId());
				startActivityForResult(CompanyActivity.class, REQUEST_CODE_VIEW_COMPANY, bundle);
			}
		});

		// 监听按钮事件
		mCurrentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reload happens first; the highlighted button then marks which session is shown
				// and the other goes gray.
				load(CURRENT_SESSION);
				mCurrentButton.setBackgroundColor(getResources().getColor(R.color.pageHeader_background));
				mPastButton.setBackgroundColor(getResources().getColor(R.color.gray));
			}
		});
		mPastButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				load(PAST_SESSION);
				mPastButton.setBackgroundColor(getResources().getColor(R.color.pageHeader_background));
				mCurrentButton.setBackgroundColor(getResources().getColor(R.color.gray));
			}
		});
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		setTitle(R.string.pageTitle_companyCollects);

		// The first load is the current session, matching no explicit highlight change at start.
		load(CURRENT_SESSION);
	}

	// 查看企业返回成功后，把该企业从收藏列表移除
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_VIEW_COMPANY) {// 查看企业（取消或收藏）
			if (resultCode == RESULT_OK) {
				// viewPosition must still index the list that was tapped; companyAdapter is
				// whatever the last successful non-empty load created.
				companyAdapter.getDataList().remove(viewPosition);//从列表中移除该企业
				// Refresh only while items remain; removing the last one shows the empty hint
				// instead.
				if (companyAdapter.getDataList().size() > 0) {
					companyAdapter.notifyDataSetChanged();
				} else {
					getHintView().empty("您还没有收藏任何企业");
				}
			}
		}
	}

	/**
	 * 加载收藏的企业
	 * 
	 * @param session
	 */
	public void load(final String session) {
		// url is only built to be printed; the request actually sent is built again by the same
		// call below.
		String url = RequestParser.parseCompleteUrl(
				getBaseContext(),
				CompanyListRequest.buildByUserCollects(getBaseContext(),
						session));
		System.out.println("收藏的企业列表" + url);
		accessNetwork(CompanyListRequest.buildByUserCollects(getBaseContext(),
				session), new TypeToken<List<Company>>() {
		}.getType(), new AccessNetworkListener<List<Company>>() {
			@Override
			public void onStart() {
				getHintView().loading();
			}

			@Override
			public void onSuccess(List<Company> response, boolean fromCache,
					boolean completed) {
				// An empty response shows the hint and leaves companyAdapter and the list's
				// adapter as they were.
				if (response.size() > 0) {// 载入数据并绑定视图
					companyAdapter = new InjectAdapter<Company, CompanyViewHolder>(
							getBaseContext(), CompanyViewHolder.class, response);
					Log.e("info", "======>>>" + companyAdapter);
					listView.setAdapter(companyAdapter);
					getHintView().hidden();
				} else {
					getHintView().empty("您还没有收藏任何企业");
				}
			}

			@Override
			public void onFailure(Failure failure, boolean fromCache) {
				Log.e("TAG", "failure---------------->" + failure.toString());
				// The failure hint's retry reruns load with the same session.
				getHintView().failure(failure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						load(session);
					}
				});
			}
		});
	}
}
