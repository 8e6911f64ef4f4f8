/*
 * Hosts the hot review screen: a tab bar with four titles over a ViewPager whose pages are
 * HotReviewChildFragment instances with types "1" to "4", in the same order as tabStr. The pages
 * are nested fragments held by the child fragment manager, and the adapter supplies each page and
 * its title by position.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

/*
热门评论
 */
public class HotReviewFragment extends BaseFragment {
    private Toolbar toolbar;
    private ViewPager viewpager;
    /**
     * Tab titles; the adapter takes its count and titles from this array, so listFrament needs one
     * fragment per entry at the same index.
     */
    private String[] tabStr = new String[]{"医生", "医药", "医院", "药店"};
    private ArrayList<Fragment> listFrament = new ArrayList<>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //第一个参数   true表示状态栏字体颜色为深色
        //第二个参数   表示状态栏颜色透明度
        ImmersionBar.setTitleBar(getActivity(), toolbar);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.hot_review_fragment;
    }

    @Override
    protected void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        listFrament.add(new HotReviewChildFragment("1"));
        listFrament.add(new HotReviewChildFragment("2"));
        listFrament.add(new HotReviewChildFragment("3"));
        listFrament.add(new HotReviewChildFragment("4"));

        viewpager = view.findViewById(R.id.viewpager);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(viewPagerAdapter);

        TabLayout tabLayout = view.findViewById(R.id.tablayout);
        for (int i = 0; i < tabStr.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabStr[i]));
        }
        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, so the titles
        // shown come from tabStr through the adapter rather than from the tabs added above.
        tabLayout.setupWithViewPager(viewpager);

        UIUtils.reflex(tabLayout);
    }

    /**
     * Serves pages from listFrament by position; FragmentPagerAdapter keeps created pages in the
     * fragment manager and calls getItem only for a page not already there.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFrament.get(position);
        }

        @Override
        public int getCount() {
            return tabStr.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabStr[position];
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckDoubleClick(View v) {

    }
}
