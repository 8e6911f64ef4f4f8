/*
 * Hosts the app's four main tabs as fragments in one container and switches between them by hiding
 * the current fragment and adding or showing the next one. The cached fragments in fragmentList
 * and the tab widgets in tabIcons and tabTexts are all indexed by the TAB_ constants, and curreTab
 * and nextTab drive every switch through changeTab. Taps on the bottom bar and EventBus
 * RefreshEvents both set nextTab before calling changeTab. On start it downloads area data once
 * and asks the server for version info, which may start an update. A static full-screen overlay
 * shared by all instances dims the screen in night mode, and a second Back press within two
 * seconds ends the process.
 */
package cn.com.ixvafen.doctor.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.CityBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.bean.VersionInfoBean;
import cn.com.ixvafen.doctor.click.SimpleOnResponseListener;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.AppUtils;
import cn.com.ixvafen.doctor.utils.ExampleUtil;
import cn.com.ixvafen.doctor.utils.JsonUtils;
import cn.com.ixvafen.doctor.utils.NetWorkApi;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.SoftUpdate;
import cn.com.ixvafen.doctor.utils.StorageFile;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;
import cn.com.ixvafen.doctor.view.activity.LoginHomeActivity;
import cn.com.ixvafen.doctor.view.fragment.HomeFragment;
import cn.com.ixvafen.doctor.view.fragment.HotReviewFragment;
import cn.com.ixvafen.doctor.view.fragment.NewRankingFragment;
import cn.com.ixvafen.doctor.view.fragment.PersonalFragment;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * desc 首页
 */

public class MainActivity extends BaseActivity implements View.OnClickListener {

    public static boolean isForeground = false;

    /**
     * Both the receiver's IntentFilter and onReceive match on this action, so only local
     * broadcasts carrying exactly this string are handled.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    //0-3标识4个tab
    public static final int TAB_HOME = 0;
    public static final int TAB_RANKING = 1;
    public static final int TAB_HOTREVIEW = 2;
    public static final int TAB_PERSION=3;

    //首页布局的四个个LinearLayout
    private LinearLayout image1, image2, image3, image4;
    private ImageView home, classify, ranking, my;
    private TextView home_text, classify_text, ranking_text, my_text;
    /**
     * Position of the sub-page to open in the ranking tab; onClickRanking sets it, and it is
     * passed to the NewRankingFragment constructor and later to setViewPagerCurrment.
     */
    private int index;
    private NewRankingFragment newRankingFragment;
    private HomeFragment homeFragment;
    private HotReviewFragment hotReviewFragment;
    private PersonalFragment personalFragment;
    private ImageView[] tabIcons;//储存每个tab图标的数组
    private TextView[] tabTexts;//储存每个tab文字的数组
    //四个fragment的数组
    private Fragment[] fragmentList = new Fragment[4];
    private VersionInfoBean.DataBean data;
    /**
     * One NoHttp queue per activity instance; onDestroy stops it, so a version response that
     * arrives later is not delivered.
     */
    private RequestQueue requestQueue = NoHttp.newRequestQueue();
    private String updateUrl;

    /**
     * Receives the version-info response requested by checkVersion and decides whether to start an
     * update.
     */
    SimpleOnResponseListener<String> listener = new SimpleOnResponseListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            Log.i("tag", response.toString());
            VersionInfoBean versionInfoBean = JsonUtils.parseObject(response.get(), VersionInfoBean.class);
            if (null == versionInfoBean) return;
            // Only retcode "0000" counts as success; any other code, a null bean or null data ends
            // the handler silently.
            if ("0000".equals(versionInfoBean.getRetcode())) {
                data = versionInfoBean.getData();
                if (null == data)
                    return;
                updateUrl = data.getUpdateUrl();
                String mustUpdate = data.getMustUpdate();
                // An update starts only when the installed version is strictly older
                // (compareVersion returns -1) and an update URL was given; for example, installed
                // "1.2" against server "1.2.1" gives -1 and starts SoftUpdate with the must-update
                // flag and size.
                if (compareVersion(AppUtils.getVersionName(), data.getNewestVersionDetailed()) == -1
                        && !StringUtils.isEmpty(updateUrl)) {
                    SoftUpdate softUpdate = new SoftUpdate(MainActivity.this, mustUpdate, updateUrl, data.getSize());
                    softUpdate.checkUpdate();
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        }
    };
    /**
     * Time of the last Back press that showed the exit toast; its initial 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;
    /**
     * Static so that one overlay and its WindowManager outlive a single activity instance; night,
     * onResume, onSetNight and onDestroy all act on this same pair.
     */
    private static TextView mNightView;
    private static WindowManager mWindowManager;
    // 当前fragment的index
    int curreTab;
    //下一个切换到的fragment标识位
    int nextTab;

