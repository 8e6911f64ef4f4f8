/*
 * Shows a filter panel whose RecyclerView lists either one hospital-level filter or a doctor-title
 * filter plus a hospital-level filter. Callers feed option lists through addDocOrHospLevel and
 * addDocJob with an index; each call rebuilds the label list and then tries to build the beans,
 * adapter and button handlers. Reset clears the matching presenter singleton's selection and puts
 * in a new adapter. Confirm posts a RefreshEvent carrying that selection through EventBus. The
 * inflated content view is attached to this layout the first time a branch succeeds.
 */
package cn.com.ixvafen.doctor.myview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.GoodSAttrRvAdatper1;
import cn.com.ixvafen.doctor.adapter.GoodSAttrRvHospAdatper;
import cn.com.ixvafen.doctor.adapter.GoodSAttrRvHospAdatper1;
import cn.com.ixvafen.doctor.bean.DataComDocPresenter;
import cn.com.ixvafen.doctor.bean.DataComHospPresenter;
import cn.com.ixvafen.doctor.bean.FiltersBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FilterFrameComLayout extends FrameLayout {

    private View contentView;
    private RecyclerView selectionList;
    private TextView filterReset, filterSure;
    private Context context;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds the FiltersBean rows passed to the current adapter; it is cleared and refilled on each
     * successful build.
     */
    private List<FiltersBean> mlist = new ArrayList<>();
    private List<String> filtelist;
    /**
     * Options accumulate by addAll across calls, so passing the same list twice repeats its
     * entries.
     */
    private List<String> docOrHospLevel = new ArrayList<>();
    private List<String> docJob = new ArrayList<>();
    private GoodSAttrRvAdatper1 adapter;
    private GoodSAttrRvAdatper1 docAdapter1;
    private GoodSAttrRvHospAdatper adapter1;
    private GoodSAttrRvHospAdatper1 hospAdapter1;
    String keyword;
    /**
     * Filter labels; its size (1 or 2) selects the branch in initData, so it must be created in
     * init before any add call.
     */
    List<String> newlist;

    public FilterFrameComLayout(@NonNull Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public FilterFrameComLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public FilterFrameComLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    /**
     * Adds the options, then rebuilds the labels and rows for the given index.
     */
    public void addDocOrHospLevel(List<String> docOrHospLevel, int index) {
        this.docOrHospLevel.addAll(docOrHospLevel);
        setArrayData(index);
    }

    public void addDocJob(List<String> docJob, int index) {
        this.docJob.addAll(docJob);
        setArrayData(index);
    }

    private void setArrayData(int index) {
        // Cleared first so repeated calls never pile up labels.
        newlist.clear();
        //分类一 传 0  分类二传1；
        if (index == 0) {
            newlist.add("医生职称");
            newlist.add("医生所在医院等级");
        } else {
            newlist.add("医生所在医院等级");
        }
        initData(index);
    }

    private void initData(int index) {
        //分类一就一个筛选或者二个筛选  分类二只有一个筛选
        if (newlist.size()==1){
            FiltersBean bean1 = new FiltersBean();
            bean1.setFilterName(newlist.get(0));
            bean1.setIsoPen(true);
            bean1.setChick(true);
            bean1.setShowStr(newlist.get(0));
            // The same list object is given as both the options and the selected options.
            bean1.setFilterOption(docOrHospLevel);
            bean1.setSelectFilterOption(docOrHospLevel);
            mlist.clear();
            mlist.add(bean1);
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            selectionList.setLayoutManager(linearLayoutManager);
            hospAdapter1 = new GoodSAttrRvHospAdatper1(context);
            selectionList.setAdapter(hospAdapter1);
            hospAdapter1.addItem(mlist);
            // Each call replaces the earlier click listeners, so only the latest branch's handlers
            // are active.
            filterReset.setOnClickListener((View v) -> {
                DataComHospPresenter.getSingleTon().getSelectList().clear();
                //重新选择时，必须刷新Adapter
                hospAdapter1 = new GoodSAttrRvHospAdatper1(context);
                selectionList.setAdapter(hospAdapter1);
                hospAdapter1.addItem(mlist);
            });
            filterSure.setOnClickListener((View v) -> {
                // Posts code 820 with the hospital presenter's current selection list.
                EventBus.getDefault().post(new RefreshEvent(820, DataComHospPresenter.getSingleTon().getSelectList()));
            });
            // The parent check lets initData run many times while adding the content view only
            // once.
            if (contentView.getParent() == null) addView(contentView);
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            this.setFocusable(true);
        }else if (newlist.size()==2 && docJob.size()>0 && docOrHospLevel.size()>0){

            //医生职称
            FiltersBean bean1 = new FiltersBean();
            // This branch runs only once both lists are non-empty. With index 0 the first add call
            // builds nothing, and whichever call arrives second builds the two rows.
            bean1.setFilterName(newlist.get(0));
            bean1.setIsoPen(true);
            bean1.setChick(true);
            bean1.setShowStr(newlist.get(0));
            bean1.setFilterOption(docJob);
            bean1.setSelectFilterOption(docJob);
            mlist.clear();
            mlist.add(bean1);
            //医院等级
            FiltersBean bean2 = new FiltersBean();
            bean2.setFilterName(newlist.get(1));
            bean2.setIsoPen(true);
            bean2.setChick(true);
            bean2.setShowStr(newlist.get(1));
            bean2.setFilterOption(docOrHospLevel);
            bean2.setSelectFilterOption(docOrHospLevel);
            mlist.add(bean2);
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            selectionList.setLayoutManager(linearLayoutManager);
            docAdapter1 = new GoodSAttrRvAdatper1(context);
            selectionList.setAdapter(docAdapter1);
            docAdapter1.addItem(mlist);
            filterReset.setOnClickListener((View v) -> {
                DataComDocPresenter.getSingleTon().getSelectList().clear();
                //重新选择时，必须刷新Adapter
                docAdapter1 = new GoodSAttrRvAdatper1(context);
                selectionList.setAdapter(docAdapter1);
                docAdapter1.addItem(mlist);
            });
            filterSure.setOnClickListener((View v) -> {
                // Posts code 822 with the doctor presenter's current selection list.
                EventBus.getDefault().post(new RefreshEvent(822, DataComDocPresenter.getSingleTon().getSelectList()));
            });
            if (contentView.getParent() == null) addView(contentView);
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            this.setFocusable(true);
        }
    }
    private void init(Context context) {
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_goods_details, null);
        selectionList = (RecyclerView) contentView.findViewById(R.id.selection_list);
        filterReset = (TextView) contentView.findViewById(R.id.filter_reset);
        filterSure = (TextView) contentView.findViewById(R.id.filter_sure);
        // The listener returns true for every key event, so the content view consumes all keys it
        // receives.
        contentView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (event.getAction()) {
                    default:
                        break;
                }
                return true;
            }
        });
        // Created here rather than at declaration; setArrayData calls clear on newlist, so it must
        // exist before the first add call.
        filtelist = new ArrayList<>();
        newlist = new ArrayList<>();
    }

}
