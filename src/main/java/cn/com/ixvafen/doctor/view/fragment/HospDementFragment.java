/*
 * Shows a hospital's departments in three parts: recommended categories as a left list whose
 * selected entry fills a right list, key departments in a collapsible two-column grid, and all
 * departments with a nested grid of sub-departments. The constructor stores the hospital id in the
 * arguments, initView reads it back and binds the views, and initData fetches key departments for
 * that id. Callers fill the other two parts with data they already hold through setHospRecomDept
 * and setHospAllDept. A private header builder adds a search box that queries departments as the
 * user types and lists the matches in mResultListView. Right-list taps open DoctorDetailsActivity,
 * and department taps open DocDeptIdActivity with the hospital id and a department name.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.FilterLeftAdapter;
import cn.com.ixvafen.doctor.adapter.HospDeptAdapter;
import cn.com.ixvafen.doctor.adapter.HospKeyDepartAdapter;
import cn.com.ixvafen.doctor.adapter.ListRightAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.CityResultBean;
import cn.com.ixvafen.doctor.bean.DeptAndDocBean;
import cn.com.ixvafen.doctor.bean.FilterData;
import cn.com.ixvafen.doctor.bean.FilterEntity;
import cn.com.ixvafen.doctor.bean.FilterTwoEntity;
import cn.com.ixvafen.doctor.bean.HospDeptBean;
import cn.com.ixvafen.doctor.bean.HospDetailsBean;
import cn.com.ixvafen.doctor.bean.KeyDeptBean;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.myview.MyListView;
import cn.com.ixvafen.doctor.myview.NoScrollRecyclerView;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.view.activity.DocDeptIdActivity;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The lint check is silenced because the class has a constructor with an argument; that id is also
 * copied into the arguments Bundle, so an instance the system rebuilds still finds it.
 */
@SuppressLint("ValidFragment")
public class HospDementFragment extends BaseFragment{
    private MultiStateView multStateView;
    private RecyclerView recyclerView;
    private MyListView lvLeft;
    private MyListView lvRight;
    private TextView goodXian;
    private NoScrollRecyclerView noScrollRecyclerView;
    private RelativeLayout moreLayout;
    private LinearLayout goodLayout;
    private LinearLayout keyDepartLayout;
    private TextView keyDepartXian;

    /**
     * Replaced by each setHospRecomDept call; the left click listener indexes into its category
     * list.
     */
    private FilterData filterData;
    /**
     * Defaults to the first category only while null, so a later setHospRecomDept call keeps the
     * previously chosen object.
     */
    private FilterTwoEntity leftSelectedCategoryEntity;
    /**
     * Null until the first right-hand tap; each new ListRightAdapter is handed it, so the
     * highlight is passed along when the left selection changes.
     */
    private FilterEntity rightSelectedCategoryEntity;
    private String id;
    private BaseQuickAdapter<DeptAndDocBean.DataBean.DeptBean, BaseViewHolder> mAdapter;
    private FilterLeftAdapter leftAdapter;
    private ListRightAdapter rightAdapter;
    private ListView mResultListView;
    private HospDeptAdapter mResultAdapter;
    private ViewGroup emptyView;
    /**
     * Reused buffer for search hits; it is cleared on each successful response before refilling,
     * so hits do not pile up across queries.
     */
    private ArrayList<CityResultBean> searCity = new ArrayList<>();
    /**
     * Collects the type of each category; entries are only ever added here, never cleared.
     */
    private ArrayList<String> hotDepartmentList = new ArrayList<>();
    private CheckDoubleClickListener checkDoubleClickListener;

    @SuppressLint("ValidFragment")
    public HospDementFragment(String id) {
        this.id = id;
        // Copying id into the arguments lets initView read it back, both for this instance and for
        // one built by the no-argument constructor.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        setArguments(bundle);
    }

