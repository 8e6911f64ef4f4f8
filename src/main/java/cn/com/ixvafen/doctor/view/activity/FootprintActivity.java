/*
 * Shows four footprint lists, one fragment per tab, in a pager linked to a TabLayout, and shows
 * only the action-bar edit button that matches the selected tab. The labels in sTab and the
 * fragments in fList must line up by index, because the adapter takes pages from fList and titles
 * from sTab. Each resume with a saved night-mode value calls night(), which lays a translucent
 * black view over the window. That view and its WindowManager live in static fields, which
 * onDestroy removes and clears.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.myview.NoSrcollViewPage;
import cn.com.ixvafen.doctor.utils.DensityUtil;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.fragment.DisFootFragment;
import cn.com.ixvafen.doctor.view.fragment.DocFootFragment;
import cn.com.ixvafen.doctor.view.fragment.HospFootFragment;
import cn.com.ixvafen.doctor.view.fragment.MediFootFragment;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class FootprintActivity extends BaseActivity {


    /**
     * Tab labels. getPageTitle indexes this array with the pager position, so it needs at least as
     * many entries as fList.
     */
    private String[] sTab = {"医生", "疾病", "医药", "医院"};
    /**
     * Pages in tab order, filled once in initView. getItem and getCount read it, so index 0 is the
     * first tab's fragment.
     */
    private ArrayList<Fragment> fList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_footprint;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Lets ImmersionBar fit the toolbar below the status bar.
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));

        // This order must match sTab: doctor, disease, medicine, hospital.
        fList.add(new DocFootFragment());
        fList.add(new DisFootFragment());
        fList.add(new MediFootFragment());
        fList.add(new HospFootFragment());

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        NoSrcollViewPage viewPage = (NoSrcollViewPage) findViewById(R.id.viewpager);

        // The adapter's getPageTitle returns these same sTab strings, so the labels stay the same
        // after the pager is attached below.
        for (int i = 0; i < sTab.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(sTab[i]));
        }

        // Child 0 of a TabLayout is the strip that holds the tab views. Dividers set on it with
        // SHOW_DIVIDER_MIDDLE appear only between neighbouring tabs, inset by the padding from
        // DensityUtil.dp2px with 10.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        linearLayout.setDividerPadding(DensityUtil.dp2px(this, 10));

        // Links tab taps and page swipes in both directions. The adapter is set right after, and
        // the pager starts on page 0, the first tab.
        tabLayout.setupWithViewPager(viewPage);
        viewPage.setAdapter(new DocViewPagerAdapter(getSupportFragmentManager()));
        viewPage.setCurrentItem(0);
        viewPage.setOffscreenPageLimit(0);

        // The city_layout frame acts as the back control; it only closes this activity.
        FrameLayout city_layout = (FrameLayout) findViewById(R.id.city_layout);
        city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FootprintActivity.this.finish();
            }
        });
        final Button actionBar_edit_one = (Button) findViewById(R.id.actionBar_edit_one);
        final Button actionBar_edit_two = (Button) findViewById(R.id.actionBar_edit_two);
        final Button actionBar_edit_three = (Button) findViewById(R.id.actionBar_edit_three);
        final Button actionBar_edit_four = (Button) findViewById(R.id.actionBar_edit_four);

        // Exactly one of the four edit buttons becomes visible for positions 0 to 3. For example,
        // selecting the third tab (position 2) shows actionBar_edit_three and hides the other
        // three. Any other position leaves visibility as it was.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabLayout) {
                int position = tabLayout.getPosition();
                if (position == 0) {
                    actionBar_edit_one.setVisibility(View.VISIBLE);
                    actionBar_edit_two.setVisibility(View.GONE);
                    actionBar_edit_three.setVisibility(View.GONE);
                    actionBar_edit_four.setVisibility(View.GONE);
                } else if (position == 1) {
                    actionBar_edit_one.setVisibility(View.GONE);
                    actionBar_edit_two.setVisibility(View.VISIBLE);
                    actionBar_edit_three.setVisibility(View.GONE);
                    actionBar_edit_four.setVisibility(View.GONE);
                } else if (position == 2) {
                    actionBar_edit_one.setVisibility(View.GONE);
                    actionBar_edit_two.setVisibility(View.GONE);
                    actionBar_edit_three.setVisibility(View.VISIBLE);
                    actionBar_edit_four.setVisibility(View.GONE);
                } else if (position == 3) {
                    actionBar_edit_one.setVisibility(View.GONE);
                    actionBar_edit_two.setVisibility(View.GONE);
                    actionBar_edit_three.setVisibility(View.GONE);
                    actionBar_edit_four.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabLayout) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tabLayout) {

            }
        });

    }

    /**
     * Inner class, so it reads fList and sTab of the enclosing activity directly.
     */
    class DocViewPagerAdapter extends FragmentPagerAdapter {

        public DocViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initView rather than a new one, so each position
            // always maps to the same fragment object.
            return fList.get(position);
        }

        @Override
        public int getCount() {
            return fList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return sTab[position];
        }
    }

    @Override
    public void onCheckDoubleClick(View view) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // 已保存夜间模式设置时加上深色遮罩
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWindowManager is static and set only by night(), so null means no overlay was added
        // since the last destroy.
        if (mWindowManager != null) {
            try {
                // removeViewImmediate detaches the overlay at once. An exception here, for example
                // when the view is not attached to this manager, is dropped, and both fields are
                // still cleared.
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception exception) {

            }
            mNightView = null;
            mWindowManager = null;
        }
    }

    /**
     * Static, so the overlay and its WindowManager are shared by all instances of this class. Only
     * night() sets them and only onDestroy clears them.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;// 深色模式的遮罩，全局唯一

    // 进入activity时添加深色模式遮罩
    public static void night(Context context) {
        // 单例，销毁前只初始化一次
        if (mNightView == null) {
            // Built with the first caller's context and reused until onDestroy nulls it. The
            // colour set next is black at alpha 0xAA, which is 170 of 255, about 67% opaque.
            mNightView = new TextView(context);
            //设置半透明黑色背景
            mNightView.setBackgroundColor(0xAA000000);
        }
        // Fetched again from the given context on each call, so the field holds the manager of the
        // latest caller.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // A full-screen application window that takes neither touches nor focus, so input passes
        // through to the activity and the dark layer only tints it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                //设置透明
                PixelFormat.TRANSLUCENT);
        // Adding a view that is already attached throws. The exception is dropped, so repeated
        // calls leave the single overlay in place.
        try {
            mWindowManager.addView(mNightView, params);
        } catch (Exception exception) {

        }

    }
}
