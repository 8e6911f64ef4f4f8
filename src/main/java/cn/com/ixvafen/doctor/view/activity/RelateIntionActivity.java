/*
 * Shows the detail of one medical inspection, fetched by the id passed in the launching intent,
 * and links it to related inspections and diseases. initView reads the id and binds the views.
 * initData sends that id through Retrofit on an io thread and, back on the main thread, fills the
 * text fields (using a placeholder for blank values) and two grids. Tapping a grid cell opens
 * another screen of this kind or a disease detail screen. A share menu returns its choice to
 * shareListener, which can rerun initData, open info screens or go home, while onResume, onDestroy
 * and the static night method share one static dimming overlay.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.DisInspect;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnShareListener;
import cn.com.ixvafen.doctor.myview.ExpandableTextView;
import cn.com.ixvafen.doctor.myview.NoScrollGridView;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.ShareUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 相关检查
 */
public class RelateIntionActivity extends BaseActivity implements OnShareListener {
    private CheckDoubleClickListener checkDoubleClickListener;
    private EditText edit_search;
    private TextView knowledge, kndgeOne, kndgeTwo, kndgeThree, kndgeFour, kndgeFive;
    /**
     * Placeholder shown in each text field whose server value is null or empty, and as the only
     * grid entry when a list falls back.
     */
    private String nullStr = "暂无相关资料";
    private ExpandableTextView expandable_text, services, checkProcess;
    /**
     * Names shown in the related-inspection grid. A grid position indexes this list, not the
     * response list, because null names are skipped while filling it.
     */
    private ArrayList<String> inList = new ArrayList<>();
    private ArrayList<String> disList = new ArrayList<>();
    private NoScrollGridView noGrideView;
    private NoScrollGridView noGrideViewTwo;
    /**
     * Static so the night overlay is shared across instances: night() sets both fields, and
     * onDestroy removes the view only from the instance whose context built it.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;
    private InputMethodManager mInputMethodManager;
    private String id;//检查ID
    private TextView toolbar_title;
    @Override
    public int getLayout() {
        return R.layout.activity_relate_intion;
    }

    @Override
    protected void initData() {
        // The response is observed on the main thread, so onNext can set views directly.
        RetrofitUtils.getInstance().getLoginfarmerService().postDisInspect(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisInspect>(this) {
                    @Override
                    public void onNext(DisInspect disInspect) {
                        super.onNext(disInspect);
                        // Any other return code leaves every view as it was; this method shows no
                        // message for it.
                        if (disInspect.getRetcode().equals("0000")) {
                                DisInspect.DataBean.InspectBean inspect = disInspect.getData().getInspect();
                                knowledge.setText(inspect.getInspectName());
                                toolbar_title.setText(inspect.getInspectName());
                                // Each text field falls back to nullStr when its value is null or
                                // has length zero; a value of only spaces still counts as present.
                                if (inspect.getInspectBody() != null && inspect.getInspectBody().length() > 0) {
                                    kndgeOne.setText(inspect.getInspectBody());
                                } else {
                                    kndgeOne.setText(nullStr);
                                }
                                if (inspect.getInspectDepa() != null && inspect.getInspectDepa().length() > 0) {
                                    kndgeTwo.setText(inspect.getInspectDepa());
                                } else {
                                    kndgeTwo.setText(nullStr);
                                }
                                // The fasting requirement is a boolean, so this field shows yes or
                                // no and never the placeholder.
                                if (inspect.isEmptyStomach()) {
                                    kndgeThree.setText("是");
                                } else {
                                    kndgeThree.setText("否");
                                }
                                // These two fields take nothing from the response and always show
                                // the placeholder.
                                kndgeFour.setText(nullStr);
                                kndgeFive.setText(nullStr);
                                if (inspect.getNeedAttent() != null && inspect.getNeedAttent().length() > 0) {
                                    expandable_text.setText(inspect.getNeedAttent(), true);
                                } else {
                                    expandable_text.setText(nullStr, true);
                                }
                                if (inspect.getInspectEffect() != null && inspect.getInspectEffect().length() > 0) {
                                    services.setText(inspect.getInspectEffect(), true);
                                } else {
                                    services.setText(nullStr, true);
                                }
                                if (inspect.getInspectProcess() != null && inspect.getInspectProcess().length() > 0) {
                                    checkProcess.setText(inspect.getInspectProcess(), true);
                                } else {
                                    checkProcess.setText(nullStr, true);
                                }

                                // 刷新时重新填充，避免重复
                                inList.clear();
                                disList.clear();
                                // Only entries at indices 0 to 19 with a non-null name are kept,
                                // so at most 20 names show. A null name inside that range drops
                                // its slot rather than pulling in entry 20; for example, 25
                                // entries with entry 3 null give 19 names. A null list shows the
                                // placeholder, but an empty non-null list leaves the grid empty.
                                if (disInspect.getData().getInspList() != null) {
                                    for (int i = 0; i < disInspect.getData().getInspList().size(); i++) {
                                        if (disInspect.getData().getInspList().get(i).getInspectName() != null&&i<20) {
                                            inList.add(disInspect.getData().getInspList().get(i).getInspectName());
                                        }
                                    }
                                } else {
                                    inList.add(nullStr);
                                }

                                // The adapter shows each string unchanged and styles every cell as
                                // a single ellipsized line of 17 sp text over the grid selector
                                // background.
                                SimpleTextAdapter adapter = new SimpleTextAdapter<String>(inList, RelateIntionActivity.this) {
                                    @Override
                                    public String provideText(String s) {
                                        return s;
                                    }

                                    @Override
                                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                                        super.initCheckedTextView(checkedTextView);
                                        checkedTextView.setBackgroundResource(R.drawable.selector_filter_grid);
                                        checkedTextView.setMaxLines(1);
                                        checkedTextView.setEllipsize(TextUtils.TruncateAt.END);
                                        checkedTextView.setTextSize(17);
                                        // Padding works out to 10 dp on the left, 8 dp on top and
                                        // bottom, and none on the right.
                                        int dpValue15 = UIUtil.dp(RelateIntionActivity.this, 10);
                                        int dpValue7 = UIUtil.dp(RelateIntionActivity.this, 8);
                                        checkedTextView.setPadding(dpValue15, dpValue7, 0, dpValue7);
                                        checkedTextView.setTextColor(getResources().getColor(R.color.colorNav));
                                    }
                                };
                                noGrideView.setAdapter(adapter);
                                noGrideView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                                        // A tap that isFastClick flags is ignored, so a quick
                                        // double tap cannot open two screens.
                                        if (DoubleClickUtils.isFastClick()) {
                                            return;
                                        }
                                        // The target is found by comparing the tapped text with
                                        // every inspection name, since inList positions can differ
                                        // from the response list once names were skipped. When the
                                        // list was null the loop never runs, so tapping the
                                        // placeholder does nothing.
                                        if (disInspect.getData().getInspList() != null) {
                                            for (int i = 0; i < disInspect.getData().getInspList().size(); i++) {
                                                if (adapter.getItem(position).equals(disInspect.getData().getInspList().get(i).getInspectName())) {
                                                    // Opens a new instance of this same activity for the
                                                    // related inspection, passing its id as a string
                                                    // under the key initView reads.
                                                    Intent intent = new Intent(RelateIntionActivity.this, RelateIntionActivity.class);
                                                    intent.putExtra("id", disInspect.getData().getInspList().get(i).getId() + "");
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                });
                                // Unlike the inspection list, an empty disease list also falls
                                // back to the placeholder; the same cap of indices below 20
                                // applies.
                                if (disInspect.getData().getDiseList() != null && disInspect.getData().getDiseList().size() > 0) {
                                    for (int i = 0; i < disInspect.getData().getDiseList().size(); i++) {
                                        if (disInspect.getData().getDiseList().get(i).getDiseaseName() != null&&i<20) {
                                            disList.add(disInspect.getData().getDiseList().get(i).getDiseaseName());
                                        }
                                    }
                                } else {
                                    disList.add(nullStr);
                                }
                                SimpleTextAdapter adapterOne = new SimpleTextAdapter<String>(disList, RelateIntionActivity.this) {
                                    @Override
                                    public String provideText(String s) {
                                        return s;
                                    }

                                    @Override
                                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                                        super.initCheckedTextView(checkedTextView);
                                        checkedTextView.setBackgroundResource(R.drawable.selector_filter_grid);
                                        checkedTextView.setMaxLines(1);
                                        checkedTextView.setEllipsize(TextUtils.TruncateAt.END);
                                        checkedTextView.setTextSize(17);
                                        int dpValue15 = UIUtil.dp(RelateIntionActivity.this, 10);
                                        int dpValue7 = UIUtil.dp(RelateIntionActivity.this, 8);
                                        checkedTextView.setPadding(dpValue15, dpValue7, 0, dpValue7);
                                        checkedTextView.setTextColor(getResources().getColor(R.color.colorNav));
                                    }
                                };

                                noGrideViewTwo.setAdapter(adapterOne);
                                noGrideViewTwo.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                                        if (DoubleClickUtils.isFastClick()) {
                                            return;
                                        }
                                        // Uses the same name match against disease names; each
                                        // match opens the disease detail screen with that
                                        // disease's id.
                                        if (disInspect.getData().getDiseList() != null) {
                                            for (int i = 0; i < disInspect.getData().getDiseList().size(); i++) {
                                                if (adapterOne.getItem(position).equals(disInspect.getData().getDiseList().get(i).getDiseaseName())) {
                                                    Intent intent = new Intent(RelateIntionActivity.this, DisDetailsActivity.class);
                                                    intent.putExtra("id", disInspect.getData().getDiseList().get(i).getId() + "");
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                });
                        }
                    }
                });

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initData sends this field as the request argument and the share link below embeds it, so
        // it must be read before either runs; a missing extra leaves it null.
        id=getIntent().getStringExtra("id");
        ImmersionBar.setTitleBar(this,   (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        LinearLayout city_layout = (LinearLayout) findViewById(R.id.city_layout);
        // Tapping this layout closes the screen.
        city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //分享菜单
        FrameLayout home_more = (FrameLayout) findViewById(R.id.home_more);
        // The share link is built from the id read above, so it points at this inspection.
        ShareUtils shareUtils = new ShareUtils(this, this, "http://m.share-site.example/relatedCheck.html?insp_id=" + id);
        home_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard from whichever view has focus before the share menu opens.
                // The input manager is fetched on the first tap and cached in the field.
                View localView = getCurrentFocus();
                if (mInputMethodManager == null) {
                    mInputMethodManager = (InputMethodManager)
                            RelateIntionActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                if ((localView != null) && (mInputMethodManager != null)) {
                    mInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                shareUtils.getShareEvent(getString(R.string.share_title), getString(R.string.share_description), "https://api.file-host.example/hadoop/file.shtml?file=/doctor/uploadfile/pic/share_logo.png");

            }
        });

        knowledge = (TextView) findViewById(R.id.knowledge);
        kndgeOne = (TextView) findViewById(R.id.kndgeOne);
        kndgeTwo = (TextView) findViewById(R.id.kndgeTwo);
        kndgeThree = (TextView) findViewById(R.id.kndgeThree);
        kndgeFour = (TextView) findViewById(R.id.kndgeFour);
        kndgeFive = (TextView) findViewById(R.id.kndgeFive);
        expandable_text = (ExpandableTextView) findViewById(R.id.expandable_text);
        noGrideView = (NoScrollGridView) findViewById(R.id.noGrideView);
        noGrideViewTwo = (NoScrollGridView) findViewById(R.id.noGrideViewTwo);
        services = (ExpandableTextView) findViewById(R.id.services);
        checkProcess = (ExpandableTextView) findViewById(R.id.checkProcess);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.image_search://搜索

                // A search needs non-empty text. The query goes to the search screen at index 0,
                // with every category name extra set to home.
                if (edit_search.getText().toString().equals("")) {
                    ToastUtils.setToast(this, "请输入搜索内容");
                } else {
                    Intent intent2 = new Intent(this, CompSearchActivity.class);
                    intent2.putExtra("index", 0);
                    intent2.putExtra("searchName", edit_search.getText().toString());
                    intent2.putExtra("intionName", "home");
                    intent2.putExtra("hospName", "home");
                    intent2.putExtra("mediName", "home");
                    intent2.putExtra("disName", "home");
                    intent2.putExtra("docName", "home");
                    startActivity(intent2);
                }
                break;

        }
    }

    @Override
    public void shareListener(String result) {
        // Dispatches on the label of the chosen menu item. Refresh reruns initData, which clears
        // both lists before refilling them; an unknown label does nothing.
        if (result.equals("刷新")) {
            initData();
        } else if (result.equals("关于我们")) {
            Intent intent = new Intent(this, AboutOurActivity.class);
            startActivity(intent);
        } else if (result.equals("功能介绍")) {
            Intent intent = new Intent(this, IntroducedActivity.class);
            startActivity(intent);
        } else if (result.equals("首页")) {
            // Going home posts RefreshEvent(0) to EventBus subscribers, closes the two named
            // activities through MyApplication, then finishes this one.
            EventBus.getDefault().post(new RefreshEvent(0));
            MyApplication.destoryActivity("CompsiveActivity");
            MyApplication.destoryActivity("DisDetailsActivity");
            finish();
        }
    }

    /**
     * 夜间模式
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Night mode counts as on when the stored preference is non-null and non-empty. The
        // overlay is then attached to this instance's window on each resume.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay only when this instance created it, so destroying a screen
        // underneath does not strip the overlay from the one in front. For example, A opens B, and
        // B's resume moves the overlay to B; A's later onDestroy sees B's context and leaves the
        // overlay alone. Clearing both statics makes the next night() call build a fresh view.
        if (mWindowManager != null && mNightView != null && mNightView.getContext() == this) {
            try {
                // The view is detached at once; any exception, such as the view no longer being
                // attached, is ignored.
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mNightView = null;
            mWindowManager = null;
        }
    }

    /**
     * Lays one full-screen translucent view over the current window to dim it. The view and
     * WindowManager are static, so every instance of this activity shares one overlay, rebuilt with
     * the context of each new caller, which takes it over from the previous window.
     */
    public static void night(Context context) {
        /**
         * 这里初始化了一个TextView，它将会充满全屏幕，并且它的背景是一个半透明的颜色，属于可变的。
         */
        if (mNightView != null && mNightView.getContext() != context) {
            // The overlay belongs to another activity's context, so it is removed from there and
            // dropped, letting a new view be built with this context.
            if (mWindowManager != null) {
                try {
                    mWindowManager.removeViewImmediate(mNightView);
                } catch (Exception e) {
                }
            }
            mNightView = null;
        }
        if (mNightView == null) {
            mNightView = new TextView(context);
            // 0xAA000000 is black at alpha 170 of 255, about two thirds opaque.
            mNightView.setBackgroundColor(0xAA000000);
        }
        // The WindowManager is fetched from the current context on every call, so it matches the
        // window the view is added to.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The overlay fills the screen, is translucent, and is flagged not focusable and not
        // touchable, so key and touch input reach the activity beneath it.
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            // When night runs again for the same instance, the view is already attached and
            // addView throws; the empty catch keeps the existing overlay in place.
            mWindowManager.addView(mNightView, wmParams);
        } catch (Exception e) {
        }
    }

}
