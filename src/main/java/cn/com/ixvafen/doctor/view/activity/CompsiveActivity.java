/*
 * Shows a tabbed search screen with six child fragments (doctor, medicine, hospital, disease,
 * pharmacy and information) in a ViewPager. Each fragment is seeded from intent extras with its
 * own name, the shared search term and, for five of them, a dictNo. Text entered in the search box
 * is pushed to all six fragments when the keyboard's search or enter key is used, or when the
 * search button is pressed. A right-hand drawer holds two filter panels, filterFrame for tab 0 and
 * filterFrame1 for tab 2, whose option lists come from two network requests started in initData. A
 * static, full-screen translucent overlay acts as night mode, and menu choices arrive through
 * shareListener, which posts EventBus events or opens other screens.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.DataComDocPresenter;
import cn.com.ixvafen.doctor.bean.DataComHospPresenter;
import cn.com.ixvafen.doctor.bean.IntionAllType;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnShareListener;
import cn.com.ixvafen.doctor.myview.FilterFrameComLayout;
import cn.com.ixvafen.doctor.myview.MyDrawerLayout;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DipToRx;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.fragment.DisChildFragment;
import cn.com.ixvafen.doctor.view.fragment.DocChildFragment;
import cn.com.ixvafen.doctor.view.fragment.HosChildFragment;
import cn.com.ixvafen.doctor.view.fragment.IntionChildFragment;
import cn.com.ixvafen.doctor.view.fragment.MediChildFragment;
import cn.com.ixvafen.doctor.view.fragment.PharmacyChildFragment;

import com.gyf.barlibrary.ImmersionBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompsiveActivity extends BaseActivity implements OnShareListener {
    private ImageView ib_searchtext_delete;
    private EditText edit_search;
    private Button bt_text_search_back;
    private CheckDoubleClickListener checkDoubleClickListener;
    private InputMethodManager mInputMethodManager;
    private TabLayout doc_tablayout;
    /**
     * Titles are matched to fList by position, so the order here must stay the same as the adds in
     * initView: getPageTitle indexes this array with the pager position.
     */
    private String[] sTab = new String[]{"医生", "医药", "医院", "疾病", "药店", "资讯"};
    private DocChildFragment docChildFragment;
    private MediChildFragment mediChildFragment;//医药
    private HosChildFragment hosChildFragment; //医院科室
    private DisChildFragment disChildFragment;//疾病
    private PharmacyChildFragment pharmacyChildFragment;
    private IntionChildFragment intionChildFragment;
    /**
     * Filled from intent extras of the same names in initView and passed on to the matching child
     * fragment's arguments.
     */
    public String docName,disName,mediName,hospName,intionName;
    private String searchName,docDictNo,disDictNo,mediDictNo,hospDictNo,intionDictNo;
    /**
     * index holds the selected tab position. It starts from the "index" extra, is updated on every
     * tab selection, and decides which refresh event shareListener posts.
     */
    private int index,position;
    private ArrayList<Fragment> fList = new ArrayList<>();
    private MyDrawerLayout  drawerLayout;
    private FilterFrameComLayout filterFrame,filterFrame1;
    /**
     * Filled by getDocOrHospLevel and handed to both filter panels. docJobList below is filled by
     * getDocJob and goes to filterFrame only.
     */
    List<String> docLevelList = new ArrayList<>();
    List<String> docJobList = new ArrayList<>();
    @Override
    public int getLayout() {
        return R.layout.activity_doc;
    }

    @Override
    protected void initData() {
        // The two requests are independent, and each fills its own list when its response arrives
        // on the main thread.
        getDocOrHospLevel();
        getDocJob();
    }
    private void getDocJob( ){
        // Requests doctor titles on the io scheduler and handles the result on the main thread.
        // Each DataBean value is appended to docJobList, which is passed to filterFrame only if at
        // least one value arrived. filterFrame is created in initView, so the callback needs that
        // to have run first.
        RetrofitUtils.getInstance().getLoginfarmerService().postDocTitle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<IntionAllType>(CompsiveActivity.this) {
                    @Override
                    public void onNext(IntionAllType jiarm) {
                        super.onNext(jiarm);
                        for (IntionAllType.DataBean dataBean:jiarm.getData()){
                            docJobList.add(dataBean.getValue());
                        }
                        if (docJobList.size()>0)
                            filterFrame.addDocJob(docJobList,0);
                    }
                });
    }
    private void getDocOrHospLevel() {
        RetrofitUtils.getInstance().getLoginfarmerService().postDocOrHospLevel().
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<IntionAllType>(CompsiveActivity.this) {
                    @Override
                    public void onNext(IntionAllType jiarm) {
                        super.onNext(jiarm);
                        for (IntionAllType.DataBean dataBean:jiarm.getData()){
                            docLevelList.add(dataBean.getValue());
                        }
                        if (docLevelList.size()>0) {
                            // Both panels get the same level list. The second argument is 1 for
                            // filterFrame1, the hospital panel, and 0 for filterFrame, the doctor
                            // panel.
                            filterFrame1.addDocOrHospLevel(docLevelList,1);
                            filterFrame.addDocOrHospLevel(docLevelList,0);
                        }
                    }
                });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Night mode is switched on only when the stored night setting is non-null and has at
        // least one character.
        if (new SharedPrefreUtils().getNight(CompsiveActivity.this)!=null && new SharedPrefreUtils().getNight(CompsiveActivity.this).length()>0)
            night(CompsiveActivity.this);
        // Selections held in the two presenter singletons are cleared on every resume, including a
        // return from another screen, so filter choices do not carry over.
        DataComDocPresenter.getSingleTon().getSelectList().clear();
        DataComHospPresenter.getSingleTon().getSelectList().clear();
    }
    /**
     * Static, so the overlay and its window manager are shared by every instance of this activity
     * rather than owned by one.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWindowManager != null) {
            try {
                // Removal failures, for example when the overlay was never added, are caught and
                // ignored so that onDestroy always reaches the reset below.
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {

            }
        }
        // Clearing both fields makes the next night call build a fresh TextView from its new
        // context.
        mNightView = null;
        mWindowManager = null;
    }
    /**
     * The overlay view is static, created on first use and reused until onDestroy. Adding it while it is already
     * attached throws, and that exception is swallowed, so repeated calls leave one overlay.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            // An ARGB color with alpha 0xAA, about two thirds opaque black, which dims everything
            // beneath it.
            mNightView.setBackgroundColor(0xAA000000);
        }
        // The window manager is taken from the passed context on every call, replacing any earlier
        // one.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Full-screen application window. FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let key and
        // touch input pass through to the activity underneath, and TRANSLUCENT keeps the alpha.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager
                .LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams
                .FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        try {
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this,toolbar);
        // 初始化沉浸式
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Defaults to tab 0, the doctor tab, when the extra is missing.
        index = getIntent().getIntExtra("index", 0);
        docName=getIntent().getStringExtra("docName");
        disName=getIntent().getStringExtra("disName");
        mediName=getIntent().getStringExtra("mediName");
        hospName=getIntent().getStringExtra("hospName");
        intionName=getIntent().getStringExtra("intionName");
        searchName=getIntent().getStringExtra("searchName");
        docDictNo=getIntent().getStringExtra("docDictNo");
        disDictNo=getIntent().getStringExtra("disDictNo");
        mediDictNo=getIntent().getStringExtra("mediDictNo");
        hospDictNo=getIntent().getStringExtra("hospDictNo");
        intionDictNo=getIntent().getStringExtra("intionDictNo");
        docChildFragment = new DocChildFragment();
        mediChildFragment = new MediChildFragment();
        hosChildFragment = new HosChildFragment();
        disChildFragment = new DisChildFragment();
        pharmacyChildFragment = new PharmacyChildFragment();
        intionChildFragment=new IntionChildFragment();
        // Every fragment bundle uses a type-specific name key plus the shared keys "searchName"
        // and "dictNo", so each child reads the same key for its dictionary number.
        Bundle bundle = new Bundle();
        bundle.putString("docName", docName);
        bundle.putString("searchName", searchName);
        bundle.putString("dictNo", docDictNo);
        docChildFragment.setArguments(bundle);
        Bundle dis = new Bundle();
        dis.putString("disName", disName);
        dis.putString("searchName", searchName);
        dis.putString("dictNo", disDictNo);
        disChildFragment.setArguments(dis);
        Bundle medi = new Bundle();
        medi.putString("mediName", mediName);
        medi.putString("searchName", searchName);
        medi.putString("dictNo", mediDictNo);
        mediChildFragment.setArguments(medi);
        Bundle hos = new Bundle();
        hos.putString("hospName", hospName);
        hos.putString("searchName", searchName);
        hos.putString("dictNo", hospDictNo);
        hosChildFragment.setArguments(hos);
        Bundle intion = new Bundle();
        intion.putString("intionName", intionName);
        intion.putString("searchName", searchName);
        intion.putString("dictNo", intionDictNo);
        intionChildFragment.setArguments(intion);
        Bundle pharmacy = new Bundle();
        // The pharmacy fragment receives hospName and no dictNo.
        pharmacy.putString("hospName", hospName);
        pharmacy.putString("searchName", searchName);
        pharmacyChildFragment.setArguments(pharmacy);
        // Add order sets the tab positions 0 to 5 and must match sTab. The filter logic and
        // shareListener rely on 0 being doctors and 2 being hospitals.
        fList.add(docChildFragment);
        fList.add(mediChildFragment);
        fList.add(hosChildFragment);
        fList.add(disChildFragment);
        fList.add(pharmacyChildFragment);
        fList.add(intionChildFragment);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        ib_searchtext_delete = (ImageView) findViewById(R.id.ib_searchtext_delete);
        edit_search = (EditText) findViewById(R.id.et_searchtext_search);
        bt_text_search_back = (Button) findViewById(R.id.buttonback);
        // The back button is reused as the search trigger. It and the delete icon go through
        // checkDoubleClickListener, which calls onCheckDoubleClick.
        bt_text_search_back.setText("搜索");
        ib_searchtext_delete.setOnClickListener(checkDoubleClickListener);
        bt_text_search_back.setOnClickListener(checkDoubleClickListener);
        doc_tablayout = (TabLayout) findViewById(R.id.doc_tablayout);
        for (int i = 0; i < sTab.length; i++) {
            doc_tablayout.addTab(doc_tablayout.newTab().setText(sTab[i]));
        }
        // reflex only posts a runnable, so its width changes run after initView returns and apply
        // to the tab views present at that time.
        reflex(doc_tablayout);
        ViewPager doc_viewpager = (ViewPager) findViewById(R.id.doc_viewpager);
        doc_tablayout.setupWithViewPager(doc_viewpager);
        DocViewPagerAdapter docViewPagerAdapter = new DocViewPagerAdapter(getSupportFragmentManager());
        doc_viewpager.setAdapter(docViewPagerAdapter);
        // Opens on the tab given by the "index" extra. This happens before the tab listener below
        // is added, so that listener does not see this first selection.
        doc_viewpager.setCurrentItem(index);
        //所有页面都缓存
        doc_viewpager.setOffscreenPageLimit(fList.size());
        LinearLayout city_layout = (LinearLayout) findViewById(R.id.city_layout);
        city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cursor stays hidden until the field is tapped, and it is hidden again after each
        // search.
        edit_search.setCursorVisible(false);
        edit_search.setText(searchName);
        edit_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击输入框时显示光标
                edit_search.setCursorVisible(true);
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME search action or on a hardware enter key. event is null for IME
                // actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String edstring = edit_search.getText().toString().trim();
                    edit_search.setCursorVisible(false);
                    setSearchKey(edstring);
                    // Returning true consumes the action, so the default editor handling does not
                    // also run.
                    return true;
                }

                return false;
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon shows only while there is text. Clearing the field through the
                // delete icon hides it again through this watcher.
                if (!TextUtils.isEmpty(s)) {//内容不为空的时候显示删除按钮
                    ib_searchtext_delete.setVisibility(View.VISIBLE);
                } else {
                    ib_searchtext_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        doc_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only tabs 0 and 2 change the drawer's panels. Other tabs leave whichever panel
                // was last visible, so going from tab 0 to tab 1 keeps filterFrame shown.
                index=tab.getPosition();
                if (tab.getPosition()==0){
                    filterFrame.setVisibility(View.VISIBLE);
                    filterFrame1.setVisibility(View.GONE);
                }else if (tab.getPosition()==2){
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
        // Registers this activity with the application under the name "CompsiveActivity".
        MyApplication.addDestoryActivity(this,"CompsiveActivity");
        drawerLayout = (MyDrawerLayout) findViewById(R.id.drawerLayout);
        LinearLayout nav_view = (LinearLayout) findViewById(R.id.nav_view);
        //设置禁止手势滑出
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        // Both panels are built in code and start hidden. The block below then shows one of them
        // for the starting tab, because the tab listener missed the initial selection.
        filterFrame=new FilterFrameComLayout(this);
        filterFrame.setVisibility(View.GONE);
        nav_view.addView(filterFrame);
        filterFrame1=new FilterFrameComLayout(this);
        filterFrame1.setVisibility(View.GONE);
        nav_view.addView(filterFrame1);
        if (index==0){
            filterFrame.setVisibility(View.VISIBLE);
            filterFrame1.setVisibility(View.GONE);
        }else if (index==2){
            filterFrame.setVisibility(View.GONE);
            filterFrame1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both drawer methods use Gravity.END; the drawer view is nav_view, holding the two filter
     * panels.
     */
    public void closeMenu(){
        drawerLayout.closeDrawer(Gravity.END);
    }
    public void openMenu(){
        drawerLayout.openDrawer(Gravity.END);
    }

    /**
     * Sends the same trimmed text to all six fragments, including an empty string when the box is
     * blank. Each fragment decides how to react.
     */
    private void setSearchKey(String edstring) {
        docChildFragment.setSearchName(edstring);
        disChildFragment.setSearchName(edstring);
        mediChildFragment.setSearchName(edstring);
        hosChildFragment.setSearchName(edstring);
        pharmacyChildFragment.setSearchName(edstring);
        intionChildFragment.setSearchName(edstring);
    }
    /**
     * 通过反射，修改控件宽度
     *
     * @param tabs
     */
    public void reflex(final TabLayout tabs) {
        tabs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabs.getChildAt(0);

                    // 15 dp converted to pixels, used as a fixed margin on both sides of each tab
                    // so spacing does not grow with the text.
                    int dp15 = DipToRx.dip2px(tabs.getContext(),15);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        //设置大小
                        mTextView.setTextSize(23);
                        // Padding is zeroed so the tab's width comes from the measured text width
                        // set below.
                        tabView.setPadding(0, 0, 0, 0);


                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        // getWidth() still holds the old text size's width. measure(0, 0)
                        // passes UNSPECIFIED specs and yields the natural width at 23sp.
                        mTextView.measure(0, 0);
                        int width = mTextView.getMeasuredWidth();

                        //设置tab左右间距 注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        //因为我不想要随着字数的增多而增加距离，所以我把它设置成了一个固定的距离
                        params.width = width;
                        // Margins rather than padding separate the tabs, so the indicator follows
                        // the tab width, which equals the text width.
                        params.leftMargin = dp15;
                        params.rightMargin = dp15;
                        tabView.setLayoutParams(params);

                        // Redraws the tab with its new width, margins and text size.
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

    /**
     * Serves the prebuilt fragments from fList instead of creating new ones in getItem, so the
     * fields used by setSearchKey point at the fragments the pager shows.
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

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return sTab[position];
        }
    }
    /**
     * Reached through CheckDoubleClickListener, which was given this activity and forwards clicks
     * from the delete icon and the search button.
     */
    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.ib_searchtext_delete:
                // Setting empty text fires the watcher, which hides the delete icon. No search is
                // run until the user searches again.
                edit_search.setText("");
                break;
            case R.id.buttonback:
                // Same search path as the keyboard action: trim, hide the cursor, then push the
                // text to every fragment.
                String edstring = edit_search.getText().toString().trim();
                edit_search.setCursorVisible(false);
                setSearchKey(edstring);
                break;
        }

    }

    @Override
    public void shareListener(String key) {
        // For refresh, the event carries the current tab index and the label "综合". Only indices 0
        // to 4 are matched, so on the information tab, index 5, nothing is posted.
        if (key.equals("刷新")) {
            if (index==0) EventBus.getDefault().post(new RefreshEvent(0,"综合"));
            else if(index==1) EventBus.getDefault().post(new RefreshEvent(1,"综合"));
            else if(index==2) EventBus.getDefault().post(new RefreshEvent(2,"综合"));
            else if(index==3) EventBus.getDefault().post(new RefreshEvent(3,"综合"));
            else if(index==4)EventBus.getDefault().post(new RefreshEvent(4,"综合"));
        } else if (key.equals("关于我们")) {
            CompsiveActivity.this.startActivity(new Intent(CompsiveActivity.this, AboutOurActivity.class));
        } else if (key.equals("功能介绍")) {
            CompsiveActivity.this.startActivity(new Intent(CompsiveActivity.this, IntroducedActivity.class));
        }else if (key.equals("首页")) {
            // Posts a refresh for position 0 with the label "首页", then closes this screen.
            EventBus.getDefault().post(new RefreshEvent(0,"首页"));
            finish();
        }
    }
}
