/*
 * Shows one Information entry taken from the list InformationActivity holds statically. onCreate
 * looks the entry up by position, and onViewCreated fills the view and praise counters and loads
 * the entry's page into the WebView, using a URL built from an InformationRequest. MyWebViewClient
 * shows the hint view while the page loads, hides it when loading ends and only then lets network
 * images load. Tapping the praise counter disables it and sends a PraiseInformationRequest:
 * success raises the stored count by one, and failure enables the counter again. Downloads started
 * from the page are handed to an ACTION_VIEW intent.
 */
package com.lanroria.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;

@InjectContentView(R.layout.fragment_infomation)
@InjectParentMember
public class InformationFragment extends MyFragment {
	public static final String PARAM_REQUIRED_INT_POSITION = "PARAM_REQUIRED_INT_POSITION";


	/**
	 * Index into InformationActivity.informationList; it keeps its default of 0 unless injection
	 * assigns it.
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
	 * This is the same object that sits in the shared list, so the praise count written after a
	 * successful praise is seen there too.
	 */
	private Information information = null;
	private String urlWeb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onViewCreated, so information is set by the time the views are filled; an
		// index outside the list makes List.get throw IndexOutOfBoundsException.
		this.information = InformationActivity.informationList.get(position);
	}

	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		praiseCountTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter is disabled right away so that further taps are ignored while the
				// request is pending; only a failure enables it again.
				praiseCountTextView.setEnabled(false);
				praise();
			}
		});

		// Shows the stored count plus one, so that the current view is counted, e.g. "41" is shown
		// as 42; text that is not numeric, or null, makes Integer.valueOf throw
		// NumberFormatException.
		viewCountTextView.setText(String.valueOf(Integer.valueOf(information.getViewCount()).intValue()+1));
		praiseCountTextView.setText(information.getPraiseCount());

		contentWebView.getSettings().setBuiltInZoomControls(true);  
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		contentWebView.getSettings().setSupportZoom(true);
		contentWebView.getSettings().setUseWideViewPort(true);
		contentWebView.getSettings().setLoadWithOverviewMode(true);
		contentWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Images are held back until onPageFinished lifts this block, so the text can render
		// before the images arrive.
		contentWebView.getSettings().setBlockNetworkImage(true);

		contentWebView.setWebChromeClient(new WebChromeClient());
		contentWebView.setWebViewClient(new MyWebViewClient());
		String url = RequestParser.parseCompleteUrl(getActivity().getBaseContext(), new InformationRequest(getActivity(), information.getId()));
		System.out.println(url);
		// urlWeb holds the entry page's full address, built from the entry id, and is the URL the
		// WebView loads next.
		this.urlWeb =  RequestParser.parseCompleteUrl(getActivity().getBaseContext(), new InformationRequest(getActivity(), information.getId()));
		contentWebView.loadUrl(urlWeb);
		
		//点击下载的监听
		contentWebView.setDownloadListener(new DownloadListener() {  
			  
		        @Override  
		        public void onDownloadStart(String url, String userAgent,  
		        		String contentDisposition, String mimetype, long contentLength) {
		        	Log.e("TAG", "点击下载=====================");
		            // The download URL goes to whichever app handles ACTION_VIEW for it; if no app
		            // does, startActivity throws ActivityNotFoundException.
		            Uri uri = Uri.parse(url);    
		            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		            startActivity(intent);    
		        }  
		    });  
	}
	
	/**
	 * Ties the page load to the hint view: loading() when a page starts, hidden() and image
	 * loading on when it finishes.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returns the default result, so links keep opening inside this WebView.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			getHintView().hidden();
			// Lifts the image block set in onViewCreated; pages loaded later in this WebView load
			// their images as well.
			contentWebView.getSettings().setBlockNetworkImage(false);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			getHintView().loading();
			super.onPageStarted(view, url, favicon);
		}

	}
	
    /**
     * onStart disables the counter again, which also covers calls that do not come from the click
     * listener.
     */
    private void praise(){
        accessNetwork(new PraiseInformationRequest(getActivity(), information.getId()), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>(){
			@Override
			public void onStart() {
				praiseCountTextView.setEnabled(false);
			}

			@Override
			public void onSuccess(SuccessResponse successResponse, boolean fromCache, boolean justNow) {
				// Raises the string count by one, e.g. "7" becomes "8". The counter stays disabled
				// after a success, so each view can be praised only once.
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
