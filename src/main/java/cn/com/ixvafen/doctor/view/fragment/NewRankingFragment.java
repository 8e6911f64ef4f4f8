/*
 * Hosts the ranking screen: a ViewPager of six child ranking fragments under a TabLayout, plus a
 * right-hand drawer holding two filter panels. initView builds the pages, the tabs and both
 * panels, and picks which panel shows for the starting tab. initData then requests doctor levels
 * and doctor titles and feeds the values into those panels. Selecting tab 0 shows the first panel
 * and tab 2 the second; other tabs keep whichever panel was last shown. Parents use the public
 * methods to open or close the drawer, switch pages, or snap the app bar back open.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.IntionAllType;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.myview.FilterFrameComLayout;
import cn.com.ixvafen.doctor.myview.MyDrawerLayout;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;
import cn.com.ixvafen.doctor.view.activity.SearchActivity;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  排行榜 Fragment
 */
public class NewRankingFragment extends BaseFragment {
    private ViewPager viewpager;
    /**
     * Tab titles in page order; the adapter's page count is this array's length, so it must stay
     * in step with the six fragments added to listFrament in initView.
     */
    private String[] tabStr = {"医生", "医药", "医院", "疾病", "药店", "资讯"};
    /**
     * Prebuilt page fragments indexed by tab position; getItem hands these same instances to the
     * pager.
     */
    private ArrayList<Fragment> listFrament = new ArrayList<>();
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    /**
     * Filled from the level request and never cleared here, so each further initData call appends
     * another copy of the values; docJobList behaves the same way.
     */
    List<String> docLevelList = new ArrayList<>();
    List<String> docJobList = new ArrayList<>();
    private MyDrawerLayout drawerLayout;
    private LinearLayout nav_view;
    /**
     * Starting tab. It stays 0 with the no-arg constructor, which is also the one Android uses
     * when it re-creates the fragment, because this value is not kept in the arguments.
     */
    private int index;
    private FilterFrameComLayout filterFrame;
    /**
     * Second filter panel, shown for tab 2; filterFrame is the one shown for tab 0.
     */
    private FilterFrameComLayout filterFrame1;
    private CheckDoubleClickListener checkDoubleClickListener;

    public NewRankingFragment() {

    }

    /**
     * Lint is suppressed because fragments are expected to have only a no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public NewRankingFragment(int index) {
        this.index = index;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.new_ranking_fragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pads the toolbar for the status bar and asks for dark status-bar text; it relies on
        // initView having assigned toolbar.
        ImmersionBar.setTitleBar(getActivity(), toolbar);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();

    }

    @Override
    protected void initView(View view) {
        // Passing this fragment routes clicks on the search button to onCheckDoubleClick.
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        toolbar = view.findViewById(R.id.toolbar);
        listFrament.add(new DocRankingFragment());
        listFrament.add(new MediRankingFragment());
        listFrament.add(new HosRankingFragment());
        listFrament.add(new DisRankingFragment());
        listFrament.add(new PharmacyRankingFragment());
        listFrament.add(new IntionRankingFragment());
        viewpager = view.findViewById(R.id.viewpager);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        TabLayout tabLayout = view.findViewById(R.id.tablayout);
        for (int i = 0; i < tabStr.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabStr[i]));
        }
        // Couples the tabs and the pager so that a tap changes the page and a swipe changes the
        // tab; it needs the adapter set above.
        tabLayout.setupWithViewPager(viewpager);
        // ViewPager clamps out-of-range values, so an index of 8 lands on the last tab, 5.
        viewpager.setCurrentItem(index);

        UIUtils.reflex(tabLayout);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        drawerLayout = view.findViewById(R.id.drawerLayout);
        nav_view = view.findViewById(R.id.nav_view);
        // Locking it closed stops swipe gestures from opening the right drawer; openMenu still
        // opens it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        // Both panels start hidden and are stacked in nav_view; the checks below make at most one
        // of them visible.
        filterFrame = new FilterFrameComLayout(getContext());
        filterFrame.setVisibility(View.GONE);
        nav_view.addView(filterFrame);

        filterFrame1 = new FilterFrameComLayout(getContext());
        filterFrame1.setVisibility(View.GONE);
        nav_view.addView(filterFrame1);
        // The tab listener is added only after setCurrentItem, so the starting tab's panel is
        // chosen here; for an index other than 0 or 2, both panels stay hidden.
        if (index == 0) {
            filterFrame.setVisibility(View.VISIBLE);
            filterFrame1.setVisibility(View.GONE);
        } else if (index == 2) {
            filterFrame.setVisibility(View.GONE);
            filterFrame1.setVisibility(View.VISIBLE);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only tabs 0 and 2 switch panels, so moving from tab 0 to tab 3 leaves
                // filterFrame visible.
                if (tab.getPosition() == 0) {
                    filterFrame.setVisibility(View.VISIBLE);
                    filterFrame1.setVisibility(View.GONE);
                } else if (tab.getPosition() == 2) {
                    filterFrame.setVisibility(View.GONE);
                    filterFrame1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        view.findViewById(R.id.ranking_search).setOnClickListener(checkDoubleClickListener);
    }
    public void closeMenu() {
        drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * Opens the drawer on the end edge; this works despite the lock set in initView, because the
     * lock only blocks gestures.
     */
    public void openMenu() {
        drawerLayout.openDrawer(Gravity.END);
    }

