/*
 * Shows the service phone numbers in a list, reusing the generic activity_list layout with its
 * button row hidden. onInitData sets the title and calls load. load requests a list of
 * ServicePhone objects and drives the hint view through its loading, empty, hidden and failure
 * states. A failure shows a retry action that calls load again.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.ServicePhone;
import com.lanroria.holder.ServicePhoneViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.ServiceRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestParser;

@InjectContentView(R.layout.activity_list)
@InjectParentMember
public class ServicePhoneActivity extends MyFragmentActivity {
    @InjectView(android.R.id.list)
    private ListView listView;
    @InjectView(R.id.layout_button)
    private LinearLayout mButtonLayout;
    @Override
    public void onInitListener(Bundle savedInstanceState) {

    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        mButtonLayout.setVisibility(View.GONE);
        setTitle(R.string.pageTitle_summary_service);
        load();
    }

    private void load(){
    	// The complete URL is built only to be printed to standard output; the request actually
    	// sent is a new ServiceRequest created on the next line.
    	String url = RequestParser.parseCompleteUrl(getBaseContext(), new ServiceRequest(getBaseContext()));
		System.out.println(url);
        // The anonymous TypeToken subclass keeps the generic List<ServicePhone> type at run time,
        // so the response is parsed into a list rather than a single object.
        accessNetwork(new ServiceRequest(getBaseContext()), new TypeToken<List<ServicePhone>>() {}.getType() , new AccessNetworkListener<List<ServicePhone>>() {
            @Override
            public void onStart() {
                getHintView().loading();
            }

            @Override
            public void onSuccess(List<ServicePhone> response, boolean loadFromCache, boolean immediatelyNextRequest) {
                // An empty list shows the empty hint and attaches no adapter; only a non-empty
                // list is bound and the hint hidden.
                if(response.size() > 0){
                    listView.setAdapter(new InjectAdapter(getBaseContext(), ServicePhoneViewHolder.class, response));
                    getHintView().hidden();
                }else{
                    getHintView().empty("没有服务电话");
                }
            }

            @Override
            public void onFailure(Failure failure, boolean loadFromCache) {
                // The retry listener calls load again, which shows the loading hint and repeats
                // the same request.
                getHintView().failure(failure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        load();
                    }
                });
            }
        });
    }
}
