/*
 * Lists Information entries of one InformationListRequest.Type and pages through them as the user
 * scrolls. onCreate builds the request from the injected type. onResume calls load(), which starts
 * reload() unless an earlier request is still running. reload() resets the request, fetches the
 * first page and puts it into a new adapter. onScrollToFooter advances the page number and appends
 * the next page to the adapter's list. A tapped row publishes that list to
 * InformationActivity.informationList and opens InformationActivity with the tapped row's data
 * index.
 */
package com.lanroria.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.InformationActivity;
import com.lanroria.domain.Information;
import com.lanroria.holder.InformationViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.InformationListRequest;
import com.lanroria.utils.ScrollToFooterEventCatcher;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtraEnum;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestHandle;
import me.evdanor.android.net.http.RequestParser;

@InjectContentView(R.layout.fragment_list)
@InjectParentMember
public class InformationListFragment extends MyFragment implements ScrollToFooterEventCatcher.OnScrollToFooterListener{
    public static final String PARAM_REQUIRED_STRING_ENUM_TYPE = "PARAM_REQUIRED_STRING_ENUM_INTEGRAL_TYPE";
	
    @InjectView(android.R.id.list)
    private ListView listView;
    @InjectExtraEnum(PARAM_REQUIRED_STRING_ENUM_TYPE)
    private InformationListRequest.Type type = null;
    
    /**
     * One request object serves the first page and every later page, so its page number is shared
     * state between reload() and onScrollToFooter.
     */
    private InformationListRequest request;
    /**
     * Handle of the last first-page request; load() checks it to avoid starting a second one while
     * it runs.
     */
    private RequestHandle requestHandle;
    private InjectAdapter<Information, InformationViewHolder> informationAdapter;
	private ScrollToFooterEventCatcher scrollToFooterEventCatcher;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	this.request = new InformationListRequest(getActivity(), type);
    	// The instance is not retained, so a configuration change builds a new request and the
    	// paging state starts over.
    	setRetainInstance(false);
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        this.scrollToFooterEventCatcher = new ScrollToFooterEventCatcher(listView, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView positions count header rows, so those are subtracted: with one header,
				// tapping position 3 gives data index 2.
				int dataPosition = position-listView.getHeaderViewsCount();
				// Hands over the adapter's list object itself, so the detail screen indexes the
				// same entries, including pages appended later.
				InformationActivity.informationList = InformationListFragment.this.informationAdapter.getDataList();
				Bundle params = new Bundle();
				params.putInt("PARAM_OPTIONAL_INT_DEFAULT_INDEX", dataPosition);
		        startActivity(InformationActivity.class, params);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
    	load();
	}

	private void load(){
    	// A new fetch starts only when none was made or the last one finished; otherwise the
    	// loading hint is shown for the request already running.
    	if(requestHandle == null || requestHandle.isFinished()) {
    		reload();
    	}else{
    		getHintView().loading();
    	}
	}

	public void reload() {
		// The request is reset first, so the fetch starts from the request's initial state rather
		// than the page that scrolling reached.
		request.reset();
        String url = RequestParser.parseCompleteUrl(getActivity(), request);
		System.out.println(url);
        this.requestHandle = accessNetwork(request, new TypeToken<List<Information>>(){}.getType(), new AccessNetworkListener<List<Information>>(){
			@Override
			public void onStart() {
				getHintView().loading();
			}

			@Override
			public void onSuccess(List<Information> informationList, boolean fromCache, boolean justNow) {
				if(informationList.size() > 0){
		            // Each non-empty first page gets a fresh adapter, which drops rows loaded by
		            // earlier scrolling.
		            listView.setAdapter(informationAdapter = new InjectAdapter<Information, InformationViewHolder>(getActivity(), InformationViewHolder.class, informationList));
		        	informationAdapter.notifyDataSetChanged();
		        	
					// A full page suggests more data: with a page size of 20, 20 rows resume
					// footer detection, while 12 rows pause it.
					if(informationList.size() >= request.getPageSize()){
						scrollToFooterEventCatcher.resume();
					}else{
						scrollToFooterEventCatcher.pause();
					}
					getHintView().hidden();
			    }else{
			    	// An empty result shows the empty hint and leaves any previous adapter
			    	// attached.
			    	getHintView().empty("没有此类型的资讯");
			    }
			}

			@Override
			public void onFailure(Failure failure, boolean fromCache) {
				// The retry goes through load(), so it does nothing new if another first-page
				// request is still running.
				getHintView().failure(failure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						load();
					}
				});
			}
        });
	}


	@Override
	public void onScrollToFooter() {
		// Detection is paused first so that further footer events cannot request more pages while
		// this one is pending.
		scrollToFooterEventCatcher.pause();
        request.pageNumberAddOne();
        accessNetwork(request, new TypeToken<List<Information>>(){}.getType(), new AccessNetworkListener<List<Information>>(){
			@Override
			public void onStart() {}

			@Override
			public void onSuccess(List<Information> informationList, boolean fromCache, boolean justNow) {
				if(informationList.size() > 0){
					informationAdapter.getDataList().addAll(informationList);
	    			informationAdapter.notifyDataSetChanged();
			    }
				
				// A short page leaves detection paused, so no more pages are requested until
				// reload() resumes it.
				if(informationList.size() >= request.getPageSize()){
					scrollToFooterEventCatcher.resume();
				}else{
					toastS("已加载完毕");
				}
			}

			@Override
			public void onFailure(Failure failure, boolean fromCache) {
				toastS(failure.getMessage());
				// The page number is rolled back and detection resumed, so the next scroll to the
				// footer asks for the same page again.
				request.pageNumberMinusOne();
				scrollToFooterEventCatcher.resume();
			}
        	
        });
	}
}