    /**
     * Snaps the app bar fully open: offset 0 means expanded, so a collapsed bar at -120 px jumps
     * to 0 without animation. It does nothing if the bar has no AppBarLayout.Behavior.
     */
    public void setChildCorrTop() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);

            }
        }
    }

    @Override
    protected void initData() {
        // Two independent requests whose callbacks write into filterFrame and filterFrame1, which
        // initView creates.
        getDocOrHospLevel();
        getDocJob();

    }

    private void getDocJob() {
        RetrofitUtils.getInstance().getLoginfarmerService().postDocTitle()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<IntionAllType>(getActivity()) {
                    @Override
                    public void onNext(IntionAllType intionAllType) {
                        super.onNext(intionAllType);
                        // Copies each value in response order; the titles go only to filterFrame,
                        // and only when at least one value arrived.
                        for (IntionAllType.DataBean dataBean : intionAllType.getData()) {
                            docJobList.add(dataBean.getValue());
                        }
                        if (docJobList.size() > 0) {
                            filterFrame.addDocJob(docJobList, 0);

                        }
                    }
                });
    }

    private void getDocOrHospLevel() {
        RetrofitUtils.getInstance().getLoginfarmerService().postDocOrHospLevel()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<IntionAllType>(getActivity()) {
                    @Override
                    public void onNext(IntionAllType intionAllType) {
                        super.onNext(intionAllType);
                        for (IntionAllType.DataBean dataBean : intionAllType.getData()) {
                            docLevelList.add(dataBean.getValue());
                        }
                        if (docLevelList.size() > 0) {
                            filterFrame1.addDocOrHospLevel(docLevelList, 1);
                            // The same level values go to both panels: filterFrame1 gets 1 and
                            // filterFrame gets 0 as the second argument.
                            filterFrame.addDocOrHospLevel(docLevelList, 0);

                        }
                    }
                });
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // Only the search button is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.ranking_search:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("type", "");
                startActivity(intent);
                break;
        }
    }

    /**
     * Delegates to the pager, which clamps the value; it can be called only after initView has
     * assigned viewpager.
     */
    public void setViewPagerCurrment(int currentItem) {
        viewpager.setCurrentItem(currentItem);
    }

    /**
     * Serves the prebuilt fragments. FragmentPagerAdapter calls getItem only when no fragment is
     * attached yet for that position, so each page is the instance created in initView.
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
            // The count comes from tabStr, so a seventh title without a seventh fragment would
            // make getItem throw.
            return tabStr.length;

        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabStr[position];
        }

    }
}
