/*
 * Shows one hospital's details for the "id" intent extra. initView binds the header views, builds
 * three fragments behind a TabLayout and ViewPager, and registers with EventBus. initData then
 * sends three independent Retrofit/RxJava requests, and their main-thread callbacks fill the
 * header and push lists into those fragments, so initView has to run first. The `hospital` bean
 * stored from the details response is shared state: the share, comment and like handlers read it
 * and return early while it is null. Like and collect toggles send the opposite of the cached
 * flags isClick and isCollec and update them only when the server confirms. Tapping the hospital
 * image opens a zoomable full-screen overlay, and a back press closes it.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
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
import cn.com.ixvafen.doctor.bean.DeptAndDocBean;
import cn.com.ixvafen.doctor.bean.FilterEntity;
import cn.com.ixvafen.doctor.bean.FilterTwoEntity;
import cn.com.ixvafen.doctor.bean.GoodDeptBean;
import cn.com.ixvafen.doctor.bean.HospDetailsBean;
import cn.com.ixvafen.doctor.bean.HospRecomDeptBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnShareListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DensityUtil;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.MapUtil;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.ShareUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.fragment.HospDementFragment;
import cn.com.ixvafen.doctor.view.fragment.HospDetionFragment;
import cn.com.ixvafen.doctor.view.fragment.HospGoodDisFragment;
import cn.com.ixvafen.doctor.view.fragment.PaevtionFragment;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.d.lib.common.view.dialog.AbsSheetDialog;
import com.d.lib.common.view.dialog.AlertDialogFactory;
import com.d.lib.common.view.dialog.BottomVerSheetDialog;
import com.gyf.barlibrary.ImmersionBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnShareListener so that shareListener can act on the menu entry chosen from the share
 * sheet, matched by its label text.
 */
public class HospDetailsActivity extends BaseActivity implements OnShareListener {
    private ImageView mBg;
    private RelativeLayout parent;
    private PhotoView photoView;
    private Info mInfo;
    /**
     * Tab titles, read by the adapter's getPageTitle. Their order must match fList: page 0 is the
     * hospital fragment, 1 the review fragment and 2 the department fragment, which
     * setHospCurrement opens by its fixed index 2.
     */
    private String[] sTab = {"医院", "评价", "科室医生"};
    /**
     * Pages for the ViewPager, added in initView in sTab order. The adapter reads this list
     * directly for items and count.
     */
    private ArrayList<Fragment> fList = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout locationLayout;
    private RatingBar ratingBar;
    private FilletImageView hosp_image;
    private TextView hospName, level, dist, hosp_address, score, quantity, toolbar_title;
    private RelativeLayout commentLayout;
    private ImageView giveLikeImage;
    private TextView giveLikeText;
    private ImageView collectionImage;
    private String id;
    private CheckDoubleClickListener checkDoubleClickListener;
    private HospDetionFragment hospDetionFragment;
    private PaevtionFragment hospPationFragment;
    private HospDementFragment hospDementFragment;
    private HospGoodDisFragment hospGoodDisFragment;
    /**
     * Page to show first, taken from the "index" extra with a default of 0. It is then kept in
     * step with the selected tab by the listener set in initView.
     */
    private int index;
    /**
     * Gets one bean appended per details response. The comment click reads element 0, so after a
     * refresh it still uses the bean from the first load.
     */
    private ArrayList<HospDetailsBean.DataBean.HospdelBean> hospList = new ArrayList<>();
    /**
     * Like state of this user, 1 for liked and 0 otherwise. It is seeded from getLikeNum on load
     * and flipped only after a confirmed like request, and it decides which status
     * onCheckDoubleClick sends.
     */
    private int isClick;
    /**
     * Collection state, 1 or 0, seeded from getCollect and updated only by a confirmed
     * setCollection response.
     */
    private int isCollec;
    /**
     * Destination coordinates parsed from the hospital's "first,second" location string when the
     * address is tapped. They stay 0 when the location is empty and are passed to the map helpers
     * as (dLog, dLat).
     */
    private double dLat = 0.00000;
    private double dLog = 0.00000;
    private int integer;
    /**
     * Full image URL built once details arrive. The thumbnail click does nothing while it is still
     * empty, and share sends it as the picture.
     */
    private String imgUrl = "";
    /**
     * Fade in and fade out for the dark background behind the zoom overlay, each set to 300 ms in
     * initView. The end of the fade out hides the background.
     */
    AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out = new AlphaAnimation(1, 0);
    /**
     * Fetched lazily the first time the share button is pressed.
     */
    private InputMethodManager mInputMethodManager;
    private EditText edit_search;
    private String hospitalName;
    private String description = "";
    /**
     * Like count after the last confirmed toggle. It is also written back into the hospital bean
     * so later toggles start from it.
     */
    private int likeNum = 0;
    /**
     * Null until the first details response arrives. Handlers that read it either check for null
     * or are only attached after it is set.
     */
    private HospDetailsBean.DataBean.HospdelBean hospital;

