/*
 * Shows a categorised grid of entries. The section list passed in the arguments under "right" is
 * flattened into title rows and entry rows in a four-column grid, and each title spans the full
 * width. Tapping an entry opens CompsiveActivity with a tab index and a name chosen from the
 * entry's section label. An outside caller scrolls the grid with setData, and RecyclerViewListener
 * finishes that move by pulling the target row to the top. The CheckListener given in setListener
 * is handed to ItemHeaderDecoration, and check forwards calls to it.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.ClassifyDetailAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.ClassFtionBean;
import cn.com.ixvafen.doctor.bean.RightBean;
import cn.com.ixvafen.doctor.click.CheckListener;
import cn.com.ixvafen.doctor.click.RvListener;
import cn.com.ixvafen.doctor.myview.ItemHeaderDecoration;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.view.activity.CompsiveActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SortDetailFragment extends BaseFragment implements CheckListener {


    private SwipeMenuRecyclerView mRv;
    private GridLayoutManager mManager;
    /**
     * Flat list of title and entry rows, shared by the adapter, the span lookup and the
     * decoration, so every position used in this class is an index into it.
     */
    private List<RightBean> mDatas = new ArrayList<>();
    private ClassifyDetailAdapter mAdapter;
    private ItemHeaderDecoration mDecoration;
    /**
     * Set only when the target lay below the visible rows; the scroll listener clears it after one
     * correction.
     */
    private boolean move = false;
    /**
     * Last position requested through setData, read again by the scroll listener to find the
     * target child.
     */
    private int mIndex = 0;
    /**
     * Passed to the decoration inside initView, so the decoration gets it only if setListener ran
     * before the view was built.
     */
    private CheckListener checkListener;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_sort_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View inflate) {
        mRv = inflate.findViewById(R.id.rv);
        mRv.addOnScrollListener(new RecyclerViewListener());
        mManager = new GridLayoutManager(getContext(), 4);
        // Title rows take all 4 spans and entries take 1. For example, a section with 6 entries
        // lays out as a title row, a row of 4 and a row of 2, and the next title starts a fresh
        // row because it needs all 4 spans.
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mDatas.get(position).isTitle() ? 4 : 1;
            }
        });
        mRv.setLayoutManager(mManager);
        View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_layout, null);
        mRv.addFooterView(bottomView);
        mAdapter = new ClassifyDetailAdapter(getContext(), mDatas, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                // Repeated taps that come too quickly are dropped before any navigation.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                // Taps on a title row (root) are classified but do nothing; only content taps
                // navigate.
                String type = "";
                if (id == R.id.root) {
                    type = "title";
                } else if (id == R.id.content) {
                    type = "content";
                }
                if (type.equals("content")) {
                    setStartActivity(position);
                }
            }
        });
        mRv.setAdapter(mAdapter);

        mDecoration = new ItemHeaderDecoration(getContext(), mDatas);
        mRv.addItemDecoration(mDecoration);
        // The decoration receives whatever checkListener holds at this moment; a listener set
        // later is not passed on.
        mDecoration.setCheckListener(checkListener);
        // Runs last because it notifies mAdapter and hands the list to mDecoration, and both must
        // already exist.
        getData();
    }

    /**
     * Compares the row's section label with five fixed labels. Each match sends CompsiveActivity a
     * tab index (0, 3, 1, 2 or 5) and the entry name under one of docName, disName, mediName,
     * hospName or intionName, with the other names and searchName empty. A label that matches none
     * does nothing.
     */
    private void setStartActivity(int position) {
        if (mDatas.get(position).getTitleName().equals("按科室找医生")) {
            Intent intent = new Intent(getContext(), CompsiveActivity.class);
            intent.putExtra("index", 0);
            intent.putExtra("searchName", "");
            intent.putExtra("docName", mDatas.get(position).getName());
            intent.putExtra("disName", "");
            intent.putExtra("mediName", "");
            intent.putExtra("hospName", "");
            intent.putExtra("intionName", "");
            getContext().startActivity(intent);
        } else if (mDatas.get(position).getTitleName().equals("按部位找疾病")) {
            Intent intent = new Intent(getContext(), CompsiveActivity.class);
            intent.putExtra("index", 3);
            intent.putExtra("searchName", "");
            intent.putExtra("disName", mDatas.get(position).getName());
            intent.putExtra("docName", "");
            intent.putExtra("mediName", "");
            intent.putExtra("hospName", "");
            intent.putExtra("intionName", "");
            getContext().startActivity(intent);
        } else if (mDatas.get(position).getTitleName().equals("中西药品")) {
            Intent intent = new Intent(getContext(), CompsiveActivity.class);
            intent.putExtra("index", 1);
            intent.putExtra("searchName", "");
            intent.putExtra("mediName", mDatas.get(position).getName());
            intent.putExtra("disName", "");
            intent.putExtra("docName", "");
            intent.putExtra("hospName", "");
            intent.putExtra("intionName", "");
            getContext().startActivity(intent);
        } else if (mDatas.get(position).getTitleName().equals("按等级找医院")) {
            Intent intent = new Intent(getContext(), CompsiveActivity.class);
            intent.putExtra("index", 2);
            intent.putExtra("searchName", "");
            intent.putExtra("hospName", mDatas.get(position).getName());
            intent.putExtra("mediName", "");
            intent.putExtra("disName", "");
            intent.putExtra("docName", "");
            intent.putExtra("intionName", "");
            getContext().startActivity(intent);
        } else if (mDatas.get(position).getTitleName().equals("资讯分类")) {
            Intent intent = new Intent(getContext(), CompsiveActivity.class);
            intent.putExtra("index", 5);
            intent.putExtra("searchName", "");
            intent.putExtra("intionName", mDatas.get(position).getName());
            intent.putExtra("hospName", "");
            intent.putExtra("mediName", "");
            intent.putExtra("disName", "");
            intent.putExtra("docName", "");
            getContext().startActivity(intent);
        }
    }

    private void getData() {
        // Section i yields a title row tagged i, then its entries, each with the same tag and
        // section label; a null value list yields only the title. For example, sections with 3 and
        // 0 entries give 5 rows tagged "0","0","0","0","1".
        ArrayList<ClassFtionBean.DataBean> ft = getArguments().getParcelableArrayList("right");
        for (int i = 0; i < ft.size(); i++) {
            RightBean title = new RightBean(ft.get(i).getTitleName2());
            title.setTitle(true);
            title.setTitleName(ft.get(i).getTitleName2());
            title.setTag(String.valueOf(i));
            mDatas.add(title);
            List<ClassFtionBean.DataBean.ValueListBean> mclassifyRightBean = ft.get(i).getValueList();
            if (mclassifyRightBean != null) {
                for (int j = 0; j < mclassifyRightBean.size(); j++) {
                    RightBean rightBean = new RightBean(mclassifyRightBean.get(j).getDictName());
                    rightBean.setTag(String.valueOf(i));
                    rightBean.setTitleName(ft.get(i).getTitleName2());
                    rightBean.setImgsrc(mclassifyRightBean.get(j).getDictImg());
                    mDatas.add(rightBean);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        mDecoration.setData(mDatas);
    }

    /**
     * 滚动到指定位置
     */
    public void setData(int id) {
        // Stopping a running fling first keeps it from carrying the list past the target.
        mIndex = id;
        mRv.stopScroll();
        smoothMoveToPosition(mIndex);
    }

    public void setListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * 指定位置mPosition移动到最顶部
     */
    private void smoothMoveToPosition(int mPosition) {
        // Handles three cases by where the target sits relative to the visible rows.
        int firstPosition = mManager.findFirstVisibleItemPosition();
        int lastPosition = mManager.findLastVisibleItemPosition();
        if (mPosition <= firstPosition) {
            mRv.scrollToPosition(mPosition);
        } else if (mPosition <= lastPosition) {
            // The child index is the adapter position minus the first visible one. For example,
            // with row 10 first and target 13, child 3's top offset is scrolled away so row 13
            // reaches the top.
            int top = mRv.getChildAt(mPosition - firstPosition).getTop();
            mRv.scrollBy(0, top);
        } else {
            // For a target below the window, scrollToPosition only brings it into view at the
            // bottom, so move is set and the listener applies the remaining offset once the rows
            // are laid out.
            mRv.scrollToPosition(mPosition);
            move = true;
        }
    }


    @Override
    public void onCheckDoubleClick(View view) {

    }

    @Override
    public void check(int index, boolean isTitle) {
        // Passes selection changes straight to the listener given through setListener.
        checkListener.check(index, isTitle);
    }

    /**
     * Whichever callback first sees move set clears it and scrolls by the target child's top
     * offset. The range check on n skips the correction when the target is not among the laid-out
     * children.
     */
    private class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                //目标项在可见子项中的序号
                int n = mIndex - mManager.findFirstVisibleItemPosition();
                if (0 <= n && n < mRv.getChildCount()) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = mRv.getChildAt(n).getTop();
                    //最后的移动
                    mRv.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                move = false;
                // Same correction as the idle path, but applied immediately with scrollBy instead
                // of smoothScrollBy.
                int n = mIndex - mManager.findFirstVisibleItemPosition();
                if (0 <= n && n < mRv.getChildCount()) {
                    int top = mRv.getChildAt(n).getTop();
                    mRv.scrollBy(0, top);
                }
            }
        }
    }
}
