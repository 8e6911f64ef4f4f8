/*
 * Shows another user's profile: a collapsing header with a blurred avatar, nickname, counts and a
 * follow button, above four tabbed lists of PrinSheetFragment built for that user. initView sets
 * up the views and fields that getUserData later writes into. getUserData runs on every resume and
 * every pull-to-refresh; it fills the header and installs a follow listener that calls
 * setToFollow, which on success flips the button text and the shared DataBean flag. The static
 * night and maskBelongsTo keep one translucent mask view shared by all instances of this screen,
 * and move it to whichever instance resumes with night mode on.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.bean.UserBean;
import cn.com.ixvafen.doctor.click.AppBarStateChangeListener;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.BlurTransformation;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.view.fragment.PrinSheetFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.d.lib.common.view.dialog.AlertDialogFactory;
import com.d.lib.common.view.dialog.AlertSubDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrinSheetActivity extends BaseActivity {
    private TabLayout tablayout;
    /**
     * Tab titles in page order. getCount and getPageTitle read this array, and getItem indexes
     * fragmentArrayList with the same position, so the two must keep the same length and order.
     */
    private String[] sTabLayout = new String[] {"医生","医药","医院","药店"}; //标签
    /**
     * Filled once in initView with one fragment per tab; PrinSheetPagerAdapter.getItem hands out
     * these same instances.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private CheckDoubleClickListener checkDoubleClickListener;
    private SmartRefreshLayout smartRefreshLayout;
    private CircleImageView circleImageView;
    private TextView user_name,toolbar_username;
    private ImageView ivHeader;
    private TextView fansNumText,concernsNumText,likeNumText;
    /**
     * Id of the profile being shown, taken from the "userId" intent extra. It is compared with the
     * stored own id to hide the follow button and is sent with both the profile request and the
     * follow request.
     */
    private String userId;
    private Button follow;
    private ImageView nav_back;
    private TextView toolbar_title;

    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImmersionBar.with(this).titleBar(toolbar).init();

        // Read before the fragments are built so each one receives it.
        userId = getIntent().getStringExtra("userId");

        // The numbers 1 to 4 follow the order of sTabLayout, so page position 0 gets 1 and
        // position 3 gets 4.
        fragmentArrayList.add(new PrinSheetFragment(1,userId));
        fragmentArrayList.add(new PrinSheetFragment(2,userId));
        fragmentArrayList.add(new PrinSheetFragment(3,userId));
        fragmentArrayList.add(new PrinSheetFragment(4,userId));

        checkDoubleClickListener = new CheckDoubleClickListener(this);
        LinearLayout citylayout = findViewById(R.id.city_layout);
        citylayout.setOnClickListener(checkDoubleClickListener);

        nav_back = findViewById(R.id.nav_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        //添加滑动监听
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        // Only a fully expanded bar uses the white title and white back icon over the header
        // image. Collapsed and every in-between state share the nav color and the plain back icon.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    toolbar_title.setTextColor(getResources().getColor(R.color.colorWhite));
                    nav_back.setImageResource(R.mipmap.doc_nav_white_back);
                }else if(state == State.COLLAPSED){
                    //折叠状态
                    toolbar_title.setTextColor(getResources().getColor(R.color.colorNav));
                    nav_back.setImageResource(R.mipmap.doc_nav_back);
                }else {
                    //中间状态
                    toolbar_title.setTextColor(getResources().getColor(R.color.colorNav));
                    nav_back.setImageResource(R.mipmap.doc_nav_back);
                }
            }
        });

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Only pull-down refresh is used; loading more at the bottom is switched off.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新监听，下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Reloads the header and posts a RefreshEvent on the default EventBus for any
                // subscriber. finishRefresh runs right after, so the spinner closes without
                // waiting for the request to return.
                getUserData();
                EventBus.getDefault().post(new RefreshEvent(1911,"prinSheet"));
                refreshlayout.finishRefresh();
            }
        });

        tablayout = findViewById(R.id.tablayout);
        for (int i = 0; i < sTabLayout.length; i++) {
            TabLayout.Tab tab = tablayout.newTab();//创建一个标签
            tab.setText(sTabLayout[i]);//设置标签显示的文字
            tablayout.addTab(tab);
        }
        ViewPager viewpager = findViewById(R.id.viewpager);
        // setupWithViewPager on the next line rebuilds the tab row from this adapter, so the
        // titles shown come from getPageTitle, which reads the same array as the loop above.
        viewpager.setAdapter(new PrinSheetPagerAdapter(getSupportFragmentManager()));
        tablayout.setupWithViewPager(viewpager);  // 将TabLayout与ViewPager进行绑定

        ivHeader = findViewById(R.id.iv_header);
        circleImageView = findViewById(R.id.circleImageView);
        user_name = findViewById(R.id.user_name);
        // Same view id as toolbar_title, so both fields point at one TextView: the nickname set in
        // getUserData and the color change on collapse land on the same title.
        toolbar_username = findViewById(R.id.toolbar_title);
        //关注布局
        RelativeLayout fansNumLayout = findViewById(R.id.fansNumLayout);
        RelativeLayout concernsNumLayout = findViewById(R.id.concernsNumLayout);
        RelativeLayout likeNumLayout = findViewById(R.id.likeNumLayout);

        // These clicks reach onCheckDoubleClick, where only city_layout has a case, so the three
        // count rows have no action there.
        fansNumLayout.setOnClickListener(checkDoubleClickListener);
        concernsNumLayout.setOnClickListener(checkDoubleClickListener);
        likeNumLayout.setOnClickListener(checkDoubleClickListener);
        //关注数量
        fansNumText = findViewById(R.id.fansNumText);
        concernsNumText = findViewById(R.id.concernsNumText);
        likeNumText = findViewById(R.id.likeNumText);

        follow = findViewById(R.id.follow);
        //如果是自己，隐藏关注
        if(userId.equals(new SharedPrefreUtils().getUserId(PrinSheetActivity.this))){
            follow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckDoubleClick(View view) {
        // Clicks registered with checkDoubleClickListener arrive here. city_layout works as the
        // back control and closes the screen; every other id falls to default.
        int id = view.getId();
        switch (id){
            case R.id.city_layout: PrinSheetActivity.this.finish(); break;
            default:break;
        }
    }

    /**
     * Serves the prebuilt fragments and their titles by position; with four titles the valid
     * positions are 0 to 3.
     */
    class PrinSheetPagerAdapter extends FragmentPagerAdapter {
        public PrinSheetPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating a new one, so each tab's fragment
            // carries the type and userId given in initView.
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return sTabLayout.length;
        }
        /**
         * 返回的是TabLayout里面tab的标题
         */
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return sTabLayout[position];
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserData() {
        // Sends the stored own id and the viewed userId. The call runs on the IO scheduler and the
        // result is delivered on the main thread, where the views may be changed.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postOtherUserData(new SharedPrefreUtils().getUserId(PrinSheetActivity.this),userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<UserBean>(this){
                    @Override
                    public void onNext(UserBean codes) {
                        // The ProgressSubscriber base sees the value first. Any retcode other than
                        // "0000" leaves the header as it was and installs no follow listener.
                        super.onNext(codes);
                        if (codes.getRetcode().equals("0000")) {
                            final UserBean.DataBean data = codes.getData();
                            //设置毛玻璃背景图
                            final RequestOptions options = new RequestOptions();
                            // The blur is applied only through options, so circleImageView gets
                            // the plain avatar and ivHeader gets the blurred copy.
                            options.transforms(new BlurTransformation(PrinSheetActivity.this, 25));
                            //ImageView设置毛玻璃
                            if (!StringUtils.isEmpty(data.getAvatar())) {
                                // An avatar that starts with "http" is loaded as is. Any other
                                // value is treated as a file name and appended to the file service
                                // query, so "a.png" becomes a URL ending in file=a.png.
                                if (data.getAvatar().startsWith("http")) {
                                    //获取头像
                                    Glide.with(PrinSheetActivity.this).load(data.getAvatar()).into(circleImageView);
                                    Glide.with(PrinSheetActivity.this).load(data.getAvatar()).apply(options).into(ivHeader);
                                }else {
                                    //获取头像
                                    Glide.with(PrinSheetActivity.this).load("https://api.app-host.example/hadoop/file.shtml?file=" + data.getAvatar()).into(circleImageView);
                                    Glide.with(PrinSheetActivity.this).load("https://api.app-host.example/hadoop/file.shtml?file=" + data.getAvatar()).apply(options).into(ivHeader);
                                }
                            } else {
                                // With no avatar, only the round image gets the default head;
                                // ivHeader keeps whatever it showed before.
                                circleImageView.setImageResource(R.mipmap.my_head);
                            }
                            // An empty nickname leaves both the header name and the toolbar title
                            // unchanged.
                            if(!StringUtils.isEmpty(data.getNickname())) {
                                user_name.setText(data.getNickname());
                                toolbar_username.setText(data.getNickname());
                            }

                            fansNumText.setText(data.getFansNum());
                            concernsNumText.setText(data.getGenNum());
                            likeNumText.setText(data.getLikeNum());
                            //是否已关注
                            if (data.isGen()){
                                follow.setText("已关注");
                            } else {
                                follow.setText("关注");
                            }

                            //关注,取消关注
                            follow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty stored own id means the user is not logged in: the
                                    // dialog's confirm button opens LoginHomeActivity and no
                                    // follow request is sent.
                                    if (StringUtils.isEmpty(new SharedPrefreUtils().getUserId(PrinSheetActivity.this))){

                                        AlertDialogFactory.createFactory(PrinSheetActivity.this).getAlertDialog(null,"未登录",
                                                "确定", null, new AlertDialogFactory.OnClickListener(){
                                                    @Override
                                                    public void onClick(AlertDialog dialog, View view) {
                                                        startActivity(new Intent(PrinSheetActivity.this,LoginHomeActivity.class));
                                                    }
                                                },null);
                                    } else {
                                        // Unfollowing needs confirmation and sends type "0" only
                                        // on submit; cancel does nothing. Following sends type "1"
                                        // at once.
                                        if (data.isGen()) {
                                            AlertDialogFactory.createFactory(PrinSheetActivity.this)
                                                    .getAlertSubDialog("确定取消关注", null, null,
                                                            false, new AlertSubDialog.OnCheckListener() {
                                                                @Override
                                                                public void onSubmit(Dialog dialog, boolean ischeck) {
                                                                    setToFollow("0",follow,data);
                                                                }

                                                                @Override
                                                                public void onCancel(Dialog dialog) {
                                                                }
                                                            });
                                        } else {
                                            setToFollow("1",follow,data);
                                        }
                                    }


                                }
                            });
                        }
                    }
                });
    }

    /**
     * 关注操作
     */
    private void setToFollow(final String follow_type, final Button follow, final UserBean.DataBean dataBean){
        // Sends the own id, follow_type and the viewed userId. The button text and the dataBean
        // flag change only when retcode is "0000" and isData is true: type "0" sets them to not
        // followed, any other type to followed. The counts are not reloaded here.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postToFollow(new SharedPrefreUtils().getUserId(PrinSheetActivity.this),
                        follow_type,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<SendPhoneCode>(PrinSheetActivity.this) {
                    @Override
                    public void onNext(SendPhoneCode codes) {
                        super.onNext(codes);
                        if (codes.getRetcode().equals("0000")) {
                            if (codes.isData()){
                                if (follow_type.equals("0")) {
                                    follow.setText("关注");
                                    dataBean.setGen(false);
                                } else {
                                    follow.setText("已关注");
                                    dataBean.setGen(true);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_prin_sheet;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A non-null, non-empty night preference applies the mask on every resume. With the
        // preference empty, nothing here touches a mask left by another screen.
        if(new SharedPrefreUtils().getNight(this)!=null&&new SharedPrefreUtils().getNight(this).length()>0){
            night(this);
        }

        // Reloads the profile on every return to the screen, so follow state or counts changed
        // elsewhere show up again.
        getUserData();
    }


    @Override protected void onDestroy() {
        super.onDestroy();
        // Removes the mask synchronously when it was last added over this screen. The exception
        // raised when the mask is not attached, for example with night mode off, is swallowed.
        if(mWindowManager!=null&&maskBelongsTo(this)) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            }catch (Exception e){}
            // mNightView is kept for the next night call to reuse; only the window manager
            // reference is dropped. A mask that belongs to another activity is left in place.
            mWindowManager=null;
        }
    }


    /**
     * Static, so shared by all instances of this class. Holds the window manager the mask was last
     * added through, or null after the owning screen's onDestroy removed it.
     */
    private static WindowManager mWindowManager;//窗口管理者//窗口的布局样式
    /**
     * One mask view shared across instances. It is built from the application context, so it is
     * not tied to any single activity.
     */
    private static TextView mNightView;//黑色半透明的蒙版
    //亮了，关灯
    public static void night(Context mContext) {
        // The mask is built once, from the application context of the first context passed, and
        // reused afterwards. 0xAA alpha
        // is 170/255, about 67% opaque black.
        if(mNightView==null) {
            //      半透明的蒙板 可以完全看不见
            mNightView = new TextView(mContext.getApplicationContext());
            //      #AA000000
            mNightView.setBackgroundColor(0xAA000000);
        }
        // When the mask is attached to another activity's window, it is taken off first so addView
        // below can attach it to this one. When it already belongs to this activity nothing is
        // removed; addView then throws and the mask stays where it is.
        if(mWindowManager!=null&&mNightView.getParent()!=null&&mContext instanceof Activity&&!maskBelongsTo((Activity) mContext)) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            }catch (Exception e){}
        }

        //窗口管理者
        mWindowManager = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
        // Full-screen translucent application window that takes neither focus nor touches, so the
        // page underneath still gets input while dimmed.
        final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                //应用程序窗口类型
                WindowManager.LayoutParams.TYPE_APPLICATION,
                //窗口可穿透
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // A failed add, such as the mask already being attached, is ignored, so calling night
        // again has no further effect.
        try{
            //将布局加入窗口中
            mWindowManager.addView(mNightView, mParams);
        }catch (Exception e){}

    }

    /**
     * True only when the mask has window layout params whose token equals this activity's window
     * token, meaning it was last added over this activity. It is false before the first add or
     * when mNightView is null.
     */
    private static boolean maskBelongsTo(Activity activity) {
        return mNightView != null && mNightView.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) mNightView.getLayoutParams()).token == activity.getWindow().getAttributes().token;
    }
}
