/*
 * Shows the current user's company prize ads in a list, building the adapter once and reusing it
 * afterwards. onViewCreated calls loadAdList, which takes one of three paths: reattach the kept
 * adapter, show the loading hint while a request is still running, or start a new request. The
 * request listener moves the shared hint view through loading, hidden, empty or failure, and a
 * failure offers a retry that re-enters loadAdList.
 */
package com.lanroria.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.domain.Ad;
import com.lanroria.holder.PrizeAdSurplusViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.AdListRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestHandle;

@InjectParentMember
@InjectContentView(R.layout.fragment_list)
public class PrizeAdSurplusListFragment extends MyFragment {
    @InjectView(android.R.id.list) private ListView listView;

    /**
     * Handle of the latest ad request; checked so that a request still in flight is not started a
     * second time.
     */
    private RequestHandle adListRequestHandle;
    /**
     * Set only after a successful, non-empty load; once set, later view creations reattach it and
     * skip the network.
     */
    private InjectAdapter<Ad, PrizeAdSurplusViewHolder> adAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadAdList();
    }

    private void loadAdList(){
        if(adAdapter != null){
            // A newly created view needs the kept adapter attached again.
            listView.setAdapter(adAdapter);
        }else if(adListRequestHandle != null && !adListRequestHandle.isFinished()){
            getHintView().loading();
        }else{
            adListRequestHandle = accessNetwork(AdListRequest.buildByCompanyPrizeAd(getActivity(), getUser()
                    .getCompanyId()), new TypeToken<List<Ad>>() {}.getType(), new AccessNetworkListener<List<Ad>>() {
                @Override
                public void onStart() {
                    getHintView().loading();
                }

                @Override
                public void onSuccess(List<Ad> ads, boolean fromCache, boolean isFully) {
                    // An empty result leaves adAdapter null, so the next loadAdList requests again
                    // instead of reusing anything.
                    if(ads.size() > 0){
                        listView.setAdapter(adAdapter = new InjectAdapter<Ad, PrizeAdSurplusViewHolder>(getActivity(), PrizeAdSurplusViewHolder.class, ads));
                        getHintView().hidden();
                    }else {
                        getHintView().empty("暂无有奖广告");
                    }
                }

                @Override
                public void onFailure(Failure failure, boolean fromCache) {
                    getHintView().failure(failure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry goes back through the same three-way choice.
                            loadAdList();
                        }
                    });
                }
            });
        }
    }
}
