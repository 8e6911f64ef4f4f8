/*
 * Shows one pharmacy's details screen: a banner image, name, grade, phone, an insurance label and
 * a two-tab pager with store details and reviews, plus like, favourite, share and a night-dimming
 * overlay. initView reads the store id from the launching intent, binds the views and builds the
 * tabs. initData then fetches the details for that id, sending the user id and the stored latitude
 * and longitude, and fills those views, so it depends on initView having run first. The like and
 * favourite flags fetched there seed isClick and isCollec; onCheckDoubleClick reads them to choose
 * whether setDocLike or setCollection adds or removes, and each confirmed toggle updates them. A
 * static overlay shared by night and onDestroy dims the window while night mode is stored.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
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
import cn.com.ixvafen.doctor.bean.PharmacyDetails;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnShareListener;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.DensityUtil;
import cn.com.ixvafen.doctor.utils.DipToRx;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.ShareUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.fragment.DrugStoreFragment;
import cn.com.ixvafen.doctor.view.fragment.PaevtionFragment;

import com.bumptech.glide.Glide;
import com.d.lib.common.view.dialog.AlertDialogFactory;
import com.gyf.barlibrary.ImmersionBar;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DrugStoreDetailsActivity extends BaseActivity implements OnShareListener {
    private Banner banner;
    /**
     * Holds the banner's image URLs; initData clears it before adding, so it has exactly one entry
     * after each successful load.
     */
    private ArrayList<String> iList = new ArrayList<>();
    private TextView toolbar_title;
    /**
     * Null until the first successful details response, so handlers that read it either check for
     * null or are registered only after it is set.
     */
    private PharmacyDetails.DataBean data;
    private TextView drugName;
    private TextView price;
    private InputMethodManager mInputMethodManager;
    private CheckDoubleClickListener checkDoubleClickListener;
    private ImageView collectionImage, giveLikeImage;
    private String id, imageUrl;
    private RelativeLayout commentLayout;
    private TabLayout tablayout;
    private ViewPager viewPager;
    private String nullStr = "暂无相关资料";
    /**
     * Tab titles, index-matched to fList: index 0 is the store details fragment and index 1 is the
     * review fragment, and the adapter returns sTabLayout[i] as page i's title.
     */
    private String[] sTabLayout = {"药店", "评价"};
    private ArrayList<Fragment> fList = new ArrayList<>();
    private RatingBar star;
    private TextView score;
    private TextView com_name, giveLikeText;
    /**
     * Current like and favourite state as last confirmed by the server; onCheckDoubleClick reads
     * them to decide between flag 1 (add) and flag 0 (remove).
     */
    private boolean isClick, isCollec;//点赞,收藏
    private DrugStoreFragment drugStoreFragment;
    private FrameLayout home_more;
    private ShareUtils shareUtils;
    @Override
    protected void initData() {
        // Posts the store id, user id and the latitude and longitude read from shared preferences,
        // does the request on the io scheduler and delivers the result on the main thread, so the
        // views can be touched directly in onNext.
        RetrofitUtils.getInstance().getLoginfarmerService().postPharmacyDetails(id,new SharedPrefreUtils().getUserId(this),
                new SharedPrefreUtils().getSharedPreferenceData(this, "latitude"),new SharedPrefreUtils().getSharedPreferenceData(this, "longitude"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<PharmacyDetails>(this) {
            @Override
            public void onNext(PharmacyDetails pharmacyDetails) {
                super.onNext(pharmacyDetails);
                // Only a "0000" return code updates the screen; any other code leaves the previous
                // content in place.
                if (pharmacyDetails.getRetcode().equals("0000")) {
                    data = pharmacyDetails.getData();
                    iList.clear();
                    // The banner shows the image built from the returned file name; the same URL
                    // is kept in imageUrl so that sharing can send it.
                    iList.add("https://api.clinic.example/hadoop/file.shtml?file=" + data.getImage());
                    banner.setImages(iList).setImageLoader(new GlideImageLoader()).start();
                    imageUrl = "https://api.clinic.example/hadoop/file.shtml?file=" + data.getImage();
                    if (!StringUtils.isEmpty(data.getStoreName())) {
                        toolbar_title.setText(data.getStoreName());
                        drugName.setText(data.getStoreName());
                    }
                    // The rating bar receives half the grade, so a grade of 8 shows 4.0 stars,
                    // while the score text shows the raw grade, "8".
                    star.setRating(data.getGrade() / 2.0f);
                    score.setText(data.getGrade() + "");
                    if (!StringUtils.isEmpty(data.getPhone())) {
                        price.setText("联系电话：" + data.getPhone());
                    } else {
                        price.setText("联系电话：暂无");
                    }
                    if (!StringUtils.isEmpty(data.getScale())) {
                        // The store fragment always receives some text: the returned scale field,
                        // or the no-data message when that field is empty.
                        drugStoreFragment.setDrugDetails(data.getScale());
                    } else {
                        drugStoreFragment.setDrugDetails("暂无相关资料");
                    }
                    if (!StringUtils.isEmpty(data.getInsuranceSort())) {
                        // Only an insurance value of "0" gets the card-accepted label; any other
                        // non-empty value gets the not-accepted label, and an empty value gets the
                        // unknown label.
                        if (data.getInsuranceSort().equals("0")) {
                            com_name.setText("可用医保卡");
                        } else {
                            com_name.setText("不可用医保卡");
                        }
                    } else {
                        com_name.setText("未知");
                    }
                    // This listener is set only after the details arrive, so it can read data;
                    // each refresh replaces it with a new one.
                    commentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Ignores the tap when DoubleClickUtils reports a click too soon after
                            // the last one, so two review screens are not opened.
                            if (DoubleClickUtils.isFastClick()) {
                                return;
                            }
                            Intent intent = new Intent(DrugStoreDetailsActivity.this, PubCommentActivity.class);
                            // The store name is sent under both the doctor-name and hospital-name
                            // keys, and the phone line under the department key, so the review
                            // screen can be reused for a store with comment type 4.
                            intent.putExtra("doctorName", data.getStoreName());
                            intent.putExtra("hosplitalName", data.getStoreName());
                            intent.putExtra("pic", data.getImage());
                            intent.putExtra("comment_type", "4");
                            intent.putExtra("id", id);
                            intent.putExtra("score", data.getGrade() + "");
                            if (!StringUtils.isEmpty(data.getPhone())) {
                                intent.putExtra("departmentName", "联系电话：" + data.getPhone());
                            } else {
                                intent.putExtra("departmentName", "联系电话：暂无");
                            }
                            intent.putExtra("deptJob", "");
                            startActivity(intent);
                        }
                    });
                    if (data.isLikeYes()) {
                        giveLikeImage.setImageResource(R.mipmap.doc_praise);
                    } else {
                        giveLikeImage.setImageResource(R.mipmap.doc_nopraise);
                    }
                    if (data.getMemcollNot()) {
                        collectionImage.setImageResource(R.mipmap.collection);
                    } else {
                        collectionImage.setImageResource(R.mipmap.doc_nocollection);
                    }
                    // Seeds the toggle state from the server so that the first tap sends the
                    // opposite action.
                    isClick = data.isLikeYes();
                    isCollec = data.getMemcollNot();
                    // Counts below 10000 are shown as-is; larger ones are shown in units of ten
                    // thousand with one decimal, rounded half up, so 15500 becomes 1.55 and is
                    // shown as "1.6w".
                    if (data.getLikenumInt() < 10000) {
                        giveLikeText.setText(String.valueOf(data.getLikenumInt()));
                    } else {
                        // The double is turned into a string before BigDecimal is built, so the
                        // decimal that is rounded matches the printed double and not its binary
                        // expansion.
                        BigDecimal b = new BigDecimal(String.valueOf(data.getLikenumInt() / 10000.0));
                        giveLikeText.setText(b.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                    }
                }
            }
        });
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        // The store id from the launching intent drives the details request, the share link, the
        // review fragment and the like and favourite calls.
        id = getIntent().getStringExtra("id");
        banner = (Banner) findViewById(R.id.banner);
        // Sets the banner's indicator style to the library's style constant 2.
        banner.updateBannerStyle(2);
        drugName = (TextView) findViewById(R.id.drugName);
        price = (TextView) findViewById(R.id.price);
        ((LinearLayout) findViewById(R.id.city_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ((RelativeLayout) findViewById(R.id.collectionLayout)).setOnClickListener(checkDoubleClickListener);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        FrameLayout home_more = (FrameLayout) findViewById(R.id.home_more);
        // The share link is built from the store id, which is already known, so it does not wait
        // for the details response.
        ShareUtils shareUtils = new ShareUtils(this, this, "http://m.clinic.example/store?id=" + id);
        home_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing does nothing until the details have loaded, because the title and image
                // come from data.
                if (data == null) {
                    return;
                }
                StringBuffer s = new StringBuffer();
                if (!StringUtils.isEmpty(data.getAddress())) {
                    s.append(data.getAddress());
                }
                // The share description is the trimmed address; a blank address falls back to the
                // share_description string resource.
                description = s.toString().trim();
                if (StringUtils.isEmpty(description)) {
                    description = getString(R.string.share_description);
                }
                shareUtils.getShareEvent(data.getStoreName(), description, imageUrl);
            }
        });
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        drugStoreFragment = new DrugStoreFragment();
        fList.add(drugStoreFragment);
        // The review fragment is built with the same store id and the type "4" that the review and
        // like calls use.
        fList.add(new PaevtionFragment(id, "4"));
        for (int i = 0; i < sTabLayout.length; i++) {
            tablayout.addTab(tablayout.newTab().setText(sTabLayout[i]));
        }
        // reflex posts its work, so the tab widths are adjusted after the tabs are laid out, not
        // here.
        reflex(tablayout);
        // The TabLayout's first child is the strip holding the tab views; a vertical divider with
        // 10dp padding is drawn between tabs.
        LinearLayout tabStrip = (LinearLayout) tablayout.getChildAt(0);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabStrip.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        tabStrip.setDividerPadding(DensityUtil.dp2px(this, 10));
        DocIntionViewPagerAdapter adapter = new DocIntionViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Binds the tabs to the pager; the tab titles then come from the adapter's getPageTitle.
        tablayout.setupWithViewPager(viewPager);
        star = (RatingBar) findViewById(R.id.star);
        score = (TextView) findViewById(R.id.score);
        com_name = (TextView) findViewById(R.id.com_name);
        commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
        giveLikeText = (TextView) findViewById(R.id.giveLikeText);
        giveLikeImage = (ImageView) findViewById(R.id.giveLikeImage);
        collectionImage = (ImageView) findViewById(R.id.collectionImage);
        ((RelativeLayout) findViewById(R.id.giveLieLayout)).setOnClickListener(checkDoubleClickListener);
    }
    @Override
    public int getLayout() {
        return R.layout.activity_drug_store_details;
    }
    /**
     * Serves the fragments from fList by position, so pages, tab count and titles stay in the same
     * order as sTabLayout.
     */
    class DocIntionViewPagerAdapter extends FragmentPagerAdapter {
        public DocIntionViewPagerAdapter(FragmentManager fm) {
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
        public CharSequence getPageTitle(int i) {
            return sTabLayout[i];
        }
    }
    @Override
    public void onCheckDoubleClick(View view) {
        // Both layouts share one CheckDoubleClickListener, which calls this method; the view id
        // picks the action.
        switch (view.getId()) {
            case R.id.giveLieLayout:
                // A like tap before the details load is ignored, since the like count in data is
                // needed to update the display.
                if (data == null) {
                    break;
                }
                if (!isClick) {
                    // The like call and the favourite call both pass 4 as the target type, the
                    // same code the review screen receives.
                    setDocLike(id, 1, 4, giveLikeImage);
                } else {
                    setDocLike(id, 0, 4, giveLikeImage);
                }
                break;
            case R.id.collectionLayout:
                if (!isCollec) {
                    setCollection(id, 1, 4, collectionImage);
                } else {
                    setCollection(id, 0, 4, collectionImage);
                }
                break;
        }
    }
    /**
     * Sends an add (flag 1) or remove (flag 0) favourite request for the given id and type, and on
     * success updates the icon and isCollec.
     */
    private void setCollection(String id, int flag, int drAnaType, ImageView image) {
        RetrofitUtils.getInstance().getLoginfarmerService().postAddCollect(id, flag, drAnaType, new SharedPrefreUtils().getUserId(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<AddCollectionBean>(this) {
            @Override
            public void onNext(AddCollectionBean addCollectionBean) {
                super.onNext(addCollectionBean);
                if (addCollectionBean.getRetcode().equals("0000")) {
                    ToastUtils.setToast(DrugStoreDetailsActivity.this, addCollectionBean.getRetmsg());
                    // The icon and state change only when the server confirms with collSign; a
                    // "0000" reply without it shows its message and changes nothing else.
                    if (addCollectionBean.getData().isCollSign()) {
                        if (flag == 1) {
                            image.setImageResource(R.mipmap.collection);
                            isCollec = true;
                        } else {
                            image.setImageResource(R.mipmap.doc_nocollection);
                            isCollec = false;
                        }
                        // Tells EventBus listeners to refresh, using event code 5.
                        EventBus.getDefault().post(new RefreshEvent(5, "点赞"));
                    }
                } else {
                    // A failure whose message is the not-logged-in text opens a dialog whose
                    // confirm button starts LoginHomeActivity; any other failure shows its message
                    // as a toast.
                    if (addCollectionBean.getRetmsg().equals("未登录")) {
                        AlertDialogFactory.createFactory(DrugStoreDetailsActivity.this).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(AlertDialog dialog, View view) {
                                // 重新登录
                                startActivity(new Intent(DrugStoreDetailsActivity.this, LoginHomeActivity.class));
                            }
                        }, null);
                    } else {
                        ToastUtils.setToast(DrugStoreDetailsActivity.this, addCollectionBean.getRetmsg());
                    }
                }
            }
        });
    }
    /**
     * Last like count computed by setDocLike; it is written back into data so the next toggle
     * starts from it.
     */
    private int likeNum = 0;
    /**
     * Sends a like (flag 1) or unlike (flag 0) request; on a confirmed success it changes the
     * count in data by one and shows it the same way initData does.
     */
    private void setDocLike(String id, int flag, int drType, ImageView image) {
        RetrofitUtils.getInstance().getLoginfarmerService().postClickLike(id, flag, drType, new SharedPrefreUtils().getUserId(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<ClickLikeBean>(this) {
            @Override
            public void onNext(ClickLikeBean clickLikeBean) {
                super.onNext(clickLikeBean);
                if (clickLikeBean.getRetcode().equals("0000")) {
                    ToastUtils.setToast(DrugStoreDetailsActivity.this, clickLikeBean.getRetmsg());
                    if (clickLikeBean.getData().isLikeSign()) {
                        if (flag == 1) {
                            image.setImageResource(R.mipmap.doc_praise);
                            isClick = true;
                            // Liking adds one to the stored count, so 9999 becomes 10000 and
                            // switches to the "1.0w" format.
                            likeNum = (data.getLikenumInt() + 1);
                            data.setLikenumInt(likeNum);
                            if (data.getLikenumInt() < 10000) {
                                giveLikeText.setText(likeNum + "");
                            } else {
                                BigDecimal b = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                giveLikeText.setText(b.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                            }
                        } else {
                            image.setImageResource(R.mipmap.doc_nopraise);
                            isClick = false;
                            // Unliking subtracts one, so 10000 becomes 9999 and returns to plain
                            // digits.
                            likeNum = (data.getLikenumInt() - 1);
                            if (likeNum < 10000) {
                                giveLikeText.setText(likeNum + "");
                            } else {
                                BigDecimal b = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                giveLikeText.setText(b.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                            }
                            data.setLikenumInt(likeNum);
                        }
                        EventBus.getDefault().post(new RefreshEvent(5, "点赞"));
                    }
                } else {
                    if (clickLikeBean.getRetmsg().equals("未登录")) {
                        AlertDialogFactory.createFactory(DrugStoreDetailsActivity.this).getAlertDialog(null, "未登录", "确定", null, new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(AlertDialog dialog, View view) {
                                // 重新登录
                                startActivity(new Intent(DrugStoreDetailsActivity.this, LoginHomeActivity.class));
                            }
                        }, null);
                    } else {
                        ToastUtils.setToast(DrugStoreDetailsActivity.this, clickLikeBean.getRetmsg());
                    }
                }
            }
        });
    }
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
        // Removes the overlay from the window manager and clears both static references, so the
        // next night call creates a fresh view with its own context.
        if (mWindowManager != null) {
            try {
                // Any exception from removal, such as the overlay never having been added, is
                // ignored so that destruction continues.
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
        }
        mNightView = null;
        mWindowManager = null;
    }
    public void reflex(final TabLayout tabLayout) {
        //了解源码得知 线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    // Despite its name, this holds 15dp in pixels, used as each tab's left and
                    // right margin.
                    int dp4 = DipToRx.dip2px(tabLayout.getContext(), 15);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        mTextView.setTextSize(23f);
                        tabView.setPadding(0, 0, 0, 0);
                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        // getWidth() still holds the old text size's width. measure(0, 0)
                        // passes UNSPECIFIED specs and yields the natural width at 23sp.
                        mTextView.measure(0, 0);
                        int width = mTextView.getMeasuredWidth();
                        //设置tab左右间距为15dp  注意这里不能使用Padding because 源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // The tab's width is set to the measured text width, with the 15dp spacing
                        // added as margins instead of padding, so the indicator line, which
                        // follows the tab view's width, matches the text width.
                        params.width = width;
                        params.leftMargin = dp4;
                        params.rightMargin = dp4;
                        tabView.setLayoutParams(params);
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
     * These are static so that night() and onDestroy work on the same overlay view. It is created
     * once and reused on later calls until the screen is destroyed.
     */
    private static TextView mNightView;
    private static WindowManager mWindowManager;
    public static void night(Context context) {
        // The overlay view is created once, with a semi-transparent black background, and reused
        // on later calls until onDestroy clears it.
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xaa000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The overlay covers the whole window as an application window; it takes no touches and no
        // focus, so the screen below still works, and it is translucent so the content shows
        // through dimmed.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT); // 不可以点击获取焦点等
        try {
            // Any exception from addView, such as the overlay already being attached from an
            // earlier onResume, is ignored.
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }
    /**
     * Loads the banner images with Glide, using the application context, so the request is not
     * tied to this activity's lifecycle.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object url, ImageView imageView) {
            Glide.with(context.getApplicationContext()).load(url).into(imageView);
        }
    }
    private String description = "";
    @Override
    public void shareListener(String title) {
        // Dispatches on the chosen share-menu title: refresh reloads the details, two titles open
        // the about and feature screens, and home posts a refresh event with code 0, closes the
        // activity registered under that name and finishes this one. Any other title is ignored.
        if (title.equals("刷新")) {
            initData();
        } else if (title.equals("关于我们")) {
            startActivity(new Intent(this, AboutOurActivity.class));
        } else if (title.equals("功能介绍")) {
            startActivity(new Intent(this, IntroducedActivity.class));
        } else if (title.equals("首页")) {
            EventBus.getDefault().post(new RefreshEvent(0, "首页"));
            MyApplication.destoryActivity("CompsiveActivity");
            finish();
        }
    }
}
