/*
 * Shows the current user's company prize questionnaires in a list, fetching them once and keeping
 * the adapter for reuse. onViewCreated calls loadQuestionnaireList, which either reattaches a kept
 * adapter, shows the loading hint if the previous request is unfinished, or sends a
 * QuestionnaireListRequest for the company ID. Success with items builds the adapter and hides the
 * hint; an empty list shows an empty hint; failure shows a failure hint whose click calls
 * loadQuestionnaireList again.
 */
package com.lanroria.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.holder.PrizeQuestionnaireSurplusViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.QuestionnaireListRequest;
import com.lanroria.utils.questionnaire.Questionnaire;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestHandle;

@InjectParentMember
@InjectContentView(R.layout.fragment_list)
public class PrizeQuestionnaireSurplusListFragment extends MyFragment {
    @InjectView(android.R.id.list) private ListView listView;

    /**
     * Handle of the last questionnaire request; while it reports unfinished, a new load only shows
     * the loading hint instead of sending another request.
     */
    private RequestHandle questionnaireListRequestHandle;
    /**
     * Created only when a load returns at least one questionnaire; its presence means the data is
     * already in memory.
     */
    private InjectAdapter<Questionnaire, PrizeQuestionnaireSurplusViewHolder> questionnaireAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadQuestionnaireList();
    }

    /**
     * 加载问卷调查列表
     */
    private void loadQuestionnaireList(){
        if(questionnaireAdapter != null){
            // Reattaching to the current ListView avoids a second network call after the view is
            // rebuilt.
            listView.setAdapter(questionnaireAdapter);
        }else if(questionnaireListRequestHandle != null && !questionnaireListRequestHandle.isFinished()){
            getHintView().loading();
        }else{
            questionnaireListRequestHandle = accessNetwork(new QuestionnaireListRequest(getActivity(), getUser()
                    .getCompanyId()), new TypeToken<List<Questionnaire>>() {}.getType(), new AccessNetworkListener<List<Questionnaire>>() {
                @Override
                public void onStart() {
                    getHintView().loading();
                }

                @Override
                public void onSuccess(List<Questionnaire> questionnaires, boolean fromCache, boolean isFully) {
                    // Zero items keeps questionnaireAdapter null, so a later load fetches again
                    // rather than reusing an empty result.
                    if(questionnaires.size() > 0){
                        listView.setAdapter(questionnaireAdapter = new InjectAdapter<Questionnaire, PrizeQuestionnaireSurplusViewHolder>(getActivity(), PrizeQuestionnaireSurplusViewHolder.class, questionnaires));
                        getHintView().hidden();
                    }else {
                        getHintView().empty("暂无有奖调查");
                    }
                }

                @Override
                public void onFailure(Failure failure, boolean fromCache) {
                    getHintView().failure(failure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry re-enters the full check, so a kept adapter or a running
                            // request is still respected.
                            loadQuestionnaireList();
                        }
                    });
                }
            });
        }
    }
}
