/*
 * Shows two like lists, one for doctors and one for hospitals, as fragments in a tabbed pager. It
 * also puts a dark mask over the window when a night setting is stored. initView builds the
 * fragment list, links the TabLayout to the pager and swaps two toolbar buttons to match the
 * selected tab. onResume puts the mask up through the static night method, and onDestroy takes it
 * down. The mask view and its WindowManager live in static fields shared by every instance of this
 * class.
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
import cn.com.ixvafen.doctor.view.fragment.DocLikeFragment;
import cn.com.ixvafen.doctor.view.fragment.HospLikeFragment;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class GiveLikeActivity extends BaseActivity {
    /**
     * Tab titles by position. This must keep the same length and order as fList, because the
     * adapter counts pages from fList but reads titles from here.
     */
    private String[] sTab = {"点赞医生","点赞医院"};
    /**
     * Pages are held for the activity's lifetime, and getItem hands back these same instances
     * rather than creating new ones.
     */
    private ArrayList<Fragment> fList = new ArrayList<>();
    /**
     * Static, so that night, onDestroy and any instance of this activity all see the same mask;
     * null means no mask is being tracked.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;

    @Override
    public int getLayout() {
        return R.layout.activity_give_like;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        fList.add(new DocLikeFragment());
        fList.add(new HospLikeFragment());
        TabLayout mytablayout = findViewById(R.id.tablayout);
        NoSrcollViewPage myviewpager = findViewById(R.id.viewpager);
        for (int i = 0; i < sTab.length; i++) {
            mytablayout.addTab(mytablayout.newTab().setText(sTab[i]));
        }
        //设置中间分隔线
        LinearLayout tabstrip = (LinearLayout) mytablayout.getChildAt(0);
        tabstrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);//中间显示
        tabstrip.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        // Insets the divider at both ends by the pixel value DensityUtil.dp2px returns for 10.
        tabstrip.setDividerPadding(DensityUtil.dp2px(this, 10));
        // Links tab selection and page swipes both ways, so a swipe also fires the tab listener
        // added below.
        mytablayout.setupWithViewPager(myviewpager);
        myviewpager.setAdapter(new DocViewPagerAdapter(getSupportFragmentManager()));
        myviewpager.setCurrentItem(0);
        myviewpager.setOffscreenPageLimit(0);
        FrameLayout double_FrameLayout = findViewById(R.id.city_layout);
        double_FrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button actionBar_edit_one = findViewById(R.id.actionBar_edit_one);
        Button actionBar_edit_two = findViewById(R.id.actionBar_edit_two);
        // Only positions 0 and 1 change the buttons. The listener is added after the first tab is
        // already selected, so the buttons keep their layout visibility until the tab first
        // changes.
        mytablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    actionBar_edit_one.setVisibility(View.VISIBLE);
                    actionBar_edit_two.setVisibility(View.GONE);
                } else if (position == 1) {
                    actionBar_edit_one.setVisibility(View.GONE);
                    actionBar_edit_two.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //适配
    class DocViewPagerAdapter extends FragmentPagerAdapter {

        public DocViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position comes from the pager and lies within 0 to getCount()-1, so it is always
            // a valid index into fList.
            return fList.get(position);
        }

        @Override
        public int getCount() {
            return fList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes sTab with pager positions, so a fList longer than sTab would run past the
            // end of this array.
            return sTab[position];
        }
    }

    @Override
    public void onCheckDoubleClick(View v) {

    }

    /**
     * 夜间模式开启时显示遮罩
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty stored night value turns the mask on, while null or empty leaves the
        // screen as it is. This runs on every resume, so when the mask is still attached, addView
        // inside night throws and the exception is swallowed.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(GiveLikeActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared fields so the next night call builds a fresh view. Removal errors,
        // such as the view not being attached, are swallowed.
        if (mWindowManager != null) {
            //注意捕获异常
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mNightView = null;
            mWindowManager = null;
        }
    }

    /**
     * Reuses the existing mask view if there is one, otherwise makes a partly transparent black
     * TextView. It is added full screen as an application window that takes neither focus nor
     * touches, so the page below stays usable. Any failure in addView is ignored.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                , PixelFormat.TRANSLUCENT);
        try {
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }
}
