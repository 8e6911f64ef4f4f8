/*
 * Shows a vertical RecyclerView fed by AcaresAdapter inside a MultiStateView. initView builds the
 * list and adapter, and initData then passes the list field to the adapter and sets the state view
 * to state 2.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.AcaresAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;

import com.gyf.barlibrary.ImmersionBar;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;

public class AcaresFragment extends BaseFragment {
    private MultiStateView multStateView;
    private AcaresAdapter acaresAdapter;
    private ArrayList<String> list = new ArrayList<>();
    private String id;

    /**
     * A public no-argument constructor is what the framework uses when it recreates the fragment.
     */
    public AcaresFragment() {
    }

    /**
     * Lint is suppressed for this non-default constructor; an id passed here is not restored when
     * the framework recreates the fragment through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public AcaresFragment(String id) {
        this.id = id;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //状态栏黑色字体
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView(View view) {
        RecyclerView acaresRecy = view.findViewById(R.id.acares_recy);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        acaresRecy.setLayoutManager(manager);
        acaresAdapter = new AcaresAdapter(getContext());
        acaresRecy.setAdapter(acaresAdapter);
        multStateView = view.findViewById(R.id.multStateView);
    }

    /**
     * Needs initView to have run, since it uses the adapter and state view created there.
     */
    @Override
    protected void initData() {
        acaresAdapter.addItemData(list);
        multStateView.setViewState(2);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.acares_fragment;
    }

    @Override
    public void onCheckDoubleClick(View v) {

    }
}
