/*
 * Shows the detail screen for one disease. initView reads the id and bodyName extras, builds three
 * tab fragments in a ViewPager and wires up the views; initData then fetches the details and fills
 * in the header, collection state and like state. Collection and like taps go through
 * onCheckDoubleClick to setCollection and setDocLike, which request the opposite of the current
 * isCollec or isClick flag and change the icon and flag only when the server confirms. Tapping the
 * header image opens a zoomable PhotoView overlay, which a tap or the back key closes. A static
 * translucent overlay added through WindowManager dims the screen when a night setting is stored.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.AddCollectionBean;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.DisDetailsBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnShareListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DensityUtil;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.ShareUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.fragment.DisKndgeFragment;
import cn.com.ixvafen.doctor.view.fragment.MeguideFragment;
import cn.com.ixvafen.doctor.view.fragment.TreatmentFragment;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.d.lib.common.view.dialog.AlertDialogFactory;
import com.gyf.barlibrary.ImmersionBar;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Implements OnShareListener so that shareListener can receive the label chosen in the ShareUtils
 * menu, since ShareUtils is given this activity as well as the context in initView.
 */
public class DisDetailsActivity extends BaseActivity implements OnShareListener {
    /**
     * Tab titles in page order. getPageTitle indexes this array by position, so it must keep the
     * same length and order as fList.
     */
    private String[] sTab = new String[]{"基本知识", "治疗方法", "就医指南"};
    /**
     * Filled once in initView with the three fragments, and DisViewPagerAdapter serves pages
     * straight from this list.
     */
    private ArrayList<Fragment> fList = new ArrayList<>();
    private DisKndgeFragment disKndgeFragment;
    private TreatmentFragment treatmentFragment;
    private MeguideFragment meguideFragment;
    private FilletImageView dis_image;
    private TextView dis_name, dis_alias, toolbar_title, symptom;
    /**
     * Null until initData's request succeeds. The share button and the like tap return early while
     * it is null.
     */
    private DisDetailsBean.DataBean disease;
    /**
     * Full image address, set in initData next to the thumbnail load and reused by the enlarged
     * view and the share payload.
     */
    private String imgUrl = "";
    private String id, bodyName;
    private CheckDoubleClickListener checkDoubleClickListener;
    /**
     * Collected state, first taken from the server reply and then flipped only after a confirmed
     * setCollection. It decides whether the next tap sends 1 to add or 0 to remove.
     */
    private boolean isCollec;
    private ImageView coll_image, giveLikeImage, mBg;
    private CoordinatorLayout coordinator;
    private FrameLayout parent;
    private PhotoView photoView;
    /**
     * Position and size of dis_image, captured when the overlay opens so that closing can animate
     * back to the same spot.
     */
    private Info mInfo;
    /**
     * Fade-in and fade-out for the dark background behind the enlarged image. Both get a 300 ms
     * duration in initView.
     */
    AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out = new AlphaAnimation(1, 0);
    private InputMethodManager mInputMethodManager;
    private String description = "";
    private RelativeLayout giveLieLayout;
    private TextView giveLikeText;
    /**
     * Like state, kept the same way as isCollec but updated by setDocLike.
     */
    private boolean isClick;
    /**
     * Latest like count computed by setDocLike. It is written back into disease so that repeated
     * taps build on it.
     */
    private int likeNum = 0;

