/*
 * Lists the contacts the user follows, lets the user delete one, and reloads after a barcode scan.
 * onInitData creates the shared delete listener and calls load(), which filters the server list
 * and binds it to a new adapter; every row's delete button gets that one listener. The scan button
 * checks camera permission first; scanning starts either right away or from
 * onRequestPermissionsResult once permission is granted. A RESULT_OK answer from the scan screen
 * triggers a fresh load. A static field holds the live instance until it is destroyed.
 */
package com.lanroria.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Contacts;
import com.lanroria.holder.ContactsViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.ContactsListRequest;
import com.lanroria.net.request.DeleteContactsRequest;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.app.MessageDialogFragment;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.inject.widget.ViewHolderCreateListener;
import me.evdanor.android.net.http.RequestParser;

/**
 * 联系人列表界面
 */
@InjectParentMember //支持注入父类的成员变量
@InjectContentView(R.layout.activity_list) //注入布局
public class ContactsListActivity extends MyFragmentActivity {
    /**
     * This static field is set only after the first load is started in onInitData and is cleared
     * when that instance is destroyed.
     */
    public static ContactsListActivity contactsListActivity=null;
    /**
     * 扫描请求码
     */
    public static final int REQUEST_CODE_SCAN = 100;

    /**
     * 列表
     */
    @InjectView(android.R.id.list)
    public ListView listView;
    /**
     * 扫描图片按钮
     */
    @InjectView(R.id.image_list_right)
    private ImageView scanImageButton;

    /**
     * 底部按钮
     */
    @InjectView(R.id.layout_button)
    private LinearLayout mButtonLayout;

    /**
     * Replaced on each non-empty load; the delete listener edits its data list in place.
     */
    public InjectAdapter<Contacts, ContactsViewHolder> contactsAdapter; // 联系人适配器

    // 删除联系人监听器
    private DeleteContactsListener deleteContactsListener;

