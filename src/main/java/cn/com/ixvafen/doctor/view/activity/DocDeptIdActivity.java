/*
 * Lists doctors for the hospital and department passed in the launching intent, along with the
 * stored location, city and user id, and opens a doctor's detail screen on tap. With no
 * department, the search bar is shown and the title hidden; with one, it is the other way round.
 * The search button and the keyboard's search or enter key both set searchName and reload page 1
 * through `getNearDocData`. Pull-to-refresh reloads page 1, and pull-up calls
 * `getMoreNearDocData`; the shared `page` counter links the two. `shareListener` handles menu
 * commands: refresh, the about and introduction screens, and returning home.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.DocChildAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.DocBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.click.OnShareListener;
import cn.com.ixvafen.doctor.myview.SpaceItemDecoration;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  显示科室下的医生列表
 */
public class DocDeptIdActivity extends BaseActivity implements OnShareListener {

    private CheckDoubleClickListener checkDoubleClickListener;          //调用快速点击
    private LinearLayout linearLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView  mRecyclerView;
    private DocChildAdapter adapter;
    private EditText edit_search;

    /**
     * Buffer passed to the adapter; it holds only the most recent response's items.
     */
    private ArrayList<DocBean.DataBean.ItemsBean> docList = new ArrayList<DocBean.DataBean.ItemsBean>();
    /**
     * Last page loaded; reset to 1 by each first-page load and advanced by each load-more.
     */
    private int page = 1;

    private SharedPrefreUtils sharedPrefreUtils;
    private String hospId;
    private String department;
    private MultiStateView multiStateView;
    private Button bt_text_search_back;            //搜索
    private ImageView ib_searchtext_delete;

    private String searchName = "";

    @Override
    public int getLayout() {
        return R.layout.activity_doc_dept_id;
    }

    @Override
    protected void initData() {
        getNearDocData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        sharedPrefreUtils = new SharedPrefreUtils();

        Toolbar toolbar = findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        checkDoubleClickListener = new CheckDoubleClickListener(this);

        hospId = getIntent().getStringExtra("hospId");
        department = getIntent().getStringExtra("department");

        // Pans the window rather than resizing it when the keyboard opens over the search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        TextView title = findViewById(R.id.title);
        title.setText(department);

        LinearLayout city_layout = findViewById(R.id.city_layout);
        city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        multiStateView = findViewById(R.id.multStateView);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView = findViewById(R.id.swipe_target);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The spacing decoration is added only when no adapter exists yet; both branches build a
        // new DocChildAdapter with "1".
        if (adapter == null) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
            adapter = new DocChildAdapter(this, "1");
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter = new DocChildAdapter(this, "1");
            mRecyclerView.setAdapter(adapter);
        }

