/*
 * Pages through a list of information items, one fragment per item, starting at an optional index.
 * The list is passed through a static field that the caller must set before starting this
 * activity. Each page gets only its position, and the fragment looks up its item from that
 * position. The static list is cleared when the activity finishes, and the activity closes at once
 * if the list is null.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Information;
import com.lanroria.fragment.InformationFragment;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.app.ArgumentsFactory;
import me.evdanor.android.app.SimpleFragmentStatePagerAdapter;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

@InjectContentView(R.layout.activity_information)
@InjectParentMember
public class InformationActivity extends MyFragmentActivity {
	public static final String PARAM_OPTIONAL_INT_DEFAULT_INDEX = "PARAM_OPTIONAL_INT_DEFAULT_INDEX";
	
	/**
	 * Shared with InformationFragment by position, so it must stay unchanged while this screen is
	 * open.
	 */
	public static List<Information> informationList;

	@InjectView(R.id.viewPager_information)
	private ViewPager viewPager;
	
	/**
	 * Defaults to 0, the first page, when the extra is absent.
	 */
	@InjectExtra(PARAM_OPTIONAL_INT_DEFAULT_INDEX)
	private int defaultIndex = 0;
	
	@Override
	public void onInitListener(Bundle savedInstanceState) {
		
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		if(informationList != null){
			// Builds the positions 0 to size - 1, for example [0, 1, 2] for three items, which
			// become the pager's data.
			List<Integer> list = new ArrayList<Integer>(informationList.size());
			int size = informationList.size();
			for(int i = 0; i < size; i++){
				list.add(i);
			}
			
			viewPager.setAdapter(new SimpleFragmentStatePagerAdapter<Integer>(getSupportFragmentManager(), InformationFragment.class, list,
					new ArgumentsFactory<Integer>() {
						@Override
						public Bundle onCreateArguments(Integer item) {
							Bundle bundle = new Bundle();
							// Only the index is passed, so each fragment reads its item from
							// informationList.
							bundle.putInt("PARAM_REQUIRED_INT_POSITION", item);
							return bundle;
						}
					}));
			viewPager.setCurrentItem(defaultIndex);
		}else{
			// A null list means the caller did not supply data, so the screen closes.
			becauseExceptionFinishActivity();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps the list through a configuration change and clears it only on a real finish.
		if(isFinishing()){
			informationList = null;
		}
	}
}
