/*
 * Shows one information article fetched by its id, with links to the previous and next articles, a
 * share menu and the same night mask other pages use. initView reads the id from the Intent, finds
 * the views and wires up the back and share buttons. initData posts the id and user id, and on a
 * success code fills the views and keeps the article in news. The share menu calls back through
 * shareListener, which can reload, open other pages or go home. onResume and onDestroy add and
 * remove a mask held in static fields shared across instances, and night moves that mask over when
 * it is attached to another window.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.IntionDetailsBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnShareListener;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.ShareUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 资讯 咨询内容点击
 */

public class IntionDetailsActivity extends BaseActivity implements OnShareListener {
    private NestedScrollView nestedScrollView;
    private TextView toolbar_title;
    private CheckDoubleClickListener checkDoubleClickListener;// 防抖点击事件
    private TextView readnum;
    private TextView commCreator;
    private TextView commCreateDatetime;
    private TextView title;
    private TextView content;
    private ImageView pic;
    private TextView titleX;
    /**
     * Article id taken from the Intent extra "id", and null if the extra is missing. It is sent
     * with each request and used in the share link.
     */
    private String id;
    /**
     * Text handed to the share call, rebuilt on each tap of the share button.
     */
    private String description = "";// 分享描述
    /**
     * The last successfully loaded article. It stays null until the first "0000" response, which
     * keeps the share button inactive until then.
     */
    private IntionDetailsBean.DataBean news;
    private TextView lastNew;
    private TextView nextNew;
    private EditText edit_search;// 搜索框
    private InputMethodManager mInputMethodManager;
    /**
     * Static, so it points at whichever window currently holds the mask, which may belong to
     * another instance of this page.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;
    /**
     * Image address of the last loaded article, passed along when sharing.
     */
    private String imageUrl;

