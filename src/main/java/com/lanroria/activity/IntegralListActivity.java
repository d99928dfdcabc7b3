/*
 * Shows points in three swipeable tabs of IntegralListFragment pages, a points count, and a link
 * to the points rules. onInitData builds the fragments and attaches them to the pager and tab
 * strip. onResume refreshes the two count texts from string extras of the launching intent. The
 * rules button opens WebActivity on a URL built from IntegralRulesRequest.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.enums.IntegralType;
import com.lanroria.fragment.IntegralListFragment;
import com.lanroria.net.request.IntegralRulesRequest;
import com.lanroria.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.app.FragmentBuilder;
import me.evdanor.android.app.FragmentListPagerAdapter;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;

/**
 * 积分列表页
 */
@InjectContentView(R.layout.activity_integral_list)
@InjectParentMember
public class IntegralListActivity extends MyFragmentActivity {

	/** 积分总数 */
	@InjectView(R.id.text_integralList_count)
	private TextView countTextView;

	/** 积分类型选择 */
	@InjectView(R.id.pagerSlidingTabStrip_integralList_type)
	private PagerSlidingTabStrip typePagerSlidingTabStrip;

	/** 内容 */
	@InjectView(R.id.viewPager_integralList_content)
	private ViewPager contentViewPager;

    /**积分规则*/
    @InjectView(R.id.button_homeTwoPage_integralRules)
    private View integralRulesButton;

    /**当前可用积分*/
    @InjectView(R.id.text_integral_total)
    private TextView mTotalIntegral;

	@Override
	public void onInitListener(Bundle savedInstanceState) {

        integralRulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle arguments = new Bundle();
                arguments.putString("KEY_TITLE", "积分规则");
                // RequestParser builds the full URL for the rules request, and WebActivity loads
                // it under the title given here.
                arguments.putString("KEY_URL", RequestParser.parseCompleteUrl(IntegralListActivity.this,
                        new IntegralRulesRequest(IntegralListActivity.this)));
                startActivity(WebActivity.class, arguments);
            }
        });
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		// Fragments are built up front, so the pager keeps these three instances rather than
		// creating them on demand.
		List<Fragment> fragments = new ArrayList<>(3);
		// The first page gets no type argument, unlike the next two.
		fragments.add(new FragmentBuilder(IntegralListFragment.class).build());
		// The second and third pages get the names of IntegralType.EARNING and IntegralType.EXPEND
		// under the type key.
		fragments.add(new FragmentBuilder(IntegralListFragment.class)
				.putString("PARAM_REQUIRED_STRING_ENUM_INTEGRAL_TYPE", IntegralType.EARNING.name()).build());
		fragments.add(new FragmentBuilder(IntegralListFragment.class)
				.putString("PARAM_REQUIRED_STRING_ENUM_INTEGRAL_TYPE", IntegralType.EXPEND.name()).build());
		contentViewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
		// Binds the strip only after the adapter is set so it can read the three pages.
		typePagerSlidingTabStrip.setViewPager(contentViewPager);

	}

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the counts are reapplied each time the screen comes back to the
        // front.
        load();

    }

    /**
     * Reads "integralCount" into countTextView and "totalIntegralCount" into mTotalIntegral. An
     * extra that is missing leaves that view's text as it was, so neither text is ever cleared.
     */
    private void load() {
        if(getIntent().getStringExtra("integralCount")!=null){
            String integralCount = getIntent().getStringExtra("integralCount");
            countTextView.setText(integralCount);
        }
        if(getIntent().getStringExtra("totalIntegralCount")!=null){
            String totalIntegralCount = getIntent().getStringExtra("totalIntegralCount");
            mTotalIntegral.setText(totalIntegralCount);
        }
    }

}
