/*
 * Shows a combined search result screen. It reads a starting term and other names from the
 * launching Intent and wires the search bar, share button and back area. It then posts the term,
 * together with the stored city, latitude, longitude and user id, to the search service, and feeds
 * five result groups with their count captions to a RecyclerView adapter. initData queries with
 * the Intent's term, while the search button and the share menu's refresh item query again. The
 * menu callback also opens other screens, or posts a RefreshEvent and closes. A static dark
 * overlay is added in onResume when a night setting is stored and removed in onDestroy.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.CompSearchAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.CompSearchBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.OnShareListener;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DipToRx;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.ShareUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.kennyc.view.MultiStateView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompSearchActivity extends BaseActivity implements OnShareListener {

    private int index;
    public String searchName;
    public String docName;
    public String disName;
    public String mediName;
    public String hospName;
    public String intionName;
    /**
     * Pages served by DocViewPagerAdapter; nothing in this class adds to it.
     */
    private ArrayList<Fragment> fList = new ArrayList<>();
    private LinearLayout linearLayout;
    /**
     * Holds the five result lists in a fixed order (doctors, hospitals, diseases, drugs, news);
     * countList holds one caption per list in the same order, so index i of each refers to the
     * same category.
     */
    private ArrayList<Object> allList = new ArrayList<>();
    private ArrayList<String> countList = new ArrayList<>();
    private CompSearchAdapter compSearchAdapter;
    private RecyclerView mRecyclerView;
    private MultiStateView multiStateView;
    @Override
    public int getLayout() {
        return R.layout.activity_comp_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Falls back to 0 when the Intent carries no "index" extra.
        index = getIntent().getIntExtra("index",0);
        searchName =getIntent().getStringExtra("searchName");
        docName =getIntent().getStringExtra("docName");
        disName =getIntent().getStringExtra("disName");
        mediName =getIntent().getStringExtra("mediName");
        hospName =getIntent().getStringExtra("hospName");
        intionName =getIntent().getStringExtra("intionName");
        linearLayout=findViewById(R.id.include_search);
        final EditText edit_search=linearLayout.findViewById(R.id.edit_search);
        // Pans the window instead of resizing the layout when the keyboard opens, so the result
        // list keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The cursor stays hidden until the field is tapped, so the field does not look active on
        // entry.
        edit_search.setCursorVisible(false);
        edit_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_search.setCursorVisible(true);
            }
        });
        FrameLayout home_more = linearLayout.findViewById(R.id.home_more);
        // This activity is passed both as context and as the OnShareListener, so the menu item the
        // user picks comes back through shareListener.
        ShareUtils shareUtils = new ShareUtils(this, this,
                "http://m.doctor-site.example/searchResult.html");
        home_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the share panel opens; if no view has focus,
                // getCurrentFocus returns null and the step is skipped.
                View view = getCurrentFocus();
                // 获取输入法管理器系统服务
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (view != null && imm != null) {
                    // 隐藏输入法
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                shareUtils.getShareEvent(getString(R.string.share_title),getString(R.string.share_description),
                        "https://api.doctor-files.example/hadoop/file.shtml?file=/doctor/uploadfile/pic/share_logo.png");
            }
        });
        LinearLayout city_layout=findViewById(R.id.city_layout);
        city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout image_search=findViewById(R.id.image_search);
        image_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text replaces searchName, so the new request and the count captions
                // both use it; an empty field sends an empty term.
                searchName=edit_search.getText().toString();
                getAllSearchData();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CompSearchActivity.this));
        mRecyclerView.setHasFixedSize(true);
        multiStateView = (MultiStateView) findViewById(R.id.multStateView);
    }


    /**
     * The work is posted so it runs after TabLayout has laid out its tab views. It relies on the
     * first child being the tab strip and on each tab view having a private mTextView field. If
     * the field is missing, the exception is printed and tabs already changed keep their new size.
     */
    public void reflex(final TabLayout tabLayout) {
        //了解源码得知 线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    // dp10 holds 15dp converted to pixels for the current screen density.
                    int dp10 = DipToRx.dip2px(tabLayout.getContext(), 15);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        mTextView.setTextSize(23);
                        tabView.setPadding(0, 0, 0, 0);
                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        // getWidth() still holds the old text size's width. measure(0, 0)
                        // passes UNSPECIFIED specs and yields the natural width at 23sp.
                        mTextView.measure(0, 0);
                        int width = mTextView.getMeasuredWidth();
                        //设置tab左右间距为15dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Example: with text measured at 120px and 15dp being 45px on a 3x screen,
                        // the tab is 120px wide with 45px on each side, so its indicator spans
                        // 120px.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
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
    protected void initData() {
        getAllSearchData();
    }

    private void getAllSearchData() {
        RetrofitUtils.getInstance().getLoginfarmerService().postAllSearch(searchName,
                "2",new SharedPrefreUtils().getSharedPreferenceData(this,"arreCity"),
                new SharedPrefreUtils().getSharedPreferenceData(this,"latitude"),
                new SharedPrefreUtils().getSharedPreferenceData(this,"longitude"),
                new SharedPrefreUtils().getUserId(this))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<CompSearchBean>(this){
            @Override
            public void onNext(CompSearchBean compSearchBean) {
                super.onNext(compSearchBean);
                // Both lists are emptied first so repeated searches replace the earlier results
                // instead of appending to them.
                allList.clear();
                countList.clear();
                List<CompSearchBean.DataBean.DoctBean> doctBeanList = compSearchBean.getData().getDoct();
                List<CompSearchBean.DataBean.HospBean> hospBeanList = compSearchBean.getData().getHosp();
                List<CompSearchBean.DataBean.DiseBean> diseBeanList = compSearchBean.getData().getDise();
                List<CompSearchBean.DataBean.DrugBean> drugBeanList = compSearchBean.getData().getDrug();
                List<CompSearchBean.DataBean.NewsBean> newsBeanList = compSearchBean.getData().getNews();
                // The insertion order here must match the caption order below, since the adapter
                // receives the two lists side by side.
                allList.add(doctBeanList);
                allList.add(hospBeanList);
                allList.add(diseBeanList);
                allList.add(drugBeanList);
                allList.add(newsBeanList);
                // Example: searchName "感冒" and a doctor total of 12 give the caption “感冒”相关12位医生.
                countList.add("“"+searchName+"”相关"+compSearchBean.getData().getDoctTotal()+"位医生");
                countList.add("“"+searchName+"”相关"+compSearchBean.getData().getHospTotal()+"家医院");
                countList.add("“"+searchName+"”相关"+compSearchBean.getData().getDiseTotal()+"个疾病");
                countList.add("“"+searchName+"”相关"+compSearchBean.getData().getDrugTotal()+"种医药");
                countList.add("“"+searchName+"”相关"+compSearchBean.getData().getNewsTotal()+"个资讯");

                // A new adapter is built for every response and replaces the previous one on the
                // RecyclerView.
                compSearchAdapter = new CompSearchAdapter(CompSearchActivity.this, allList,countList,searchName);
                mRecyclerView.setAdapter(compSearchAdapter);
            }
        });
    }

    @Override
    public void onCheckDoubleClick(View v) {}

    @Override
    public void shareListener(String type) {
        // Menu items are matched on their exact label text; any other label does nothing. "刷新"
        // repeats the search with the current searchName.
        if (type.equals("刷新"))
        {
            getAllSearchData();
        }else if (type.equals("关于我们"))
        {
            startActivity(new Intent(this, AboutOurActivity.class));
        }else if (type.equals("功能介绍"))
        {
            startActivity(new Intent(this, IntroducedActivity.class));
        }else if (type.equals("首页"))
        {
            // A RefreshEvent with value 0 goes out on the default bus before this screen closes,
            // so subscribers can react while returning to the home page.
            EventBus.getDefault().post(new RefreshEvent(0));
            finish();
        }
    }
    /**
     * Serves fragments from fList by position, and its count follows fList's current size.
     */
    class DocViewPagerAdapter extends FragmentPagerAdapter {

        public DocViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fList.get(position);
        }

        @Override
        public int getCount() {
            return fList.size();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty stored night value turns the overlay on; a null or empty value leaves the
        // screen unchanged.
        if (new SharedPrefreUtils().getNight(this)!=null&&new SharedPrefreUtils().getNight(this).length()>0) {
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal errors are swallowed (for example, when the overlay was never attached). The
        // static fields are then cleared, so the next night() call builds a fresh view from its
        // own context.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
        }
        mNightView = null;
        mWindowManager = null;
    }

    /**
     * Both fields are static, so one overlay view is shared across calls and is created with the
     * first context given, then dropped when the screen is destroyed.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;
    /**
     * The overlay view is reused if it already exists, and a WindowManager is fetched from the
     * given context on every call.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            // The alpha byte 0xaa (170 of 255) gives roughly a two-thirds dimming black.
            mNightView.setBackgroundColor(0xaa000000);
        }
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The not-focusable and not-touchable flags let keys and touches pass through the overlay
        // to the activity below, while the translucent format lets the dimmed content show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            // Adding a view that is already attached throws, so when onResume runs again without
            // the overlay being removed, the exception is swallowed and only one overlay stays on
            // screen.
            mWindowManager.addView(mNightView, lp);
        } catch (Exception e) {
        }
    }
}