    @Override
    protected void initData() {
        // Runs the request on an IO thread and delivers the result on the main thread, because
        // onNext touches views. The stored user id is sent along with id and bodyName.
        RetrofitUtils.getInstance().getLoginfarmerService().postDisDetails(id, bodyName, new SharedPrefreUtils().getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new ProgressSubscriber<DisDetailsBean>(this) {
                    @Override
                    public void onNext(DisDetailsBean disDetailsBean) {
                        super.onNext(disDetailsBean);
                        // Only the success code fills the screen. Any other reply leaves
                        // coordinator and every field as they were.
                        if (disDetailsBean.getRetcode().equals("0000")) {
                            coordinator.setVisibility(View.VISIBLE);
                            disease = disDetailsBean.getData();

                            RequestOptions options = new RequestOptions()
                                    .error(R.mipmap.hos_default)
                                    .placeholder(R.mipmap.hos_default);

                            // The same address is kept in imgUrl for the enlarged view and for
                            // sharing. The default mipmap shows while loading and when loading
                            // fails.
                            Glide.with(DisDetailsActivity.this).load("https://api.medsearch.example/hadoop/file.shtml?file=" + disease.getPic()).apply(options).into(dis_image);
                            imgUrl = "https://api.medsearch.example/hadoop/file.shtml?file=" + disease.getPic();

                            dis_name.setText(disease.getDiseaseName());
                            // The treatment and guide fragments get the name here because it is
                            // known only after the reply, so they must already exist from
                            // initView.
                            treatmentFragment.setDisName(disease.getDiseaseName());
                            meguideFragment.setDisName(disease.getDiseaseName());
                            toolbar_title.setText(disease.getDiseaseName());

                            // Alias and symptom keep their layout text when the server sends an
                            // empty value.
                            if (!StringUtils.isEmpty(disease.getAlias())) {
                                dis_alias.setText(disease.getAlias());
                            }

                            if (!StringUtils.isEmpty(disease.getDiseaseSymptom())) {
                                symptom.setText(disease.getDiseaseSymptom());
                            }

                            if (disease.isIscoll()) {
                                coll_image.setImageResource(R.mipmap.collection);
                            } else {
                                coll_image.setImageResource(R.mipmap.doc_nocollection);
                            }

                            if (disease.isIslike()) {
                                giveLikeImage.setImageResource(R.mipmap.doc_praise);
                            } else {
                                giveLikeImage.setImageResource(R.mipmap.doc_nopraise);
                            }

                            // Seeds the toggle flags from the server so that the first tap sends
                            // the opposite state.
                            isClick = disease.isIslike();
                            isCollec = disease.isIscoll();

                            // Counts under 10000 show as plain digits. Larger counts show in units
                            // of ten thousand with one decimal: 12345 becomes 1.2345, rounded half
                            // up to 1.2w.
                            if (disease.getLikenum()<10000){
                                giveLikeText.setText(String.valueOf(disease.getLikenum()));
                            }else{
                                //保留一位小数点
                                BigDecimal b1 = new BigDecimal(String.valueOf(disease.getLikenum() / 10000.0));
                                // The BigDecimal is built from the double's decimal text rather
                                // than the double itself, so half-up rounding works on the printed
                                // digits: 15550 gives 1.555, which rounds to 1.6w and not down.
                                giveLikeText.setText(b1.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                            }


                        }
                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        in.setDuration(300);
        out.setDuration(300);
        // The fade-out hides mBg only when it ends, so the dark background disappears after the
        // fade finishes.
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                mBg.setVisibility(View.GONE);
            }
        });

        // getStringExtra gives null for a missing extra. Both values are passed on as they are to
        // the fragments, the details request and the share address.
        id = getIntent().getStringExtra("id");
        bodyName = getIntent().getStringExtra("bodyName");

        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));

        checkDoubleClickListener = new CheckDoubleClickListener(this);
        // Registers this activity with MyApplication under its class name, the same registry that
        // shareListener calls with the "CompsiveActivity" key.
        MyApplication.addDestoryActivity(this, "DisDetailsActivity");

        // The fragments are built before the adapter so that fList is complete when the ViewPager
        // first asks for pages. Their order matches sTab.
        disKndgeFragment = new DisKndgeFragment(id, bodyName);
        fList.add(disKndgeFragment);
        treatmentFragment = new TreatmentFragment(id);
        fList.add(treatmentFragment);
        meguideFragment = new MeguideFragment(id);
        fList.add(meguideFragment);

        TabLayout mtabLayout = findViewById(R.id.tablayout);
        //tab的分割线
        for (int i = 0; i < sTab.length; i++) {
            mtabLayout.addTab(mtabLayout.newTab().setText(sTab[i]));
        }
        // The TabLayout's first child is the tab strip, a LinearLayout. Dividers go only between
        // tabs and are inset by 10 dp converted to pixels.
        LinearLayout linearLayout = (LinearLayout) mtabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        linearLayout.setDividerPadding(DensityUtil.dp2px(this, 10));

