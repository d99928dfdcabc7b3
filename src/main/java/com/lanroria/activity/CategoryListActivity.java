/*
 * Hosts one of two category-list fragments in a frame built in code, choosing by whether a company
 * ID came in as an extra. With a non-empty company ID, the company-product fragment gets only that
 * ID. Otherwise the general category list gets the category ID and name under the same keys this
 * activity declares.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.fragment.CategoryListFragment;
import com.lanroria.fragment.CompanyProductCategoryListFragment;

import me.evdanor.android.app.FragmentBuilder;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.java.lang.StringUtils;

/**
 * 分类列表
 * 
 */
public class CategoryListActivity extends MyFragmentActivity {
	/**
	 * 可选的参数-外部传进来的分类ID
	 */
	public static final String PARAM_OPTIONAL_STRING_CATEGORY_ID = "PARAM_OPTIONAL_STRING_CATEGORY_ID";

	/**
	 * 可选的参数-外部传进来的分类名称
	 */
	public static final String PARAM_OPTIONAL_STRING_CATEGORY_NAME = "PARAM_OPTIONAL_STRING_CATEGORY_NAME";

	/**
	 * 可选的参数-如果是展示某个企业的产品分类，就要把企业ID传过来
	 */
	public static final String PARAM_OPTIONAL_STRING_COMPANY_ID = "PARAM_OPTIONAL_STRING_COMPANY_ID";

	/**
	 * 返回值-选中分类的ID
	 */
	public static final String RETURN_CATEGORY_ID = "RETURN_CATEGORY_ID";

	/**
	 * 外部传进来的分类ID
	 */
	@InjectExtra(PARAM_OPTIONAL_STRING_CATEGORY_ID)
	private String categoryId = null;

	/**
	 * 外部传进来的分类名称
	 */
	@InjectExtra(PARAM_OPTIONAL_STRING_CATEGORY_NAME)
	private String categoryName = "分类";
	/**
	 * 企业ID
	 */
	@InjectExtra(PARAM_OPTIONAL_STRING_COMPANY_ID)
	private String companyId = null;

	/**
	 * Nothing to wire up here; the whole screen is the fragment added in onInitData.
	 */
	@Override
	protected void onInitListener(Bundle savedInstanceState) {

	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		// 初始化内容视图
		FrameLayout frameLayout = new FrameLayout(getBaseContext());
		// Both transactions below replace into R.id.frame_fragment_content, so the frame must
		// carry this ID before any fragment is added, or replace has no container.
		frameLayout.setId(R.id.frame_fragment_content);
		setContentView(frameLayout);

		// A non-empty company ID wins, and the category ID and name are then not passed on. A null
		// or empty companyId falls to the general list, which may receive a null category ID.
		if (StringUtils.isNotEmpty(companyId)) {
			getSupportFragmentManager().beginTransaction().replace(
					R.id.frame_fragment_content,
					new FragmentBuilder(
							CompanyProductCategoryListFragment.class)
							.putString(
									PARAM_OPTIONAL_STRING_COMPANY_ID,
									companyId).build()).commit();
		} else {
			// 添加片段
			getSupportFragmentManager().beginTransaction().replace(
					R.id.frame_fragment_content,
					new FragmentBuilder(CategoryListFragment.class).putString(
							PARAM_OPTIONAL_STRING_CATEGORY_ID,
							categoryId).putString(
							PARAM_OPTIONAL_STRING_CATEGORY_NAME,
							categoryName).build()).commit();
		}
	}

}