    /**
     * Ties a camera permission answer in onRequestPermissionsResult back to the scan button.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE=1;

    @Override
    public void onInitListener(Bundle savedInstanceState) {
        // 给图片按钮设置点击事件，让其启动扫码界面（没有相机权限时先申请）
        scanImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission the scan screen is not opened here; it opens only if
                // the permission answer comes back granted.
                if (ContextCompat.checkSelfPermission(ContactsListActivity.this,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(ContactsListActivity.this,new String[]{Manifest.permission.CAMERA},TAKE_PHOTO_REQUEST_CODE);

                }else {
                    startActivityForResult(BarcodeScanActivity.class, REQUEST_CODE_SCAN);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        switch (requestCode){
            case TAKE_PHOTO_REQUEST_CODE:
                // Only the first result is checked because only CAMERA was asked for; an empty or
                // denied result leaves the user on this screen.
                if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    startActivityForResult(BarcodeScanActivity.class, REQUEST_CODE_SCAN);
                }
        }

    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        mButtonLayout.setVisibility(View.GONE); // 底部按钮隐藏
        setTitle(R.string.pageTitle_contactsLIst); // 页面标题
        scanImageButton.setImageResource(R.drawable.selector_button_scan); // 按钮的图片为扫码图标
        scanImageButton.setVisibility(View.VISIBLE); // 按钮可见

        // Created before load() so the adapter can attach this one instance to every row's delete
        // button.
        deleteContactsListener = new DeleteContactsListener(); // 创建删除监听器

        load(); // 加载联系人列表
        contactsListActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if the field still points to this instance, so destroying an older screen
        // cannot clear a newer one.
        if (contactsListActivity == this) {
            contactsListActivity = null;
        }
    }

    /**
     * 从其它界面返回时回调
     * @param requestCode 请求代码
     * @param resultCode 回传代码
     * @param data 回传数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan reloads; other request codes and results change nothing.
        switch (requestCode){ // 根据请求代码进行判断
            // 从扫描界面返回
            case REQUEST_CODE_SCAN:
                if(resultCode == RESULT_OK){ // 如果请求成功
                    load(); // 重新加载联系人列表
                }
                break;
        }
    }

    private void load(){
        // This request is used only to print its full URL; the network call below builds its own
        // request object.
        String url = RequestParser.parseCompleteUrl(getBaseContext(), new ContactsListRequest(getBaseContext()));
        System.out.println(url);
        // 访问网络
        accessNetwork(new ContactsListRequest(getBaseContext()), new TypeToken<List<Contacts>>() {}.getType(), new AccessNetworkListener<List<Contacts>>() {
            @Override
            public void onStart() {// 开始加载，让提示视图显示加载中
                getHintView().loading();
            }

            @Override
            public void onSuccess(List<Contacts> contactsList, boolean fromCache, boolean hasValidateData) {// 加载成功，显示列表。
                // Keeps every contact whose user type is not "1", and keeps type "1" contacts only
                // if their company name is not "". For types 2, 1 with an empty name, and 1 with a
                // non-empty name, the first and third are kept.
                if(contactsList.size() > 0){
                    List<Contacts> data=new ArrayList<>();
                    for (int i=0;i<contactsList.size();i++){
                        if (!contactsList.get(i).getUserType().equals("1")){
                            data.add(contactsList.get(i));
                        }else {
                            if (!contactsList.get(i).getCompanyName().equals("")){
                                data.add(contactsList.get(i));
                            }

                        }
                    }
                    // 创建适配器绑定数据，然后将其显示到列表上
                    listView.setAdapter(contactsAdapter = new InjectAdapter<Contacts, ContactsViewHolder>(getBaseContext(), ContactsViewHolder.class, data, new ViewHolderCreateListener<ContactsViewHolder>() {
                        @Override
                        public void onViewHolderCreate(ContactsViewHolder contactsViewHolder) {
                            // 给删除按钮设置点击事件
                            contactsViewHolder.getDeleteButton().setOnClickListener(deleteContactsListener);
                        }
                    }));
                    // Filtering can remove everything even when the server returned contacts, so
                    // the empty hint is decided again from the filtered list.
                    if (data.size() > 0) {
                        getHintView().hidden(); // 让提示视图隐藏
                    } else {
                        getHintView().empty("您还没有关注过别人");
                    }
                } else {
                    // In both empty branches the adapter from an earlier load, if any, is left on
                    // the list.
                    getHintView().empty("您还没有关注过别人"); // 让提示视图显示空，并且告诉用户还没有关注的人
                }
            }

            @Override
            public void onFailure(Failure failure, boolean fromCache) {// 加载失败
                // 让提示视图显示失败，并设置点击事件为重新加载
                getHintView().failure(failure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        load();
                    }
                });
            }
        });
    }


    /**
     * 删除联系人监听器
     */
    private class DeleteContactsListener implements View.OnClickListener{
        @Override
        public void onClick(final View v) {
            // Taken from the button's tag when it is clicked and held as final, so the later
            // network callback acts on this contact and not on whatever the row shows by then.
            final Contacts contacts = (Contacts) v.getTag(R.id.tag_data);
            new MessageDialogFragment.Builder("您要删除此联系人吗？")
                    .setConfirmButtonName("删除").setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 确定删除
                            accessNetwork(new DeleteContactsRequest(getBaseContext(), contacts.getId()), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
                                @Override
                                public void onStart() {
                                    showProgressDialog(R.string.dialog_message_editpwd); // 显示请求对话框
                                }
                                @Override
                                public void onSuccess(SuccessResponse successResponse, boolean fromCache, boolean hasValidateData) { // 删除成功
                                    toastS("删除成功"); // 吐一杯热好的删除成功

                                    // The contact itself is removed, since by now the button's row
                                    // may show another contact.
                                    contactsAdapter.getDataList().remove(contacts); // 从适配器的数据列表中移除此联系人
                                    // Refreshes the rows after the removal above, with no new
                                    // request to the server.
                                    contactsAdapter.notifyDataSetChanged(); // 通知数据改变，让列表视图刷新一下

                                    // Removing the last contact switches to the same empty message
                                    // that load() uses.
                                    if (contactsAdapter.getDataList().size() == 0) { // 没有数据了
                                        getHintView().empty("您还没有关注过别人"); // 让提示视图显示空，并且告诉用户还没有关注的人
                                    }

                                    // The progress dialog is closed on both the success and
                                    // failure paths.
                                    closeProgressDialog(); // 关闭请求对话框
                                }
                                @Override
                                public void onFailure(Failure failure, boolean fromCache) { // 删除失败
                                    toastS(failure.getMessage()); // 吐一杯热好的错误信息
                                    closeProgressDialog(); // 关闭请求对话框
                                }
                            });
                        }
                    }).setCancelButtonName("不删除").show(getSupportFragmentManager()); // 显示对话框
        }
    }
}
