/*
 * Shows one company's details, fetched by the company ID passed in the starting Intent, and lets
 * the user collect or uncollect it. onInitData finishes the activity when the ID is empty and
 * otherwise calls load. load's success handler fills the text views, stores the result in company
 * and fades in the three action buttons. The button listeners set in onInitListener all read
 * company, so they depend on a load having succeeded first. Collecting needs sign-in: after a
 * successful login, onActivityResult re-clicks the follow button so the confirmation dialog
 * appears again.
 */
package com.lanroria.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Company;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.CollectRequest;
import com.lanroria.net.request.CompanyRequest;
import com.lanroria.net.request.DeleteCollectRequest;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.view.animation.ViewAnimationUtils;
import me.evdanor.java.lang.StringUtils;

/**
 * 企业详情
 */
@InjectContentView(R.layout.activity_company)
@InjectParentMember
public class CompanyActivity extends MyFragmentActivity{
	/**
	 * CompanyListActivity passes the ID under this constant when opening this screen.
	 */
	public static final String PARAM_REQUIRED_STRING_COMPANY_ID = "PARAM_OPTIONAL_STRING_COMPANY_ID";
	public static final String PARAM_OPTIONAL_BOOLEAN_HIDDEN_LOCATION_BUTTON = "PARAM_OPTIONAL_BOOLEAN_HIDDEN_LOCATION_BUTTON";
	/**
	 * Request code for the login opened from the follow flow; onActivityResult matches it to
	 * resume collecting.
	 */
	private static final int REQUEST_CODE_LOGIN_COLLECT = 1131;
	@InjectExtra(PARAM_REQUIRED_STRING_COMPANY_ID) private String companyId;	//企业ID
	
	
	@InjectExtra(PARAM_OPTIONAL_BOOLEAN_HIDDEN_LOCATION_BUTTON) private boolean hiddenLocationButton;
	@InjectView(R.id.text_company_boothNumber) private TextView boothNumberTextView;	//企业展位号控件
	@InjectView(R.id.text_company_enName) private TextView enNameTextView;	//企业英文名称控件
	@InjectView(R.id.text_company_tell) private TextView text_company_tell;	//企业电话
	@InjectView(R.id.text_company_url) private TextView text_company_url;	//企业网址
	@InjectView(R.id.text_company_address) private TextView text_company_address;	//企业地址
	
	@InjectView(R.id.text_company_name) private TextView nameTextView;	//企业名称控件
	@InjectView(R.id.text_company_viewCount) private TextView viewCountTextView;	//参观数据控件

	@InjectView(R.id.text_company_intro) private TextView introTextView;	//企业简介控件
	
	@InjectView(R.id.button_company_products) private Button productsButton;	//展品按钮控件
	@InjectView(R.id.button_company_data) private Button dataButton;		//资料按钮控件
	@InjectView(R.id.button_company_follow) private Button followButton;	//关注按钮控件
	
