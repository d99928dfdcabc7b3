/*
 * Shows the user's own questions and opens the detail screen for a tapped one. load() fetches the
 * list and sets a new adapter when the list is not empty, or shows an empty message when it is. On
 * failure it offers a retry that runs load() again. The click handler takes the id from the
 * adapter's data and passes it in a Bundle under QuestionsInfoActivity's key.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Questions;
import com.lanroria.holder.QuestionsViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.QuestionsListRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

/**
 * 提问列表
 */
@InjectContentView(R.layout.activity_list) @InjectParentMember
public class QuestionsListActivity extends MyFragmentActivity {
    @InjectView(android.R.id.list) private ListView listView;
    private InjectAdapter<Questions, QuestionsViewHolder> questionsAdapter;
    @InjectView(R.id.layout_button) private LinearLayout mButtonLayout;

    @Override
    public void onInitListener(Bundle savedInstanceState) {
        //条目监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes the header offset so the position indexes the adapter's data list: with
                // one header, position 1 becomes 0.
                position = position - listView.getHeaderViewsCount();
                Bundle bundle = new Bundle();
                // The key must match the one QuestionsInfoActivity injects, or that screen
                // receives no id.
                bundle.putString(QuestionsInfoActivity.PARAM_REQUIRED_STRING_QUESTIONS_ID, questionsAdapter.getDataList().get(position).getId());
                startActivity(QuestionsInfoActivity.class, bundle);
            }
        });
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        mButtonLayout.setVisibility(View.GONE);
        setTitle("我的提问");
        // The shared activity_list layout's button area is hidden above, since this list has no
        // actions of its own.
        load();
    }

    /**
     * 加载列表
     */
    public void load() {
        // The TypeToken gives Gson the generic List type for parsing the response.
        accessNetwork(new QuestionsListRequest(getBaseContext()), new TypeToken<List<Questions>>(){}.getType(), new AccessNetworkListener<List<Questions>>() {
            @Override
            public void onStart() {
                getHintView().loading();
            }

            @Override
            public void onSuccess(List<Questions> questions, boolean isCache, boolean CacheFinish) {
                // Each successful load replaces the adapter with a new one built from the returned
                // list.
                if(questions.size() > 0){
                    listView.setAdapter(questionsAdapter = new InjectAdapter<Questions, QuestionsViewHolder>(getBaseContext(), QuestionsViewHolder.class, questions));
                    getHintView().hidden();
                }else{
                    // An empty list leaves the hint view in its empty state with a message, so the
                    // list is never shown.
                    getHintView().empty("您还没有提问过");
                }
            }

            @Override
            public void onFailure(Failure failure, boolean isCache) {
                // Unlike the questionnaire list, a failure here keeps a retry button that reruns
                // load().
                getHintView().failure(failure, new View.OnClickListener(){
                    @Override public void onClick(View v) {
                        load();
                    }
                });
            }
        });
    }
}
