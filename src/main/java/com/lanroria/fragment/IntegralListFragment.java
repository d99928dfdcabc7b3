/*
 * Shows the integral records of one IntegralType as a paged list and drops each record whose
 * number is exactly "0". onCreate builds the single IntegralListRequest from the injected type.
 * onViewCreated then creates the scroll catcher and calls load for the first page. Reaching the
 * footer calls onScrollToFooter, which moves the same request to the next page and appends the
 * results to the adapter that load created. The adapter, the request handle and the request are
 * kept in fields, so a recreated view reuses loaded data instead of fetching it again.
 */
package com.lanroria.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.domain.Integral;
import com.lanroria.enums.IntegralType;
import com.lanroria.holder.IntegralViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.IntegralListRequest;
import com.lanroria.utils.ScrollToFooterEventCatcher;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtraEnum;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestHandle;

/**
 * 积分记录列表Fragment
 */
@InjectContentView(R.layout.fragment_list)
@InjectParentMember
public class IntegralListFragment extends MyFragment implements ScrollToFooterEventCatcher.OnScrollToFooterListener {
	public static final String PARAM_REQUIRED_STRING_ENUM_INTEGRAL_TYPE = "PARAM_REQUIRED_STRING_ENUM_INTEGRAL_TYPE";
	
	@InjectExtraEnum(PARAM_REQUIRED_STRING_ENUM_INTEGRAL_TYPE)
	private IntegralType integralType;
	@InjectView(android.R.id.list)
    private ListView listView;
	
	/**
	 * Stays null until a first page with at least one record arrives; once set, load only
	 * reattaches it.
	 */
	private InjectAdapter<Integral, IntegralViewHolder> integralAdapter;
	/**
	 * Handle of the first-page request only; paging requests are not stored.
	 */
	private RequestHandle requestHandle;
	/**
	 * One request object serves every page; onScrollToFooter moves its page number forward and
	 * onFailure moves it back.
	 */
	private IntegralListRequest request;
	private ScrollToFooterEventCatcher scrollToFooterEventCatcher;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs integralType already injected; load, called from onViewCreated, depends on this
		// request existing.
		request = new IntegralListRequest(getActivity(), integralType);
		System.out.println(integralType);
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before load because the success callback pauses or resumes it.
        scrollToFooterEventCatcher = new ScrollToFooterEventCatcher(listView, this);
        load();
    }
	
	/**
	 * Three cases in order: reuse the loaded adapter, show loading while the first request runs,
	 * or start a new request.
	 */
	private void load(){
    	if(integralAdapter != null){
			listView.setAdapter(integralAdapter);
		}else if(requestHandle != null && !requestHandle.isFinished()){
			getHintView().loading();
		}else{
			requestHandle = accessNetwork(request, new TypeToken<List<Integral>>(){}.getType(), new AccessNetworkListener<List<Integral>>() {
				
				@Override
				public void onStart() {
					getHintView().loading();
				}
				
				@Override
				public void onSuccess(List<Integral> responseObject,
						boolean fromCache, boolean local) {
					// 过滤掉积分为0的记录
					List<Integral> nonZeroIntegrals = new ArrayList<Integral>();
					// An empty response leaves integralAdapter null, so the next load requests the
					// first page again.
					if(responseObject.size()>0){
						for (int i = 0; i < responseObject.size(); i++) {
							// Exact string match: "0" is dropped, while "-5" or "0.0" is kept.
							if (!responseObject.get(i).getNumber().equals("0")) {
								nonZeroIntegrals.add(responseObject.get(i));
							}
						}
						// If every record on the page is zero, the adapter gets an empty list and
						// the hint is still hidden.
						listView.setAdapter(integralAdapter = new InjectAdapter<Integral, IntegralViewHolder>(getActivity().getBaseContext(), IntegralViewHolder.class, nonZeroIntegrals));
						
						// Paging decides on the count the service sent, so a full page containing
						// zero records keeps paging on.
						if(responseObject.size() >= request.getPageSize()){
							// With a page size of 10, ten records of which three are zero show
							// seven rows, and paging stays on.
							scrollToFooterEventCatcher.resume();
						}else{
							scrollToFooterEventCatcher.pause();
						}
						
						getHintView().hidden();
					}else{
						// The empty message follows the type: EARNING, EXPEND, or a generic one
						// for any other value.
						if(integralType == IntegralType.EARNING){
							getHintView().empty("暂无积分收入记录");
						}else if(integralType == IntegralType.EXPEND){
							getHintView().empty("暂无积分支出记录");
						}else{
							getHintView().empty("暂无积分记录");
						}
					}
				}
				
				@Override
				public void onFailure(Failure failure, boolean local) {
					getHintView().failure(failure, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Retry goes back through load, so it takes whichever of the three
							// cases applies at that moment.
							load();
						}
					});
				}
			});
		}
    }
	
	@Override
	public void onScrollToFooter() {
		// Paused first so that more footer events cannot start a second request while this page is
		// loading.
		scrollToFooterEventCatcher.pause();
		request.pageNumberAddOne();
		accessNetwork(request, new TypeToken<List<Integral>>(){}.getType(), new AccessNetworkListener<List<Integral>>() {
			@Override
			public void onSuccess(final List<Integral> responseObject,
					boolean fromCache, boolean local) {
				if(responseObject.size() > 0){
					// Later pages drop zero records as the first page does.
					for (Integral integral : responseObject) {
						if (!integral.getNumber().equals("0")) {
							integralAdapter.getDataList().add(integral);
						}
					}
					integralAdapter.notifyDataSetChanged();
				}
				
				// A short page ends paging: the catcher stays paused and a done toast is shown,
				// e.g. 4 records when the page size is 10.
				if(responseObject.size() >= request.getPageSize()){
					scrollToFooterEventCatcher.resume();
				}else{
					toastS("已加载完毕");
				}
			}

			@Override
			public void onFailure(Failure failure, boolean local) {
				toastS(failure.getMessage());

				// Undoes the increment so that the next footer event asks for the same page again.
				request.pageNumberMinusOne();
				scrollToFooterEventCatcher.resume();
			}

			@Override
			public void onStart() {
				
			}
		});
	}
}