        ViewPager mviewpager = findViewById(R.id.viewpager);
        DisViewPagerAdapter mAdapter = new DisViewPagerAdapter(getSupportFragmentManager());
        mviewpager.setAdapter(mAdapter);
        // With three pages, a limit of 3 keeps every fragment created while tabs change, so none
        // is torn down and rebuilt.
        mviewpager.setOffscreenPageLimit(fList.size());
        // setupWithViewPager takes the tab labels from the adapter, whose getPageTitle reads the
        // same sTab array, so the labels stay the same.
        mtabLayout.setupWithViewPager(mviewpager);

        dis_image = (FilletImageView) findViewById(R.id.dis_image);
        dis_image.setCornerRadius(12);
        //边框参数（圆角大小、边框大小、边框颜色）
        dis_image.setBorder(12, 2, Color.rgb(230, 230, 230));

        dis_name = (TextView) findViewById(R.id.dis_name);
        dis_alias = (TextView) findViewById(R.id.dis_alias);
        LinearLayout city_layout = (LinearLayout) findViewById(R.id.city_layout);
        city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Adjust-resize makes the window shrink instead of pan when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout coll = (RelativeLayout) findViewById(R.id.coll);
        coll_image = (ImageView) findViewById(R.id.coll_image);
        // The collection, image, overlay and like views share checkDoubleClickListener, and
        // onCheckDoubleClick tells them apart by view id.
        coll.setOnClickListener(checkDoubleClickListener);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        final FrameLayout home_more = findViewById(R.id.home_more);

        // Built once with an address that carries id, and reused by the click listener below for
        // every share.
        ShareUtils shareUtils = new ShareUtils(this, this, "http://m.medsearch.example/illdet?id=" + id);

        home_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is ignored until the details have loaded, because the title and
                // description come from disease.
                if (disease == null) return;

                // The description is the symptom text with its prefix. When there is no symptom,
                // the string ends up empty after trim and is replaced by the share_description
                // resource.
                StringBuffer sb = new StringBuffer();
                if (!StringUtils.isEmpty(disease.getDiseaseSymptom())) {
                    sb.append("症状：" + disease.getDiseaseSymptom());
                }

                description = sb.toString().trim();

                if (StringUtils.isEmpty(description)) {
                    description = getString(R.string.share_description);
                }

