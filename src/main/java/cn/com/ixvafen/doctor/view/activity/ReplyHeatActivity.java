/*
 * Shows the replies to one post, named by the "id" extra, under a header built from the "pic" and
 * "userName" extras, and lets the user post a new reply. initData loads the first page into a
 * ReplyHeatAdapter. Pull-to-refresh reloads it, and pull-up fetches further pages tracked by the
 * page field. Tapping a list item switches the input between a top-level reply and a reply to that
 * item, and the parentId and flag it sets are shared with the keyboard callbacks and the submit
 * request. Submitting posts the text with parentId and, on success, resets the input and reloads
 * the first page. onResume may lay a dimming overlay over the window, which onDestroy removes.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.ReplyHeatAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.ReplyHeatBean;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.simon.keyboardlib.callback.IkeyBoardCallback;
import com.simon.keyboardlib.core.KeyBoardEventBus;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** 回复 */
public class ReplyHeatActivity extends BaseActivity implements IkeyBoardCallback {

    private Toolbar toolbar;
    private SmartRefreshLayout smartRefreshLayout;
    private EditText editText;   //编辑框
    private TextView submit;

    /**
     * Uid of the reply being answered, sent as the parent of a new reply; "0" means a top-level
     * reply. It is set by tapping an item and reset after a successful submit.
     */
    private String parentId = "0";
    /**
     * True while a reply target is chosen or the soft keyboard is showing. The item listener reads
     * it to decide whether a tap selects a target or clears it, and the keyboard callbacks
     * overwrite it too.
     */
    private boolean flag = false;

    private String pic; // 头像地址
    private String id;  //贴子id
    private String userName; //用户名

    /**
     * Last page asked for by load-more; getReplyHeatData resets it to 1.
     */
    private int page = 1;

    private ReplyHeatAdapter replyHeatAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_reply_heat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        // Pads the toolbar below the status bar and turns on the library's keyboard handling so
        // the input row is not covered when the keyboard opens.
        ImmersionBar.with(ReplyHeatActivity.this).titleBar(toolbar).keyboardEnable(true).init();
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        findViewById(R.id.back).setOnClickListener(checkDoubleClickListener);

        id = getIntent().getStringExtra("id");
        pic = getIntent().getStringExtra("pic");
        userName = getIntent().getStringExtra("userName");

        smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        CircleImageView circleImageView = findViewById(R.id.circleImageView);
        TextView title = findViewById(R.id.title);
        // 加载头像
        if (pic.startsWith("http")) {
            Glide.with(this).load(pic).into(circleImageView);
        } else {
            Glide.with(this).load("https://api.doctor-app.example/hadoop/file.shtml?file=" + pic).into(circleImageView);
        }
        title.setText(userName);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);// 列表
        recyclerView.setLayoutManager(new LinearLayoutManager(ReplyHeatActivity.this, LinearLayoutManager.VERTICAL, false));// 处理显示容器
        replyHeatAdapter = new ReplyHeatAdapter(ReplyHeatActivity.this);
        recyclerView.setAdapter(replyHeatAdapter);

        editText = findViewById(R.id.editText);   //编辑框
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(checkDoubleClickListener);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The submit colour only shows whether anything is typed. The click handler still
                // checks the trimmed text, so whitespace alone changes the colour but is refused.
                if (s.length() > 0) {
                    submit.setTextColor(getResources().getColor(R.color.colorScrollBar));
                } else {
                    submit.setTextColor(getResources().getColor(R.color.colorHint));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        replyHeatAdapter.setOnItemClickListener(new OnItemClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onItemClick(View view, int pos) {
                // Drops taps that come too soon after the last one, so a double tap does not
                // select a target and then clear it at once.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }

                // Example: a first tap on item 2 with flag false stores that item's uid as
                // parentId and puts its author in the hint. A second tap puts parentId back to "0"
                // and restores the plain hint.
                if (flag) {
                    parentId = "0";
                    editText.setText("");
                    editText.setHint("写留言");
                    flag = false;
                } else {
                    ReplyHeatBean.DataBean.ListBean listBean = replyHeatAdapter.getItem(pos);
                    parentId = listBean.getUid() + "";
                    editText.setHint("回复" + listBean.getFromUser());
                    flag = true;
                }

                // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown,
                // so the keyboard follows the selection toggle. Its show and hide callbacks then
                // set flag again.
                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });

        // 下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getReplyHeatData();
                // The refresh indicator is closed right after the request starts, not when the
                // response arrives.
                refreshlayout.finishRefresh();
            }
        });

        // 上拉加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getMoreReplyHeatData();
                refreshlayout.finishLoadMore();
            }
        });

    }
    @Override
    protected void initData() {
        getReplyHeatData();
    }

    private void getReplyHeatData() {
        // Resets paging so the next load-more asks for page 2. This request passes the literal "1"
        // where getMoreReplyHeatData passes page.
        page = 1;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postReplyHeat(id, "5", "1", "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ReplyHeatBean>(this) {

                    @Override
                    public void onNext(ReplyHeatBean replyHeatBean) {
                        super.onNext(replyHeatBean);
                        // The first-page list goes to addItemData, while load-more results go to
                        // addMoreData.
                        replyHeatAdapter.addItemData(replyHeatBean.getData().getList());
                    }
                });
    }

    private void getMoreReplyHeatData() {
        page++;
        // Captures the page this call asks for, so onError can tell whether a later load-more has
        // already moved page on.
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postReplyHeat(id, "5", page +"", "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ReplyHeatBean>(this) {

                    @Override
                    public void onNext(ReplyHeatBean replyHeatBean) {
                        super.onNext(replyHeatBean);
                        replyHeatAdapter.addMoreData(replyHeatBean.getData().getList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back only if page has not moved since this request. Example: page
                        // 2 fails while page is still 2, so page becomes 1 and the next pull asks
                        // for 2 again. If another pull already raised page to 3, it stays 3.
                        if (page == requestedPage) {
                            page--;
                        }
                        super.onError(e);
                    }
                });
    }

    //将回复的消息提交服务器
    private void addReplyHeatData() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postPubCommentStr(id, "", "0", "1", "0", "0", "0", "0", "5", "1", editText.getText().toString(), "", 0, "", "", new SharedPrefreUtils().getUserId(this), parentId, "0", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<SendPhoneCode>(this) {

                    @Override
                    public void onNext(SendPhoneCode info) {
                        super.onNext(info);
                        // Success needs both a "0000" retcode and a true data flag. Otherwise the
                        // text and the reply target stay, so the user can send again.
                        if (info.getRetcode().equals("0000")) {
                            if (info.isData()) {
                                parentId = "0";
                                editText.setText("");
                                editText.setHint("写留言");
                                getReplyHeatData();
                            }
                        }
                    }
                });
    }
    //背景黑色弹窗
    private static WindowManager mWindowManager;
    /**
     * The overlay view and window manager are static, so every instance of this activity and any
     * caller of night share them. onDestroy clears both.
     */
    private static TextView mNightView;

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty stored night value turns the overlay on. The check runs on every resume,
        // so night may be called while the overlay is already attached.
        if (new SharedPrefreUtils().getNight(ReplyHeatActivity.this) != null && new SharedPrefreUtils().getNight(ReplyHeatActivity.this).length() > 0) {
            night(ReplyHeatActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onStart.
        KeyBoardEventBus.getDefault().unregister(this);
        if (mWindowManager != null) {
            // A failed removal, such as when the overlay was never attached, is ignored. Both
            // fields are cleared either way, so the next night call builds a new view.
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception ignored) {

            }
        }
        mNightView = null;
        mWindowManager = null;
    }

    /**
     * 夜间模式
     */
    @SuppressWarnings({"deprecation", "ResultOfMethodCallIgnored"})
    public static void night(Context ctx) {
        // 初始化
        if (mNightView == null) {
            mNightView = new TextView(ctx);
            // 0xAA000000 is ARGB black at about two-thirds opacity, which dims the content beneath
            // it.
            mNightView.setBackgroundColor(0xAA000000);
        }
        // 获取WindowManager
        mWindowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // 设置LayoutParams(全屏显示)
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // A full-window overlay that can neither take focus nor receive touches, so input still
        // reaches the activity below. addView throws when this view is already attached, and
        // ignoring that leaves a single overlay after repeated calls.
        try {
            mWindowManager.addView(mNightView, layoutParams);
        } catch (Exception ignored) {

        }
    }


    @Override
    public void onKeyBoardShow() {
        // While the keyboard is showing, the next item tap clears the target instead of selecting
        // one.
        flag = true;
    }

    @Override
    public void onKeyBoardHidden() {
        flag = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        KeyBoardEventBus.getDefault().register(this);
    }

    private CheckDoubleClickListener checkDoubleClickListener;
    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // Blank or whitespace-only text gets a toast and no request.
                if (!StringUtils.isEmpty(editText.getText().toString().trim())){
                    addReplyHeatData();
                } else {
                    ToastUtils.setToast(ReplyHeatActivity.this,"内容不能为空");
                }
                break;
        }
    }

}
