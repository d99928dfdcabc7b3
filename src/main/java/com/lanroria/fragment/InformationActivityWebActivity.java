/*
 * Shows one article, picked by a position extra from InformationActivity's static informationList,
 * with its view and praise counts. onCreate reads the item, so the list must already hold an entry
 * at that position. onViewCreated fetches the article body as a plain string through
 * HappyHttpClient, renders it in the WebView, and fills the counts. The response handler can
 * receive both cached and network bodies; it tracks the last network body so a cached copy never
 * overwrites fresher content. Tapping the praise count disables it and sends a praise request,
 * which bumps the shared Information object's count on success.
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

/**
 * 热点内容-文章详情单元
 */
@InjectContentView(R.layout.fragment_infomation)
@InjectParentMember
public class InformationActivityWebActivity extends MyFragment {
    /* 所点击的item的position */
    public static final String PARAM_REQUIRED_INT_POSITION = "PARAM_REQUIRED_INT_POSITION";
    /**
     * Index into InformationActivity.informationList for the article to show.
     */
    @InjectExtra(PARAM_REQUIRED_INT_POSITION)
    private int position = 0;

    /* 文章主体 */
    @InjectView(R.id.web_information_content)
    private WebView contentWebView;
    /* 点赞数 */
    @InjectView(R.id.text_information_praiseCount)
    private TextView praiseCountTextView;
    /* 浏览数 */
    @InjectView(R.id.text_information_viewCount)
    private TextView viewCountTextView;

    /**
     * The object is shared with the static list, so changes made here, such as the praise count,
     * are seen by anything else holding that list.
     */
    private Information information;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The position must be within the list's bounds, or get throws IndexOutOfBoundsException.
        this.information = InformationActivity.informationList.get(position);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fetched directly so the raw HTML body can go straight into the WebView.
        load(RequestParser.parseCompleteUrl(getActivity(), new InformationRequest(getActivity(), information.getId())));
        // The stored count is a numeric string, and one is added to count this view locally; for
        // example, "41" shows as 42.
        viewCountTextView.setText(String.valueOf(Integer.valueOf(information.getViewCount()).intValue()+1));
        praiseCountTextView.setText(information.getPraiseCount());

        // 点赞按钮的点击事件
        praiseCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps send no extra requests; only a failed praise
                // enables it again.
                praiseCountTextView.setEnabled(false);
                praise();
            }
        });
    }

    private void load(final String url){
        HappyHttpClient.getInstance(getActivity()).execute(new HttpGet(url), new StringHttpResponseHandler() {
            // Holds the last body received from the network during this load, so a cached response
            // can be compared against it.
            private String cache;

            @Override
            public void onStart() {
                getHintView().loading();
            }

            @Override
            public void onSuccess(HttpResponse httpResponse, String body, boolean finished, boolean fromCache) {
                // A network response is always rendered and remembered.
                if(!fromCache){
                    this.cache = body;

                    Header header = httpResponse.getEntity().getContentType();
                    ContentType contentType = null;
                    if(header != null){
                        contentType = new ContentType(header.getValue());
                    }

                    // The MIME type and charset come from the response's Content-Type, with
                    // text/html and utf-8 used when the header is missing.
                    contentWebView.loadDataWithBaseURL("", body, contentType != null?contentType.getMimeType():"text/html", contentType != null?contentType.getCharset("utf-8"):"utf-8", "");
                    getHintView().hidden();
                }else if(cache == null){
                    Header header = httpResponse.getEntity().getContentType();
                    ContentType contentType = null;
                    if(header != null){
                        contentType = new ContentType(header.getValue());
                    }

                    contentWebView.loadDataWithBaseURL("", body, contentType != null?contentType.getMimeType():"text/html", contentType != null?contentType.getCharset("utf-8"):"utf-8", "");
                    getHintView().hidden();
                }else if(!cache.equals(body)){
                    Header header = httpResponse.getEntity().getContentType();
                    ContentType contentType = null;
                    if(header != null){
                        contentType = new ContentType(header.getValue());
                    }

                    contentWebView.loadDataWithBaseURL("", body, contentType != null?contentType.getMimeType():"text/html", contentType != null?contentType.getCharset("utf-8"):"utf-8", "");
                }
            }

            @Override
            public void onFailure(Throwable throwable, boolean finished) {
                // A failure with finished false changes neither the content nor the hint.
                if(finished) {
                    getHintView()
                            .failure(Failure.buildByException(getActivity(), throwable), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry runs load again with the same URL and a new
                                    // handler, whose cache starts empty.
                                    load(url);
                                }
                            });
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void praise() {
        accessNetwork(new PraiseInformationRequest(getActivity(), information.getId()), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
            @Override
            public void onStart() {
                praiseCountTextView.setEnabled(false);
            }

            @Override
            public void onSuccess(SuccessResponse data, boolean finished, boolean fromCache) {
                // Counted up locally on success; for example, "7" becomes "8", and the button
                // stays disabled so this screen sends at most one successful praise.
                information.setPraiseCount(String.valueOf(Integer.valueOf(information.getPraiseCount()) + 1));
                praiseCountTextView.setText(information.getPraiseCount());
                toastS("已赞");
            }

            @Override
            public void onFailure(Failure failure, boolean finished) {
                // Enabled again only on failure, so the user can retry.
                praiseCountTextView.setEnabled(true);
            }
        });
    }
}