    /**
     * The three requests are subscribed separately, so their responses can arrive in any order.
     * Each one writes to different views or fragments, so the order does not matter.
     */
    @Override
    protected void initData() {
        getHospDetailsData();
        getHospAllDept();
        getHospGoodDept();
    }

    //获取全部推荐科室
    private void getHospGoodDept() {
        // Asks for the recommended departments of this hospital. Only a "0000" retcode with a
        // non-empty list is used: the raw list goes to the hospital fragment and a flattened copy
        // goes to the department fragment.
        RetrofitUtils.getInstance().getLoginfarmerService().postGoodDept(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<GoodDeptBean>(HospDetailsActivity.this) {
                    @Override
                    public void onNext(GoodDeptBean loginEntity) {
                        super.onNext(loginEntity);
                        if (loginEntity.getRetcode().equals("0000")) {
                            List<GoodDeptBean.DataBean> dataBeans = loginEntity.getData();
                            if (dataBeans != null && dataBeans.size() > 0) {
                                hospDetionFragment.setRecomDept(dataBeans);
                                List<FilterTwoEntity> list = new ArrayList<>();
                                // Flattens each department into a FilterTwoEntity with the
                                // department name and one FilterEntity per doctor. For example, 2
                                // departments with 3 and 1 doctors give 2 entries holding 3 and 1
                                // children.
                                for (int i = 0; i < dataBeans.size(); i++) {
                                    List<FilterEntity> list_two = new ArrayList<>();
                                    for (int j = 0; j < dataBeans.get(i).getDoctList().size(); j++) {
                                        // Concatenating with "" turns the grade and id into text
                                        // for the FilterEntity fields, next to the name, both
                                        // department names and the picture.
                                        list_two.add(new FilterEntity(dataBeans.get(i).getDoctList().get(j).getDoctorName(), dataBeans.get(i).getDoctList().get(j).getGrade() + "", dataBeans.get(i).getDoctList().get(j).getDeptName(), dataBeans.get(i).getDoctList().get(j).getDepartmentName(), dataBeans.get(i).getDoctList().get(j).getPic(), dataBeans.get(i).getDoctList().get(j).getId() + ""));
                                    }
                                    list.add(new FilterTwoEntity(dataBeans.get(i).getDepartment(), list_two));
                                }
                                hospDementFragment.setHospRecomDept(list);
                            }

                        }
                    }
                });
    }

    //获取全部科室医生
    private void getHospAllDept() {
        // Loads every department with its doctors. Unlike the other requests it does not test the
        // retcode and passes getData() straight to the department fragment.
        RetrofitUtils.getInstance().getLoginfarmerService().postDeptAndDoc(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<DeptAndDocBean>(HospDetailsActivity.this) {
                    @Override
                    public void onNext(DeptAndDocBean bean) {
                        super.onNext(bean);
                        hospDementFragment.setHospAllDept(bean.getData());
                    }
                });
    }

