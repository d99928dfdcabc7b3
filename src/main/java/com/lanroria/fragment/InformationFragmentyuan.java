/*
 * Shows one Information entry from InformationActivity's static list, chosen by position in
 * onCreate, with its view and praise counts. The entry's page is loaded into the WebView from a
 * URL built from an InformationRequest. WebViewManager and WebViewHintManager are attached to the
 * WebView before loading, the latter together with this fragment's hint view. Tapping the praise
 * counter disables it and sends a PraiseInformationRequest; success raises the shared entry's
 * count, and failure enables the counter again.
 */
package com.lanroria.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.InformationActivity;
import com.lanroria.domain.Information;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.InformationRequest;
import com.lanroria.net.request.PraiseInformationRequest;
import com.lanroria.utils.WebViewHintManager;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.webkit.WebViewManager;

@InjectContentView(R.layout.fragment_infomation)
@InjectParentMember
public class InformationFragmentyuan extends MyFragment {
	public static final String PARAM_REQUIRED_INT_POSITION = "PARAM_REQUIRED_INT_POSITION";


    /**
     * Index into InformationActivity.informationList; it stays 0 unless injection assigns it.
     */
    @InjectExtra(PARAM_REQUIRED_INT_POSITION)
    private int position = 0;
    @InjectView(R.id.text_information_viewCount)
    private TextView viewCountTextView;
    @InjectView(R.id.text_information_praiseCount)
    private TextView praiseCountTextView;
    @InjectView(R.id.web_information_content)
    private WebView contentWebView;

    /**
     * Refers to the element in the shared list, so the praise count set on success also changes
     * that list's entry.
     */
    private Information information = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onViewCreated, so information is ready when the counters are
		// filled; an index outside the list throws IndexOutOfBoundsException.
		this.information = InformationActivity.informationList.get(position);
	}

	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


		praiseCountTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter is disabled before the request so that repeated taps send nothing
				// more until a failure enables it again.
				praiseCountTextView.setEnabled(false);
				praise();
			}
		});

        viewCountTextView.setText(information.getViewCount());
		praiseCountTextView.setText(information.getPraiseCount());

		
		contentWebView.getSettings().setBuiltInZoomControls(true);  
		contentWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView.
		contentWebView.setWebViewClient(new WebViewClient());
        new WebViewManager(contentWebView).enableAdaptive();
        // Attached after setWebViewClient, so the client installed on the line above is already in
        // place when the hint manager is set up.
        new WebViewHintManager(contentWebView).setHintView(getHintView());
        String url = RequestParser.parseCompleteUrl(getActivity().getBaseContext(), new InformationRequest(getActivity(), information.getId()));
		System.out.println(url);
        // The loaded URL is rebuilt from the same entry id as the one printed above.
        contentWebView.loadUrl(RequestParser.parseCompleteUrl(getActivity().getBaseContext(), new InformationRequest(getActivity(), information.getId())));
	}

    private void praise(){
        accessNetwork(new PraiseInformationRequest(getActivity(), information.getId()), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>(){
			@Override
			public void onStart() {
				// Disables the counter again at request start, which covers calls that do not come
				// from the click listener.
				praiseCountTextView.setEnabled(false);
			}

			@Override
			public void onSuccess(SuccessResponse successResponse, boolean fromCache, boolean justNow) {
				// Raises the string count by one, e.g. "3" becomes "4"; a count that is not
				// numeric makes Integer.valueOf throw NumberFormatException.
				information.setPraiseCount(String.valueOf(Integer.valueOf(information.getPraiseCount()).intValue()+1));
				praiseCountTextView.setText(information.getPraiseCount());
				toastS("已赞");
			}

			@Override
			public void onFailure(Failure failure, boolean fromCache) {
				praiseCountTextView.setEnabled(true);
			}
        });
    }
}