        mRecyclerView.setLayoutManager(mLayoutManager);
        // Turns off nested scrolling so the list does not pass its scrolls to an enclosing
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Cleared before the reload; the spinner is closed immediately rather than when
                // data arrives.
                docList.clear();
                getNearDocData();
                refreshLayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Cleared so that only the next page's items are handed to addMoreData.
                docList.clear();
                getMoreNearDocData();
                refreshLayout.finishLoadMore();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (DoubleClickUtils.isFastClick()) return;
                Intent intent = new Intent(DocDeptIdActivity.this, DoctorDetailsActivity.class);
                intent.putExtra("id", adapter.getItem(position).getId() + "");
                startActivity(intent);
            }
        });

        LinearLayout zhanWei = findViewById(R.id.zhanWei);
        LinearLayout msearch_top = findViewById(R.id.msearch_top);

        ib_searchtext_delete = findViewById(R.id.ib_searchtext_delete);
        edit_search = findViewById(R.id.et_searchtext_search);
        edit_search.setHint("请输入科室名称");
        bt_text_search_back = findViewById(R.id.buttonback);
        bt_text_search_back.setText("搜索");

        ib_searchtext_delete.setOnClickListener(checkDoubleClickListener);
        bt_text_search_back.setOnClickListener(checkDoubleClickListener);

        // Without a department, the placeholder and title are hidden and the search bar stays.
        // With one, the search bar is hidden and the department name is shown as the title.
        if (StringUtils.isEmpty(department)){
            zhanWei.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
        }else {
            msearch_top.setVisibility(View.GONE);
            zhanWei.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
        }

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME search action, or on an Enter key event when one is supplied.
                // Returning true consumes the action; any other action returns false and is left
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Surrounding spaces are trimmed before the text becomes the search filter, so
                    // an all-space entry searches with an empty name.
                    String trim = edit_search.getText().toString().trim();
                    docList.clear();
                    searchName = trim;
                    getNearDocData();

                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Reached through CheckDoubleClickListener; the search button repeats the keyboard search
     * path.
     */
    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.buttonback:
                docList.clear();
                searchName = edit_search.getText().toString().trim();
                getNearDocData();
                break;
            case R.id.ib_searchtext_delete:
                // Only clears the text box; the list and searchName stay as they are until the
                // next search.
                edit_search.setText("");
                break;
        }
    }

    /**
     * Handles menu commands by exact string match; any unmatched name does nothing.
     */
    @Override
    public void shareListener(String name) {
        if (name.equals("刷新")) {
            docList.clear();
            getNearDocData();
        } else if (name.equals("关于我们")) {
            Intent intent = new Intent(DocDeptIdActivity.this, AboutOurActivity.class);
            startActivity(intent);
        } else if (name.equals("功能介绍")) {
            Intent intent = new Intent(DocDeptIdActivity.this, IntroducedActivity.class);
            startActivity(intent);
        } else if (name.equals("首页")) {
            // Posts a tag-0 home event, closes the two named activities through MyApplication, and
            // then finishes this one.
            EventBus.getDefault().post(new RefreshEvent(0, "首页"));
            MyApplication.destoryActivity("CompsiveActivity");
            MyApplication.destoryActivity("HospDetailsActivity");
            finish();
        }
    }

    /**
     * Requests page 1 (page size 10) filtered by hospital, department and search name, using the
     * stored latitude, longitude, user id and search city. On a non-empty reply it replaces the
     * buffer and shows the content state; otherwise it shows the empty state.
     */
    private void getNearDocData() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postNearDoc(  "1",
                                sharedPrefreUtils.getSharedPreferenceData(this, "latitude"),
                                sharedPrefreUtils.getSharedPreferenceData(this, "longitude"),
                                new SharedPrefreUtils().getUserId(this),
                                new SharedPrefreUtils().getSharedPreferenceData(this, "searchCity"),
                                "","",department,"10","",
                                 hospId,
                                "", "", searchName , "","")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocBean>(this) {
                    @Override
                    public void onNext(DocBean docBean) {
                        super.onNext(docBean);

                        List<DocBean.DataBean.ItemsBean> docLists = docBean.getData().getItems();

                        if (docLists != null && docLists.size() >0) {
                            // Cleared again inside the reply, so even without a caller's clear the
                            // adapter receives only this page.
                            docList.clear();
                            docList.addAll(docLists);
                            adapter.addItemData(docList);
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        }else {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    }
                });
        // Set as soon as the request is sent, so the next pull-up asks for page 2.
        page = 1;
    }

    /**
     * Requests the next page with the same filters as the first-page load and appends its items to
     * the cleared buffer for addMoreData; a null item list adds nothing.
     */
    private void getMoreNearDocData() {
        // Advances before the request; a failed request steps it back.
        page++;
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postNearDoc(  page + "",     //第几页
                        sharedPrefreUtils.getSharedPreferenceData(this, "latitude"),
                        sharedPrefreUtils.getSharedPreferenceData(this, "longitude"),
                        new SharedPrefreUtils().getUserId(this),
                        new SharedPrefreUtils().getSharedPreferenceData(this, "searchCity"),
                        "","",department,"10","",
                         hospId,
                        "", "", searchName , "","")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocBean>(this) {
                    @Override
                    public void onNext(DocBean docBean) {
                        super.onNext(docBean);
                        List<DocBean.DataBean.ItemsBean> docLists = docBean.getData().getItems();
                        if (docLists != null) {
                            docList.addAll(docLists);
                            adapter.addMoreData(docList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Steps back only if page is unchanged. Example: page 2→3 and the request
                        // fails, so page becomes 2 again; if a refresh had reset it to 1, it stays
                        // at 1.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }
}