                // Hides the keyboard before the share UI opens. getCurrentFocus supplies the
                // window token, and with nothing focused the step is skipped.
                View view = getCurrentFocus();
                if (mInputMethodManager == null) {
                    mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                if (view != null && mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                shareUtils.getShareEvent("快医搜索-" + disease.getDiseaseName(), description, imgUrl);
            }
        });

        coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        dis_image.setOnClickListener(checkDoubleClickListener);
        photoView = (PhotoView) findViewById(R.id.img);
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        photoView.enable();
        parent = (FrameLayout) findViewById(R.id.parent);
        photoView.setOnClickListener(checkDoubleClickListener);
        mBg = (ImageView) findViewById(R.id.bg);

        symptom = (TextView) findViewById(R.id.symptom);

        giveLieLayout = (RelativeLayout) findViewById(R.id.giveLieLayout);
        giveLikeImage = (ImageView) findViewById(R.id.giveLikeImage);
        giveLikeText = (TextView) findViewById(R.id.giveLikeText);
        giveLieLayout.setOnClickListener(checkDoubleClickListener);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // Handles the four ids registered in initView. Any other id matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.coll://收藏
                // Sends 1 to add when not collected and 0 to remove otherwise. isCollec itself
                // changes only in the reply.
                if (!isCollec) {
                    setCollection(id, 1, 5, coll_image);
                } else {
                    setCollection(id, 0, 5, coll_image);
                }
                break;
            case R.id.dis_image://大图
                // Opening needs a loaded thumbnail. Without a drawable there is nothing to measure
                // for mInfo, so the tap does nothing.
                if (dis_image.getDrawable() != null) {
                    mBg.startAnimation(in);
                    // The position is captured before the overlay shows, so that animaFrom can
                    // grow the full image out of the thumbnail's spot.
                    mInfo = PhotoView.getImageViewInfo(dis_image);
                    mBg.setVisibility(View.VISIBLE);
                    parent.setVisibility(View.VISIBLE);
                    Glide.with(this).load(imgUrl).into(photoView);
                    photoView.animaFrom(mInfo);
                }
                break;
            case R.id.img:
                // The background fades out in every case. The overlay waits for the shrink
                // animation when a thumbnail exists and hides at once otherwise.
                mBg.startAnimation(out);
                if (dis_image.getDrawable() != null) {
                    photoView.animaTo(mInfo, new Runnable() {
                        @Override
                        public void run() {
                            parent.setVisibility(View.GONE);
                        }
                    });
                } else {
                    parent.setVisibility(View.GONE);
                }
                break;
            case R.id.giveLieLayout://点赞
                // setDocLike reads and updates the like count in disease, so the tap is ignored
                // until the details load.
                if (disease == null) break;
                if (!isClick) {
                    setDocLike(id, 1, 5, giveLikeImage);
                } else {
                    setDocLike(id, 0, 5, giveLikeImage);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the enlarged image is shown, back shrinks it to the thumbnail and then hides the
        // overlay instead of leaving the screen.
        if (parent.getVisibility() == View.VISIBLE) {
            photoView.animaTo(mInfo, new Runnable() {
                @Override
                public void run() {
                    parent.setVisibility(View.GONE);
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 收藏
     */
    private void setCollection(String id, final int mFlag, int type, final ImageView giveUpImage) {
        // mFlag is the requested state, 1 to add and 0 to remove. The reply's collSign must be
        // true before the icon and isCollec change, and then a RefreshEvent is posted on EventBus.
        RetrofitUtils.getInstance().getLoginfarmerService().postAddCollect(id, mFlag, type, new SharedPrefreUtils().getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AddCollectionBean>(this) {
                    @Override
                    public void onNext(AddCollectionBean addCollectionBean) {
                        super.onNext(addCollectionBean);
                        if (addCollectionBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(DisDetailsActivity.this, addCollectionBean.getRetmsg());
                            if (addCollectionBean.getData().isCollSign()) {
                                if (mFlag == 1) {
                                    giveUpImage.setImageResource(R.mipmap.collection);
                                    isCollec = true;
                                } else {
                                    giveUpImage.setImageResource(R.mipmap.doc_nocollection);
                                    isCollec = false;
                                }
                                EventBus.getDefault().post(new RefreshEvent(3, "收藏"));
                            }
                        } else {
                            // A failure whose message equals the not-logged-in text opens a dialog
                            // whose confirm button starts LoginHomeActivity. Any other failure
                            // message is shown as a toast.
                            if (addCollectionBean.getRetmsg().equals("未登录")) {
                                AlertDialogFactory.createFactory(DisDetailsActivity.this).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                    @Override
                                    public void onClick(AlertDialog dialog, View v) {
                                        startActivity(new Intent(DisDetailsActivity.this, LoginHomeActivity.class));
                                    }
                                }, null);
                            } else {
                                ToastUtils.setToast(DisDetailsActivity.this, addCollectionBean.getRetmsg());
                            }
                        }
                    }
                });
    }

    /**
     * 点赞
     */
    private void setDocLike(String id, final int mFlag, int type, final ImageView giveUpImage) {
        // Follows the same flow as setCollection but for likes. On a confirmed change, the count
        // in disease moves by one and the label is reformatted with the ten-thousand rule from
        // initData.
        RetrofitUtils.getInstance().getLoginfarmerService().postClickLike(id, mFlag, type, new SharedPrefreUtils().getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(this) {
                    @Override
                    public void onNext(ClickLikeBean clickLikeBean) {
                        super.onNext(clickLikeBean);
                        if (clickLikeBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(DisDetailsActivity.this, clickLikeBean.getRetmsg());
                            if (clickLikeBean.getData().isLikeSign()) {
                                if (mFlag == 1) {//点赞
                                    giveUpImage.setImageResource(R.mipmap.doc_praise);
                                    isClick = true;
                                    // For example, 9999 plus one gives 10000, which is not under
                                    // 10000, so the label reads 1.0w.
                                    likeNum = disease.getLikenum() + 1;
                                    disease.setLikenum(likeNum);

                                    if (disease.getLikenum()<10000){
                                        giveLikeText.setText(""+likeNum);
                                    }else{
                                        //保留一位小数点
                                        BigDecimal b1 = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                        giveLikeText.setText(b1.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                    }

                                } else {
                                    giveUpImage.setImageResource(R.mipmap.doc_nopraise);
                                    isClick = false;
                                    // The decrement is written back to disease after the label is
                                    // set, so the next tap starts from the new count. For example,
                                    // 10000 minus one shows 9999.
                                    likeNum = disease.getLikenum() - 1;

                                    if (likeNum<10000){
                                        giveLikeText.setText(""+likeNum);
                                    }else{
                                        //保留一位小数点
                                        BigDecimal b1 = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                        giveLikeText.setText(b1.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                    }
                                    disease.setLikenum(likeNum);
                                }
                                EventBus.getDefault().post(new RefreshEvent(3, "收藏"));
                            }
                        } else {
                            if (clickLikeBean.getRetmsg().equals("未登录")) {
                                AlertDialogFactory.createFactory(DisDetailsActivity.this).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                    @Override
                                    public void onClick(AlertDialog dialog, View v) {
                                        startActivity(new Intent(DisDetailsActivity.this, LoginHomeActivity.class));
                                    }
                                }, null);
                            } else {
                                ToastUtils.setToast(DisDetailsActivity.this, clickLikeBean.getRetmsg());
                            }
                        }
                    }
                });
    }

    /**
     * An inner class, so it can read the activity's fList and sTab. Each position maps one to one
     * onto both.
     */
    class DisViewPagerAdapter extends FragmentPagerAdapter {
        public DisViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance instead of creating a new one, so the fragments set up
            // in initView are the ones shown.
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

    @Override
    public int getLayout() {
        return R.layout.activity_dis_details;
    }

    @Override
    public void shareListener(String str) {
        // The refresh label reloads the details through initData, and two labels open info
        // screens. The home label posts a RefreshEvent with code 0, calls destoryActivity with the
        // "CompsiveActivity" key and finishes. Any other label does nothing.
        if (str.equals("刷新")) {
            initData();
        } else if (str.equals("关于我们")) {
            startActivity(new Intent(this, AboutOurActivity.class));
        } else if (str.equals("功能介绍")) {
            startActivity(new Intent(this, IntroducedActivity.class));
        } else if (str.equals("首页")) {
            EventBus.getDefault().post(new RefreshEvent(0, "首页"));
            MyApplication.destoryActivity("CompsiveActivity");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Night mode is applied on each resume whenever a non-empty night value is stored. A
        // missing or empty value leaves the screen undimmed.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0)
            night(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A removal that throws is ignored, and both statics are cleared either way.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mWindowManager = null;
            mNightView = null;
        }
    }

    /**
     * Both fields are static and therefore shared by every instance. The overlay view is reused
     * until an instance is destroyed, and then created again on the next resume.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;

    // Night mode: covers the window with a translucent dark overlay that ignores touches
    public static void night(Context activity) {
        // 0xAA000000 is black at alpha 170 out of 255, about two-thirds opacity.
        if (mNightView == null) {
            mNightView = new TextView(activity);
            mNightView.setBackgroundColor(0xAA000000);
        }
        // The manager is fetched again from the given context on each call, so the overlay goes
        // onto that context's window.
        mWindowManager = (WindowManager) activity.getSystemService(WINDOW_SERVICE);
        // A full-size application window that neither takes focus nor receives touches, so input
        // reaches the screen beneath. The translucent format lets the alpha show through.
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // An exception from addView, such as when the overlay is still attached from an earlier
        // resume, is swallowed, so repeated calls leave a single overlay.
        try {
            mWindowManager.addView(mNightView, param);
        } catch (Exception e) {
        }
    }
}