    /**
     * Runs the area download only while the "isFirst" preference is missing or "1"; once a
     * response is stored the flag becomes "2" and later launches skip the request.
     */
    @Override
    protected void initData() {
        //初始化城市的数据;
        if (new SharedPrefreUtils().getSharedPreferenceData(this, "isFirst") == null
                || new SharedPrefreUtils().getSharedPreferenceData(this, "isFirst").equals("1")) {
            //首次访问,写入文件
            Observable<String> stringObservable = RetrofitUtils.getInstance().getStrFarmerService().getAllArea();
            // The request runs on an IO thread and onNext runs on the main thread, so writing the
            // file and the preference happen on the UI thread.
            stringObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<String>(this) {

                        @Override
                        public void onNext(String s) {
                            super.onNext(s);
                            if (s != null) {
                                CityBean provinceBean = new Gson().fromJson(s, CityBean.class);
                                provinceBean.getData().getArea();
                                StorageFile storageFile = new StorageFile();
                                String filecontent = s;
                                // The raw JSON string is stored, not the parsed bean; the flag is
                                // set only after writeFile returns, so an exception before that
                                // line leaves the flag unchanged and the download repeats on the
                                // next launch.
                                storageFile.writeFile(getApplicationContext(), filecontent);
                                SharedPrefreUtils sharedPrefreUtils = new SharedPrefreUtils();
                                sharedPrefreUtils.setSharedPreferenceData(getApplicationContext(), "isFirst", "2");
                            }
                        }
                    });

        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //注册事件
        EventBus.getDefault().register(this);
        // On API 24 and above this installs a VM policy built with no checks enabled, replacing
        // whatever VM policy was active.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        image1 = (LinearLayout) findViewById(R.id.one);

        image2 = (LinearLayout) findViewById(R.id.two);

        image3 = (LinearLayout) findViewById(R.id.three);

        image4 = (LinearLayout) findViewById(R.id.four);

        home = (ImageView) findViewById(R.id.home);
        home_text = (TextView) findViewById(R.id.home_text);
        classify = (ImageView) findViewById(R.id.classify);
        classify_text = (TextView) findViewById(R.id.classify_text);

        ranking = (ImageView) findViewById(R.id.ranking);
        ranking_text = (TextView) findViewById(R.id.ranking_text);

        my = (ImageView) findViewById(R.id.my);
        my_text = (TextView) findViewById(R.id.my_text);

        initEvents();

        // Array order must match TAB_HOME..TAB_PERSION, because changeTab and setSelectState index
        // these arrays with the tab constants.
        tabIcons = new ImageView[]{home, classify, ranking, my};
        tabTexts = new TextView[]{home_text, classify_text, ranking_text, my_text};

        // A fresh start builds the home fragment; on recreation the fragment manager has already
        // restored its fragments, so they are re-linked instead of duplicated.
        if (savedInstanceState == null) {
            setDefaultTab();
        } else {
            resetFragment(savedInstanceState);
        }
        checkVersion();
        //注册消息通道
        registerMessageReceiver();
    }


    /**
     * Every result is also passed to the social SDK's handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Sends the installed version name with type "2"; the reply is handled asynchronously by
     * listener.
     */
    protected void checkVersion() {
        String currentVersionDetailed = AppUtils.getVersionName();
        Map<String, String> params = new HashMap<>();
        params.put("versionDetailed",currentVersionDetailed);
        params.put("type", "2");
        NetWorkApi.getVersionInfo(params, requestQueue, listener);
    }