	/**
	 * Last loaded company, null until load succeeds. Its collected flag is flipped locally after
	 * each successful collect or uncollect, so the next click sends the opposite request.
	 */
	private Company company;
	@Override
	public void onInitData(Bundle savedInstanceState) {
		if(StringUtils.isEmpty(companyId)){
			becauseExceptionFinishActivity();
			return;
		}
		load();
	}
	private void load(){
		// Builds a second CompanyRequest only to print its full URL; the request actually sent is
		// built on the next line.
		System.out.println(RequestParser.parseCompleteUrl(getBaseContext(), new CompanyRequest(getBaseContext(), companyId)));
		accessNetwork(new CompanyRequest(getBaseContext(), companyId), Company.class, new AccessNetworkListener<Company>() {

			@Override
			public void onStart() {
				getHintView().loading();
			}
			@Override
			public void onSuccess(Company data, boolean fromCache, boolean continued) {
				company = data;
				// An empty booth number leaves whatever text the view already has.
				if(!data.getBoothNumber().equals(""))
					boothNumberTextView.setText(data.getBoothNumber());	//设置展位号
				nameTextView.setText(data.getName());	//设置企业名称
				enNameTextView.setText(data.getEnName());	//设置企业英文名称
				text_company_tell.setText(data.getComtel1());	//设置企业电话
				text_company_url.setText(data.getComweburl());	//设置企业网址
				text_company_address.setText(data.getComaddress());	//设置企业地址
				
				viewCountTextView.setText(data.getViewCount());		//设置参观数量
				// The leading spaces indent the first line of the intro.
				introTextView.setText("        "+data.getIntro());		//设置企业简介
				// Only the collected case changes the label; otherwise the layout's own text
				// stays.
				if(company.isCollected()){
					followButton.setText("取消收藏");
				}
				
				ViewAnimationUtils.visibleViewByAlpha(followButton);
				ViewAnimationUtils.visibleViewByAlpha(productsButton);
				ViewAnimationUtils.visibleViewByAlpha(dataButton);
				getHintView().hidden();
			}
			
			@Override
			public void onFailure(Failure failure, boolean fromCache) {
				Log.e("TAG", "failure---------------------->"+failure.toString());
				// The retry click calls load again, which shows the loading hint again through
				// onStart.
				getHintView().failure(failure, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						load();
					}
				});
			}
		});
	}
	@Override
	public void onInitListener(Bundle savedInstanceState) {
		productsButton.setOnClickListener(new View.OnClickListener() {	//展品按钮点击事件
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// This literal equals the value of PARAM_REQUIRED_STRING_COMPANY_ID; it is the key
				// CompanyProductListActivity is given.
				bundle.putString("PARAM_OPTIONAL_STRING_COMPANY_ID", company.getId());
				startActivity(CompanyProductListActivity.class, bundle);
			}
		});
		dataButton.setOnClickListener(new View.OnClickListener() {	//资料按钮点击事件
			
			@Override
			public void onClick(View v) {
				if(isNetworkAvailable(true)){
					Bundle bundle = new Bundle();
					bundle.putString(CompanyDataListActivity.PARAM_REQUIRED_STRING_COMPANY_ID, company.getId());
					startActivity(CompanyDataListActivity.class, bundle);
				}
			}
		});

		followButton.setOnClickListener(new View.OnClickListener() {	//关注按钮点击事件
			
			@Override
			public void onClick(View v) {
				// The message follows the current state. Collected asks to confirm removal;
				// otherwise it warns that the user's registered contact details go to the
				// collected company.
				String message = company.isCollected()?"您确认取消对企业的收藏？":"您主动将您登记的联系方式提供给了您所选的收藏对象。是否确认？";
				new AlertDialog.Builder(CompanyActivity.this).setTitle("提示").setCancelable(false).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// When not signed in, no request is sent from here. onActivityResult later
						// re-clicks the follow button, so the dialog shows again.
						if(isAlreadySignIn(true, REQUEST_CODE_LOGIN_COLLECT)){
							System.out.println(RequestParser.parseCompleteUrl(getBaseContext(), company.isCollected()?DeleteCollectRequest.buildByCompany(getBaseContext(), companyId):CollectRequest.buildByCompany(getBaseContext(), companyId)));
							// company.isCollected() picks the request: a delete when already
							// collected, a collect otherwise.
							accessNetwork(company.isCollected()?DeleteCollectRequest.buildByCompany(getBaseContext(), companyId):CollectRequest.buildByCompany(getBaseContext(), companyId), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {

								@Override
								public void onStart() {
									showProgressDialog(company.isCollected()?R.string.dialog_message_cancle_focus:R.string.dialog_message_add_focus);
								}
								@Override
								public void onSuccess(SuccessResponse data, boolean fromCache, boolean continued) {
									// Toast and result code are chosen before the flag flips, so
									// they describe the action just done: uncollecting returns
									// RESULT_OK, collecting returns RESULT_CANCELED.
									toastS(company.isCollected()?"取消收藏":"成功添加收藏");
									setResult(company.isCollected()?RESULT_OK:RESULT_CANCELED);
									company.setCollected(!company.isCollected());	//更改是否已经收藏
									followButton.setText(company.isCollected()?"取消收藏":"我要收藏");
									closeProgressDialog();
								}
								
								@Override
								public void onFailure(Failure failure, boolean fromCache) {
									// On failure the collected flag and the button label stay
									// unchanged.
									closeProgressDialog();
								}
							});
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();				
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the login started for collecting resumes the flow.
		if(resultCode == RESULT_OK){
			if(requestCode == REQUEST_CODE_LOGIN_COLLECT){
				followButton.performClick();
			}
		}
	}
}
