/*
 * Shows a two-page ranking screen: a ViewPager whose child-fragment adapter serves a doctor
 * ranking page and a hospital ranking page, tied to a TabLayout titled from tabStr. initView
 * builds the pages and wires the search bar. The search button goes through a
 * CheckDoubleClickListener that calls back into onCheckDoubleClick, which opens CompSearchActivity
 * with the typed text. The "more" button hides the keyboard and asks ShareUtils for its share
 * event, and the item picked there comes back through shareListener, which posts a RefreshEvent on
 * the default EventBus or starts an activity.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnShareListener;
import cn.com.ixvafen.doctor.utils.ShareUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.activity.AboutOurActivity;
import cn.com.ixvafen.doctor.view.activity.CompSearchActivity;
import cn.com.ixvafen.doctor.view.activity.IntroducedActivity;

import com.gyf.barlibrary.ImmersionBar;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RankingFragment extends BaseFragment implements OnShareListener {

    private Toolbar toolbar;
    private EditText edit_search;
    /**
     * getCount and getPageTitle both read this array, so it must have as many entries as
     * listFrament and list titles in the same order as the pages added in initView.
     */
    private String[] tabStr = {"医生排名", "医院排名"};
    private ArrayList<Fragment> listFrament = new ArrayList<>();
    /**
     * Built with this fragment as its callback, so clicks it accepts end up in onCheckDoubleClick.
     */
    private CheckDoubleClickListener checkDoubleClickListener;

    @Override
    protected int getFragmentLayout() {
        return R.layout.paiming_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), toolbar);
        // Dark status-bar icons, with 0.2f as the fallback alpha the library applies where dark
        // icons are not supported.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView(View view) {
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        toolbar = view.findViewById(R.id.toolbar);
        LinearLayout include_search = view.findViewById(R.id.include_search);
        edit_search = include_search.findViewById(R.id.edit_search);
        DocRankFragment docRankFragment = new DocRankFragment();
        HospitalRankFragment hospitalRankFragment = new HospitalRankFragment();
        listFrament.add(docRankFragment);
        listFrament.add(hospitalRankFragment);
        ViewPager viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        viewpager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        TabLayout tl_ranking = (TabLayout) view.findViewById(R.id.tablayout);
        for (int i = 0; i < tabStr.length; i++) {
            tl_ranking.addTab(tl_ranking.newTab().setText(tabStr[i]));
        }
        // setupWithViewPager rebuilds the tabs from the adapter, so the titles finally shown come
        // from getPageTitle, not from the tabs added just above.
        tl_ranking.setupWithViewPager(viewpager);
        // The value 170 is used in pixels as both the left and right margin of every tab.
        setTabWidth(tl_ranking, 170);
        FrameLayout home_more = include_search.findViewById(R.id.home_more);
        // This fragment is passed as the OnShareListener, so a menu choice made in the share panel
        // returns through shareListener.
        final ShareUtils shareUtils = new ShareUtils(getActivity(), this, "http://m.site.example/rank.html");
        home_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getActivity().getCurrentFocus();
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // No view may hold focus, and the manager lookup may return null; either case
                // skips hiding the keyboard and still opens the share panel.
                if (view != null && manager != null) {
                    manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                shareUtils.getShareEvent();
            }
        });
        RelativeLayout image_search = include_search.findViewById(R.id.image_search);
        image_search.setOnClickListener(checkDoubleClickListener);
    }

    // Sizes each tab to its text width via the TabView's private "mTextView" field
    public static void setTabWidth(final TabLayout tabLayout, final int padding) {
        // Posted so it runs after the TabLayout has created its tab views; the tab strip is the
        // layout's first child and holds one child per tab.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        // If the private field is not found, the exception is printed and this tab
                        // and every tab after it keep their default size.
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        // Text not yet laid out reports width 0; measure(0, 0) passes UNSPECIFIED
                        // specs, giving the text's natural width instead.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // With text 120 px wide and padding 170, the tab is 120 px wide and takes
                        // 460 px of the strip once both margins are counted.
                        params.width = width;
                        params.leftMargin = padding;
                        params.rightMargin = padding;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCheckDoubleClick(View view) {
        if (view.getId() == R.id.image_search) {
            // Only an exactly empty field is rejected; text made only of spaces still starts a
            // search.
            if (edit_search.getText().toString().equals("")) {
                ToastUtils.setToast(getContext(), "请输入搜索内容");
            } else {
                Intent intent = new Intent(getContext(), CompSearchActivity.class);
                // Index 0 plus the fixed "home" values are passed for every search; only
                // searchName carries what the user typed.
                intent.putExtra("index", 0);
                intent.putExtra("searchName", edit_search.getText().toString());
                intent.putExtra("intionName", "home");
                intent.putExtra("hospName", "home");
                intent.putExtra("mediName", "home");
                intent.putExtra("disName", "home");
                intent.putExtra("docName", "home");
                getActivity().startActivity(intent);
            }
        }
    }


    @Override
    protected void initData() {

    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the instances built in initView; FragmentPagerAdapter asks for a position
            // only when the child manager has no fragment for it yet.
            return listFrament.get(i);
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
    public void shareListener(String name) {
        // Labels are matched by exact equality, and a name that matches none of the four branches
        // does nothing. The refresh branch sends code 3 with the ranking label, while the home
        // branch sends code 0 alone.
        if (name.equals("刷新")) {
            EventBus.getDefault().post(new RefreshEvent(3,"排名"));
        } else if (name.equals("关于我们")) {
            startActivity(new Intent(getContext(), AboutOurActivity.class));
        } else if (name.equals("功能介绍")) {
            startActivity(new Intent(getContext(), IntroducedActivity.class));
        } else if (name.equals("首页")) {
            EventBus.getDefault().post(new RefreshEvent(0));
        }
    }
}