    /**
     * The system recreates fragments through this constructor; initView then reads id back from
     * the arguments.
     */
    public HospDementFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns on a dark status bar font for this fragment through ImmersionBar.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView(View view) {
        // Reads the id from the arguments because the no-argument constructor leaves the field
        // null; with no Bundle set, getArguments() returns null and this line throws.
        id = getArguments().getString("id");
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        multStateView = view.findViewById(R.id.multStateView);
        mResultListView = view.findViewById(R.id.listview_search_result);
        emptyView = view.findViewById(R.id.empty_view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Layout margins are in raw pixels, not dp, so 166 gives a different visual offset on each
        // screen density.
        layoutParams.topMargin = 166;
        emptyView.setLayoutParams(layoutParams);
        mResultAdapter = new HospDeptAdapter(getContext());
        mResultListView.setAdapter(mResultAdapter);
        lvLeft = view.findViewById(R.id.lvLeft);
        lvRight = view.findViewById(R.id.lvRight);
        RelativeLayout relativeLayout = view.findViewById(R.id.relativeLayout);
        relativeLayout.setOnClickListener(checkDoubleClickListener);
        goodXian = view.findViewById(R.id.goodXian);
        goodLayout = view.findViewById(R.id.goodLayout);
        noScrollRecyclerView = view.findViewById(R.id.noScrollRecyclerView);
        // Key departments appear two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        noScrollRecyclerView.setLayoutManager(gridLayoutManager);
        moreLayout = view.findViewById(R.id.moreLayout);
        keyDepartXian = view.findViewById(R.id.keyDepartXian);
        keyDepartLayout = view.findViewById(R.id.keyDepartLayout);
        // The key department section stays hidden until initData receives a non-empty list.
        keyDepartXian.setVisibility(View.GONE);
        keyDepartLayout.setVisibility(View.GONE);
    }

    public void setHospRecomDept(List<FilterTwoEntity> list){
        // A non-empty list reveals the recommended section; a null or empty list returns before
        // any adapter is touched, leaving earlier content and visibility as they were.
        if (list != null && list.size() > 0)
        {
            goodXian.setVisibility(View.VISIBLE);
            goodLayout.setVisibility(View.VISIBLE);
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        // Each call replaces filterData and rebuilds the left adapter from the new list.
        filterData = new FilterData();
        filterData.setCategory(list);
        for (FilterTwoEntity entity : list){
            hotDepartmentList.add(entity.getType());
        }
        leftAdapter = new FilterLeftAdapter(getContext(), filterData.getCategory());
        lvLeft.setAdapter(leftAdapter);

        //初始化视图
        if(leftSelectedCategoryEntity == null){
            // Only a null selection falls back to index 0; for categories [A, B] with nothing
            // picked, A is highlighted and its list fills the right side.
            leftSelectedCategoryEntity = filterData.getCategory().get(0);
        }
        leftAdapter.setSelectedEntity(leftSelectedCategoryEntity);
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting position i rebuilds the right adapter from that category's list, and
                // the right selection object is passed along unchanged.
                leftSelectedCategoryEntity = filterData.getCategory().get(i);
                leftAdapter.setSelectedEntity(leftSelectedCategoryEntity);
                rightAdapter = new ListRightAdapter(getContext(), leftSelectedCategoryEntity.getList());
                lvRight.setAdapter(rightAdapter);
                rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);
            }
        });
        rightAdapter = new ListRightAdapter(getContext(), leftSelectedCategoryEntity.getList());
        lvRight.setAdapter(rightAdapter);
        rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Fast repeat taps are dropped before the selection changes, so a double tap opens
                // a single DoctorDetailsActivity.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                // Index i refers to the list of the currently selected left category, the same
                // list rightAdapter was built from.
                rightSelectedCategoryEntity = leftSelectedCategoryEntity.getList().get(i);
                rightAdapter.setSelectedEntity(rightSelectedCategoryEntity);
                Intent intent = new Intent(getContext(), DoctorDetailsActivity.class);
                intent.putExtra("id", rightSelectedCategoryEntity.getId());
                startActivity(intent);
            }
        });
    }

    public void setHospAllDept(DeptAndDocBean.DataBean bean) {
        // bean must not be null; whether its department list has entries decides between the
        // content and empty states.
        List<DeptAndDocBean.DataBean.DeptBean> list = bean.getDept();
        if (list != null && list.size() > 0){
            multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            // Each department row shows its name followed by getDeptFirDoct and 人; for department
            // "X" with 5 that is "X5人". Below it sits a two-column grid of its secReList entries.
            mAdapter = new BaseQuickAdapter<DeptAndDocBean.DataBean.DeptBean, BaseViewHolder>(R.layout.item_hospdement,list) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, DeptAndDocBean.DataBean.DeptBean deptBean) {
                    TextView dement_name = baseViewHolder.getView(R.id.dement_name);
                    dement_name.setText(deptBean.getDepartment() + deptBean.getDeptFirDoct() + "人");
                    RecyclerView lineGridView = baseViewHolder.getView(R.id.lineGridView);
                    // A new layout manager and child adapter are built on every bind, so a
                    // recycled row shows the sub-departments of the department now bound.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
                    lineGridView.setLayoutManager(gridLayoutManager);
                    lineGridView.setNestedScrollingEnabled(false);
                    BaseQuickAdapter<DeptAndDocBean.DataBean.DeptBean.SecReListBean, BaseViewHolder> lineAdapter = new BaseQuickAdapter<DeptAndDocBean.DataBean.DeptBean.SecReListBean, BaseViewHolder>(R.layout.item_text,deptBean.getSecReList()) {
                        @Override
                        protected void convert(BaseViewHolder baseViewHolder, DeptAndDocBean.DataBean.DeptBean.SecReListBean secReListBean) {
                            TextView flow_text = baseViewHolder.getView(R.id.flow_text);
                            flow_text.setText(secReListBean.getDepartment());
                            flow_text.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (DoubleClickUtils.isFastClick()) {
                                        return;
                                    }
                                    // DocDeptIdActivity receives the sub-department name, not an
                                    // id, together with the hospital id from the arguments.
                                    Intent intent = new Intent(getContext(), DocDeptIdActivity.class);
                                    intent.putExtra("hospId", id);
                                    intent.putExtra("department", secReListBean.getDepartment());
                                    startActivity(intent);
                                }
                            });
                        }
                    };
                    lineGridView.setAdapter(lineAdapter);
                }
            };
            recyclerView.setAdapter(mAdapter);
        }else {
            // A null or empty list shows the empty state, and mAdapter keeps any earlier value or
            // stays null.
            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }
    /**
     * Requires mAdapter from a setHospAllDept call with departments, or addHeaderView on null
     * throws; each call inflates and adds another header.
     */
    private void addHeaderView(HospDetailsBean.DataBean dataBean){
        View view = getLayoutInflater().inflate(R.layout.hosp_dement_header, null);
        //添加头部
        mAdapter.addHeaderView(view);
        EditText editText = view.findViewById(R.id.editText);
        LinearLayout layout = view.findViewById(R.id.layout);
        // Focus hides the layout; losing focus restores it only when the box is empty, so it never
        // covers typed text.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    layout.setVisibility(View.GONE);
                } else {
                    if ("".equals(editText.getText().toString())) {
                        layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //输入文字改变事件
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text is trimmed first, so input of only spaces counts as empty and hides the
                // results and empty view without sending a request.
                String content = editable.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    mResultListView.setVisibility(View.VISIBLE);
                    // Every non-empty change sends a request using the hospital id from dataBean
                    // rather than the fragment's id field.
                    RetrofitUtils.getInstance().getLoginfarmerService().postByHid(dataBean.getHospdel().getId() + "", content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<HospDeptBean>(getContext()) {
                                @Override
                                public void onNext(HospDeptBean hospDeptBean) {
                                    super.onNext(hospDeptBean);
                                    // Only retcode 0000 updates the results; other codes leave the
                                    // earlier results on screen.
                                    if (hospDeptBean.getRetcode().equals("0000")) {
                                        searCity.clear();
                                        if (hospDeptBean.getData() != null) {
                                            for (HospDeptBean.DataBean dataBean : hospDeptBean.getData()) {
                                                // Each hit becomes a CityResultBean of the name, the
                                                // parent department prefixed with a comma and the id
                                                // as text; a parent "Y" is stored as ",Y".
                                                searCity.add(new CityResultBean(dataBean.getDepartment(), "," + dataBean.getFaDept(), dataBean.getId() + ""));
                                            }
                                        }
                                        // With no hits the adapter keeps its previous data, and
                                        // only the empty view is made visible.
                                        if (searCity != null && searCity.size() != 0) {
                                            emptyView.setVisibility(View.GONE);
                                            mResultAdapter.changeData(searCity);
                                        } else {
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Each initData call fetches key departments for the hospital id again and builds a fresh
        // grid adapter.
        RetrofitUtils.getInstance().getLoginfarmerService().postKeyDept(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<KeyDeptBean>(getContext()) {
                    @Override
                    public void onNext(KeyDeptBean goodDeptBean) {
                        super.onNext(goodDeptBean);
                        if (goodDeptBean.getRetcode().equals("0000")) {
                            // getData() must be non-null in a 0000 reply, since getSecReList is
                            // called on it directly.
                            List<KeyDeptBean.DataBean.SecReListBean> list = goodDeptBean.getData().getSecReList();
                            if (list != null && list.size() > 0) {
                                keyDepartXian.setVisibility(View.VISIBLE);
                                keyDepartLayout.setVisibility(View.VISIBLE);
                                // The cast throws ClassCastException if the parsed list is not an
                                // ArrayList. The adapter starts collapsed, and the 6 passed to it
                                // is also the threshold for the more row below.
                                HospKeyDepartAdapter keyDepartAdapter = new HospKeyDepartAdapter((ArrayList<KeyDeptBean.DataBean.SecReListBean>) list, 6);
                                noScrollRecyclerView.setAdapter(keyDepartAdapter);
                                keyDepartAdapter.toggleExpand(false);
                                // The more row appears only past six entries; 8 entries show it, 6
                                // do not.
                                if (list.size() > 6){
                                    moreLayout.setVisibility(View.VISIBLE);
                                }else {
                                    moreLayout.setVisibility(View.GONE);
                                }
                                moreLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each tap flips the adapter between expanded and
                                        // collapsed.
                                        if (keyDepartAdapter.getToggleExpand()){
                                            keyDepartAdapter.toggleExpand(false);
                                        }else {
                                            keyDepartAdapter.toggleExpand(true);
                                        }
                                    }
                                });
                                keyDepartAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // The item is read before the fast-click check, so a
                                        // dropped tap still does the lookup but opens nothing.
                                        KeyDeptBean.DataBean.SecReListBean reListBean = (KeyDeptBean.DataBean.SecReListBean) keyDepartAdapter.getItem(position);
                                        if (DoubleClickUtils.isFastClick()) {
                                            return;
                                        }
                                        Intent intent = new Intent(getContext(), DocDeptIdActivity.class);
                                        intent.putExtra("hospId", id);
                                        intent.putExtra("department", reListBean.getDepartment());
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            // The relativeLayout row opens DocDeptIdActivity with the hospital id and an empty
            // department name.
            case R.id.relativeLayout:
                Intent intent = new Intent(getContext(), DocDeptIdActivity.class);
                intent.putExtra("hospId", id);
                intent.putExtra("department", "");
                startActivity(intent);
                break;
        }

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.hosp_dement_fragment;
    }

}