    /**
     * Returns 1, 0 or -1 by comparing dot-separated numeric segments left to right; a segment that
     * is not an integer makes Integer.parseInt throw NumberFormatException, which is not caught
     * here.
     */
    public int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int minLength = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        int index = 0;
        // The loop condition stores each segment difference in diff and stops at the first nonzero
        // one; e.g. "1.10" vs "1.9" stops at index 1 with diff 10-9=1 and returns 1.
        for (; index < minLength
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0; ++index) {
        }
        if (diff == 0) {
            for (int i = index; i < version1Array.length; ++i) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; ++i) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);
        // changeTab returns at once when curreTab already equals nextTab, so this only takes
        // effect when a pending home request has not been applied.
        if(nextTab== TAB_HOME){
            changeTab();
        }
        // A non-empty night preference re-adds the overlay; otherwise any overlay is removed, and
        // the exception removeViewImmediate throws when the view is not attached is ignored.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        } else {
            if (mWindowManager != null) {
                try {
                    mWindowManager.removeViewImmediate(mNightView);
                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        requestQueue.stop();
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {

            }
            // Clearing the static reference makes later onResume and day events skip removal until
            // night() sets it again.
            mWindowManager = null;
        }
    }

    /**
     * The overlay view and WindowManager are static, so one dimming layer is shared and is created
     * with the application context. 0xAA000000 is black at alpha 170 of 255.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context.getApplicationContext());
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // NOT_FOCUSABLE and NOT_TOUCHABLE let keys and touches pass through the overlay to the
        // activity below, and TRANSLUCENT lets the dim colour blend over it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
            // 已经开启夜间模式
        }

    }

    //夜间模式事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetNight(RefreshEvent event) {
        // All three @Subscribe methods receive every RefreshEvent, so each one filters by tag and
        // data; tag 3 with "notice", posted when the personal tab opens, matches none of these
        // branches.
        if (event.tag == 3 && event.data.equals("night")) {
            night(this);
        } else if (event.tag == 3 && event.data.equals("day") && mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {

            }
        }
    }

    //  切换热评事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickRanking(RefreshEvent event) {
        // data is compared before tag, so every RefreshEvent posted on the bus must carry non-null
        // data or this handler throws.
        if (event.data.equals("热评")) {
            switch (event.tag) {
                case 0:
                    index = 0;
                    break;
                case 1:
                    // Incoming tags are remapped to pager positions: 1→3, 2→1, 3→2, while 0, 4 and
                    // 5 keep their value; any other tag leaves index as it was.
                    index = 3;
                    break;
                case 2:
                    index = 1;
                    break;
                case 3:
                    index = 2;
                    break;
                case 4:
                    index = 4;
                    break;
                case 5:
                    index = 5;
                    break;
            }
            nextTab = TAB_RANKING;
            changeTab();
            // commit() only schedules the transaction, so the pager position is set 500 ms later,
            // after a newly added ranking fragment has been created.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    newRankingFragment.setViewPagerCurrment(index);
                }
            }, 500);

        }
    }

    //设置切换事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetChangeFragment(RefreshEvent event) {
        // Only tag 0 with data "首页" switches to the home tab.
        if (event.tag == 0 && event.data.equals("首页")) {
            nextTab = TAB_HOME;
            changeTab();
        }
    }

    /**
     * Restores the fragmentList slots and fragment fields from the fragments the manager
     * recreated, matching each one by type; null entries fail every instanceof check and are
     * skipped.
     */
    private void resetFragment(Bundle savedInstanceState) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // With nothing restored, the method returns before any tab is highlighted and fragmentList
        // stays empty.
        if (fragments == null || fragments.size() == 0) return;
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof HomeFragment) {
                homeFragment = (HomeFragment) fragment;
                fragmentList[0] = fragment;
            }
            if (fragment instanceof NewRankingFragment) {
                newRankingFragment = (NewRankingFragment) fragment;
                fragmentList[1] = fragment;
            }
            if (fragment instanceof HotReviewFragment) {
                hotReviewFragment = (HotReviewFragment) fragment;
                fragmentList[2] = fragment;
            }
            if (fragment instanceof PersonalFragment) {
                personalFragment = (PersonalFragment) fragment;
                fragmentList[3] = fragment;
            }
        }
        // curreTab is set to home so that a restored non-home tab goes through changeTab, which
        // hides the home fragment and shows the saved tab; a saved home tab only needs its
        // highlight.
        curreTab = TAB_HOME;
        nextTab = savedInstanceState.getInt("curreTab");
        if (nextTab == TAB_HOME) {
            setSelectState(tabIcons[nextTab], tabTexts[nextTab]);
        } else {
            changeTab();
        }
    }

    /**
     * The early return makes repeated taps on the active tab, or a tap that did not change
     * nextTab, do nothing; curreTab is updated last because changeFragment and setUnSelectState
     * still need the old value.
     */
    private void changeTab() {
        if (nextTab == curreTab) return;
        changeFragment();
        setUnSelectState(tabIcons[curreTab], tabTexts[curreTab]);
        setSelectState(tabIcons[nextTab], tabTexts[nextTab]);
        curreTab = nextTab;
    }

    private void setUnSelectState(ImageView tabIcon, TextView tabTet) {
        tabIcon.setSelected(false);
        tabTet.setTextColor(Color.rgb(0x66, 0x66, 0x66));
    }

    /**
     * Each case has the same shape: hide the current fragment, create and add the target if its
     * slot is empty, otherwise look it up by its class-name tag and show it, or add it if it is
     * not attached.
     */
    private void changeFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (nextTab) {
            case TAB_HOME:
                if (fragmentList[curreTab] != null)
                    ft.hide(fragmentList[curreTab]);
                if (fragmentList[nextTab] == null) {
                    homeFragment = new HomeFragment();
                    fragmentList[nextTab] = homeFragment;
                    ft.add(R.id.myFLayout, homeFragment, homeFragment.getClass().getName());
                } else {
                    // Tags are the fragment class names, so each tab type has one tag and
                    // findFragmentByTag returns that tab's fragment; if the manager has none, the
                    // cached field is used instead.
                    String tag = fragmentList[nextTab].getClass().getName();
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null) {
                        if (fragmentList[nextTab] == null) {
                            homeFragment = new HomeFragment();
                            fragmentList[nextTab] = homeFragment;
                        }
                        fragment = homeFragment;
                    }
                    // A fragment that is cached but not attached is added again rather than shown,
                    // because show only works on an added fragment.
                    if (!fragment.isAdded()) {
                        ft.add(R.id.myFLayout, fragment, fragment.getClass().getName());
                    } else {
                        ft.show(fragment);
                    }
                }
                ft.commit();
                break;
            case TAB_RANKING:
                if (fragmentList[curreTab] != null)
                    ft.hide(fragmentList[curreTab]);
                if (fragmentList[nextTab] == null) {
                    newRankingFragment = new NewRankingFragment(index);
                    fragmentList[nextTab] = newRankingFragment;
                    ft.add(R.id.myFLayout, newRankingFragment, newRankingFragment.getClass().getName());
                } else {
                    String tag = fragmentList[nextTab].getClass().getName();
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null) {
                        if (fragmentList[nextTab] == null) {
                            newRankingFragment = new NewRankingFragment(index);
                            fragmentList[nextTab] = newRankingFragment;
                        }
                        fragment = newRankingFragment;
                    }
                    if (!fragment.isAdded()) {
                        ft.add(R.id.myFLayout, fragment, fragment.getClass().getName());
                    } else {
                        ft.show(fragment);
                    }
                }
                ft.commit();
                break;
            case TAB_HOTREVIEW:
                if (fragmentList[curreTab] != null)
                    ft.hide(fragmentList[curreTab]);
                if (fragmentList[nextTab] == null) {
                    hotReviewFragment = new HotReviewFragment();
                    fragmentList[nextTab] = hotReviewFragment;
                    ft.add(R.id.myFLayout, hotReviewFragment, hotReviewFragment.getClass().getName());
                } else {
                    String tag = fragmentList[nextTab].getClass().getName();
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null) {
                        if (fragmentList[nextTab] == null) {
                            hotReviewFragment = new HotReviewFragment();
                            fragmentList[nextTab] = hotReviewFragment;
                        }
                        fragment = hotReviewFragment;
                    }
                    if (!fragment.isAdded()) {
                        ft.add(R.id.myFLayout, fragment, fragment.getClass().getName());
                    } else {
                        ft.show(fragment);
                    }
                }
                ft.commit();
                break;

            case TAB_PERSION:
                if (fragmentList[curreTab] != null)
                    ft.hide(fragmentList[curreTab]);
                if (fragmentList[nextTab] == null) {
                    personalFragment = new PersonalFragment();
                    fragmentList[nextTab] = personalFragment;
                    ft.add(R.id.myFLayout, personalFragment, personalFragment.getClass().getName());
                } else {
                    String tag = fragmentList[nextTab].getClass().getName();
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment == null) {
                        if (fragmentList[nextTab] == null) {
                            personalFragment = new PersonalFragment();
                            fragmentList[nextTab] = personalFragment;
                        }
                        fragment = personalFragment;
                    }
                    if (!fragment.isAdded()) {
                        ft.add(R.id.myFLayout, fragment, fragment.getClass().getName());
                    } else {
                        ft.show(fragment);
                    }
                }
                ft.commit();
                // Opening the personal tab posts tag 3 with "notice" after committing, so
                // subscribers elsewhere can refresh.
                EventBus.getDefault().post(new RefreshEvent(3, "notice"));
                break;
        }
    }

    /**
     * Used only on a fresh start: highlights home, caches a new HomeFragment in slot 0 and adds
     * it, leaving curreTab and nextTab both at TAB_HOME.
     */
    private void setDefaultTab() {
        curreTab = TAB_HOME;
        setSelectState(tabIcons[curreTab], tabTexts[curreTab]);
        homeFragment = new HomeFragment();
        fragmentList[curreTab] = homeFragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.myFLayout, homeFragment, homeFragment.getClass().getName());
        // Unlike the commits in changeFragment, this call does not throw if the state has already
        // been saved; in that case the add may be lost when the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Selected icons rely on the selected state of the view, and the label takes colorScrollBar;
     * setUnSelectState undoes both, using grey 0x666666 for the text.
     */
    private void setSelectState(ImageView tabIcon, TextView tabText) {
        tabIcon.setSelected(true);
        tabText.setTextColor(getResources().getColor(R.color.colorScrollBar));
    }

    private void initEvents() {
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
    }

    @Override
    public void onCheckDoubleClick(View v) {
    }

    /**
     * Each tap only sets nextTab; the single changeTab call after the switch performs the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one:
                nextTab = TAB_HOME;
                break;
            case R.id.two:
                nextTab = TAB_RANKING;
                break;
            case R.id.three:
                nextTab = TAB_HOTREVIEW;
                break;
            case R.id.four:
                SharedPrefreUtils sharedPrefreUtils = new SharedPrefreUtils();
                String userId = sharedPrefreUtils.getUserId(this);
                // Without a stored user id the login screen opens and nextTab keeps its old value,
                // so the following changeTab returns at once and the current tab stays selected.
                if (userId != null && userId.length() > 0) {
                    nextTab = TAB_PERSION;
                } else {
                    startActivity(new Intent(this, LoginHomeActivity.class));
                }
                break;
            default:
                break;
        }
        changeTab();
    }




    /**
     * resetFragment reads this "curreTab" value back on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("curreTab", curreTab);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //逻辑处理
            exit();
            // super is not called for a Back press, so the default back handling never runs and
            // exit() alone decides what happens.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出应用程序
    public void exit() {
        // Two presses within 2000 ms end the app: a press at t shows the toast and records t, and
        // a press at t+1500 finishes the activity and calls System.exit(0); a press at t+2500
        // shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;

    /**
     * Reacts only to intents with MESSAGE_RECEIVED_ACTION, reading their "message" and "extras"
     * strings; any exception inside is swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside this
     * app's process reach it; onDestroy unregisters it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

}
