/*
 * Lists questionnaires from the server and opens QuestionnaireActivity for one the user has not
 * filled yet. The tapped item is kept in currentQuestionnaire while the child screen runs. Because
 * the child screen submits the answers itself, this screen only marks the item filled and redraws
 * the list when the child returns RESULT_OK. Items already filled only show a toast.
 */
package com.lanroria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.holder.QuestionnaireViewHolder;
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

/**
 * 调查列表
 */
@InjectContentView(R.layout.activity_list) @InjectParentMember
public class QuestionnaireListActivity extends MyFragmentActivity {
    private InjectAdapter<Questionnaire, QuestionnaireViewHolder> questionnaireAdapter;
    /**
     * Ties onActivityResult back to the questionnaire launch; the value only needs to differ from
     * this activity's other request codes.
     */
    private static final int REQUEST_CODE_FILLED_QUESTIONNAIRE = 1733;
    @InjectView(android.R.id.list) private ListView listView;
    /**
     * Set when a questionnaire is opened and cleared when the child screen returns anything other
     * than RESULT_OK.
     */
    private Questionnaire currentQuestionnaire;
    @InjectView(R.id.layout_button) private LinearLayout mButtonLayout;

    @Override
    public void onInitListener(Bundle savedInstanceState) {
        //调查列表条目监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views and the data list is zero based: with one
                // header, position 1 maps to index 0.
                Questionnaire questionnaire = questionnaireAdapter.getDataList().get(position - listView.getHeaderViewsCount());
                if(questionnaire.isFilled()){
                    toastS("您已经填写了此问卷，无需重复填写！");
                }else{
                    QuestionnaireListActivity.this.currentQuestionnaire = questionnaire;
                    //启动问卷页面以填写问卷，填写结果由QuestionnaireActivity负责提交，这里只负责在用户填写问卷完成后更新“是否填写”状态
                    Intent intent = new Intent(getBaseContext(), QuestionnaireActivity.class);
                    intent.putExtra(QuestionnaireActivity.PARAM_REQUIRED_STRING_QUESTIONNAIRE_ID, questionnaire.getId());
                    // Passed on as a string; QuestionnaireActivity requires it to be non-empty and
                    // parses it as an integer after submitting.
                    intent.putExtra(QuestionnaireActivity.PARAM_REQUIRED_STRING_INTEGRAL, questionnaire.getIntegral());
                    startActivityForResult(intent, REQUEST_CODE_FILLED_QUESTIONNAIRE);
                }
            }
        });
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        mButtonLayout.setVisibility(View.GONE);
        setTitle("有奖调查");

        // A Gson TypeToken supplies the generic List type, which a plain class literal cannot
        // express.
        accessNetwork(new QuestionnaireListRequest(getBaseContext()), new TypeToken<List<Questionnaire>>(){}.getType(), new AccessNetworkListener<List<Questionnaire>>() {
            @Override
            public void onStart() {
                getHintView().loading();
            }

            @Override
            public void onSuccess(List<Questionnaire> questionnaires, boolean isCache, boolean CacheFinish) {
                // An empty result sets no adapter and leaves the list blank; the hint view is
                // hidden in both cases.
                if(questionnaires.size() > 0){
                    listView.setAdapter(questionnaireAdapter = new InjectAdapter<Questionnaire, QuestionnaireViewHolder>(getBaseContext(), QuestionnaireViewHolder.class, questionnaires));
                }
                getHintView().hidden();
            }

            @Override
            public void onFailure(Failure failure, boolean isCache) {
                toastS(failure.getMessage());
                getHintView().hidden();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case REQUEST_CODE_FILLED_QUESTIONNAIRE:
                if(resultCode == Activity.RESULT_OK){
                    // The item was taken from the adapter's data list, so changing its flag and
                    // notifying the adapter redraws it as filled.
                    currentQuestionnaire.setFilled(true);
                    questionnaireAdapter.notifyDataSetChanged();
                }else{
                    // A cancelled or unsuccessful fill leaves the item unchanged and forgets the
                    // selection.
                    currentQuestionnaire = null;
                }
                break;
        }
    }
}
