/*
 * Service menu with the same button wiring as ServiceActivity, but its content view is the
 * list_item_service layout, and every injected button id below is looked up in that layout. Three
 * buttons open WebActivity with a title and a URL built by RequestParser from a request object.
 * One button opens the service phone list, and two buttons open the company list. onInitData is
 * empty, so all behaviour comes from the listeners set in onInitListener.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.net.request.ExhibitionIntroRequest;
import com.lanroria.net.request.HotelRequest;
import com.lanroria.net.request.TrafficRequest;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;

@InjectContentView(R.layout.list_item_service)
@InjectParentMember
public class ServiceInforActivity extends  MyFragmentActivity {

    @InjectView(R.id.button_lanroria_companyList)
    private View companyListButton;
    @InjectView(R.id.button_lanroria_companyListnew)
    private View companyListButtonnew;
    @InjectView(R.id.button_lanroria_intro)
    private View aboutButton;
    @InjectView(R.id.button_lanroria_traffic)
    private View trafficButton;
    @InjectView(R.id.button_lanroria_hotel)
    private View hotelButton;
    @InjectView(R.id.button_lanroria_servicePhone)
    private View servicePhoneButton;
    @InjectView(R.id.button_pt_signUp)
    private View button_pt_signUp;

    @Override
    public void onInitListener(Bundle savedInstanceState) {
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and the complete URL go to WebActivity under the KEY_TITLE and KEY_URL
                // keys it reads.
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", "展会介绍");
                bundle.putString("KEY_URL", RequestParser.parseCompleteUrl(getBaseContext(), new ExhibitionIntroRequest(getBaseContext())));
                startActivity(WebActivity.class, bundle);
            }
        });
        hotelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identical to the intro handler except that HotelRequest provides the URL and the
                // title names hotel accommodation.
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", "酒店住宿");
                bundle.putString("KEY_URL", RequestParser.parseCompleteUrl(getBaseContext(), new HotelRequest(getBaseContext())));
                startActivity(WebActivity.class, bundle);
            }
        });
        trafficButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identical again, with TrafficRequest providing the URL and a venue-transport
                // title.
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", "场馆交通");
                bundle.putString("KEY_URL", RequestParser.parseCompleteUrl(getBaseContext(), new TrafficRequest(getBaseContext())));
                startActivity(WebActivity.class, bundle);
            }
        });
        servicePhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed; the phone screen fetches its list by itself.
                startActivity(ServicePhoneActivity.class);
            }
        });
        companyListButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(CompanyListActivity.class);
			}
		});
        // Starts the same CompanyListActivity as the button above, so either button leads to one
        // destination.
        companyListButtonnew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(CompanyListActivity.class);
			}
		});

    }

    /**
     * Nothing to prepare here: views come from injection and all behaviour is attached in
     * onInitListener.
     */
    @Override
    public void onInitData(Bundle savedInstanceState) {

    }
}
