/*
 * Shows one Information entry from InformationActivity's static list, found by position in
 * onCreate, with its view and praise counts. Instead of pointing the WebView at a URL, load()
 * fetches the page body through HappyHttpClient and writes it into the WebView with
 * loadDataWithBaseURL. The MIME type and charset come from the response's Content-Type header. The
 * response handler remembers a body in its cache field so that an identical later body is not
 * rendered again. Praise works the same way as in the view counter flow: the counter is disabled
 * on tap, the count is raised on success, and the counter is enabled again on failure.
 */
package com.lanroria.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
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
import me.evdanor.android.net.http.HappyHttpClient;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.net.http.StringHttpResponseHandler;
import me.evdanor.android.net.http.headers.ContentType;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

@InjectContentView(R.layout.fragment_infomation)
@InjectParentMember
public class InformationFragment0206 extends MyFragment {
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

	private Information information = null;

	private String urlWeb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onViewCreated reads information; an index outside the list makes
		// List.get throw IndexOutOfBoundsException.
		this.information = InformationActivity.informationList.get(position);
	}

	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


		
		praiseCountTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the counter here ignores further taps until the praise request fails.
				praiseCountTextView.setEnabled(false);
				praise();
			}
		});

		// The stored view count is shown exactly as it is held.
		viewCountTextView.setText(information.getViewCount());
		praiseCountTextView.setText(information.getPraiseCount());

		contentWebView.getSettings().setUseWideViewPort(true);
		contentWebView.getSettings().setLoadWithOverviewMode(true);
		contentWebView.getSettings().setJavaScriptEnabled(true);

		contentWebView.getSettings().setSupportZoom(true);
		contentWebView.getSettings().setBuiltInZoomControls(true);  

		String url = RequestParser.parseCompleteUrl(getActivity().getBaseContext(), new InformationRequest(getActivity(), information.getId()));
		System.out.println(url);
		this.urlWeb =  RequestParser.parseCompleteUrl(getActivity().getBaseContext(), new InformationRequest(getActivity(), information.getId()));

		load("http://1i28.l.mob.com/INCul");
	}


	/**
	 * Suppresses the deprecation warnings raised by the Apache HttpGet and HttpResponse types used
	 * here.
	 */
	@SuppressWarnings("deprecation") 
	private void load(final String url){
		HappyHttpClient.getInstance(getActivity()).execute(new HttpGet(url), new StringHttpResponseHandler() {
			// cache belongs to this handler instance, so it is shared only by the callbacks of a
			// single load call.
			private String cache;
			@Override
			public void onStart() {
				getHintView().loading();
			}

			@Override
			public void onSuccess(HttpResponse httpResponse, String string, boolean fromCache, boolean justNow) {
				// The hint is hidden on every success callback, even when the branches below
				// decide not to render.
				getHintView().hidden();
				// 刷新后的内容与缓存相同时不再重新加载页面
				if(!justNow){
					cache = string;
					Header contentTypeHeader = httpResponse.getEntity().getContentType();
					// Without a Content-Type header, contentType is null and the load falls back
					// to text/html and utf-8; with a header, getCharset gets utf-8 as its default.
					ContentType contentType = contentTypeHeader!=null?new ContentType(contentTypeHeader.getValue()):null;
					contentWebView.loadDataWithBaseURL("", string, contentType!=null?contentType.getMimeType():"text/html", contentType!=null?contentType.getCharset("utf-8"):"utf-8", "");
				}else if(cache == null){
					Header contentTypeHeader = httpResponse.getEntity().getContentType();
					ContentType contentType = contentTypeHeader!=null?new ContentType(contentTypeHeader.getValue()):null;
					contentWebView.loadDataWithBaseURL("", string, contentType!=null?contentType.getMimeType():"text/html", contentType!=null?contentType.getCharset("utf-8"):"utf-8", "");
				}else{
					if(!cache.equals(string)){
						Header contentTypeHeader = httpResponse.getEntity().getContentType();
						ContentType contentType = contentTypeHeader!=null?new ContentType(contentTypeHeader.getValue()):null;
						contentWebView.loadDataWithBaseURL("", string, contentType!=null?contentType.getMimeType():"text/html", contentType!=null?contentType.getCharset("utf-8"):"utf-8", "");
					}
				}
			}

			@Override
			public void onFailure(Throwable throwable, boolean fromCache) {
				// Only the hint is hidden on failure, and the WebView keeps whatever it last
				// showed.
				getHintView().hidden();
			}
		});
	}


	private void praise(){
		// onStart disables the counter again, which covers calls that bypass the click listener.
		accessNetwork(new PraiseInformationRequest(getActivity(), information.getId()), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>(){
			@Override
			public void onStart() {
				praiseCountTextView.setEnabled(false);
			}

			@Override
			public void onSuccess(SuccessResponse successResponse, boolean fromCache, boolean justNow) {
				// Raises the string count by one, e.g. "12" becomes "13", and writes it into the
				// shared entry; text that is not numeric makes Integer.valueOf throw
				// NumberFormatException.
				information.setPraiseCount(String.valueOf(Integer.valueOf(information.getPraiseCount()).intValue()+1));
				praiseCountTextView.setText(information.getPraiseCount());
				toastS("已赞");
			}

			@Override
			public void onFailure(Failure failure, boolean fromCache) {
				// Only a failure enables the counter again, so a successful praise leaves it
				// disabled.
				praiseCountTextView.setEnabled(true);
			}
		});
	}
}
