/*
 * Screen for picking a city, which hands the choice back to the calling screen through setResult
 * and then closes. initData builds allCities: four header rows first, then the full area list read
 * from a cached JSON file or fetched from the server. It sorts the list, starts the hot-city
 * request, loads the recent picks from SQLite, wires the list adapter and adds the letter bubble.
 * Scrolling and the side letter bar both show that bubble and hide it one second later through the
 * shared handler and overlayThread. Typing in the search box queries the server and fills a second
 * list that covers the first.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.CityListAdapter;
import cn.com.ixvafen.doctor.adapter.ResultListAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.City;
import cn.com.ixvafen.doctor.bean.CityBean;
import cn.com.ixvafen.doctor.bean.CityResultBean;
import cn.com.ixvafen.doctor.bean.HotCityBean;
import cn.com.ixvafen.doctor.db.DatabaseHelper;
import cn.com.ixvafen.doctor.myview.LetterListView;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.DensityUtil;
import cn.com.ixvafen.doctor.utils.PingYinUtil;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StorageFile;
import cn.com.ixvafen.doctor.utils.StringUtils;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own listener for the letter bar, list scrolling, clicks and search-box edits, so all
 * of these callbacks share the fields below.
 */
public class CityActivity extends BaseActivity implements LetterListView.OnTouchingLetterChangedListener,
        AbsListView.OnScrollListener, View.OnClickListener, TextWatcher {
    /**
     * 所有城市列表
     */
    private List<City> allCities = new ArrayList<City>();
    /**
     * 城市数据库操作类
     */
    private DatabaseHelper databaseHelper;
    /**
     * 热门城市列表
     */
    private List<City> hotCities = new ArrayList<City>();
    /**
     * 最近访问城市列表
     */
    private List<String> historyCities = new ArrayList<String>();
    /**
     * 右侧字母表
     */
    private LetterListView letter_container;
    /**
     * 字母索引图
     */
    private Map<String, Integer> letterIndex = new HashMap<String, Integer>();
    /**
     * 城市列表容器
     */
    private ListView city_container;
    /**
     * 显示拼音选中的字母
     */
    private TextView letterOverlay;
    /**
     * 城市列表适配器
     */
    private CityListAdapter cityListAdapter;
    /**
     * 定位城市
     */
    private String cityName;
    /**
     * 用于延时隐藏字母提示
     */
    private Handler handler;
    /**
     * 城市列表滚动的时候显示的字母
     */
    private OverlayThread overlayThread;
    /**
     * WindowManager管理器
     */
    private WindowManager windowManager;
    /**
     * 显示拼音的参数设置
     */
    private WindowManager.LayoutParams lp;
    //用于记录下方点击条目来自哪个页面，区分点击条目后的结果，
    private String type;
    // 按拼音首字母排序
    Comparator comparator = new Comparator<City>() {
        @Override
        public int compare(City citys, City citys2) {
            // A City with empty pinyin sorts after every city that has one, and such cities keep
            // their order among themselves.
            if (StringUtils.isEmpty(citys.getPinyin()) || StringUtils.isEmpty(citys2.getPinyin())) {
                return (StringUtils.isEmpty(citys.getPinyin()) ? 1 : 0) - (StringUtils.isEmpty(citys2.getPinyin()) ? 1 : 0);
            } else {
                // Only the first character of each pinyin is compared. The header rows carry
                // pinyin "0" to "3", and digits order before both upper and lower case letters, so
                // those rows stay at the top when real pinyin starts with a letter.
                // Collections.sort is stable, so cities with the same first letter keep the order
                // in which they were added.
                String one = citys.getPinyin().substring(0, 1);
                String two = citys2.getPinyin().substring(0, 1);

                int value = one.compareTo(two);

                if (value == 0) {
                    return one.compareTo(two);
                }

                return value;
            }

        }

    };
    /**
     * Set once a drag or fling starts and cleared when a side letter is touched; onScroll shows
     * the bubble only while it is true.
     */
    private boolean isScroll;
    /**
     * Stays false until initOverlay has attached letterOverlay, so onScroll does not touch the
     * bubble before it exists.
     */
    private boolean isOverlayReady;

    private EditText edit_search;// 搜索框
    private Button bt_text_search_back;// 返回
    private ResultListAdapter mResultAdapter;
    private ImageView ib_searchtext_delete;// 清除搜索框
    private ListView mResultListView;
    private ViewGroup emptyView;// 提示布局
    /**
     * Reused for every search response: it is cleared and refilled, then passed to mResultAdapter.
     */
    private ArrayList<CityResultBean> searCity = new ArrayList<CityResultBean>();
    /**
     * Static, so one dim layer is shared by the live instances of this screen. The layer is
     * removed and dropped in onDestroy.
     */
    private static TextView mNightView = null;
    /**
     * Records the window manager that received mNightView so onDestroy can detach the layer from
     * it.
     */
    private static WindowManager mWindowManager = null;

    @Override
    protected void onResume() {
        super.onResume();
        SharedPrefreUtils sharedPrefreUtils = new SharedPrefreUtils();
        // A non-empty night setting turns the dim layer on each time the screen comes back to the
        // foreground.
        if (sharedPrefreUtils.getNight(this) != null && sharedPrefreUtils.getNight(this).length() > 0) {
            night(this);
        }
    }

    /**
     * Lays a full-screen, semi-transparent black view over the window. The flags keep it from
     * taking focus or touches, so the screen below it still responds.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            // ARGB colour: alpha 0xAA (170 of 255, about two thirds opaque) over black.
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        // The static view is reused across calls, so a repeat call can try to attach a view that
        // is already attached; the exception is dropped so that case does not crash.
        try {
            mWindowManager.addView(mNightView, layoutParams);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        // Four header rows come first in allCities. The item click handler skips positions 0 to 3,
        // and onScroll shows their names instead of a letter.
        City localCiy = new City("定位", "0");
        allCities.add(localCiy);
        City recentCity = new City("最近", "1");
        allCities.add(recentCity);
        City hotCity = new City("热门", "2");
        allCities.add(hotCity);
        City totalCity = new City("全部", "3");
        allCities.add(totalCity);
        // From API 23 storage access is granted at run time. Without it the cached file cannot be
        // read, so the list comes from the server.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                    "android.permission.READ_EXTERNAL_STORAGE");
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                getAllCityData();
            } else { //有STORE权限时走这块
                String isFirst = new SharedPrefreUtils().getSharedPreferenceData(this, "isFirst");
                // The cached file is used only when the "isFirst" preference is "2"; otherwise the
                // server is asked.
                if (isFirst != null && isFirst.equals("2")) {
                    StorageFile storageFile = new StorageFile();
                    String sdcardFileName = "/sdcard/AndroidTest/SdcardFile-AllCity.json";
                    String s = storageFile.getFileFromSD(sdcardFileName);
                    Gson gson = new Gson();
                    CityBean cityBean = gson.fromJson(s, CityBean.class);
                    // When parsing yields no object the list keeps only its four header rows on
                    // this branch, and no request is sent.
                    if (cityBean != null) {
                        List<CityBean.DataBean.AreaBean> area = cityBean.getData().getArea();
                        if (area != null) {
                            for (CityBean.DataBean.AreaBean areaBean : area) {
                                City city = new City(areaBean.getTbDoctorAreaName(), areaBean.getPinyin());
                                allCities.add(city);
                            }
                        }
                    }
                } else {
                    getAllCityData();
                }
            }
        } else {
            StorageFile storageFile = new StorageFile();
            String sdcardFileName = "/sdcard/AndroidTest/SdcardFile-AllCity.json";
            String s = storageFile.getFileFromSD(sdcardFileName);
            Gson gson = new Gson();
            CityBean cityBean = gson.fromJson(s, CityBean.class);
            if (cityBean != null) {
                List<CityBean.DataBean.AreaBean> area = cityBean.getData().getArea();
                if (area != null) {
                    for (CityBean.DataBean.AreaBean areaBean : area) {
                        City city = new City(areaBean.getTbDoctorAreaName(), areaBean.getPinyin());
                        allCities.add(city);
                    }
                }
            } else {
                // Before API 23 the cached file is tried first, and the server is used only if it
                // gives no usable data.
                getAllCityData();
            }
        }
        // This sort covers only the cities already added. Cities loaded by getAllCityData arrive
        // later and are sorted in its onNext.
        Collections.sort(allCities, comparator);
        /** 获取热门城市数据*/
        initHotCity();
        /** 获取历史选择数据*/
        initHistoryCity();
        /** 设置相关监听及数据填充 */
        setupView();
        /** 自定义泡泡 */
        initOverlay();
    }

    /**
     * 获得全部城市的列表
     */
    private void getAllCityData() {
        // Fetches the full area list as raw JSON. Parsing and list updates run on the main thread
        // because of observeOn.
        RetrofitUtils.getInstance().getStrFarmerService()
                .getAllArea()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        Gson gson1 = new Gson();
                        CityBean cityBean = gson1.fromJson(s, CityBean.class);
                        List<CityBean.DataBean.AreaBean> area = cityBean.getData().getArea();
                        // A null area list adds nothing, but the raw response is still stored
                        // below.
                        if (area != null) {
                            for (CityBean.DataBean.AreaBean areaBean : area) {
                                City city = new City(areaBean.getTbDoctorAreaName(), areaBean.getPinyin());
                                allCities.add(city);
                            }
                            cityListAdapter.notifyDataSetChanged();
                        }
                        if (allCities != null) {
                            // Sorting after notifyDataSetChanged orders the data for the adapter's
                            // next redraw.
                            Collections.sort(allCities, comparator);
                        }
                        // Keeps the raw response through StorageFile so a later open can try the
                        // file path in initData.
                        new StorageFile().writeFile(getApplicationContext(), s);
                    }

                });

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);
        // Last located city; setupView passes it to the adapter to show in the locate header.
        cityName = new SharedPrefreUtils().getSharedPreferenceData(this, "cityName");
        databaseHelper = new DatabaseHelper(this);
        // "home" selects result code 123 in the click handlers; any other value selects 1234.
        type = getIntent().getStringExtra("type");
        ib_searchtext_delete = (ImageView) findViewById(R.id.ib_searchtext_delete);
        ib_searchtext_delete.setOnClickListener(this);
        edit_search = (EditText) findViewById(R.id.et_searchtext_search);
        edit_search.setHint("输入城市名查询");
        bt_text_search_back = (Button) findViewById(R.id.buttonback);
        bt_text_search_back.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.city_back);
        frameLayout.setOnClickListener(this);
        city_container = (ListView) findViewById(R.id.city_container);
        letter_container = (LetterListView) findViewById(R.id.letter_container);
        letter_container.setOnTouchingLetterChangedListener(this);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        handler = new Handler();
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultAdapter = new ResultListAdapter(CityActivity.this);
        mResultListView.setAdapter(mResultAdapter);
        edit_search.addTextChangedListener(this);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Search results pass their parent-city suffix along, so the returned text is the
                // city name followed by ",parent" when the result has one.
                back(mResultAdapter.getItem(position).getCityName(), mResultAdapter.getItem(position).getFatherCity());
            }
        });

    }

    @Override
    public void onCheckDoubleClick(View v) {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_city;
    }

    /**
     * 热门城市
     */
    public void initHotCity() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postHotCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HotCityBean>(this) {
                    @Override
                    public void onNext(HotCityBean hotCityBean) {
                        super.onNext(hotCityBean);
                        // Only retcode "0000" fills the hot list; other responses leave hotCities
                        // empty.
                        if (hotCityBean.getRetcode().equals("0000")) {
                            List<HotCityBean.DataBean> beanlist = hotCityBean.getData();
                            for (HotCityBean.DataBean bean : beanlist) {
                                // Hot cities go into hotCities, which is separate from allCities,
                                // so the sort and the position checks elsewhere never see them.
                                City hotCity = new City(bean.getCityName(), "2");
                                hotCities.add(hotCity);
                            }
                            cityListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 初始化历史访问城市（查询历史表的最新三条数据）
     */
    private void initHistoryCity() {
        historyCities.clear();
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // Orders by date newest first and takes at most three rows (offset 0, count 3).
        Cursor c = db.rawQuery("select * from recent_city order by date desc limit 0, 3", null);
        while (c.moveToNext()) {
            // Column index 1 is the second column of recent_city, which holds the city name.
            historyCities.add(c.getString(1));
        }
        c.close();
        db.close();
    }

    /**
     * 添加访问到历史城市
     *
     * @param cityName
     */
    public void addHistoryCity(String cityName) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from recent_city where name = ?", new String[]{cityName});
        // An existing row for the same name is deleted first, so picking a city again moves it to
        // the newest date instead of adding a duplicate to the three-row history.
        if (cursor.getCount() > 0) {
            db.delete("recent_city", "name = ?", new String[]{cityName});
        }
        cursor.close();
        // The current time in milliseconds is the date that initHistoryCity sorts on.
        db.execSQL("insert into recent_city(name, date) values(?, ?)",
                new Object[]{cityName, System.currentTimeMillis()});
        db.close();
    }

    /**
     * 设置相关监听及数据填充
     */
    private void setupView() {
        city_container.setOnScrollListener(this);
        // The adapter gets the same list and map objects, not copies, so later additions to
        // allCities and hotCities appear after notifyDataSetChanged.
        cityListAdapter = new CityListAdapter(this, allCities, hotCities, historyCities, letterIndex);
        city_container.setAdapter(cityListAdapter);
        city_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
                // 前四项为定位、最近、热门、全部
                if (position > 3) {
                    // Unlike back(), this path does not store the "searchCity" preference.
                    if (type.equals("home")) {
                        Intent data = new Intent();
                        data.putExtra("city", allCities.get(position).getName());
                        // The caller tells the two entry routes apart by result code: 123 for
                        // "home", 1234 for others.
                        setResult(123, data);
                        //保存本次
                        addHistoryCity(allCities.get(position).getName());
                        finish();
                    } else {
                        Intent data = new Intent();
                        data.putExtra("city", allCities.get(position).getName());
                        setResult(1234, data);
                        //保存本次
                        addHistoryCity(allCities.get(position).getName());
                        finish();
                    }
                }
            }
        });

        /*点击定位城市*/
        cityListAdapter.updateLocateState(cityName);
        // Header cities (locate, recent, hot) report only a name, so back() gets an empty parent
        // suffix.
        cityListAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                back(name, "");
            }
        });
    }

    /**
     * Common exit for search results and header cities: it returns name plus fatherCity under
     * "city", records the name as a recent pick and closes.
     */
    private void back(String name, String fatherCity) {
        if (type.equals("home")) {
            Intent data = new Intent();
            // fatherCity is "" or "," plus the parent city, so for example name "A" with parent
            // "B" returns "A,B".
            data.putExtra("city", name + fatherCity);
            setResult(123, data);
            // Only the "home" route saves the bare name as "searchCity", which onClick returns
            // when the back area is pressed.
            new SharedPrefreUtils().setSharedPreferenceData(this, "searchCity", name);
            //保存本次
            addHistoryCity(name);
            finish();
        } else {
            Intent data = new Intent();
            data.putExtra("city", name + fatherCity);
            setResult(1234, data);
            //保存本次
            addHistoryCity(name);
            finish();
        }
    }


    /**
     * 初始化汉语拼音首字母弹出提示框
     */
    private void initOverlay() {
        overlayThread = new OverlayThread();
        // Set before the view is attached, but onScroll only runs from later user scrolling, after
        // initData has finished.
        isOverlayReady = true;
        letterOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.v_letter_overlay, null);
        letterOverlay.setVisibility(View.INVISIBLE);
        // The bubble is a 65dp square, converted to pixels for the current screen density.
        int width = DensityUtil.dp2px(this, 65.0f);
        int height = width;
        lp = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(letterOverlay, lp);
    }

    /**
     * 滚动状态改变时调用
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //手指拖动或惯性滑动时标记为滚动中
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // Idle is not handled here, so the flag stays true until a side letter is touched.
            isScroll = true;
        }
    }

    /**
     * 滚动时调用
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll callbacks also fire for scrolls that do not come from the user (for example the
        // setSelection in onTouchingLetterChanged). Those are ignored, so the letter that was
        // tapped is not overwritten.
        if (!isScroll) {
            return;
        } else {
            if (isOverlayReady) {
                String text = "";
                String cityName = allCities.get(firstVisibleItem).getName();
                String pinyin = allCities.get(firstVisibleItem).getPinyin();
                // Positions 0 to 3 are the header rows, which show their own names in the bubble.
                if (firstVisibleItem < 4) {
                    text = cityName;
                } else {
                    // The bubble shows the upper-case first letter of the converted pinyin; if the
                    // conversion is null or empty it shows an empty string.
                    if (PingYinUtil.converterToFirstSpell(pinyin) != null && PingYinUtil.converterToFirstSpell(pinyin).length() > 0) {
                        text = PingYinUtil.converterToFirstSpell(pinyin).substring(0, 1).toUpperCase();
                    }
                }
                /*判断是否为英文字母*/
                Pattern pattern = Pattern.compile("^[A-Za-z]+$");
                // One or more Latin letters are drawn at size 40. Chinese header names and empty
                // text fail the pattern and use size 20.
                if (pattern.matcher(text).matches()) {
                    letterOverlay.setTextSize(40);
                } else {
                    letterOverlay.setTextSize(20);
                }
                letterOverlay.setText(text);
                letterOverlay.setVisibility(View.VISIBLE);
                // Removing the pending hide first restarts the one-second timer, so the bubble
                // stays up while scrolling continues.
                handler.removeCallbacks(overlayThread);
                //延迟一秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1000);
            }
        }
    }

    /**
     * 点击字母表时实现该方法
     */
    public void onTouchingLetterChanged(String s) {
        // Cleared first, so the scroll caused by setSelection below does not also drive the
        // bubble.
        isScroll = false;
        //该字母首次出现的位置
        if (letterIndex.get(s) != null) {
            // Letters without an entry in letterIndex are ignored: no jump and no bubble.
            int position = letterIndex.get(s);
            city_container.setSelection(position);
            /*判断是否为英文字母*/
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(s).matches()) {
                letterOverlay.setTextSize(40);
            } else {
                letterOverlay.setTextSize(20);
            }
            letterOverlay.setText(s);
            letterOverlay.setVisibility(View.VISIBLE);
            handler.removeCallbacks(overlayThread);
            //延迟一秒后执行，让overlay为不可见
            handler.postDelayed(overlayThread, 1000);
        }
    }

    /**
     * 设置overlay不可见
     */
    private class OverlayThread implements Runnable {
        public void run() {
            // Posted through handler, so it runs on the main thread that owns the bubble.
            letterOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_back:
                Intent data = new Intent();
                // Pressing back returns the saved "searchCity" value with code 123, whatever the
                // type extra was.
                data.putExtra("city", new SharedPrefreUtils().getSharedPreferenceData(this, "searchCity"));
                setResult(123, data);
                finish();
                break;
            case R.id.ib_searchtext_delete:
                // Clearing the text triggers afterTextChanged with empty input, which hides the
                // result list and the empty hint.
                edit_search.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String newText = s.toString().trim();

        // Input that is only whitespace counts as empty after trim and sends no request.
        if (TextUtils.isEmpty(newText)) {
            emptyView.setVisibility(View.GONE);
            mResultListView.setVisibility(View.GONE);
        } else {
            mResultListView.setVisibility(View.VISIBLE);
            // Each edit with text sends its own request. Responses update the same searCity list,
            // so the one handled last decides what is shown.
            RetrofitUtils.getInstance().getLoginfarmerService()
                    .postSearCity(newText)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<CityBean>(this) {
                        @Override
                        public void onNext(CityBean cityBean) {
                            super.onNext(cityBean);
                            // A retcode other than "0000" leaves the previous results and the
                            // empty hint as they were.
                            if (cityBean.getRetcode().equals("0000")) {
                                List<CityBean.DataBean.AreaBean> area = cityBean.getData().getArea();
                                searCity.clear();
                                for (CityBean.DataBean.AreaBean areaBean : area) {
                                    // A missing parent city becomes an empty suffix; otherwise the
                                    // suffix is a comma followed by the parent name, which back()
                                    // appends to the city name.
                                    if (areaBean.getFatherCity() == null) {
                                        CityResultBean resultBean = new CityResultBean(areaBean.getTbDoctorAreaName(),
                                                "", areaBean.getPinyin());
                                        searCity.add(resultBean);
                                    } else {
                                        CityResultBean resultBean = new CityResultBean(areaBean.getTbDoctorAreaName(),
                                                "," + areaBean.getFatherCity(), areaBean.getPinyin());
                                        searCity.add(resultBean);
                                    }
                                }
                                // mResultAdapter is updated in both cases, and emptyView shows
                                // only when there are no results.
                                mResultAdapter.changeData(searCity);
                                if (searCity == null || searCity.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // letterOverlay was attached to the window in initOverlay, so it is removed here when the
        // activity goes away.
        windowManager.removeViewImmediate(letterOverlay);
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            // Clearing both statics makes the next night() call build a new view with the new
            // context.
            mNightView = null;
            mWindowManager = null;
        }
    }
}
