/*
 * Shows a list of districts fetched from the server and returns the one the user taps to the
 * calling screen as JSON. onInitData hides the button bar and calls load, which requests the list
 * and, if the list is non-empty, builds a new adapter. When the caller set the show-all extra,
 * load puts a "所有" entry at the top of that adapter. The click listener reads the tapped item from
 * that adapter, so taps only make sense after a successful load.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Site;
import com.lanroria.holder.TextViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.DistrictListRequest;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestParser;

/**
 * 行政区域选择界面
 * 
 */
@InjectContentView(R.layout.activity_list)
@InjectParentMember
public class SiteSelectActivity extends MyFragmentActivity {
	public static final String PARAM_OPTIONAL_BOOLEAN_SHOW_ALL = "PARAM_OPTIONAL_BOOLEAN_SHOW_ALL";
	public static final String RETURN_STRING_JSON_DISTRICT = "RETURN_STRING_JSON_DISTRICT";
	/**
	 * When true, load puts a synthetic "所有" Site ahead of the server entries.
	 */
	@InjectExtra(PARAM_OPTIONAL_BOOLEAN_SHOW_ALL) private boolean isShowAll;
	@InjectView(android.R.id.list) private ListView listView;
	@InjectView(R.id.layout_button) private LinearLayout mButtonLayout;
	/**
	 * Assigned only when a load succeeds with at least one district; it stays null until then.
	 */
	InjectAdapter<TextViewHolder.Text, TextViewHolder> districtAdapter;
	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position counts header views, so they are subtracted to get the data
				// index: with one header, position 1 maps to index 0. The cast holds because every
				// entry added in load is a Site.
				Site district = (Site) districtAdapter.getDataList().get(position-listView.getHeaderViewsCount());
				// The synthetic entry's name is cleared, so it goes out with a null name instead
				// of its label, and Gson leaves null fields out by default.
				if("所有".equals(district.getName())){
					district.setName(null);
				}
				// Only fields marked with @Expose are serialized. The JSON rides back on the
				// launching intent, which is then passed to setResult.
				getIntent().putExtra(RETURN_STRING_JSON_DISTRICT, new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(district));
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		setTitle("选择国家/地区");
		mButtonLayout.setVisibility(View.GONE);
		load();
	}
	
	private void load(){
		String url=RequestParser.parseCompleteUrl(getBaseContext(), new DistrictListRequest(getBaseContext()));
		System.out.println(url);
		accessNetwork(new DistrictListRequest(getBaseContext()), new TypeToken<List<Site>>(){}.getType(), new AccessNetworkListener<List<Site>>(){

			@Override
			public void onStart() {
				getHintView().loading();
			}

			@Override
			public void onSuccess(List<Site> districtList, boolean isCache, boolean isContinue) {
				// An empty reply shows the empty hint and installs no adapter, so districtAdapter
				// keeps whatever value it had.
				if(districtList.size() > 0){
					List<TextViewHolder.Text> datas = new ArrayList<TextViewHolder.Text>(districtList.size());
					if(isShowAll){
						// Added first, so it sits at data index 0 above all server districts.
						datas.add(new Site("所有"));
					}
					datas.addAll(districtList);

					listView.setAdapter(districtAdapter = new InjectAdapter<TextViewHolder.Text, TextViewHolder>(getBaseContext(), TextViewHolder.class, datas));
					getHintView().hidden();
				}else{
					getHintView().empty("没有数据");
				}
			}

			@Override
			public void onFailure(Failure failure, boolean fromCache) {
				getHintView().failure(failure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry runs the whole load again with a fresh request.
						load();
					}
				});
			}
		});
	}
}
