/*
 * Screening page that lets the user build a doctor, hospital or medicine search and hands it to a
 * list activity. The classTitle intent extra drives the page: getSectorValue turns it into the
 * banner sector, setViewIsShow hides the rows of the other categories and builds only the pickers
 * that the remaining rows open, and setBiginSearchActivity reads the picked texts back and starts
 * the matching list page. initData loads banner images and server-side screening conditions into a
 * Banner and a RecyclerView, and tapping a banner item opens a detail page chosen by its
 * linkedType. The city choice goes through CityActivity and is stored in shared preferences, and a
 * static full-window overlay dims the screen when the night setting is non-empty.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.DocScreenAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.BannerBean;
import cn.com.ixvafen.doctor.bean.IntionAllType;
import cn.com.ixvafen.doctor.bean.ScreenConditionBean;
import cn.com.ixvafen.doctor.bean.ScreenPickerBean;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.myview.NoScrollRecyclerView;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Describe: 医生/医院/药品--筛选页面
 */
public class DocScreenActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView titleView;
    private Banner banner;
    private RelativeLayout docJobRelative;
    private RelativeLayout mediSortRelative;
    private RelativeLayout hospLevelRelative;
    private RelativeLayout mediProTypeRelative;
    private TextView cityText;
    private LinearLayout location_linear;
    /**
     * Option rows for the four pickers; each list is handed to its picker through setPicker, and
     * the picker's select listener indexes back into the same list with options1 to get the chosen
     * text.
     */
    private ArrayList<ScreenPickerBean> docJobList = new ArrayList<>();
    private ArrayList<ScreenPickerBean> hospLevelList = new ArrayList<>();
    private ArrayList<ScreenPickerBean> mediSortTypeList = new ArrayList<>();
    private ArrayList<ScreenPickerBean> mediProTypeList = new ArrayList<>();
    /**
     * Each picker is assigned only inside its init method, and only one setViewIsShow branch calls
     * that method, so the pickers of the other categories stay null.
     */
    private OptionsPickerView docJobOptions;
    private OptionsPickerView hospLevelOptions;
    private OptionsPickerView mediSortTypeOptions;
    private OptionsPickerView mediProTypeOptions;
    private NoScrollRecyclerView noRecycler;
    private LinearLayout fatherLinear;
    private String title;
    private TextView docJobText; // 医生职称
    private EditText editTextDocDepart; // 医生科室
    private EditText editDocDepartOrName; // 医生科室或姓名
    private TextView hospLevelText;
    private EditText editHospDepartOrName; // 医院科室或名称
    private TextView mediSortText; // 处方种类
    private TextView mediProTypeText; // 医保类型
    private EditText editMediName; // 药品名称
    private RelativeLayout beginSearch; // 开始筛选
    /**
     * type and dictNo come from the intent and are passed unchanged to postScreenCondition.
     */
    private String type;
    private String dictNo;
    private String classTitle;
    /**
     * Set by getSectorValue from classTitle and sent to postHomeBanner; it stays null when
     * classTitle contains none of the five keywords.
     */
    private String sector;
    /**
     * Starts as the stored cityName and is replaced by the raw CityActivity result, before the
     * comma cut applied to the displayed text.
     */
    private String searchCity;
    /**
     * Banner image URLs, rebuilt in the same order as bannerData so that a banner position indexes
     * both lists.
     */
    private List<String> mImages = new ArrayList<>();
    private TextView query_class;
    // 不同种类筛选的控件
    private RelativeLayout cityRelative;
    private TextView docJobXian;
    private TextView docGoodDepartXian;
    private TextView docDepartOrNameXian;
    private RelativeLayout docDepartOrNameRelative;
    private RelativeLayout docGoodRelative;
    private TextView hospLevelXian;
    private TextView hospDepartOrNameXian;
    private RelativeLayout hospDepartOrNameRelative;
    private TextView mediSortXian;
    private TextView mediProTypeXian;
    private TextView mediNameXian;
    private RelativeLayout mediNameRelative;
    private int bannerHeight;
    private List<BannerBean.DataBean.ItemsBean> bannerData = new ArrayList<>();
    // 防重复点击事件
    private CheckDoubleClickListener checkDoubleClickListener;

    @Override
    public int getLayout() {
        return R.layout.activity_doc_screen;
    }

    @Override
    protected void initData() {
        // The banner request and the screening-condition request are independent; each runs on the
        // io scheduler and delivers on the main thread, so they can complete in either order.
        getBannerData();
        // 获取分类的筛选条件
        RetrofitUtils.getInstance().getLoginfarmerService().postScreenCondition(type, dictNo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ScreenConditionBean>(this) {
                    @Override
                    public void onNext(ScreenConditionBean bean) {
                        super.onNext(bean);
                        // The response is used only when retcode equals "0000" and the list is
                        // non-empty; otherwise the RecyclerView keeps no adapter and shows
                        // nothing.
                        if (bean.getRetcode().equals("0000")) {
                            List<ScreenConditionBean.DataBean> data = bean.getData();
                            if (data != null && data.size() > 0) {
                                // The cast needs the parsed list to be an ArrayList at runtime,
                                // otherwise it throws ClassCastException.
                                DocScreenAdapter adapter =
                                        new DocScreenAdapter((ArrayList<ScreenConditionBean.DataBean>) data, 8,
                                                DocScreenActivity.this
                                                , classTitle);
                                noRecycler.setAdapter(adapter);
                                adapter.toggleExpand(true);
                            }
                        }
                    }
                });
    }

    private void getBannerData() {
        // Reads the "searchCity" preference key, not the searchCity field, and relies on sector
        // having been set by getSectorValue in initView; if this ran first, sector would be sent
        // as null.
        RetrofitUtils.getInstance().getLoginfarmerService().postHomeBanner("1", "appTop", new SharedPrefreUtils().getSharedPreferenceData(this,
                "searchCity"), sector, "img", "banner").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                        BaseSubscriber<BannerBean>(this) {
                    @Override
                    public void onNext(BannerBean bannerBean) {
                        super.onNext(bannerBean);
                        if (bannerBean.getRetcode().equals("0000")) {
                            List<BannerBean.DataBean.ItemsBean> items = bannerBean.getData().getItems();
                            if (items != null && items.size() > 0) {
                                // Both lists are cleared and refilled together so they keep the
                                // same length and order, and a click at banner position i reads
                                // the item whose image is at i.
                                bannerData.clear();
                                mImages.clear();
                                bannerData.addAll(items);
                                for (BannerBean.DataBean.ItemsBean bean : items) {
                                    // Each image URL is the fixed file-service prefix followed by
                                    // the item's imgUrl.
                                    String imageUrl = "https://files.example/hadoop/file.shtml?file=" + bean.getImgUrl();
                                    mImages.add(imageUrl);
                                }
                                // The banner is shown and restarted with the new images; a
                                // successful response with no items hides it instead.
                                banner.setVisibility(View.VISIBLE);
                                banner.setImages(mImages)
                                        .setImageLoader(new GlideImageLoader())
                                        .setDelayTime(5000)
                                        .start();
                            } else {
                                banner.setVisibility(View.GONE);
                            }
                        }
                    }
                });

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        ((FrameLayout) findViewById(R.id.back)).setOnClickListener(checkDoubleClickListener);
        // 从SharedPreferences中获取当前城市
        searchCity = new SharedPrefreUtils().getSharedPreferenceData(this, "cityName");
        // The intent extras are read before getSectorValue and setViewIsShow because both call
        // classTitle.contains, so classTitle must be non-null by then.
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        dictNo = getIntent().getStringExtra("dictNo");
        classTitle = getIntent().getStringExtra("classTitle");
        getSectorValue();
        titleView = (TextView) findViewById(R.id.titView);
        banner = (Banner) findViewById(R.id.banner);
        banner.updateBannerStyle(0);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        ViewGroup.LayoutParams toolparams = toolbar.getLayoutParams();
        // Space left below the toolbar and status bar inside the banner; for example a 600px
        // banner, a 168px toolbar and a 72px status bar give 600 - 168 - 72 = 360.
        bannerHeight = layoutParams.height - toolparams.height - ImmersionBar.getStatusBarHeight(this);
        // The banner first starts on the still-empty mImages list; getBannerData calls setImages
        // and start again once items arrive.
        banner.setImages(mImages)
                .setImageLoader(new GlideImageLoader())
                .setDelayTime(5000)
                .start();
        titleView.setText(title);
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        noRecycler = (NoScrollRecyclerView) findViewById(R.id.noRecycler);
        noRecycler.setLayoutManager(new LinearLayoutManager(this));
        fatherLinear = (LinearLayout) findViewById(R.id.fatherLinear);
        location_linear = (LinearLayout) findViewById(R.id.location_linear);
        cityText = (TextView) findViewById(R.id.cityText);
        // The displayed city is the stored cityName, while searchCity and the two screen keys
        // below are seeded from the same value.
        cityText.setText(new SharedPrefreUtils().getSharedPreferenceData(this, "cityName"));
        // 进入城市选择页面上个界面传递进来的定位信息
        new SharedPrefreUtils().setSharedPreferenceData(this, "screenSearchCity", new SharedPrefreUtils().getSharedPreferenceData(this, "cityName"));
        // 拿到需要传递过去的 之前定位信息
        new SharedPrefreUtils().setSharedPreferenceData(this, "screenArreCity", new SharedPrefreUtils().getSharedPreferenceData(this, "cityName"));
        cityRelative = (RelativeLayout) findViewById(R.id.cityRelative);
        query_class = (TextView) findViewById(R.id.query_class);
        // 控制不同分类的控件的显示与隐藏
        docJobXian = (TextView) findViewById(R.id.docJobXian);
        docJobRelative = (RelativeLayout) findViewById(R.id.docJobRelative);
        docJobText = (TextView) findViewById(R.id.docJobText);
        docGoodDepartXian = (TextView) findViewById(R.id.docGoodDepartXian);
        editTextDocDepart = (EditText) findViewById(R.id.editTextDocDepart);
        docDepartOrNameXian = (TextView) findViewById(R.id.docDepartOrNameXian);
        editDocDepartOrName = (EditText) findViewById(R.id.editDocDepartOrName);
        docGoodRelative = (RelativeLayout) findViewById(R.id.docGoodRelative);
        docDepartOrNameRelative = (RelativeLayout) findViewById(R.id.docDepartOrNameRelative);
        hospLevelXian = (TextView) findViewById(R.id.hospLevelXian);
        hospLevelRelative = (RelativeLayout) findViewById(R.id.hospLevelRelative);
        hospLevelText = (TextView) findViewById(R.id.hospLevelText);
        hospDepartOrNameXian = (TextView) findViewById(R.id.hospDepartOrNameXian);
        editHospDepartOrName = (EditText) findViewById(R.id.editHospDepartOrName);
        hospDepartOrNameRelative = (RelativeLayout) findViewById(R.id.hospDepartOrNameRelative);
        mediSortXian = (TextView) findViewById(R.id.mediSortXian);
        mediSortRelative = (RelativeLayout) findViewById(R.id.mediSortRelative);
        mediSortText = (TextView) findViewById(R.id.mediSortText);
        mediProTypeXian = (TextView) findViewById(R.id.mediProTypeXian);
        mediProTypeRelative = (RelativeLayout) findViewById(R.id.mediProTypeRelative);
        mediProTypeText = (TextView) findViewById(R.id.mediProTypeText);
        mediNameXian = (TextView) findViewById(R.id.mediNameXian);
        editMediName = (EditText) findViewById(R.id.editMediName);
        mediNameRelative = (RelativeLayout) findViewById(R.id.mediNameRelative);
        beginSearch = (RelativeLayout) findViewById(R.id.beginSearch);
        // Must come after all the findViewById calls, because it changes the visibility of those
        // views and builds the pickers whose rows stay visible.
        setViewIsShow();
        // Every clickable row shares one CheckDoubleClickListener, which routes clicks to
        // onCheckDoubleClick.
        docJobRelative.setOnClickListener(checkDoubleClickListener);
        hospLevelRelative.setOnClickListener(checkDoubleClickListener);
        mediSortRelative.setOnClickListener(checkDoubleClickListener);
        mediProTypeRelative.setOnClickListener(checkDoubleClickListener);
        cityText.setOnClickListener(checkDoubleClickListener);
        location_linear.setOnClickListener(checkDoubleClickListener);
        beginSearch.setOnClickListener(checkDoubleClickListener);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A click that DoubleClickUtils reports as too fast after the previous one is
                // dropped.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                // The position indexes bannerData, which is filled in step with mImages in
                // getBannerData.
                BannerBean.DataBean.ItemsBean itemsBean = bannerData.get(position);
                String linkedType = itemsBean.getLinkedType();
                String linkedId = itemsBean.getLinkedId();
                String itemTitle = itemsBean.getTitle();
                setStartActivity(linkedType, linkedId, itemTitle);
            }
        });
    }

    /**
     * Maps a banner item's linkedType to a detail activity and passes linkedId as its "id" extra;
     * a linkedType that matches no case starts nothing.
     */
    private void setStartActivity(String linkedType, String linkedId, String itemTitle) {
        // 详情
        if (!StringUtils.isEmpty(linkedType)) {
            switch (linkedType) {
                case "inform":// 资讯
                    Intent infrom2Home = new Intent(this, IntionDetailsActivity.class);
                    infrom2Home.putExtra("id", linkedId);
                    startActivity(infrom2Home);
                    break;
                case "doctor":// 医生
                    Intent doc2Home = new Intent(this, DoctorDetailsActivity.class);
                    doc2Home.putExtra("id", linkedId);
                    startActivity(doc2Home);
                    break;
                case "hospital":// 医院
                    Intent hosp2home = new Intent(this, HospDetailsActivity.class);
                    hosp2home.putExtra("id", linkedId);
                    startActivity(hosp2home);
                    break;
                case "disease":// 疾病
                    // Diseases also pass the item title as "bodyName".
                    Intent disease2home = new Intent(this, DisDetailsActivity.class);
                    disease2home.putExtra("id", linkedId);
                    disease2home.putExtra("bodyName", itemTitle);
                    startActivity(disease2home);
                    break;
                case "drugstore":// 药房
                    Intent drugStore2Home = new Intent(this, DrugStoreDetailsActivity.class);
                    drugStore2Home.putExtra("id", linkedId);
                    startActivity(drugStore2Home);
                    break;
                case "drug":// 药品
                    Intent drug2home = new Intent(this, MediDetailsActivity.class);
                    drug2home.putExtra("id", linkedId);
                    startActivity(drug2home);
                    break;
                case "other":// 链接
                    // For "other" the linkedId is sent as the "url" extra, and the title goes
                    // along with it.
                    Intent allOther2home = new Intent(this, BannerDetailsActivity.class);
                    allOther2home.putExtra("title", itemTitle);
                    allOther2home.putExtra("url", linkedId);
                    startActivity(allOther2home);
                    break;
            }
        }
    }

    /**
     * The first matching keyword wins, in the order 医生, 疾病, 医院, 药品, 资讯; for example a classTitle
     * containing both 医生 and 医院 gives "doctorSort", and a title with none of them leaves sector
     * unchanged.
     */
    private void getSectorValue() {
        if (classTitle.contains("医生")) {
            sector = "doctorSort";
        } else if (classTitle.contains("疾病")) {
            sector = "diseaseSort";
        } else if (classTitle.contains("医院")) {
            sector = "hospitalSort";
        } else if (classTitle.contains("药品")) {
            sector = "drugSort";
        } else if (classTitle.contains("资讯")) {
            sector = "informSort";
        }
    }

    // 设置筛选条件控件是否显示
    private void setViewIsShow() {
        // Uses the same first-match order as getSectorValue, with 医生 before 医院 and 药品; a 疾病 or 资讯
        // title falls into the last branch and the whole condition area is hidden.
        if (classTitle.contains("医生")) {
            query_class.setText("查找医生");
            // 隐藏医院部分
            hospDepartOrNameXian.setVisibility(View.GONE);
            hospLevelRelative.setVisibility(View.GONE);
            hospLevelXian.setVisibility(View.GONE);
            hospDepartOrNameRelative.setVisibility(View.GONE);
            // 隐藏药品部分
            mediSortXian.setVisibility(View.GONE);
            mediSortRelative.setVisibility(View.GONE);
            mediProTypeXian.setVisibility(View.GONE);
            mediProTypeRelative.setVisibility(View.GONE);
            mediNameXian.setVisibility(View.GONE);
            mediNameRelative.setVisibility(View.GONE);
            // docJobRelative is left visible in this branch, so its click can reach docJobOptions,
            // which is built here.
            initDocJobOptionPicker();
        } else if (classTitle.contains("医院")) {
            query_class.setText("查找医院");
            // 隐藏药品部分
            mediSortXian.setVisibility(View.GONE);
            mediSortRelative.setVisibility(View.GONE);
            mediProTypeXian.setVisibility(View.GONE);
            mediProTypeRelative.setVisibility(View.GONE);
            mediNameXian.setVisibility(View.GONE);
            mediNameRelative.setVisibility(View.GONE);
            // 隐藏医生部分
            docJobXian.setVisibility(View.GONE);
            docJobRelative.setVisibility(View.GONE);
            docGoodDepartXian.setVisibility(View.GONE);
            docGoodRelative.setVisibility(View.GONE);
            docDepartOrNameXian.setVisibility(View.GONE);
            docDepartOrNameRelative.setVisibility(View.GONE);
            initHospLevelOptionPicker();
        } else if (classTitle.contains("药品")) {
            // 隐藏医生部分
            docJobXian.setVisibility(View.GONE);
            docJobRelative.setVisibility(View.GONE);
            docGoodDepartXian.setVisibility(View.GONE);
            docGoodRelative.setVisibility(View.GONE);
            docDepartOrNameXian.setVisibility(View.GONE);
            docDepartOrNameRelative.setVisibility(View.GONE);
            // 隐藏医院部分
            hospDepartOrNameXian.setVisibility(View.GONE);
            hospLevelRelative.setVisibility(View.GONE);
            hospLevelXian.setVisibility(View.GONE);
            hospDepartOrNameRelative.setVisibility(View.GONE);
            // The medicine branch also hides the city row and the query_class header, and it
            // builds two pickers.
            cityRelative.setVisibility(View.GONE);
            query_class.setVisibility(View.GONE);
            initMediSortTypeOptionPicker();
            initMediProTypeOptionPicker();
        } else {
            // 隐藏筛选条件
            fatherLinear.setVisibility(View.GONE);
        }

    }


    @Override
    public void onCheckDoubleClick(View v) {
        // The show() calls below depend on each picker row being visible only in the setViewIsShow
        // branch that built its picker.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.beginSearch: // 开始筛选
                setBiginSearchActivity();
                break;
            case R.id.docJobRelative: // 医生职称
                docJobOptions.show();
                break;
            case R.id.hospLevelRelative: // 医院等级
                hospLevelOptions.show();
                break;
            case R.id.cityText:
                Intent intent = new Intent(this, CityActivity.class);
                intent.putExtra("type", "screen");
                // The request code 1234 is matched again in onActivityResult, which also requires
                // the result code 1234.
                startActivityForResult(intent, 1234);
                break;
            case R.id.location_linear:
                // 将上个页面传递进来的城市信息再赋给此时的页面
                cityText.setText(new SharedPrefreUtils().getSharedPreferenceData(this, "cityName"));
                break;
            case R.id.mediSortRelative: // 处方种类
                mediSortTypeOptions.show();
                break;
            case R.id.mediProTypeRelative: // 医保类型
                mediProTypeOptions.show();
                break;
            default:
                break;
        }
    }

    /**
     * Picker texts still equal to their placeholder mean nothing was picked and are sent as "";
     * each branch starts its list activity with dictNo "".
     */
    private void setBiginSearchActivity() {
        if (classTitle.contains("医生")) {
            Intent startDoctorList = new Intent(this, DocListActivity.class);
            // The doctor title is trimmed before the placeholder comparison; the hospital level
            // text below is compared untrimmed.
            if (!docJobText.getText().toString().trim().equals("请选择医生职称")) {
                startDoctorList.putExtra("title", docJobText.getText().toString().trim());
            } else {
                startDoctorList.putExtra("title", "");
            }
            startDoctorList.putExtra("department", editTextDocDepart.getText().toString());
            startDoctorList.putExtra("searchName", editDocDepartOrName.getText().toString());
            startDoctorList.putExtra("dictNo", "");
            startActivity(startDoctorList);
        } else if (classTitle.contains("医院")) {
            Intent startHospitalList = new Intent(this, HospListActivity.class);
            if (!hospLevelText.getText().toString().equals("请选择医院等级")) {
                startHospitalList.putExtra("level", hospLevelText.getText().toString());
            } else {
                startHospitalList.putExtra("level", "");
            }
            startHospitalList.putExtra("searchName", editHospDepartOrName.getText().toString());
            startHospitalList.putExtra("dictNo", "");
            startActivity(startHospitalList);
        } else if (classTitle.contains("药品")) {
            //判断三个筛选条件是否都为空，如果是则提示
            if (mediSortText.getText().toString().equals("处方种类") && mediProTypeText.getText().toString().equals("医保类型") && StringUtils
                    .isEmpty(editMediName.getText().toString().trim())) {
                ToastUtils.setToast(this, "请选择筛选条件");
            } else {
                Intent startDrugsList = new Intent(this, MediListActivity.class);
                // 如果为处方种类、医保类型为默认提示文字，则传空值到药品列表页
                if (!mediSortText.getText().toString().equals("处方种类")) {
                    startDrugsList.putExtra("productSort", mediSortText.getText().toString());
                } else {
                    startDrugsList.putExtra("productSort", "");
                }
                if (!mediProTypeText.getText().toString().equals("医保类型")) {
                    startDrugsList.putExtra("insuranceSort", mediProTypeText.getText().toString());
                } else {
                    startDrugsList.putExtra("insuranceSort", "");
                }
                startDrugsList.putExtra("searchName", editMediName.getText().toString());
                startDrugsList.putExtra("dictNo", "");
                startActivity(startDrugsList);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && resultCode == 1234 && data != null) {
            String city = data.getStringExtra("city");
            if (city != null) {
                searchCity = city;
                // screenSearchCity stores the full returned string, while screenArreCity and the
                // displayed text keep only the part before the first comma.
                new SharedPrefreUtils().setSharedPreferenceData(this, "screenSearchCity", city);
                // For example "Nanjing,Jiangsu" shows "Nanjing" and stores "Nanjing" under
                // screenArreCity; a value with no comma is used whole.
                if (city.contains(",")) {
                    cityText.setText(city.substring(0, city.indexOf(",")));
                    new SharedPrefreUtils().setSharedPreferenceData(this, "screenArreCity", city.substring(0, city.indexOf(",")));
                } else {
                    cityText.setText(city);
                    new SharedPrefreUtils().setSharedPreferenceData(this, "screenArreCity", city);
                }
            }
        }
    }

    // 医保类型
    private void initMediProTypeOptionPicker() { // 条件选择器初始化
        // The fixed entries are appended, not replaced, so a second call would duplicate them;
        // setViewIsShow is the only caller.
        mediProTypeList.add(new ScreenPickerBean("全部"));
        mediProTypeList.add(new ScreenPickerBean("医保甲类"));
        mediProTypeList.add(new ScreenPickerBean("医保乙类"));
        mediProTypeList.add(new ScreenPickerBean("非医保"));
        // 条件选择器
        mediProTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String type = mediProTypeList.get(options1).getPickerViewText();
                mediProTypeText.setText(type);
            }
        })
                .setTitleText("")
                .setContentTextSize(18)//设置滚轮文字大小
                .setDividerColor(Color.parseColor("#e6e6e6"))//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#f4f4f4"))
                .setTitleColor(Color.parseColor("#333333"))
                .setCancelColor(Color.parseColor("#ffa800"))
                .setSubmitColor(Color.parseColor("#ffa800"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .setBackgroundId(Color.parseColor("#8f000000")) //设置外部遮罩颜色
                .setLineSpacingMultiplier(2.5f)
                .build();
        mediProTypeOptions.setPicker(mediProTypeList);//一级选择器

    }

    // 处方种类
    private void initMediSortTypeOptionPicker() { // 条件选择器初始化
        // Same appending rule as the insurance list; the chosen text replaces the 处方种类
        // placeholder.
        mediSortTypeList.add(new ScreenPickerBean("全部"));
        mediSortTypeList.add(new ScreenPickerBean("非处方药"));
        mediSortTypeList.add(new ScreenPickerBean("处方药"));
        // 条件选择器
        mediSortTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String type = mediSortTypeList.get(options1).getPickerViewText();
                mediSortText.setText(type);
            }
        })
                .setTitleText("")
                .setContentTextSize(18)//设置滚轮文字大小
                .setDividerColor(Color.parseColor("#e6e6e6"))//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#f4f4f4"))
                .setTitleColor(Color.parseColor("#333333"))
                .setCancelColor(Color.parseColor("#ffa800"))
                .setSubmitColor(Color.parseColor("#ffa800"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .setBackgroundId(Color.parseColor("#8f000000")) //设置外部遮罩颜色
                .setLineSpacingMultiplier(2.5f)
                .build();
        mediSortTypeOptions.setPicker(mediSortTypeList);//一级选择器

    }

    // 医院等级
    private void getHospLevel() {
        // Each returned value is appended to hospLevelList on the main thread; the response
        // arrives after initHospLevelOptionPicker has already passed hospLevelList to setPicker.
        RetrofitUtils.getInstance().getLoginfarmerService().postDocOrHospLevel().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<IntionAllType>(this) {
            @Override
            public void onNext(IntionAllType bean) {
                super.onNext(bean);
                for (IntionAllType.DataBean bean1 : bean.getData()) {
                    ScreenPickerBean pickerBean = new ScreenPickerBean(bean1.getValue());
                    hospLevelList.add(pickerBean);
                }
            }
        });
    }

    private void initHospLevelOptionPicker() { // 条件选择器初始化
        // The level request starts first and the picker is built right away without waiting for
        // it.
        getHospLevel();
        // 条件选择器
        hospLevelOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String type = hospLevelList.get(options1).getPickerViewText();
                hospLevelText.setText(type);
            }
        })
                .setTitleText("")
                .setContentTextSize(18)//设置滚轮文字大小
                .setDividerColor(Color.parseColor("#e6e6e6"))//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#f4f4f4"))
                .setTitleColor(Color.parseColor("#333333"))
                .setCancelColor(Color.parseColor("#ffa800"))
                .setSubmitColor(Color.parseColor("#ffa800"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .setBackgroundId(Color.parseColor("#8f000000")) //设置外部遮罩颜色
                .setLineSpacingMultiplier(2.5f)
                .build();
        hospLevelOptions.setPicker(hospLevelList);//一级选择器

    }

    // 医生职称
    private void getDocJob() {
        // Fills docJobList from the response the same way getHospLevel fills hospLevelList.
        RetrofitUtils.getInstance().getLoginfarmerService().postDocTitle().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<IntionAllType>(this) {
            @Override
            public void onNext(IntionAllType docBean) {
                super.onNext(docBean);
                for (IntionAllType.DataBean bean1 : docBean.getData()) {
                    ScreenPickerBean pickerBean = new ScreenPickerBean(bean1.getValue());
                    docJobList.add(pickerBean);
                }
            }
        });
    }

    private void initDocJobOptionPicker() { // 条件选择器初始化
        // As with hospital levels, the title request starts and the picker is built without
        // waiting for it.
        getDocJob();
        // 条件选择器
        docJobOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String type = docJobList.get(options1).getPickerViewText();
                docJobText.setText(type);
            }
        })
                .setTitleText("")
                .setContentTextSize(18)//设置滚轮文字大小
                .setDividerColor(Color.parseColor("#e6e6e6"))//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#f4f4f4"))
                .setTitleColor(Color.parseColor("#333333"))
                .setCancelColor(Color.parseColor("#ffa800"))
                .setSubmitColor(Color.parseColor("#ffa800"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .setBackgroundId(Color.parseColor("#8f000000")) //设置外部遮罩颜色
                .setLineSpacingMultiplier(2.5f)
                .build();
        docJobOptions.setPicker(docJobList);//一级选择器

    }

    // 夜间模式
    private static TextView mNightView;
    private static WindowManager mWindowManager;

    @Override
    protected void onResume() {
        super.onResume();
        // The overlay is added only when the stored night value is non-null and non-empty.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay is removed and any error from removal is ignored; both statics are then
        // nulled so the next night call builds a new view with the new context.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mNightView = null;
            mWindowManager = null;
        }
    }

    public static void night(Context context) {
        // The existing overlay view is reused if one exists, and a new one is created only after
        // onDestroy has cleared it.
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xaa000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let input pass through the overlay to the
        // activity beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        try {
            // Adding a view that is already attached throws, and the empty catch ignores it, so
            // repeated onResume calls leave one overlay.
            mWindowManager.addView(mNightView, lp);
        } catch (Exception e) {
        }
    }

    /**
     * Image loader given to the Banner: it loads each URL with Glide and shows the default drug
     * image until the load finishes.
     */
    class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Uses the application context, so each load is not tied to this activity's lifecycle.
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .apply(new RequestOptions().placeholder(R.mipmap.drugpha_default)) // 占位图
                    .into(imageView);
        }
    }
}
