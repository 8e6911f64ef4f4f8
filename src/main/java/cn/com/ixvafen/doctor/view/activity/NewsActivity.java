/*
 * Shows a three-page message screen (notices, comments and replies, likes) as a ViewPager bound to
 * a TabLayout whose tabs are custom BadgeButton views. initView reads two boolean extras that
 * decide whether the comment and like tabs start with a badge. It then builds the fragments and
 * the adapter and swaps each tab for a badge view; selecting tab 1 or 2 hides that tab's badge. A
 * night-mode overlay lives in static fields shared by every instance: onResume adds it through
 * night() when the stored night setting is non-empty, and onDestroy removes it only if this
 * activity created it.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.myview.BadgeButton;
import cn.com.ixvafen.doctor.utils.DensityUtil;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.fragment.GetLikeFragment;
import cn.com.ixvafen.doctor.view.fragment.NewsComResponFragment;
import cn.com.ixvafen.doctor.view.fragment.NewsNoticeFragment;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class NewsActivity extends BaseActivity
{
    /**
     * Page order here fixes the tab positions (0 notices, 1 comments, 2 likes), and it must match
     * strTab and the position checks in the tab listener.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<Fragment>();
    private SectionsPagerAdapter sectionsPagerAdapter;
    private TabLayout tablayout;
    private String[] strTab = new String[]{"通知", "评论与回复", "获赞"};
    private BadgeButton notice;
    private BadgeButton getLikeButton;
    private BadgeButton commButton;
    private CheckDoubleClickListener checkDoubleClickListener;

    /**
     * These are static so night() can reach them, and whichever activity last called night() owns
     * the overlay.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;
    private boolean like;
    private boolean comm;

    @Override
    public int getLayout()
    {
        return R.layout.activity_news;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // Missing extras default to false, which leaves those tabs without a badge.
        comm = getIntent().getBooleanExtra("comm", false);
        like = getIntent().getBooleanExtra("like", false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout frameLayout = findViewById(R.id.back);
        frameLayout.setOnClickListener(checkDoubleClickListener);
        fragmentArrayList.add(new NewsNoticeFragment());
        fragmentArrayList.add(new NewsComResponFragment());
        fragmentArrayList.add(new GetLikeFragment());
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        // This tab is selected before the listener is added, so this call clears no badge.
        tablayout.getTabAt(0).select();
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Position 0 is not handled here; its badge is hidden once below and not changed
                // again in this code.
                if (tab.getPosition() == 1)
                {
                    BadgeButton badgeButton = (BadgeButton) tab.getCustomView();
                    badgeButton.setBadgeVisible(false);
                }
                else if (tab.getPosition() == 2)
                {
                    BadgeButton badgeButton = (BadgeButton) tab.getCustomView();
                    badgeButton.setBadgeVisible(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(sectionsPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, one per fragment, which is why
        // custom views are set only after this call.
        tablayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tablayout.getTabCount(); i++)
        {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null)
            {
                tab.setCustomView(sectionsPagerAdapter.getTabView(i));
            }
        }
        // getTabView turns every badge on with empty text, and these lines then set each tab's
        // real starting state.
        notice = (BadgeButton) tablayout.getTabAt(0).getCustomView();
        notice.setBadgeVisible(false);
        commButton = (BadgeButton) tablayout.getTabAt(1).getCustomView();
        commButton.setBadgeVisible(comm);
        getLikeButton = (BadgeButton) tablayout.getTabAt(2).getCustomView();
        getLikeButton.setBadgeVisible(like);

        // Treats the TabLayout's first child as the LinearLayout that holds the tabs. Dividers go
        // only between tabs, padded by 10dp converted to pixels.
        LinearLayout tabStrip = (LinearLayout) tablayout.getChildAt(0);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabStrip.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        tabStrip.setDividerPadding(DensityUtil.dp2px(this,10));

    }

    /**
     * Builds a BadgeButton tab with a label, badge text and badge visibility, then appends it to
     * tabLayout. It is inflated against tabLayout with attach false, so layout params resolve
     * without adding the view twice.
     */
    private void addTabItem(TabLayout tabLayout, String str, boolean bl, String text)
    {
        View tabView = getLayoutInflater().inflate(R.layout.item_tab, tabLayout, false);
        BadgeButton badgeButton = (BadgeButton) tabView;
        badgeButton.setText(str);
        badgeButton.setTextSize(16);
        badgeButton.setBadgeText(text);
        badgeButton.setBadgeVisible(bl);

        badgeButton.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.tab, getTheme()));
        badgeButton.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tabLayout.addTab(tabLayout.newTab().setCustomView(badgeButton));
    }

    @Override
    public void onCheckDoubleClick(View v)
    {
        // Only the back frame is routed here, and it closes the screen.
        if (v.getId() == R.id.back)
        {
            finish();
        }
    }

    @Override
    protected void initData()
    {

    }

    /**
     * As an inner class, the adapter has getItem and getCount read the activity's fragment list
     * directly. The fragments are created once in initView and handed out by position.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter
    {
        public SectionsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int i)
        {
            return fragmentArrayList.get(i);
        }

        @Override
        public int getCount()
        {
            return fragmentArrayList.size();
        }

        /**
         * i indexes strTab, so it must be 0, 1 or 2.
         */
        public BadgeButton getTabView(int i)
        {
            BadgeButton badgeButton = (BadgeButton) getLayoutInflater().inflate(R.layout.item_tab, null);
            badgeButton.setText(strTab[i]);
            badgeButton.setTextSize(15);
            badgeButton.setBadgeText("");
            badgeButton.setBadgeVisible(true);
            badgeButton.setMaxLines(1);
            badgeButton.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.tab, getTheme()));
            badgeButton.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return badgeButton;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // getNight is read twice. A null or empty value leaves the overlay off, and any other
        // string turns it on again on each resume.
        if (new SharedPrefreUtils().getNight(NewsActivity.this) != null) {
            if (new SharedPrefreUtils().getNight(NewsActivity.this).length() > 0) {
                night(NewsActivity.this);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The context check leaves alone an overlay created by another activity that called
        // night() later.
        if (null != mWindowManager && null != mNightView && mNightView.getContext() == this)
        {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {

            }
            // The fields are cleared so the static references do not keep this destroyed
            // activity's view alive.
            mNightView = null;
            mWindowManager = null;
        }
    }

    // Dims the screen with a translucent, non-touchable overlay for night mode.
    public static void night(Context context)
    {
        // Detaching first lets the same view be added again, because adding a view that already
        // has a parent throws.
        if (null != mNightView && null != mWindowManager && null != mNightView.getParent())
        {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {

            }
        }
        // A view is reused only for the same context; a different context gets a fresh view.
        if (null == mNightView || mNightView.getContext() != context)
        {
            mNightView = new TextView(context);
            // An alpha of 0xAA is 170 out of 255, about two-thirds opaque black.
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            // Failures to add are ignored, which leaves the screen undimmed.
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {

        }


    }
}
