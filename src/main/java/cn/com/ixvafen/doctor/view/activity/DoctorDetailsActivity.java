/*
 * Shows one doctor's profile, chosen by the "id" intent extra, with a header, a zoomable portrait,
 * like and favourite toggles, map navigation to the hospital, and two tabbed pages. initView reads
 * the extras and runs init, which binds the views and builds the two fragments and the pager.
 * initData then calls getDocDetailsData, whose response fills the header, passes the whole bean to
 * deIntionFragment and wires the address and hospital click handlers. The like and favourite state
 * lives in isClick, isCollec and the doctor bean; the detail response seeds it, and setDocLike or
 * setCollection change it only after a success reply. A static overlay view dims the screen when a
 * night value is stored, and choices from the share menu come back through shareListener.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.AddCollectionBean;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.DocDetaBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnShareListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DensityUtil;
import cn.com.ixvafen.doctor.utils.DipToRx;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.MapUtil;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.ShareUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.fragment.DeIntionFragment;
import cn.com.ixvafen.doctor.view.fragment.PaevtionFragment;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.d.lib.common.view.dialog.AbsSheetDialog;
import com.d.lib.common.view.dialog.AlertDialogFactory;
import com.d.lib.common.view.dialog.BottomVerSheetDialog;
import com.gyf.barlibrary.ImmersionBar;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoctorDetailsActivity extends BaseActivity implements OnShareListener {
    /**
     * Tab titles in page order. getPageTitle in the adapter reads the same array, so its length
     * must stay equal to the size of fList.
     */
    private String[] sTabLayout = {"医生详情", "患者评价"};
    private ViewPager viewPager; //内容viewpager
    private TabLayout tablayout; //选择栏
    /**
     * The pager's pages in tab order: the DeIntionFragment at position 0 and the PaevtionFragment
     * at position 1. init fills it once and the adapter only reads it.
     */
    private ArrayList<Fragment> fList = new ArrayList<>(); //第二部分Ftagment集合
    /**
     * Kept as a field so the detail response can push its data into the first tab through setData.
     */
    private DeIntionFragment deIntionFragment;
    private FilletImageView docImage;

    private ArrayList<DocDetaBean.DataBean> docList = new ArrayList<>();
    private InputMethodManager mInputMethodManager;

    private RatingBar star;
    private TextView score, docName, hospName, toolbar_title, dept, quantity, dist, doc_address; //职称，医院
    private LinearLayout locationLayout;
    LinearLayout rlayout;
    private FrameLayout parent;
    private PhotoView photoView;
    private RelativeLayout giveLieLayout, collectionLayout, commentLayout;
    private ImageView giveLikeImage, collectionImage, mBg;
    private TextView giveLikeText;
    /**
     * Doctor id from the "id" extra. It is used for the detail request, the like and favourite
     * calls, the share link and the comment screen. When it is null, no detail request is sent.
     */
    private String id;
    /**
     * Null until the first successful detail response. The like, share and comment handlers check
     * it before they use it.
     */
    private DocDetaBean.DataBean.DoctorBean doctor;
    /**
     * The current like and favourite state. The detail response seeds these flags and the success
     * handlers flip them; onCheckDoubleClick reads them to choose between the add call and the
     * remove call.
     */
    private boolean isClick, isCollec;
    private int likeNum;
    /**
     * Hospital coordinates, parsed from the doctor's location string on each address tap. They
     * stay 0 until a location with a value has been parsed.
     */
    private double dLat = 0, dLog = 0;
    /**
     * index is the pager page to open first, taken from the "index" extra with a default of 0.
     * searchLayoutTop is set in onWindowFocusChanged.
     */
    private int searchLayoutTop, index; //距离顶部的高度
    /**
     * The full portrait URL, empty until the detail response sets it. It is reused as the source
     * for the zoom view and as the share image.
     */
    private String imgUrl = ""; //图片
    private CheckDoubleClickListener checkDoubleClickListener;
    /**
     * Bounds of the small portrait, captured when zooming in. The same value is the target when
     * zooming back out, so both close paths depend on the open path having run first.
     */
    private Info mInfo;
    /**
     * These are static, so every instance of this activity shares one overlay view and one window
     * manager reference. onDestroy removes the view and clears the manager.
     */
    private static TextView mNightView;
    private static WindowManager mWindowManager;
    private EditText edit_search;
    LinearLayout search01, search02;
    //淡入
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    //淡出
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);

    /**
     * Share text, rebuilt from department, job and specialty each time the more button is tapped.
     */
    private String description = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the dim overlay on every resume while a non-empty night value is stored. night
        // swallows any exception that addView throws.
        if (new SharedPrefreUtils().getNight(DoctorDetailsActivity.this) != null && new SharedPrefreUtils().getNight(DoctorDetailsActivity.this).length() > 0) {
            night(DoctorDetailsActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWindowManager != null) {
            try {
                // Removal can throw when the overlay is not attached to this window. The empty
                // catch lets teardown go on, and the reference is then cleared so the next call to
                // night fetches a fresh manager.
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mWindowManager = null;
        }
    }

    /**
     * Dims the screen by laying a full-screen view with colour 0xAA000000 (partly transparent
     * black) over the app window. The view is static, so it is built once with the application
     * context and then shared by every instance.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            // Built from the application context, so the shared static view is not tied to
            // whichever activity called first.
            mNightView = new TextView(context.getApplicationContext());
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let key input and touches pass through to the
        // activity under the overlay. The TRANSLUCENT format keeps the alpha of the tint colour.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT
        );
        try {
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        // Loading the screen's data comes down to the single detail request. It relies on init
        // having already built the views that the response fills.
        getDocDetailsData();
    }

    private void getDocDetailsData() {
        // Without an id nothing is requested, and the header keeps the defaults from its layout.
        if (id != null) {
            // Sends the doctor id, the user id and the stored latitude and longitude strings. The
            // request runs on the IO scheduler and the result is delivered on the Android main
            // thread, so the views can be touched in onNext.
            RetrofitUtils.getInstance().getLoginfarmerService().postDocTion(id, new SharedPrefreUtils().getUserId(DoctorDetailsActivity.this), new SharedPrefreUtils().getSharedPreferenceData(DoctorDetailsActivity.this, "latitude"),
                    new SharedPrefreUtils().getSharedPreferenceData(DoctorDetailsActivity.this, "longitude"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<DocDetaBean>(DoctorDetailsActivity.this) {
                        @Override
                        public void onNext(DocDetaBean bean) {
                            super.onNext(bean);
                            // Only retcode "0000" updates the screen. Any other code leaves
                            // everything as it was, and this handler shows no message.
                            if (bean.getRetcode().equals("0000")) {
                                doctor = bean.getData().getDoctor();
                                RequestOptions options = new RequestOptions();
                                options.error(R.mipmap.doc_default);
                                options.placeholder(R.mipmap.doc_default);
                                // The portrait URL is the file endpoint plus the pic value.
                                // doc_default serves as both placeholder and error image, so a
                                // failed load still shows a face.
                                Glide.with(DoctorDetailsActivity.this).load("https://api.doctor.example/hadoop/file.shtml?file=" + doctor.getPic()).apply(options).into(docImage);
                                imgUrl = "https://api.doctor.example/hadoop/file.shtml?file=" + doctor.getPic();
                                toolbar_title.setText(doctor.getDoctorName());
                                docName.setText(doctor.getDoctorName());
                                hospName.setText(doctor.getHospitalName());
                                //科室/工作
                                if (!StringUtils.isEmpty(doctor.getDeptName())) {
                                    dept.setText(doctor.getDeptName());
                                } else {
                                    dept.setText("暂无相关资料");
                                }
                                //星星
                                star.setRating(doctor.getGrade() / 2.0F);
                                score.setText(doctor.getGrade() + "");
                                //点赞数
                                if (doctor.getLikenum() < 10000) {
                                    giveLikeText.setText(String.valueOf(doctor.getLikenum()));
                                } else {
                                    BigDecimal layoutSite = new BigDecimal(String.valueOf(doctor.getLikenum() / 10000.0));
                                    giveLikeText.setText(layoutSite.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                }
                                //地址
                                if (!StringUtils.isEmpty(doctor.getHospAddress())) {
                                    doc_address.setText(doctor.getHospAddress());
                                }
                                // Passes the whole response to the details tab. This needs
                                // deIntionFragment to exist already, which init ensures.
                                deIntionFragment.setData(bean);
                                //判断点赞
                                if (doctor.isLikeYes()) {
                                    giveLikeImage.setImageResource(R.mipmap.doc_praise);
                                } else {
                                    giveLikeImage.setImageResource(R.mipmap.doc_nopraise);
                                }
                                //判断收藏
                                if (doctor.isMemcollNot()) {
                                    collectionImage.setImageResource(R.mipmap.collection);
                                } else {
                                    collectionImage.setImageResource(R.mipmap.doc_nocollection);
                                }
                                // Seeds the toggle state, so the first tap on either button sends
                                // the opposite of what the server reported.
                                isClick = doctor.isLikeYes();
                                isCollec = doctor.isMemcollNot();
                                //地址
                                doc_address.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The location is read as "lat,lng": "30.5,120.2" gives
                                        // dLat 30.5 and dLog 120.2. An empty part before the comma
                                        // leaves dLat at its old value. With no location at all,
                                        // the previous coordinates are used, which start at 0.
                                        if (doctor.getLocation() != null && doctor.getLocation().length() > 0) {
                                            String stringP = doctor.getLocation().substring(0, doctor.getLocation().indexOf(","));
                                            if (stringP != null && stringP.length() > 0) {
                                                dLat = Double.valueOf(stringP);
                                            }
                                            dLog = Double.valueOf(doctor.getLocation().substring(doctor.getLocation().indexOf(",") + 1));
                                        }
                                        // Opens a bottom sheet of three map apps. The position of
                                        // the tapped row picks the branch below.
                                        AlertDialogFactory.createFactory(DoctorDetailsActivity.this).getBottomVerDialog(null, Arrays.asList(
                                                new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false),
                                                new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false),
                                                new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false)), new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>() {
                                            @Override
                                            public void onClick(Dialog dialog, int position, BottomVerSheetDialog.Bean bean1) {
                                                // Each branch first checks that its app is installed
                                                // and otherwise shows a toast. It passes the user's
                                                // stored latitude and longitude, parsed with
                                                // Double.valueOf, a label, then dLog, dLat and the
                                                // hospital name.
                                                if (position == 0) {
                                                    if (MapUtil.isGdMapInstalled()) {//调用高德地图
                                                        MapUtil.openGaoDeNavi(DoctorDetailsActivity.this, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(DoctorDetailsActivity.this, "latitude")),
                                                                Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(DoctorDetailsActivity.this, "longitude")), "我的位置", dLog, dLat, doctor.getHospitalName());
                                                    } else {
                                                        ToastUtils.setToast(DoctorDetailsActivity.this, "未安装高德地图");
                                                    }
                                                } else if (position == 1) {
                                                    if (MapUtil.isBaiduMapInstalled()) {//调用百度地图
                                                        MapUtil.openBaiDuNavi(DoctorDetailsActivity.this, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(DoctorDetailsActivity.this, "latitude")),
                                                                Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(DoctorDetailsActivity.this, "longitude")), "我的位置", dLog, dLat, doctor.getHospitalName());
                                                    } else {
                                                        ToastUtils.setToast(DoctorDetailsActivity.this, "未安装百度地图");
                                                    }
                                                } else if (position == 2) {
                                                    if (MapUtil.isTencentMapInstalled()) {//调用腾讯地图
                                                        MapUtil.openTencentMap(DoctorDetailsActivity.this, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(DoctorDetailsActivity.this, "latitude")),
                                                                Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(DoctorDetailsActivity.this, "longitude")), "我的位置", dLog, dLat, doctor.getHospitalName());
                                                    } else {
                                                        ToastUtils.setToast(DoctorDetailsActivity.this, "未安装腾讯地图");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onCancel(Dialog dialog) {
                                            }
                                        });
                                    }
                                });
                                //医院简介
                                hospName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // isFastClick drops rapid repeat taps, so one burst of
                                        // taps opens only one hospital screen.
                                        if (DoubleClickUtils.isFastClick()) {
                                            return;
                                        }
                                        Intent intent = new Intent(DoctorDetailsActivity.this, HospDetailsActivity.class); //医院详情
                                        // The hospital id is sent as a string extra under "id".
                                        intent.putExtra("id", doctor.getHospitalId() + "");
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    });
        }
    }

    @Override
    protected void initView(Bundle bundle) {
        // Both extras must be read before init, because init uses id for the second fragment and
        // the share link, and uses index for the first page.
        id = getIntent().getStringExtra("id");
        index = getIntent().getIntExtra("index", 0);
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        // A single listener instance, given to several views in init. Their clicks end up in
        // onCheckDoubleClick.
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        // Builds all the views here, so they exist before the detail response tries to fill them.
        init();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_doctor_details;
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // Handles the views registered with checkDoubleClickListener in init: the favourite and
        // like layouts, the portrait, and the zoomed photo view whose id is img.
        switch (v.getId()) {
            case R.id.collectionLayout: //收藏
                // The second argument is 1 to add a favourite and 0 to remove one, with category 1
                // in both cases. Unlike the like button, this does not wait for the detail
                // response.
                if (!isCollec) {
                    setCollection(id, 1, 1, collectionImage);
                } else {
                    setCollection(id, 0, 1, collectionImage);
                }
                break;
            case R.id.giveLieLayout://点赞
                // Liking waits for the detail response, because the like handler reads and writes
                // the doctor bean's count.
                if (doctor == null) break;
                if (!isClick) {
                    setDocLike(id, 1, 1, giveLikeImage);
                } else {
                    setDocLike(id, 0, 1, giveLikeImage);
                }
                break;

            case R.id.doc_image://头像放大
                // Zooms only when the portrait has a drawable. It fades in the backdrop, shows the
                // overlay, records the small portrait's bounds and loads the full URL into the
                // photo view, animating out from those bounds.
                if (docImage.getDrawable() != null) {
                    mBg.startAnimation(in);
                    mBg.setVisibility(View.VISIBLE);
                    parent.setVisibility(View.VISIBLE);
                    mInfo = PhotoView.getImageViewInfo(docImage);
                    Glide.with(this).load(imgUrl).into(photoView);
                    photoView.animaFrom(mInfo);
                }
                break;

            case R.id.img: //还原
                // The fade-out listener set in init hides mBg once the animation ends.
                mBg.startAnimation(out);
                // With no drawable there are no bounds to animate back to, so the overlay is
                // hidden at once.
                if (docImage.getDrawable() != null) {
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
        }
    }

    @Override
    public void onBackPressed() {
        // While the zoomed portrait is showing, back shrinks it into the small portrait instead of
        // leaving the screen.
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
     * 点赞接口请求
     */
    private void setDocLike(String entityId, int liketype, int likeCategId, ImageView giveUpImage) {
        // Sends the entity id, the like type (1 to like and 0 to unlike, from the callers), the
        // category and the user id. The result arrives on the main thread.
        RetrofitUtils.getInstance().getLoginfarmerService().postClickLike(entityId,
                liketype, likeCategId, new SharedPrefreUtils().getUserId(DoctorDetailsActivity.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(DoctorDetailsActivity.this) {
                    @Override
                    public void onNext(ClickLikeBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(DoctorDetailsActivity.this, bean.getRetmsg());
                            // The icon, the flag and the count change only when likeSign is true.
                            // Otherwise the handler just shows the server message.
                            if (bean.getData().isLikeSign()) {
                                if (liketype == 1) {
                                    giveUpImage.setImageResource(R.mipmap.doc_praise);
                                    isClick = true;
                                    // The local count is moved by one instead of being fetched
                                    // again. For example, 9999 becomes 10000 and shows as "1.0w".
                                    likeNum = doctor.getLikenum() + 1;
                                    doctor.setLikenum(likeNum);
                                    if (doctor.getLikenum() < 10000) {
                                        giveLikeText.setText(likeNum + "");
                                    } else {
                                        BigDecimal layoutSite = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                        giveLikeText.setText(layoutSite.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                    }
                                } else {
                                    giveUpImage.setImageResource(R.mipmap.doc_nopraise);
                                    isClick = false;
                                    // Unliking subtracts one before formatting. For example, 10000
                                    // becomes 9999 and shows as "9999"; the bean is updated after
                                    // the text.
                                    likeNum = doctor.getLikenum() - 1;
                                    if (likeNum < 10000) {
                                        giveLikeText.setText(likeNum + "");
                                    } else {
                                        BigDecimal layoutSite = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                        giveLikeText.setText(layoutSite.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                    }
                                    doctor.setLikenum(likeNum);
                                }
                                // Posted on the default bus so that other screens subscribed to
                                // RefreshEvent can reload.
                                EventBus.getDefault().post(new RefreshEvent(1, "点赞"));
                            }
                        } else {
                            // Only the "未登录" message opens a dialog whose confirm button goes to
                            // the login screen. Any other failure message is shown as a toast.
                            if (bean.getRetmsg().equals("未登录")) {
                                AlertDialogFactory.createFactory(DoctorDetailsActivity.this).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                    @Override
                                    public void onClick(AlertDialog dialog, View v) {
                                        startActivity(new Intent(DoctorDetailsActivity.this, LoginHomeActivity.class));
                                    }
                                }, null);
                            } else {
                                ToastUtils.setToast(DoctorDetailsActivity.this, bean.getRetmsg());
                            }
                        }
                    }
                });
    }

    /**
     * 收藏接口请求
     */
    private void setCollection(String entityId, int COLLECTTYPE, int categroyId, ImageView giveUpImage) {
        // Works like setDocLike: the collSign flag from the server decides whether the icon and
        // isCollec change.
        RetrofitUtils.getInstance().getLoginfarmerService().postAddCollect(entityId,
                COLLECTTYPE, categroyId, new SharedPrefreUtils().getUserId(DoctorDetailsActivity.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AddCollectionBean>(DoctorDetailsActivity.this) {
                    @Override
                    public void onNext(AddCollectionBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(DoctorDetailsActivity.this, bean.getRetmsg());
                            if (bean.getData().isCollSign()) {
                                if (COLLECTTYPE == 1) {
                                    giveUpImage.setImageResource(R.mipmap.collection);
                                    isCollec = true;
                                } else {
                                    giveUpImage.setImageResource(R.mipmap.doc_nocollection);
                                    isCollec = false;
                                }
                                // Posts the same event type and text as the like handler.
                                EventBus.getDefault().post(new RefreshEvent(1, "点赞"));
                            }
                        } else {
                            if (bean.getRetmsg().equals("未登录")) {
                                AlertDialogFactory.createFactory(DoctorDetailsActivity.this).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                    @Override
                                    public void onClick(AlertDialog dialog, View v) {
                                        startActivity(new Intent(DoctorDetailsActivity.this, LoginHomeActivity.class));
                                    }
                                }, null);
                            } else {
                                ToastUtils.setToast(DoctorDetailsActivity.this, bean.getRetmsg());
                            }
                        }
                    }
                });
    }

    //加载视图
    private void init() {
        //开启动画
        in.setDuration(300);
        // Both fades last 300 ms.
        out.setDuration(300);
        // The view is hidden when the fade-out ends. An animation does not keep its end state by
        // default, so without this the backdrop would snap back to full opacity.
        out.setAnimationListener(new Animation.AnimationListener() {
            //动画监听
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tablayout = (TabLayout)findViewById(R.id.tablayout);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        // Both fragments are built once, before the adapter exists, and the adapter only hands
        // these instances out.
        deIntionFragment = new DeIntionFragment(); //不一样的界面就创建不同的fragment加入集合中;
        fList.add(deIntionFragment);
        fList.add(new PaevtionFragment(id, "1"));
        search02 = (LinearLayout) findViewById(R.id.search02);
        rlayout = (LinearLayout)findViewById(R.id.rlayout);
        //设置tablayout的标题
        for (int i = 0; i < sTabLayout.length; i++) {
            tablayout.addTab(tablayout.newTab().setText(sTabLayout[i]));
        }
        // reflex posts its work to run later, so it styles the tab views that exist after
        // setupWithViewPager and layout.
        reflex(tablayout);
        //设置中间分割线
        LinearLayout linearLayout = (LinearLayout) tablayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        linearLayout.setDividerPadding(DensityUtil.dp2px(this, 10));
        //实例化适配器,需要传递FragmentManager
        DocIntionViewPagerAdapter adapter = new DocIntionViewPagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        // There are only two pages, so a limit of 4 keeps both alive, and deIntionFragment is
        // never destroyed while the screen is open.
        viewPager.setOffscreenPageLimit(4);  //缓存的数量--fragment数量(半径)
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens the page from the "index" extra. ViewPager clamps values outside the adapter's
        // range.
        viewPager.setCurrentItem(index);
        docImage = (FilletImageView)findViewById(R.id.doc_image);
        // Gives the portrait rounded corners of 12 and a light grey border of width 2.
        docImage.setCornerRadius(12);
        docImage.setBorder(12, 2, Color.rgb(230, 230, 230));
        docName = (TextView)findViewById(R.id.docName);
        toolbar_title = (TextView)findViewById(R.id.toolbar_title);
        hospName = (TextView)findViewById(R.id.hospName);
        star = (RatingBar)findViewById(R.id.star);
        // The stars are for display only, and the user cannot change them.
        star.setIsIndicator(true);
        LinearLayout layout = findViewById(R.id.city_layout);
        // city_layout works as the toolbar's close button.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoctorDetailsActivity.this.finish();
            }
        });
        // Pans the window rather than resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); //解决弹出键盘
        quantity = (TextView)findViewById(R.id.quantity);
        giveLieLayout = (RelativeLayout)findViewById(R.id.giveLieLayout);
        collectionLayout = (RelativeLayout)findViewById(R.id.collectionLayout);
        giveLikeImage = (ImageView)findViewById(R.id.giveLikeImage);
        collectionImage = (ImageView)findViewById(R.id.collectionImage);
        giveLieLayout.setOnClickListener(checkDoubleClickListener);
        collectionLayout.setOnClickListener(checkDoubleClickListener);
        commentLayout = (RelativeLayout)findViewById(R.id.commentLayout);
        FrameLayout more = findViewById(R.id.home_more);
        // The share link is built once from the id in the intent, so it does not depend on the
        // detail response.
        final ShareUtils shareUtils = new ShareUtils(this, this, "http://m.doctor.example/docdet?id=" + id);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the detail response has set doctor.
                if (doctor == null) {
                    return;
                }
                // Joins the non-empty parts with spaces and trims the result. For example, dept A,
                // department B and specialty C give "A B 擅长：C". With only the specialty set, the
                // leading space is trimmed. If all three are empty, share_description is used
                // instead.
                StringBuffer buffer = new StringBuffer();
                if (!StringUtils.isEmpty(doctor.getDeptName())) {
                    buffer.append(doctor.getDeptName());
                }
                if (!StringUtils.isEmpty(doctor.getDepartmentName())) {
                    buffer.append(" " + doctor.getDepartmentName());
                }
                if (!StringUtils.isEmpty(doctor.getExpertIn())) {
                    buffer.append(" 擅长：" + doctor.getExpertIn());
                }
                description = buffer.toString().trim();
                if (StringUtils.isEmpty(description)) {
                    description = getString(R.string.share_description);
                }
                // Hides the soft keyboard from whichever view has focus, so it does not cover the
                // share menu.
                View currentFocus = getCurrentFocus();
                if (mInputMethodManager == null) {
                    mInputMethodManager = (InputMethodManager) DoctorDetailsActivity.this.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                }
                if (currentFocus != null) {
                    if (mInputMethodManager != null) {
                        mInputMethodManager.hideSoftInputFromWindow(
                                currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // The title joins a fixed prefix, the hospital name and the doctor name with
                // dashes. The image is imgUrl.
                shareUtils.getShareEvent("医生点评-" + doctor.getHospitalName() + "-" + doctor.getDoctorName(), description, imgUrl);
            }
        });
        locationLayout = (LinearLayout)findViewById(R.id.locationLayout);
        dist = (TextView)findViewById(R.id.dist);
        // The portrait, and below it the photo view, share the guarded listener, so zooming in and
        // out goes through onCheckDoubleClick.
        docImage.setOnClickListener(checkDoubleClickListener);
        photoView = (PhotoView)findViewById(R.id.img);
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        photoView.enable();
        parent = (FrameLayout)findViewById(R.id.parent);
        photoView.setOnClickListener(checkDoubleClickListener);
        mBg = (ImageView)findViewById(R.id.bg);
        dept = (TextView)findViewById(R.id.dept);
        score = (TextView)findViewById(R.id.score);
        doc_address = (TextView)findViewById(R.id.doc_address);
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the hospital link, this drops fast repeat taps and waits for the detail
                // response.
                if (DoubleClickUtils.isFastClick() || doctor == null){
                    return;
                }
                // Sends the doctor's name, hospital, pic, grade and departments, together with
                // comment type "1" and the doctor id, to the comment screen.
                Intent intent = new Intent(DoctorDetailsActivity.this, PubCommentActivity.class);
                intent.putExtra("doctorName", doctor.getDoctorName());
                intent.putExtra("hosplitalName", doctor.getHospitalName());
                intent.putExtra("pic", doctor.getPic());
                intent.putExtra("comment_type", "1");
                intent.putExtra("id", id);
                intent.putExtra("score", doctor.getGrade() + "");
                intent.putExtra("departmentName", doctor.getDepartmentName()); //科室
                intent.putExtra("deptJob", doctor.getDeptName());
                startActivity(intent);
            }
        });
        giveLikeText = (TextView)findViewById(R.id.giveLikeText);
    }

    //记录布局底部位置
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // rlayout only has real coordinates after layout. Gaining window focus comes after the
            // first layout, so its bottom edge is read again each time.
            searchLayoutTop = rlayout.getBottom();
        }
    }

    //利用下划线代替分割线,防止长短不一
    public void reflex(final TabLayout tab) {
        //线的宽度是根据 tabView的宽度来设置的
        tab.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout llTab = (LinearLayout) tab.getChildAt(0);
                    // The side margin is the pixel value that DipToRx.dip2px returns for 15, and
                    // it is applied on both sides of every tab.
                    int dp10 = DipToRx.dip2px(tab.getContext(), 15);
                    for (int i = 0; i < llTab.getChildCount(); i++) {
                        View child = llTab.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = child.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(child);
                        // Sets the tab text to 23 in the default scaled-pixel unit of setTextSize.
                        mTextView.setTextSize(23);
                        //把padding设置为0
                        child.setPadding(0, 0, 0, 0);
                        //设置layoutParams
                        // getWidth() still holds the old text size's width. measure(0, 0)
                        // passes UNSPECIFIED specs and yields the natural width at 23sp.
                        mTextView.measure(0, 0);
                        int width = mTextView.getMeasuredWidth();

                        // Each tab becomes exactly as wide as its text plus the two margins, so a
                        // longer title gives a wider tab.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();

                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        // Setting the layout params again requests a new layout, so the new widths
                        // take effect.
                        child.setLayoutParams(params);
                        child.invalidate();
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
    public void shareListener(String item) {
        // Receives the label chosen in the share menu. "刷新" repeats the detail request and posts
        // event type 0. The two info labels open their screens. "首页" posts a home event, asks
        // MyApplication to destroy the named activity and closes this one.
        if (item.equals("刷新")) {
            getDocDetailsData();
            EventBus.getDefault().post(new RefreshEvent(0, "医生详情"));
        } else if (item.equals("关于我们")) { //关于我们
            startActivity(new Intent(this, AboutOurActivity.class));
        } else if (item.equals("功能介绍")) { //功能介绍
            startActivity(new Intent(this, IntroducedActivity.class));
        } else if (item.equals("首页")) { //回到首页
            EventBus.getDefault().post(new RefreshEvent(0, "首页"));
            MyApplication.destoryActivity("CompsiveActivity");
            finish();
        }
    }

    //适配器
    class DocIntionViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Uses the activity's support fragment manager, so the pages are attached to this
         * activity.
         */
        public DocIntionViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for a position. The
            // pre-built instances are returned, so deIntionFragment is the same object that
            // receives setData.
            return fList.get(position);
        }

        @Override
        public int getCount() {
            return fList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {

            // The position indexes sTabLayout directly, so the titles stay in line with fList's
            // order.
            return sTabLayout[position];
        }
    }
}
