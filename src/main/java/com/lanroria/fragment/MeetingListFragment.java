/*
 * Lists meetings of one MeetingListRequest.Type, optionally narrowed to an area picked in
 * SiteSelectActivity, and opens MeetingActivity for a tapped row. onCreate chooses the request
 * builder from the injected type. onViewCreated wires the site button and the row taps, then
 * reuses the adapter or loads. A successful site pick in onActivityResult stores the area's name
 * on the same request and calls load again. During a load, onStart disables the site button and
 * onSuccess enables it again.
 */
package com.lanroria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.MeetingActivity;
import com.lanroria.activity.SiteSelectActivity;
import com.lanroria.domain.Meeting;
import com.lanroria.domain.Site;
import com.lanroria.holder.MeetingViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.MeetingListRequest;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtraEnum;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestHandle;
import me.evdanor.android.util.AndroidLogger;
import me.evdanor.java.lang.StringUtils;

/**
 * 会议列表
 */
@InjectContentView(R.layout.fragment_meeting_list)
@InjectParentMember
public class MeetingListFragment extends MyFragment {
	/**
	 * Ties the SiteSelectActivity result to the area handling in onActivityResult.
	 */
	private static final int REQUEST_CODE_SELECT_SITE = 5411;
	public static final String PARAM_REQUIRED_STRING_MEETING_TYPE = "PARAM_REQUIRED_STRING_MEETING_TYPE";
	@InjectExtraEnum(PARAM_REQUIRED_STRING_MEETING_TYPE)
	private MeetingListRequest.Type meetingType = null;
	@InjectView(android.R.id.list)
	private ListView listView;
	@InjectView(R.id.text_meetingList_site)
	private TextView siteTextView;
	@InjectView(R.id.button_meetingList_siteSelect)
	private View siteSelectButton;
	
	private InjectAdapter<Meeting, MeetingViewHolder> meetingAdapter;
	/**
	 * Holds the chosen area across loads; onActivityResult changes it and load sends it with every
	 * request.
	 */
	private MeetingListRequest meetingListRequest;
	private RequestHandle requestHandle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(meetingType == MeetingListRequest.Type.OUT_OF_DATE){
			meetingListRequest = MeetingListRequest.buildByUpOfDate(getActivity());
		}else{
			meetingListRequest = MeetingListRequest.buildByUpToDate(getActivity());
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 省市
		siteTextView.setText(meetingListRequest.getArea() != null
			? meetingListRequest.getArea() : "所有");
		siteSelectButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Flag read by SiteSelectActivity; it is set on every site pick.
				bundle.putBoolean("PARAM_OPTIONAL_BOOLEAN_SHOW_ALL", true);
				startActivityForResult(SiteSelectActivity.class, REQUEST_CODE_SELECT_SITE, bundle);	
			}
		});
		
		// 会议条目点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows shift adapter positions, e.g. position 3 with one header reads list
				// index 2.
				int locationPosition = position - listView.getHeaderViewsCount();
				Bundle bundle = new Bundle();
				// The tapped meeting's id is the only value passed to MeetingActivity.
				bundle.putString("PARAM_REQUIRED_STRING_MEETING_ID", meetingAdapter.getDataList().get(locationPosition).getId());
				startActivity(MeetingActivity.class, bundle);
			}
		});
		
		if(meetingAdapter != null){// 已经加载过会议列表，直接填充内容
			listView.setAdapter(meetingAdapter);
		}else{
			if(requestHandle != null){// 存在请求对象
				if(requestHandle.isFinished()){// 重新加载
					load();
				}else{// 正在加载，直接显示加载提示
					getHintView().loading();
				}
			}else{// 不存在请求对象，开始加载，创建请求对象
				load();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on an OK result for the site request; a cancelled pick leaves the area and the
		// list unchanged.
		if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_SITE){
			String siteJson = data.getStringExtra("RETURN_STRING_JSON_DISTRICT");
			if(StringUtils.isNotEmpty(siteJson)){
				// The Gson instance reads only fields marked with @Expose, and only the site's
				// name is used afterwards.
				Site site = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(siteJson, Site.class);
				meetingListRequest.setArea(site.getName());
				siteTextView.setText(meetingListRequest.getArea() != null ? meetingListRequest.getArea() : "所有");

				// 重新加载会议列表
				load();
			}else{
				// A missing or empty result string is only logged, and the list is not reloaded.
				AndroidLogger.e("没有返回地区Json字符串");
			}
		}
	}

	/**
	 * 加载会议列表
	 */
	private void load(){
		// Every call starts a new request and replaces requestHandle, keeping whatever area is set
		// at that moment.
		requestHandle = accessNetwork(meetingListRequest, new TypeToken<List<Meeting>>(){}.getType(), new AccessNetworkListener<List<Meeting>>() {
			
			@Override
			public void onStart() {
				getHintView().loading();
				// Disabled so the area cannot change while a request runs; only onSuccess enables
				// it again.
				siteSelectButton.setEnabled(false);
			}
			
			@Override
			public void onSuccess(List<Meeting> responseObject, boolean fromCache, boolean local) {
				// 显示会议列表
				if(responseObject.size() > 0){
					// Only a non-empty result replaces meetingAdapter; an empty one shows the hint
					// and leaves the field as it was.
					listView.setAdapter(meetingAdapter = new InjectAdapter<Meeting, MeetingViewHolder>(getActivity(), MeetingViewHolder.class, responseObject));
					getHintView().hidden();
				}else{
					getHintView().empty("没有此类型的会议");
				}
				siteSelectButton.setEnabled(true);
			}
			
			@Override
			public void onFailure(Failure failure, boolean local) {
				getHintView().failure(failure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retries with the same request, area included.
						load();
					}
				});
			}
		});
	}
}