    /**
     * Builds the same two-level list as getHospGoodDept, but from getData().getItems(), and checks
     * only that the list has entries before handing it to the department fragment.
     */
    private void getHospRecomDept() {
        RetrofitUtils.getInstance().getLoginfarmerService().postHospRecomDept(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<HospRecomDeptBean>(HospDetailsActivity.this) {
                    @Override
                    public void onNext(HospRecomDeptBean loginEntity) {
                        super.onNext(loginEntity);
                        List<HospRecomDeptBean.DataBean.ItemsBean> dataBeans = loginEntity.getData().getItems();
                        if (dataBeans.size() > 0) {
                            List<FilterTwoEntity> list = new ArrayList<>();
                            for (int i = 0; i < dataBeans.size(); i++) {
                                List<FilterEntity> list_two = new ArrayList<>();
                                for (int j = 0; j < dataBeans.get(i).getDoctList().size(); j++) {
                                    list_two.add(new FilterEntity(dataBeans.get(i).getDoctList().get(j).getDoctorName(), dataBeans.get(i).getDoctList().get(j).getGrade() + "", dataBeans.get(i).getDoctList().get(j).getDeptName(), dataBeans.get(i).getDoctList().get(j).getDepartmentName(), dataBeans.get(i).getDoctList().get(j).getPic(), dataBeans.get(i).getDoctList().get(j).getId() + ""));
                                }
                                list.add(new FilterTwoEntity(dataBeans.get(i).getDepartment(), list_two));
                            }
                            hospDementFragment.setHospRecomDept(list);
                        }
                    }
                });
    }

