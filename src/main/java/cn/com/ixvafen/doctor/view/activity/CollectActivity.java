/*
 * Shows four favourites lists (doctors, diseases, medicines, hospitals) as tabs over a pager, with
 * one fragment per tab. Selecting a tab shows that tab's edit button and hides the other three.
 * Like the city screen, it puts a dimming layer over the window in onResume when the night setting
 * is non-empty and removes it in onDestroy.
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
import cn.com.ixvafen.doctor.view.fragment.DisCollectFragment;
import cn.com.ixvafen.doctor.view.fragment.DocCollectFragment;
import cn.com.ixvafen.doctor.view.fragment.HospCollectFragment;
import cn.com.ixvafen.doctor.view.fragment.MediCollectFragment;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class CollectActivity extends BaseActivity {
    /**
     * Tab labels; index i matches the fragment added at index i of fList in initView.
     */
    private String[]sTab=new String[]{"收藏医生","收藏疾病","收藏医药","收藏医院"};
    /**
     * Filled in initView before the adapter is created, since getItem and getCount read it.
     */
    private ArrayList<Fragment> fList=new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_collect;
    }

    @Override
    public void onCheckDoubleClick(View v) {

    }

    @Override
    protected void initData() {

    }
    /**
     * Static, so one dim layer is shared by the live instances of this screen until onDestroy
     * detaches and drops it.
     */
    private static TextView mNightView = null;
    private static WindowManager mWindowManager = null;
    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);
        fList.add(new DocCollectFragment());
        fList.add(new DisCollectFragment());
        fList.add(new MediCollectFragment());
        fList.add(new HospCollectFragment());
        TabLayout tabLayout= (TabLayout) findViewById(R.id.tablayout);
        NoSrcollViewPage viewPage= (NoSrcollViewPage) findViewById(R.id.viewpager);
        for (int i=0;i<sTab.length;i++){
            tabLayout.addTab(tabLayout.newTab().setText(sTab[i]));
        }
        // The tab strip is the first child of the TabLayout; the dividers go between its tabs,
        // inset 10dp at each end.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        linearLayout.setDividerPadding(DensityUtil.dp2px(this,10));
        // getPageTitle returns the sTab label for each page, so tabs built from the adapter carry
        // the same text as the ones added above.
        tabLayout.setupWithViewPager(viewPage);
        DocViewPagerAdapter vAdapter=new DocViewPagerAdapter(getSupportFragmentManager());
        viewPage.setAdapter(vAdapter);
        viewPage.setCurrentItem(0);
        viewPage.setOffscreenPageLimit(0);
        FrameLayout city_layout = (FrameLayout) findViewById(R.id.city_layout);
        city_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping the back area closes the screen without setting a result.
                finish();
            }
        });
        final Button actionBar_edit_one = (Button) findViewById(R.id.actionBar_edit_one);
        final Button actionBar_edit_two = (Button) findViewById(R.id.actionBar_edit_two);
        final Button actionBar_edit_three = (Button) findViewById(R.id.actionBar_edit_three);
        final Button actionBar_edit_four = (Button) findViewById(R.id.actionBar_edit_four);
        // Each tab position 0 to 3 makes exactly one of the four edit buttons visible; other
        // positions change nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                int selectedTabPosition = tab.getPosition();
                if (selectedTabPosition==0){
                    actionBar_edit_one.setVisibility(View.VISIBLE);
                    actionBar_edit_two.setVisibility(View.GONE);
                    actionBar_edit_three.setVisibility(View.GONE);
                    actionBar_edit_four.setVisibility(View.GONE);
                }else if (selectedTabPosition==1){
                    actionBar_edit_one.setVisibility(View.GONE);
                    actionBar_edit_two.setVisibility(View.VISIBLE);
                    actionBar_edit_three.setVisibility(View.GONE);
                    actionBar_edit_four.setVisibility(View.GONE);
                }else if (selectedTabPosition==2){
                    actionBar_edit_one.setVisibility(View.GONE);
                    actionBar_edit_two.setVisibility(View.GONE);
                    actionBar_edit_three.setVisibility(View.VISIBLE);
                    actionBar_edit_four.setVisibility(View.GONE);
                }else if (selectedTabPosition==3){
                    actionBar_edit_one.setVisibility(View.GONE);
                    actionBar_edit_two.setVisibility(View.GONE);
                    actionBar_edit_three.setVisibility(View.GONE);
                    actionBar_edit_four.setVisibility(View.VISIBLE);
                }
            }
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        SharedPrefreUtils sharedPrefreUtils = new SharedPrefreUtils();
        if (sharedPrefreUtils.getNight(this) != null && sharedPrefreUtils.getNight(this).length() > 0) {
            // A non-empty night setting adds the dim layer each time the screen resumes.
            night(this);
        }
    }
    /**
     * Covers the window with a full-screen black view at about two-thirds alpha that takes neither
     * focus nor touches. The static view is reused, and the exception from attaching it again is
     * dropped.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);

        try {
            mWindowManager.addView(mNightView, layoutParams);
        } catch (Exception e) {
        }
    }
    class DocViewPagerAdapter extends FragmentPagerAdapter {

        public DocViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment created in initView; positions follow fList order.
            return fList.get(position);
        }

        @Override
        public int getCount() {
            return fList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Labels come from sTab, so page i and tab i share the same text.
            return sTab[position];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only if night() ran, since only night() sets mWindowManager.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            // Reset so the next night() call creates a new view with its own context.
            mNightView = null;
            mWindowManager = null;
        }
    }
}
