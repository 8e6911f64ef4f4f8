/*
 * Search screen whose behaviour depends on the "type" intent extra. With no type, it runs a
 * general search: it keeps its own history in the local LitePal table under type "compsive" and
 * opens CompsiveActivity with the server's result. With a type, it shows the user's server-side
 * search log when a user id is stored, and hands the chosen keyword back to the caller as an
 * activity result. Hot words, history rows, suggestions and the keyboard search key all lead to
 * the same step: save the keyword, then search or return it. A static overlay darkens the window
 * in night mode.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.CustomerCampanySearchAdapter;
import cn.com.ixvafen.doctor.adapter.HistRecordAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.ChiefBean;
import cn.com.ixvafen.doctor.bean.HistoricalRecord;
import cn.com.ixvafen.doctor.bean.HomeAsstion;
import cn.com.ixvafen.doctor.bean.HotWordBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.click.OnRemoveItemListener;
import cn.com.ixvafen.doctor.myview.FlowLayout;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends BaseActivity implements  View.OnClickListener {
    private ImageView ib_searchtext_delete;
    private EditText et_searchtext_search;
    private Button bt_text_search_back;
    private SQLiteDatabase db;
    private HistRecordAdapter histRecordAdapter;
    private CustomerCampanySearchAdapter adapter;
    private RecyclerView hosi_recycler;
    private FlowLayout hotflowLayout;
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private FrameLayout tvclearolddata;
    private RelativeLayout hist_layout;
    /**
     * Every local history name, reversed from the query order;
     * executeSearch_and_NotifyDataSetChanged checks it for duplicates.
     */
    private List<String> skills = new ArrayList<>();
    /**
     * Names handed to the history adapter: at most 10 local entries, or, in typed mode, every
     * keyword from the server log.
     */
    private List<String> skillsShow = new ArrayList<>();
    /**
     * Label applied to the back button by changeStates in both states; onClick compares the
     * button's label with searchtitle to choose between searching and finishing.
     */
    private String backtitle = "取消";
    private String searchtitle = "搜索";
    private TextView hotSearchStr;
    /**
     * Null or empty selects general search mode; otherwise backActivity parses it as the result
     * code.
     */
    private String inintType;
    /**
     * Read from the "searchCity" or "screenSearchCity" preference depending on mode, and sent with
     * every suggestion request.
     */
    private String city;
    /**
     * Static, so one overlay view and window manager are shared by all instances of this class
     * until onDestroy clears them.
     */
    private static TextView mNightView;
    private static WindowManager mWindowManager;
    /**
     * State codes for changeStates: NoThing shows the hot-word and history panel, Show shows the
     * suggestion list.
     */
    private static final int NoThing= 0;
    private static final int Show= 1;

    @Override
    protected void initData() {
        List<HistoricalRecord> historicals = DataSupport.where("type = ?", "compsive").find(HistoricalRecord.class);
        skills.clear();
        // Walks the rows from last to first, the same order getLitepalData uses, so skills is
        // ready before any search runs.
        for (int i = historicals.size() - 1; i >= 0; i--) {
            skills.add(historicals.get(i).getSearchName());
        }
        // Hot words are requested in both modes; the type only changes what the server is asked
        // for.
        getComHotWord();
        // General mode always lists local history and offers the clear button. Typed mode uses the
        // server log when a user id is stored, falls back to local history otherwise, and hides
        // the clear button.
        if (StringUtils.isEmpty(inintType)) {
            getLitepalData();
            tvclearolddata.setVisibility(View.VISIBLE);
        } else {
            if (!StringUtils.isEmpty(new SharedPrefreUtils().getUserId(this))) {
                getSearchLog();
            } else {
                getLitepalData();
            }
            tvclearolddata.setVisibility(View.GONE);
        }
    }
    /**
     * Fetches this user's search log for the current type. A non-empty keyword list replaces
     * skillsShow with no cap of 10 and shows the history panel; a null or empty list hides the
     * panel.
     */
    private void getSearchLog() {
        String userId = new SharedPrefreUtils().getUserId(this);
        // The request runs on the io scheduler and the callback on the main thread, so the views
        // can be changed in onNext.
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postSearchLog(userId, inintType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HotWordBean>(this) {
                    @Override
                    public void onNext(HotWordBean hotWordBean) {
                        super.onNext(hotWordBean);
                        List<HotWordBean.DataBean> data = hotWordBean.getData();
                        if (data != null && data.size() > 0) {
                            hist_layout.setVisibility(View.VISIBLE);
                            skillsShow.clear();
                            for (int i = 0; i < data.size(); i++) {
                                skillsShow.add(data.get(i).getKeyword());
                            }
                            histRecordAdapter.addItemData(skillsShow, inintType);
                        } else {
                            hist_layout.setVisibility(View.GONE);
                        }
                    }
                });
    }
    /**
     * 热门搜索词接口
     */
    private void getComHotWord(){
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postHotWord(inintType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HotWordBean>(this) {
                    @Override
                    public void onNext(HotWordBean hotWordBean) {
                        super.onNext(hotWordBean);
                        List<HotWordBean.DataBean> data = hotWordBean.getData();
                        if (data!=null) {
                            hotflowLayout.removeAllViews();
                            LayoutInflater mInflater = LayoutInflater.from(SearchActivity.this);
                            for (int i=0;i<data.size();i++){
                                // Inflated against hotflowLayout without attaching, so it gets the
                                // flow layout's layout params; it is attached explicitly by
                                // addView below.
                                final TextView   tv = (TextView) mInflater.inflate(R.layout.suosou_item, hotflowLayout, false);
                                tv.setText(data.get(i).getKeyword());
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Saves the keyword to local history first, then fills the
                                        // field. setText also fires MyTextWatcher, so a suggestion
                                        // request goes out as well.
                                        executeSearch_and_NotifyDataSetChanged(tv.getText().toString().trim());
                                        //EditText 设置字符串
                                        et_searchtext_search.setText(tv.getText().toString().trim());
                                        //EditText 隐藏光标
                                        et_searchtext_search.setCursorVisible(false);
                                        // General mode opens the combined search result; typed
                                        // mode returns the keyword to the caller and finishes.
                                        if (StringUtils.isEmpty(inintType)){
                                            getChief(tv.getText().toString().trim());
                                        }else{
                                            backActivity(tv.getText().toString().trim());
                                        }
                                    }
                                });
                                hotflowLayout.addView(tv);
                            }
                        }
                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        inintType = getIntent().getStringExtra("type");
        // General mode reads the "searchCity" preference and typed mode reads "screenSearchCity".
        if (StringUtils.isEmpty(inintType)){
            city = new SharedPrefreUtils().getSharedPreferenceData(SearchActivity.this, "searchCity");
        }else{
            city = new SharedPrefreUtils().getSharedPreferenceData(SearchActivity.this, "screenSearchCity");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);
        // 初始化数据库管理器
        db = Connector.getDatabase();
        ib_searchtext_delete = (ImageView) findViewById(R.id.ib_searchtext_delete);
        et_searchtext_search = (EditText) findViewById(R.id.et_searchtext_search);
        bt_text_search_back = (Button) findViewById(R.id.buttonback);
        tvclearolddata = (FrameLayout) findViewById(R.id.tvclearolddata);
        hotflowLayout = (FlowLayout) findViewById(R.id.id_flowlayouthot);
        hosi_recycler = findViewById(R.id.hosi_recycler);
        hosi_recycler.setLayoutManager(new LinearLayoutManager(this));
        // The list scrolls with the enclosing NestedScrollView instead of scrolling on its own.
        hosi_recycler.setNestedScrollingEnabled(false);
        histRecordAdapter = new HistRecordAdapter(this);
        hosi_recycler.setAdapter(histRecordAdapter);
        histRecordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps that follow too quickly after the previous one are dropped.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }else {
                    //EditText 设置字符串
                    et_searchtext_search.setText(histRecordAdapter.getItem(position));
                    //EditText 隐藏光标
                    et_searchtext_search.setCursorVisible(false);
                    if (StringUtils.isEmpty(inintType)){
                        getChief(histRecordAdapter.getItem(position));
                    }else{
                        backActivity(histRecordAdapter.getItem(position));
                    }
                    // Here the keyword is saved after searching or returning. finish() inside
                    // backActivity does not end this method, so the record is still written.
                    executeSearch_and_NotifyDataSetChanged(histRecordAdapter.getItem(position));
                }
            }
        });
        histRecordAdapter.removeItemListener(new OnRemoveItemListener() {
            @Override
            public void onRemoveItemListener(View view, int position) {
                // Only general mode deletes rows, and each row with that name and type goes
                // together. Both modes then reload the list from the local table, so in typed mode
                // the server log is replaced by local history.
                if (StringUtils.isEmpty(inintType)) {
                    DataSupport.deleteAll(HistoricalRecord.class, "searchName = ? and type = ?", histRecordAdapter.getItem(position), "compsive");
                }
                getLitepalData();
            }
        });

        hist_layout = (RelativeLayout) findViewById(R.id.hist_layout);
        ib_searchtext_delete.setOnClickListener(this);
        et_searchtext_search.addTextChangedListener(new MyTextWatcher());
        // The cursor is hidden after each search; tapping the field brings it back.
        et_searchtext_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //EditText 显示光标
                et_searchtext_search.setCursorVisible(true);
            }
        });
        et_searchtext_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions arrive with a null event, hence the null check before reading the
                // key code. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An empty field is not saved to history but is still searched or returned.
                    String content = et_searchtext_search.getText().toString().trim();
                    executeSearch_and_NotifyDataSetChanged(content);
                    //EditText 隐藏光标
                    et_searchtext_search.setCursorVisible(false);
                    if (StringUtils.isEmpty(inintType)){
                        getChief(content);
                    }else{
                        backActivity(content);
                    }
                    return true;
                }
                return false;
            }
        });
        bt_text_search_back.setOnClickListener(this);
        tvclearolddata.setOnClickListener(this);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // List for suggestions; searchAsstion sets a new adapter on it for each response.
        recyclerView.setLayoutManager(new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false));
        hotSearchStr = (TextView) findViewById(R.id.hotSearchStr);
    }

    /**
     * Ends a typed-mode search. The result code is inintType parsed as a decimal integer, so the
     * type must be numeric here or Integer.valueOf throws. The caller receives the keyword in the
     * "name" extra.
     */
    private void backActivity(String string) {
                int code;
                String tag;
                tag = inintType;
                code = Integer.valueOf(tag);
                Intent intent = new Intent();
                intent.putExtra("name", string);
                setResult(code, intent);
                finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_searchtext_delete:
                // Clearing the text fires MyTextWatcher with empty text, which switches back to
                // the hot-word and history panel.
                et_searchtext_search.setText("");
                break;
            case R.id.buttonback:
                String content = et_searchtext_search.getText().toString().trim();
                if (bt_text_search_back.getText().toString().equals(searchtitle)) {
                    executeSearch_and_NotifyDataSetChanged(content);
                } else {
                    finish();
                }
                break;
            case R.id.tvclearolddata:
                // Only general mode deletes its "compsive" rows; the list is reloaded from the
                // local table either way.
                if (StringUtils.isEmpty(inintType)) {
                    DataSupport.deleteAll(HistoricalRecord.class, "type = ?", "compsive");
                }
                getLitepalData();
                break;
        }
    }

    /**
     * 保存搜索记录并刷新列表数据
     *
     * @param content
     */
    private void executeSearch_and_NotifyDataSetChanged(String content) {
        // content must be non-null; an empty string is never saved. Each successful save reloads
        // skills and the list through getLitepalData.
        if (!content.equals("")) {
            //判断添加的内容是否重复
            if (skills.size() > 0) {
                for (int i = 0; i < skills.size(); i++) {
                    // A keyword already in the history has its old rows deleted before the new one
                    // is saved, so it moves to the newest position instead of showing twice.
                    if (skills.contains(content)) {
                        DataSupport.deleteAll(HistoricalRecord.class, "searchName = ? and type = ?", content, "compsive");
                        HistoricalRecord history = new HistoricalRecord();
                        history.setSearchName(content);
                        history.setType("compsive");
                        if (history.save()) {
                            getLitepalData();
                        }
                    } else {
                        HistoricalRecord history = new HistoricalRecord();
                        history.setSearchName(content);
                        history.setType("compsive");
                        if (history.save()) {
                            getLitepalData();
                        }
                    }
                }
            } else {
                // With no history yet, the keyword is saved directly.
                HistoricalRecord history = new HistoricalRecord();
                history.setSearchName(content);
                history.setType("compsive");
                if (history.save()) {
                    getLitepalData();
                }
            }
        }
    }

    /**
     * Values other than NoThing and Show change nothing. Both states reset the button label to
     * backtitle.
     */
    public void changeStates(int state) {
        switch (state) {
            case NoThing:
                scrollView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                ib_searchtext_delete.setVisibility(View.GONE);
                bt_text_search_back.setText(backtitle);
                break;
            case Show:
                scrollView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                ib_searchtext_delete.setVisibility(View.VISIBLE);
                bt_text_search_back.setText(backtitle);
                break;
        }
    }

    /**
     * Left empty; this screen's clicks go through onClick instead.
     */
    @Override
    public void onCheckDoubleClick(View v) {

    }

    /**
     * 文字变化监听器
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each text change with content sends a suggestion request; empty text returns to the
            // panel without one.
            if (!TextUtils.isEmpty(s)) {
                searchAsstion(s.toString());
            } else {
                changeStates(0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Reloads local "compsive" history. The panel shows only when rows exist; skills gets every
     * name in reversed query order and skillsShow the first 10 of those. For example, 15 rows
     * yield 15 skills entries and 10 shown ones, the 15th through 6th rows.
     */
    private void getLitepalData() {
        List<HistoricalRecord> historicals = DataSupport.where("type = ?", "compsive").find(HistoricalRecord.class);
        if (historicals.size() > 0) {
            hist_layout.setVisibility(View.VISIBLE);
        } else {
            hist_layout.setVisibility(View.GONE);
        }
        skills.clear();
        skillsShow.clear();
        for (int i = historicals.size() - 1; i >= 0; i--) {
            skills.add(historicals.get(i).getSearchName());
            if (skillsShow.size() < 10) {
                skillsShow.add(historicals.get(i).getSearchName());
            }
        }
        histRecordAdapter.addItemData(skillsShow,inintType);
    }
    /**
     * 联想词接口
     * @param kewWord
     */
    private void searchAsstion(final String kewWord) {
        // Sends the typed keyword together with the mode's city and the type.
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postSearchAsstion(kewWord,city,inintType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HomeAsstion>(this) {
                    @Override
                    public void onNext(HomeAsstion homeAsstion) {
                        super.onNext(homeAsstion);
                        // The response is ignored unless its retcode is "0000" and the field still
                        // holds text, so a late reply cannot bring the list back after the field
                        // is cleared.
                        if (homeAsstion.getRetcode().equals("0000")
                                && !TextUtils.isEmpty(et_searchtext_search.getText())) {
                            changeStates(1);
                            // A fresh adapter is built per response from the keyword this request
                            // was made for, not from the field's current text.
                            adapter = new CustomerCampanySearchAdapter(homeAsstion.getData(),SearchActivity.this,kewWord);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    if (DoubleClickUtils.isFastClick()) {
                                        return;
                                    }else {
                                        // Entries whose keyword contains the literal placeholder
                                        // phrase are not selectable.
                                        if (!adapter.getItem(position).getKeyword().contains("暂无结果")) {
                                            //EditText 设置字符串
                                            et_searchtext_search.setText(adapter.getItem(position).getKeyword());
                                            //EditText 隐藏光标
                                            et_searchtext_search.setCursorVisible(false);
                                            executeSearch_and_NotifyDataSetChanged(adapter.getItem(position).getKeyword());
                                            if (StringUtils.isEmpty(inintType)){
                                                getChief(adapter.getItem(position).getKeyword());
                                            }else{
                                                backActivity(adapter.getItem(position).getKeyword());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
    }
    /**
     * 综合搜索接口
     * @param name
     */
    private void getChief(final String name) {
        // Always uses the "searchCity" preference, which is the same key general mode stores in
        // city.
        String searchCity = new SharedPrefreUtils().getSharedPreferenceData(SearchActivity.this, "searchCity");
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postSearchChief(name, searchCity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ChiefBean>(this) {
                    @Override
                    public void onNext(ChiefBean chiefBean) {
                        super.onNext(chiefBean);
                        // CompsiveActivity opens only on retcode "0000". The result data goes in
                        // "index", each name extra is set to "searchMore", each dictionary-number
                        // extra is empty, and the keyword goes in "searchName".
                        if (chiefBean.getRetcode().equals("0000")) {
                            Intent intent = new Intent(SearchActivity.this, CompsiveActivity.class);
                            intent.putExtra("index", chiefBean.getData());
                            intent.putExtra("intionName", "searchMore");
                            intent.putExtra("hospName", "searchMore");
                            intent.putExtra("mediName", "searchMore");
                            intent.putExtra("disName", "searchMore");
                            intent.putExtra("docName", "searchMore");
                            intent.putExtra("searchName", name);
                            intent.putExtra("docDictNo", "");
                            intent.putExtra("disDictNo", "");
                            intent.putExtra("mediDictNo", "");
                            intent.putExtra("hospDictNo", "");
                            intent.putExtra("intionDictNo", "");
                            startActivity(intent);
                        }
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty night preference adds the overlay each time the screen resumes.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            SearchActivity.night(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from removing the overlay are ignored, for example when it is not attached.
        // The static fields are then cleared so the next night() call builds a new view from a
        // live context.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
        }
        mNightView = null;
        mWindowManager = null;
    }
    /**
     * Covers the whole window with a translucent black view that cannot be touched or focused, so
     * input still reaches the activity underneath. The view is reused while the static field holds
     * it. On a later resume addView throws because the view is already attached; the catch ignores
     * that, so only one overlay is shown.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            // The alpha byte 0xAA makes the black partly transparent.
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        try {
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }
    @Override
    public int getLayout() {
        return R.layout.activity_search;
    }
}