    //医院详情
    private void getHospDetailsData() {
        // Sends the hospital id together with the stored user id. The response carries the likeNum
        // and collect fields that the callback reads as this user's like and collect state.
        RetrofitUtils.getInstance().getLoginfarmerService().postHospDetails(id, new SharedPrefreUtils().getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<HospDetailsBean>(HospDetailsActivity.this) {
                    @Override
                    public void onNext(HospDetailsBean loginEntity) {
                        super.onNext(loginEntity);
                        // Stored before anything else in the callback because the share, comment,
                        // like and navigation handlers all read this bean.
                        hospital = loginEntity.getData().getHospdel();
                        hospList.add(hospital);
                        //医院图片
                        RequestOptions requestOptions = new RequestOptions();
                        // The same default image serves as placeholder while loading and as
                        // fallback when the load fails, so the thumbnail always has a drawable
                        // once Glide has run.
                        requestOptions.error(R.mipmap.hos_default);
                        requestOptions.placeholder(R.mipmap.hos_default);
                        Glide.with(HospDetailsActivity.this).load("https://api.hospital-app.example/hadoop/file.shtml?file=" + hospital.getHospImg()).apply(requestOptions).into(hosp_image);
                        // Kept as a separate field because the zoom overlay reloads this URL in
                        // full size and the share call sends it.
                        imgUrl = "https://api.hospital-app.example/hadoop/file.shtml?file=" + hospital.getHospImg();
                        //医院名称
                        hospName.setText(hospital.getHospitalName());
                        hospitalName = hospital.getHospitalName();
                        toolbar_title.setText(hospitalName);
                        //点赞量
                        if (hospital.getLikenumInt() < 10000) {
                            giveLikeText.setText(String.valueOf(hospital.getLikenumInt()));
                        } else {
                            BigDecimal decimal = new BigDecimal(String.valueOf(hospital.getLikenumInt() / 10000.0));
                            giveLikeText.setText(decimal.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                        }
                        //等级性质
                        String hospitalLevel = hospital.getHospitalLevel();
                        String hospitalType = hospital.getHospitalType();
                        String hospitalNature = hospital.getHospitalNature();
                        if (StringUtils.isEmpty(hospitalLevel) && StringUtils.isEmpty(hospitalType) && StringUtils.isEmpty(hospitalNature)) {

                        } else {
                            if (!StringUtils.isEmpty(hospitalLevel)) {
                                if (!StringUtils.isEmpty(hospitalType)) {
                                    if (!StringUtils.isEmpty(hospitalNature)) {
                                        level.setText(hospitalLevel + "   " + hospitalType + "    " + hospitalNature);
                                    } else {
                                        level.setText(hospitalLevel + "   " + hospitalType);
                                    }
                                } else {

                                    if (!StringUtils.isEmpty(hospitalNature)) {
                                        level.setText(hospitalLevel + "    " + hospitalNature);//医院性质

                                    } else {
                                        level.setText(hospitalLevel);//医院等级
                                    }

                                }
                            } else {
                                if (!StringUtils.isEmpty(hospitalType)) {
                                    if (!StringUtils.isEmpty(hospitalNature)) {
                                        level.setText(hospitalType + "    " + hospitalNature);//医院性质

                                    } else {
                                        level.setText(hospitalType);//医院类型
                                    }
                                } else {
                                    if (!StringUtils.isEmpty(hospitalNature)) {
                                        level.setText(hospitalNature);//医院性质

                                    }
                                }
                            }
                        }
                        //医院地址
                        if (!StringUtils.isEmpty(hospital.getAddress())) {
                            hosp_address.setText(hospital.getAddress());
                        } else {
                            hosp_address.setText("暂无相关信息");

                        }
                        // The grade is halved for the rating bar, so 9 shows as 4.5 stars, while
                        // the score text shows the raw grade.
                        ratingBar.setRating(hospital.getGrade() / 2f);
                        score.setText(hospital.getGrade() + "");
                        //判断是否点赞
                        if (hospital.getLikeNum() == 1) {
                            giveLikeImage.setImageResource(R.mipmap.doc_praise);
                        } else {
                            giveLikeImage.setImageResource(R.mipmap.doc_nopraise);
                        }
                        //判断是否收藏
                        if (hospital.getCollect() == 1) {
                            collectionImage.setImageResource(R.mipmap.collection);
                        } else {
                            collectionImage.setImageResource(R.mipmap.doc_nocollection);
                        }
                        // Caches both flags so onCheckDoubleClick can send the opposite state
                        // without another request.
                        isClick = hospital.getLikeNum();
                        isCollec = hospital.getCollect();
                        // Each of the three texts gets a placeholder when empty. Phone and website
                        // keep their label prefix either way, and all three go to the hospital
                        // fragment at once.
                        if (!StringUtils.isEmpty(hospital.getDetails())) {
                            details = hospital.getDetails();
                        } else {
                            details = "暂无相关资料";
                        }
                        if (!StringUtils.isEmpty(hospital.getPhone())) {
                            phone = "医院电话：" + hospital.getPhone();
                        } else {
                            phone = "医院电话：暂无相关资料";
                        }
                        if (!StringUtils.isEmpty(hospital.getUrl())) {
                            hosUrl = "官网：" + hospital.getUrl();
                        } else {
                            hosUrl = "官网：暂无相关资料";
                        }
                        hospDetionFragment.setData(details, phone, hosUrl);
                        // The address listener is attached only inside this callback, so tapping
                        // the address before details arrive does nothing. A refresh replaces it
                        // with one that captures the new bean.
                        hosp_address.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //进行导航
                                if (hospital.getLocation() != null && hospital.getLocation().length() > 0) {
                                    String latitude = hospital.getLocation().substring(0, hospital.getLocation().indexOf(","));
                                    if (latitude != null && latitude.length() > 0) {
                                        dLat = Double.valueOf(latitude);
                                    }
                                    dLog = Double.valueOf(hospital.getLocation().substring(hospital.getLocation().indexOf(",") + 1));
                                }
                                // A bottom sheet lists three map apps. The selected position picks
                                // the matching installed check and navigation call, and a missing
                                // app produces a toast instead.
                                AlertDialogFactory alertDialogFactory = AlertDialogFactory.createFactory(HospDetailsActivity.this);
                                alertDialogFactory.getBottomVerDialog(null,
                                        Arrays.asList(new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false),
                                                new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false),
                                                new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false)),
                                        new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>() {
                                            @Override
                                            public void onClick(Dialog dialog, int position, BottomVerSheetDialog.Bean data) {
                                                if (position == 0) {
                                                    if (MapUtil.isGdMapInstalled()) {
                                                        // The origin is the latitude and longitude stored in
                                                        // preferences under "latitude" and "longitude",
                                                        // labelled with the fixed text "我的位置". The
                                                        // destination is passed as dLog then dLat, followed
                                                        // by the hospital name.
                                                        MapUtil.openGaoDeNavi(HospDetailsActivity.this, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(HospDetailsActivity.this, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(HospDetailsActivity.this, "longitude")), "我的位置"
                                                                , dLog, dLat, hospital.getHospitalName());
                                                    } else {
                                                        ToastUtils.setToast(HospDetailsActivity.this, "未安装高德地图");
                                                    }
                                                } else if (position == 1) {
                                                    if (MapUtil.isBaiduMapInstalled()) {
                                                        MapUtil.openBaiDuNavi(HospDetailsActivity.this, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(HospDetailsActivity.this, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(HospDetailsActivity.this, "longitude")), "我的位置"
                                                                , dLog, dLat, hospital.getHospitalName());
                                                    } else {
                                                        ToastUtils.setToast(HospDetailsActivity.this, "未安装百度地图");
                                                    }
                                                } else if (position == 2) {
                                                    if (MapUtil.isTencentMapInstalled()) {
                                                        MapUtil.openTencentMap(HospDetailsActivity.this, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(HospDetailsActivity.this, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(HospDetailsActivity.this, "longitude")), "我的位置", dLog, dLat, hospital.getHospitalName());
                                                    } else {
                                                        ToastUtils.setToast(HospDetailsActivity.this, "未安装腾讯地图");
                                                    }
                                                }
                                            }

                                            // Dismissing the sheet needs no action because nothing
                                            // was changed before the choice.
                                            @Override
                                            public void onCancel(Dialog dialog) {

                                            }
                                        });
                            }
                        });

                    }
                });

    }

    /**
     * Last texts sent to the hospital fragment by the details callback. They are reassigned on
     * every load.
     */
    private String details = "";
    private String phone = "";
    private String hosUrl = "";

    /**
     * Registers with EventBus first so setHospCurrement can receive events. The registration is
     * undone in onDestroy.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        in.setDuration(300);
        out.setDuration(300);
        // Hiding the background only when the fade out ends lets the animation stay visible for
        // its full 300 ms.
        out.setAnimationListener(new Animation.AnimationListener() {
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
        // This id is used by every request, the share link, the fragments and the comment page.
        id = getIntent().getStringExtra("id");
        index = getIntent().getIntExtra("index", 0);
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        // Registered under this name so it can be closed by name, in the same way that
        // shareListener closes "CompsiveActivity".
        MyApplication.addDestoryActivity(this, "HospDetailsActivity");
        // One listener is shared by the like and collect buttons, the thumbnail and the zoom view.
        // Their clicks are handled in onCheckDoubleClick, switched by view id.
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        hosp_image = (FilletImageView) findViewById(R.id.hosp_image);
        hosp_image.setCornerRadius(12);
        // Rounded corners of 12 and a light grey border of width 2 frame the hospital thumbnail.
        hosp_image.setBorder(12, 2, Color.rgb(230, 230, 230));
        hospName = (TextView) findViewById(R.id.hospName);
        level = (TextView) findViewById(R.id.level);
        ratingBar = (RatingBar) findViewById(R.id.star);
        LinearLayout city_layout = (LinearLayout) findViewById(R.id.city_layout);
        // The back area in the toolbar simply closes the screen.
        city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Pan mode moves the window rather than resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        quantity = (TextView) findViewById(R.id.quantity);
        RelativeLayout giveLikeLayout = (RelativeLayout) findViewById(R.id.giveLieLayout);
        giveLikeImage = (ImageView) findViewById(R.id.giveLikeImage);
        RelativeLayout collectionLayout = (RelativeLayout) findViewById(R.id.collectionLayout);
        collectionImage = (ImageView) findViewById(R.id.collectionImage);
        giveLikeLayout.setOnClickListener(checkDoubleClickListener);
        collectionLayout.setOnClickListener(checkDoubleClickListener);
        commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        FrameLayout home_more = (FrameLayout) findViewById(R.id.home_more);
        // The share target link is built once from the id, while the title and description are
        // built on each click from the loaded bean.
        ShareUtils shareUtils = new ShareUtils(HospDetailsActivity.this, this, "http://m.hospital-app.example/hosdet?id=" + id);
        home_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is ignored until details have loaded, because the title needs the
                // hospital name.
                if (hospital == null) return;
                // The description is the level plus a space and the address, trimmed. With no
                // level and address "X" it becomes "X", and with neither it falls back to the
                // share_description string.
                StringBuffer stringBuffer = new StringBuffer();
                if (!StringUtils.isEmpty(hospital.getHospitalLevel())) {
                    stringBuffer.append(hospital.getHospitalLevel());
                }
                if (!StringUtils.isEmpty(hospital.getAddress())) {
                    stringBuffer.append(" " + hospital.getAddress());
                }
                description = stringBuffer.toString().trim();
                if (StringUtils.isEmpty(description)) {
                    description = getString(R.string.share_description);
                }
                // Hides the keyboard, if any view has focus, before the share sheet opens.
                View view1 = getCurrentFocus();
                if (mInputMethodManager == null) {
                    mInputMethodManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                //获取软键盘状态,当软键弹出时再隐藏软键盘
                if (view1 != null && mInputMethodManager != null) {
                    // 隐藏软键盘
                    mInputMethodManager.hideSoftInputFromWindow(view1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                shareUtils.getShareEvent("快医搜索-" + hospital.getHospitalName(), description, imgUrl);
            }
        });
        locationLayout = (LinearLayout) findViewById(R.id.locationLayout);
        dist = (TextView) findViewById(R.id.dist);
        hosp_image.setOnClickListener(checkDoubleClickListener);
        // Full-screen zoom view for the hospital picture. enable() switches on its zoom gestures,
        // and fit-centre shows the whole image first.
        photoView = (PhotoView) findViewById(R.id.img);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.enable();
        // Overlay container that holds the zoom view. Its visibility is what onBackPressed checks.
        parent = (RelativeLayout) findViewById(R.id.parent);
        photoView.setOnClickListener(checkDoubleClickListener);

        mBg = (ImageView) findViewById(R.id.bg);
        score = (TextView) findViewById(R.id.score);
        hosp_address = (TextView) findViewById(R.id.hosp_address);
        // Fragments are added in the same order as sTab. The hospital fragment gets the id through
        // arguments, the other two through their constructors.
        hospDetionFragment = new HospDetionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        hospDetionFragment.setArguments(bundle);
        fList.add(hospDetionFragment);
        // "3" is the type used for hospitals here, matching the comment_type extra and the type 3
        // sent with like and collect.
        hospPationFragment = new PaevtionFragment(id, "3");
        fList.add(hospPationFragment);
        hospDementFragment = new HospDementFragment(id);
        fList.add(hospDementFragment);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        // setupWithViewPager later clears these tabs and rebuilds them from getPageTitle, so the
        // visible titles come from the adapter.
        for (int i = 0; i < sTab.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(sTab[i]));
        }
        // The first child of TabLayout is the strip that holds the tabs. Giving it middle dividers
        // with 10 dp padding draws a separator between tabs, and the strip stays in place when
        // tabs are rebuilt.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(HospDetailsActivity.this, R.drawable.layout_divider_vertical));
        linearLayout.setDividerPadding(DensityUtil.dp2px(HospDetailsActivity.this, 10));
        HospDetailsViewPagerAdapter adapter =
                new HospDetailsViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all three fragments alive, so the setters the
        // request callbacks call reach fragments that exist even when they are off screen.
        viewPager.setOffscreenPageLimit(fList.size());
        // The pager is positioned before it is linked to the tabs, so setup selects the tab for
        // this start page.
        viewPager.setCurrentItem(index);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                index = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Opens the comment page only after a fast-click check and once details are loaded. The
        // hospital name goes into both name extras, with type "3", the grade as text, and level
        // and type in the department fields.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickUtils.isFastClick()) return;
                if (hospital == null || hospList.isEmpty()) return;
                Intent intent = new Intent(HospDetailsActivity.this, PubCommentActivity.class);
                intent.putExtra("doctorName", hospList.get(0).getHospitalName());
                intent.putExtra("hosplitalName", hospList.get(0).getHospitalName());
                intent.putExtra("pic", hospList.get(0).getHospImg());
                intent.putExtra("comment_type", "3");
                intent.putExtra("id", id);
                intent.putExtra("score", hospital.getGrade() + "");
                intent.putExtra("departmentName", hospital.getHospitalLevel());
                intent.putExtra("deptJob", hospital.getHospitalType());
                startActivity(intent);
            }
        });
        // Bound last. It is only read by the request callbacks, which run on the main thread after
        // initView finishes.
        giveLikeText = (TextView) findViewById(R.id.giveLikeText);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_hosp_details;
    }

    /**
     * Dispatch target for the shared double-click listener, switched on the clicked view's id.
     */
    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.collectionLayout:
                // Sends the opposite of the cached state (1 to collect, 0 to remove) with type 3.
                // The icon and flag change only when the server confirms.
                if (isCollec == 0) {
                    setCollection(id, 1, 3, collectionImage);
                } else {
                    setCollection(id, 0, 3, collectionImage);
                }
                break;
            case R.id.giveLieLayout:
                // Like needs the loaded bean because the response updates the count stored in it.
                if (hospital == null) break;
                if (isClick == 0) {
                    setDocLike(id, 1, 3, giveLikeImage);
                } else {
                    setDocLike(id, 0, 3, giveLikeImage);
                }

                break;
            // A tap on the zoomed image fades the background out and, when the thumbnail has a
            // drawable, animates back into the thumbnail bounds saved in mInfo before hiding the
            // overlay.
            case R.id.img:
                mBg.startAnimation(out);
                if (hosp_image.getDrawable() != null) {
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
            case R.id.hosp_image:
                // Opens the overlay only once the thumbnail shows something and the full URL is
                // known. mInfo records the thumbnail bounds so the zoom view can animate out of
                // them and later back into them.
                if (hosp_image.getDrawable() == null || StringUtils.isEmpty(imgUrl)) {
                    return;
                }
                mBg.startAnimation(in);
                mInfo = PhotoView.getImageViewInfo(hosp_image);
                mBg.setVisibility(View.VISIBLE);
                parent.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(imgUrl);
                // Loads the full image into the zoom view, then animates it out of the thumbnail
                // position.
                Glide.with(this).load(uri).into(photoView);
                photoView.animaFrom(mInfo);

                break;
            // An empty search text gives a toast. Otherwise the search results page opens on index
            // 0 with "home" in every source extra.
            case R.id.image_search:
                if (edit_search.getText().toString().equals("")) {
                    ToastUtils.setToast(HospDetailsActivity.this, "请输入搜索内容");
                } else {

                    //跳转到搜索结果页
                    Intent intent = new Intent(HospDetailsActivity.this, CompSearchActivity.class);

                    intent.putExtra("index", 0);
                    intent.putExtra("searchName", edit_search.getText().toString());

                    intent.putExtra("intionName", "home");
                    intent.putExtra("hospName", "home");
                    intent.putExtra("mediName", "home");
                    intent.putExtra("disName", "home");
                    intent.putExtra("docName", "home");
                    startActivity(intent);

                }

                break;
        }
    }

    /**
     * While the zoom overlay is showing, back animates it shut instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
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

    //点赞
    private void setDocLike(String id, int likeStatus, int likeType, ImageView img) {
        // likeStatus 1 likes and 0 unlikes, and likeType 3 marks a hospital. Local state changes
        // only when the retcode is "0000" and getData().isLikeSign() is true.
        RetrofitUtils.getInstance().getLoginfarmerService().postClickLike(id, likeStatus, likeType, new SharedPrefreUtils().getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(HospDetailsActivity.this) {
                    @Override
                    public void onNext(ClickLikeBean clickLikeBean) {
                        super.onNext(clickLikeBean);
                        if (clickLikeBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(HospDetailsActivity.this, clickLikeBean.getRetmsg());
                            if (clickLikeBean.getData().isLikeSign()) {
                                if (likeStatus == 1) {
                                    img.setImageResource(R.mipmap.doc_praise);
                                    isClick = 1;
                                    // Adds one to the stored count and formats it the same way as
                                    // the details callback, so 9999 becomes 10000 and shows
                                    // "1.0w".
                                    likeNum = hospital.getLikenumInt() + 1;
                                    hospital.setLikenumInt(likeNum);
                                    if (hospital.getLikenumInt() < 10000) {
                                        giveLikeText.setText(likeNum + "");
                                    } else {
                                        BigDecimal decimal = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                        giveLikeText.setText(decimal.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                    }
                                } else {
                                    img.setImageResource(R.mipmap.doc_nopraise);
                                    isClick = 0;
                                    // Subtracts one and formats it before storing it back. For
                                    // example, 10000 becomes 9999 and shows "9999".
                                    likeNum = hospital.getLikenumInt() - 1;
                                    if (likeNum < 10000) {
                                        giveLikeText.setText(likeNum + "");
                                    } else {
                                        BigDecimal decimal = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                        giveLikeText.setText(decimal.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                    }
                                    hospital.setLikenumInt(likeNum);
                                }
                                // Posts this event so other subscribers can refresh. This
                                // activity's own handler ignores it because it reacts only to
                                // "hosp".
                                EventBus.getDefault().post(new RefreshEvent(0, "点赞"));
                            }
                        } else if (clickLikeBean.getRetmsg().equals("未登录")) {
                            AlertDialogFactory alertDialogFactory = AlertDialogFactory.createFactory(HospDetailsActivity.this);
                            alertDialogFactory.getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog, View view) {
                                    startActivity(new Intent(HospDetailsActivity.this, LoginHomeActivity.class));

                                }
                            }, null);
                        } else {
                            ToastUtils.setToast(HospDetailsActivity.this, clickLikeBean.getRetmsg());
                        }
                    }
                });
    }

    //收藏
    private void setCollection(String id, int isCollection, int type, ImageView img) {
        // isCollection 1 collects and 0 removes, with type 3. Local state changes only when the
        // retcode is "0000" and getData().isCollSign() is true.
        RetrofitUtils.getInstance().getLoginfarmerService().postAddCollect(id, isCollection, type, new SharedPrefreUtils().getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AddCollectionBean>(HospDetailsActivity.this) {
                    @Override
                    public void onNext(AddCollectionBean addCollectionBean) {
                        super.onNext(addCollectionBean);
                        if (addCollectionBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(HospDetailsActivity.this, addCollectionBean.getRetmsg());
                            if (addCollectionBean.getData().isCollSign()) {
                                if (isCollection == 1) {
                                    img.setImageResource(R.mipmap.collection);
                                    isCollec = 1;
                                } else {
                                    img.setImageResource(R.mipmap.doc_nocollection);
                                    isCollec = 0;
                                }

                                // The collect toggle posts the same event as a like, so
                                // subscribers cannot tell the two apart.
                                EventBus.getDefault().post(new RefreshEvent(0, "点赞"));
                            }
                        } else if (addCollectionBean.getRetmsg().equals("未登录")) {
                            AlertDialogFactory alertDialogFactory = AlertDialogFactory.createFactory(HospDetailsActivity.this);
                            alertDialogFactory.getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog, View view) {
                                    startActivity(new Intent(HospDetailsActivity.this, LoginHomeActivity.class));

                                }
                            }, null);

                        } else {
                            ToastUtils.setToast(HospDetailsActivity.this, addCollectionBean.getRetmsg());
                        }
                    }
                });

    }

    /**
     * Adds the dim overlay when a non-empty night setting is stored. It runs on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }

    /**
     * Switches to the department page (index 2) only for tag 0 with data "hosp". Every other event
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setHospCurrement(RefreshEvent e) {
        if (e.tag == 0 && e.data.equals("hosp")) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * Unregisters from EventBus and removes the night overlay. Any exception from the removal is
     * swallowed, and both static references are cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mNightView = null;
            mWindowManager = null;

        }
    }

    /**
     * Static, so the overlay and its window manager are shared by all instances of this class
     * rather than owned by one.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;

    /**
     * Covers the window with a black layer of alpha 0xaa. It is not focusable or touchable, so
     * input passes through to the screen below. The try/catch absorbs the exception WindowManager
     * throws when the same view is added a second time on a later resume.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xaa000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }


    /**
     * Acts on the share-sheet entry by its label. "刷新" re-runs all three requests and posts an
     * event, two labels open info pages, and "首页" posts an event, closes the activity registered
     * as "CompsiveActivity" and finishes this one.
     */
    @Override
    public void shareListener(String pos) {
        if (pos.equals("刷新")) {
            index = index;
            initData();
            EventBus.getDefault().post(new RefreshEvent(0, "医院详情"));
        } else if (pos.equals("关于我们")) {
            startActivity(new Intent(HospDetailsActivity.this, AboutOurActivity.class));
        } else if (pos.equals("功能介绍")) {
            startActivity(new Intent(HospDetailsActivity.this, IntroducedActivity.class));
        } else if (pos.equals("首页")) {
            EventBus.getDefault().post(new RefreshEvent(0, "首页"));
            MyApplication.destoryActivity("CompsiveActivity");
            finish();
        }

    }

    /**
     * Serves pages straight from fList and titles from sTab. The count follows fList, so sTab
     * needs at least as many entries.
     */
    class HospDetailsViewPagerAdapter extends FragmentPagerAdapter {
        public HospDetailsViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fList.get(i);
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
}