    @Override
    protected void initData() {
        // Depends on id having been read in initView. Only onNext is overridden here, and only a
        // retcode of "0000" fills the views; any other code leaves them as they were.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postIntionDetails(id, new SharedPrefreUtils().getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<IntionDetailsBean>(this) {
                    @Override
                    public void onNext(IntionDetailsBean data) {
                        super.onNext(data);
                        if (data.getRetcode().equals("0000")) {
                            // The article area is made visible only once data has arrived.
                            nestedScrollView.setVisibility(View.VISIBLE);
                            news = data.getData();
                            title.setText(news.getTitle());
                            toolbar_title.setText(news.getTitle());
                            commCreateDatetime.setText(news.getCommCreateDatetime());
                            commCreator.setText("来源：" + news.getCommCreator());
                            readnum.setText("浏览次数：" + news.getReadnum() + "次");
                            titleX.setText("摘要：" + news.getTitileX());
                            Glide.with(IntionDetailsActivity.this)
                                    .load("https://api.medsearch.example/hadoop/file.shtml?file=" + news.getPic())
                                    .into(pic);
                            // The same address Glide loads is kept here, so the shared image
                            // matches the one shown.
                            imageUrl= "https://api.medsearch.example/hadoop/file.shtml?file=" + news.getPic();
                            content.setText(news.getContent());
                            lastNew.setText("上一篇：" + news.getPreInformTitle());
                            nextNew.setText("下一篇：" + news.getNextInformTitle());
                            // Each link opens a new copy of this page with the neighbouring id,
                            // turned into a string by prefixing "". It then finishes the current
                            // page, so the back stack does not grow with every step.
                            lastNew.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(IntionDetailsActivity.this, IntionDetailsActivity.class);
                                    intent.putExtra("id", "" + news.getPreInformId());
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            nextNew.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(IntionDetailsActivity.this, IntionDetailsActivity.class);
                                    intent.putExtra("id", "" + news.getNextInformId());
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read here, before initData builds its request from it.
        id = getIntent().getStringExtra("id");
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        LinearLayout double_FrameLayout = findViewById(R.id.city_layout);
        double_FrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checkDoubleClickListener = new CheckDoubleClickListener(IntionDetailsActivity.this);
        // 软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        title = findViewById(R.id.title);
        commCreateDatetime = findViewById(R.id.commCreateDatetime);
        commCreator = findViewById(R.id.commCreator);
        readnum = findViewById(R.id.readnum);
        titleX = findViewById(R.id.titleX);
        pic = findViewById(R.id.pic);
        content = findViewById(R.id.content);
        lastNew = findViewById(R.id.lastNew);
        nextNew = findViewById(R.id.nextNew);
        TextView ins = findViewById(R.id.ins);
        String strAll = getResources().getString(R.string.instructions);
        // Colours only the first "*" in the instructions text red. The span is one character long;
        // for example, a "*" at index 4 gives the range 4 to 5.
        int startIndex = strAll.indexOf("*");
        int endIndex = startIndex + "*".length();
        // endIndex is 0 only when startIndex is -1, so the text stays as set in the layout exactly
        // when no "*" is found.
        if (endIndex == 0 || startIndex == -1) {
        } else {
            SpannableStringBuilder style = new SpannableStringBuilder(strAll);
            style.setSpan(new ForegroundColorSpan(Color.rgb(255, 23, 23)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ins.setText(style);
        }
        nestedScrollView = findViewById(R.id.nestedScrollView);
        toolbar_title = findViewById(R.id.toolbar_title);
        FrameLayout double_more = findViewById(R.id.home_more);
        // The share link is built once, from the id read above.
        ShareUtils shareUtils = new ShareUtils(IntionDetailsActivity.this, this,"http://m.medsearch.example/infdet?id=" + id);
        // Uses news, so it does nothing until a successful response has arrived.
        double_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (news == null) {
                    return;
                }
                // The description is the article content, trimmed, or the share_description string
                // when the trimmed content is empty.
                StringBuffer context = new StringBuffer();
                if (!StringUtils.isEmpty(news.getContent())) {
                    context.append(news.getContent());
                }
                description = context.toString().trim();
                if (StringUtils.isEmpty(description)) {
                    description = getString(R.string.share_description);
                }
                // Hides the soft keyboard before the share dialog opens, if any view has focus.
                // The InputMethodManager is fetched once and then cached.
                View currentFocus = getCurrentFocus();
                if (mInputMethodManager == null) {
                    mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                if (currentFocus != null && mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Before sharing, the article title gets a fixed label in front of it.
                shareUtils.getShareEvent("快医搜索-" + news.getTitle(), description,imageUrl);
            }
        });
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.image_search:// 搜索
                if(edit_search.getText().toString().equals("")){
                    ToastUtils.setToast(this,"请输入搜索内容");
                }else{
                    Intent intent = new Intent(this, CompSearchActivity.class);
                    intent.putExtra("index",0);
                    intent.putExtra("searchName", edit_search.getText().toString());
                    intent.putExtra("intionName", "home");
                    intent.putExtra("hospName", "home");
                    intent.putExtra("mediName", "home");
                    intent.putExtra("disName","home");
                    intent.putExtra("docName","home");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_intion_details;
    }

    /**
     * 夜间模式开启时显示遮罩
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty night value shows the mask on each resume, and night itself decides
        // whether to reuse the mask or move it here.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(IntionDetailsActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the mask only if it sits on this activity's own window. When another instance
        // has taken it over since, the shared fields are left for that instance to clean up.
        if (mWindowManager != null && mWindowManager == getSystemService(Context.WINDOW_SERVICE)) {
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
     * 显示夜间模式遮罩
     *
     * @param context
     */
    public static void night(Context context) {
        // An activity context returns its own WindowManager, which is what lets the comparison
        // below tell one page's window from another's.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A mask still on another page's window is taken off there and made anew for this page.
        if (mWindowManager != null && mWindowManager != windowManager) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mNightView = null;
        }
        // A partly transparent black view that covers the whole window.
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = windowManager;
        // Full screen, not focusable and not touchable, so taps pass through to the page below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                , PixelFormat.TRANSLUCENT);
        // If the view is still attached to this same manager, addView throws and the error is
        // swallowed, so repeated resumes never add a second mask.
        try {
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }

    /**
     * 分享
     *
     * @param str
     */
    @Override
    public void shareListener(String str) {
        // Acts on the label chosen in the share menu; any label not listed here does nothing.
        if (str.equals("刷新")) {
            // Reloads the article for the same id and refills the views.
            initData();
        } else if (str.equals("关于我们")) {
            startActivity(new Intent(this, AboutOurActivity.class));
        } else if (str.equals("功能介绍")) {
            startActivity(new Intent(this, IntroducedActivity.class));
        } else if (str.equals("首页")) {
            // 跳到首页
            EventBus.getDefault().post(new RefreshEvent(0, "首页"));
            MyApplication.destoryActivity("CompsiveActivity");
            finish();
        }
    }
}
