/*
 * Holds two child list pages in R.id.framelayout and switches between them with two buttons,
 * hiding the current page and adding or showing the other. initPages removes child fragments left
 * from an earlier view, creates both pages anew and shows the first, while currentFragment tracks
 * which page is visible. The scan button opens BarcodeScanActivity when the camera permission is
 * granted and otherwise requests it. createIndexTabSpec is a static helper that builds a TabHost
 * tab with a custom title indicator.
 */
package com.lanroria.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.BarcodeScanActivity;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

@InjectContentView(R.layout.fragment_home_four_tab_page)
@InjectParentMember
public class HomeFourTabPageFragment extends MyFragment implements View.OnClickListener {

    @InjectView(R.id.btn_zhuban)
    private Button btn_zhuban;
    @InjectView(R.id.btn_zhanshang)
    private Button btn_zhanshang;
    @InjectView(R.id.button_home_scan)
    private View scanButton;// 扫描按钮


    /**
     * Index 0 is the HomeFourPageZhubanFragment page and index 1 the HomeFourPageZhanshangFragment
     * page; getFragment and onClick depend on this order.
     */
    private List<Fragment> mFragmentList;
    private HomeFourPageZhubanFragment zhubanFragment;
    private HomeFourPageZhanshangFragment zhanshangFragment;
    /**
     * Page shown now; passed as the page to hide on the next switch.
     */
    private Fragment currentFragment;

    /**
     * Passed to ActivityCompat.requestPermissions with the host activity, so the permission result
     * goes to that activity rather than to this fragment.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;

    /**
     * 创建TabSpec
     */
    public static TabHost.TabSpec createIndexTabSpec(Context context, TabHost tabHost, String tabId, String title, boolean enabled) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabId);

        // Inflated with no parent, so the layout's root layout parameters are not applied until
        // the TabHost attaches it.
        View tabIndicatorView = LayoutInflater.from(context).inflate(R.layout.tab_index, null);

        TextView tabTitleTextView = (TextView) tabIndicatorView.findViewById(R.id.text_tabIndex_title);
        tabTitleTextView.setText(title);


        tabSpec.setIndicator(tabIndicatorView);
        tabIndicatorView.setEnabled(enabled);

        return tabSpec;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, creating new child fragments each time in place of those
        // the child fragment manager kept or restored; currentFragment from before is used as the
        // one to hide.
        initPages();

        btn_zhuban.setOnClickListener(this);
        btn_zhanshang.setOnClickListener(this);

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the camera permission a tap only requests it; the scanner opens on a
                // later tap once it is granted.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_REQUEST_CODE);
                } else {
                    startActivity(BarcodeScanActivity.class);
                }
            }
        });
    }

    private void initPages() {
        //移除重建前的页面，否则新页面会叠在上面
        FragmentTransaction oldPages = getChildFragmentManager().beginTransaction();
        // commitNow removes the old pages synchronously, so they are gone before the new pages are
        // added to the same container.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            oldPages.remove(page);
        }
        oldPages.commitNow();
        mFragmentList = new ArrayList<Fragment>();
        //实例化
        zhubanFragment = new HomeFourPageZhubanFragment();
        zhanshangFragment = new HomeFourPageZhanshangFragment();

        mFragmentList.add(zhubanFragment);
        mFragmentList.add(zhanshangFragment);


        // Marks the first button to match the page shown below.
        btn_zhuban.setSelected(true);
        switchFragment(currentFragment, getFragment(0));
    }

    /**
     * 切换fragment
     *
     * @param from 现在的fragment
     * @param to   要切换的fragment
     */
    private void switchFragment(Fragment from, Fragment to) {
        //开启事务
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // Choosing the page already shown does nothing, so repeated clicks start no transaction.
        if (from != to) {
            currentFragment = to;
            // Each page is added once and afterwards only hidden or shown, so its view and loaded
            // data survive switches.
            if (!to.isAdded()) {     //先判断是否被add过
                if (from != null) {
                    fragmentTransaction.hide(from);//隐藏当前的fragment
                }
                fragmentTransaction.add(R.id.framelayout, to).commit(); //添加否则会重叠
            } else {
                if (from != null) {
                    fragmentTransaction.hide(from);//隐藏当前的fragment
                }

                fragmentTransaction.show(to).commit(); //隐藏当前的fragment，显示下一个
            }
        }
    }

    private Fragment getFragment(int currentIndex) {
        return mFragmentList.get(currentIndex);
    }

    @Override
    public void onClick(View v) {
        // Both buttons are cleared, then the clicked one is selected below, so exactly one stays
        // highlighted.
        allNoSelect();
        switch (v.getId()) {
            case R.id.btn_zhuban:
                switchFragment(currentFragment, getFragment(0));
                break;
            case R.id.btn_zhanshang:
                switchFragment(currentFragment, getFragment(1));
                break;
            default:
                break;

        }
        //点亮当前点击
        v.setSelected(true);
    }

    /**
     * 取消主办、展商按钮的选中状态
     */
    private void allNoSelect() {
        btn_zhuban.setSelected(false);
        btn_zhanshang.setSelected(false);
    }
}
