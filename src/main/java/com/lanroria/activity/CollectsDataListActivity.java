/*
 * Lists the materials the user has collected and lets each row's action button toggle that item's
 * collect state, removing the row when the request succeeds. onInitData hides the session buttons
 * and creates one shared click listener before the first load, because every view holder the
 * adapter creates is given that listener. The listener reads the row's data and position from view
 * tags and calls delete, which sends an uncollect request when the item is marked collected and a
 * collect request otherwise. If isAlreadySignIn returns false, the item and position are parked in
 * waitData and waitPosition, and a successful login result sends them back into delete.
 */
package com.lanroria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Data;
import com.lanroria.holder.DataViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.CollectRequest;
import com.lanroria.net.request.CompanyListRequest;
import com.lanroria.net.request.DataListRequest;
import com.lanroria.net.request.DeleteCollectRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.inject.widget.ViewHolderCreateListener;
import me.evdanor.android.net.http.RequestParser;

@InjectContentView(R.layout.activity_list)
@InjectParentMember
public class CollectsDataListActivity extends MyFragmentActivity {

    public static final String CURRENT_SESSION = "current";

    public static final String PAST_SESSION = "past";

    /**
     * 登录后继续收藏操作的请求码
     */
    private static final int REQUEST_CODE_LOGIN_COLLECT = 1131;

    /**
     * One instance serves every row's action button; it finds which row was hit from the button's
     * tags.
     */
    private DeleteDataListener deleteDataListener;

    /**
     * 资料列表视图
     */
    @InjectView(android.R.id.list)
    private ListView listview;

    /**
     * 按钮布局
     */
    @InjectView(R.id.layout_button)
    private LinearLayout mButtonLayout;

    /**
     * 当前按钮
     */
    @InjectView(R.id.button_current)
    private Button mCurrentButton;

    /**
     * 过往按钮
     */
    @InjectView(R.id.button_past)
    private Button mPastButton;

    /**
     * 资料列表适配器
     */
    private InjectAdapter<Data, DataViewHolder> dataAdapter;

    /**
     * 等待收藏操作的资料
     */
    private Data waitData;

    /**
     * 等待收藏操作的资料的位置
     */
    private int waitPosition;


    @Override
    public void onInitListener(Bundle savedInstanceState) {
        // 监听按钮事件
        mCurrentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load(CURRENT_SESSION);
                mCurrentButton.setBackgroundColor(getResources().getColor(R.color.pageHeader_background));
                mPastButton.setBackgroundColor(getResources().getColor(R.color.gray));
            }
        });
        mPastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load(PAST_SESSION);
                mPastButton.setBackgroundColor(getResources().getColor(R.color.pageHeader_background));
                mCurrentButton.setBackgroundColor(getResources().getColor(R.color.gray));
            }
        });
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        setTitle("收藏的资料");
        // The current/past buttons are hidden, so only the current session is loaded here, even
        // though their listeners are still set.
        mButtonLayout.setVisibility(View.GONE);
        // Created before load so the view-holder callback never attaches a null listener.
        deleteDataListener=new DeleteDataListener();
        load(CURRENT_SESSION);
    }

    private void load(final String session) {
        String url = RequestParser.parseCompleteUrl(getBaseContext(), CompanyListRequest.buildByUserCollects(getBaseContext(), session));
        System.out.println("收藏的企业列表" + url);
        accessNetwork(DataListRequest.buildByUserCollect(getBaseContext(), session),
                new TypeToken<List<Data>>() {}.getType(),
                new AccessNetworkListener<List<Data>>() {
                    @Override
                    public void onStart() {
                        getHintView().loading();
                    }

                    @Override
                    public void onSuccess(List<Data> response, boolean fromCache, boolean completed) {
                        if (response.size() > 0) {// 载入数据并绑定视图
                            // A new adapter per successful load; each holder it creates gets the
                            // shared listener on its action button, and the field keeps this
                            // adapter for delete to edit.
                            listview.setAdapter(dataAdapter = new InjectAdapter<Data, DataViewHolder>(getBaseContext(), DataViewHolder.class, response, new ViewHolderCreateListener<DataViewHolder>() {
                                @Override
                                public void onViewHolderCreate(DataViewHolder viewHolder) {
                                    viewHolder.getActionButton().setOnClickListener(deleteDataListener);
                                }
                            }));

                            getHintView().hidden();
                        } else {
                            getHintView().empty("您还没有收藏任何资料");
                        }
                    }

                    @Override
                    public void onFailure(Failure failure, boolean fromCache) {
                        getHintView().failure(failure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                load(session);
                            }
                        });
                    }
                });
    }

    private void delete(final Data data, final int position) {
        // A false return means not signed in yet; the request code lets onActivityResult match the
        // login result back to this pending action.
        if(!isAlreadySignIn(true,REQUEST_CODE_LOGIN_COLLECT)){
            waitData=data;
            waitPosition=position;
            return;
        }

        // One handler works both ways: an item marked collected gets the delete request, any other
        // gets the collect request, both keyed by the item's ID.
        accessNetwork(data.isCollected()?DeleteCollectRequest.buildByData(getBaseContext(),data.getId()):CollectRequest.buildByData(getBaseContext(),data.getId()), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
            @Override
            public void onStart() {
                // The dialog text follows the same isCollected check that chose the request.
                showProgressDialog(data.isCollected() ? "正在取消收藏，请稍后…" : "正在收藏，请稍后…");
            }

            @Override
            public void onSuccess(SuccessResponse response, boolean fromCache, boolean completed) {
                // isCollected is read again here, so the toast names the action that was chosen
                // above.
                toastS(data.isCollected()?"取消成功":"收藏成功");

                // The row is removed whichever way the toggle went; position is the index passed
                // in from the row's tag, e.g. removing index 1 from three items leaves two.
                dataAdapter.getDataList().remove(position);
                dataAdapter.notifyDataSetChanged();
                // After the last item goes the empty hint covers the list; the refresh has already
                // run.
                if(dataAdapter.getDataList().size()==0){
                    getHintView().empty("您还没有收藏任何资料");
                }

                // The dialog is closed on both success and failure, after the list is updated.
                closeProgressDialog();
            }

            @Override
            public void onFailure(Failure failure, boolean fromCache) {
                // A failure leaves the list untouched and only shows the message.
                toastS(failure.getMessage());
                closeProgressDialog();
            }
        });
    }

    /**
     * 处理登录成功后的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login resumes the pending action. A cancelled login leaves waitData
        // set but unused.
        if (resultCode == RESULT_OK) {
            // Re-enters delete, which checks sign-in again before sending.
            if(requestCode == REQUEST_CODE_LOGIN_COLLECT) {//收藏资料
                delete(waitData, waitPosition);
            }
        }
    }

    private class DeleteDataListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // The button must carry both tags; a missing position tag makes the Integer unboxing
            // throw a NullPointerException.
            delete((Data) view.getTag(R.id.tag_data), (Integer) view.getTag(R.id.tag_position));
        }
    }
}
