/*
 * Hub screen for the user's own forum content: each of three buttons opens a different list
 * screen. The second button opens the general post list with a flag set to true, and the other two
 * open dedicated activities with no extras.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

@InjectContentView(R.layout.activity_bbs_me)
@InjectParentMember
public class BbsMeActivity extends MyFragmentActivity{
	
	@InjectView(R.id.button_bbsMe_1)private View button1;
	@InjectView(R.id.button_bbsMe_2)private View button2;
	@InjectView(R.id.button_bbsMe_3)private View button3;

	@Override
	public void onInitListener(Bundle savedInstanceState) {
		button1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(PostsListMeActivity.class);
			}
		});
		 	
		
		button2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				// The flag key is a literal string that PostsListActivity must read.
				data.putBoolean("PARAM_OPTIONAL_BOOLEAN_ME_COMMENT", true);
				startActivity(PostsListActivity.class,data);
			}
			 
		});
		
		
		button3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(PostsDraftListActivity.class);
			}
			
		});
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		
	}
}
