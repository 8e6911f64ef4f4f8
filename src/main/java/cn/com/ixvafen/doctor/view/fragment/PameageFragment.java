/*
 * Shows a vertical list backed by `PameAdapter`. `initView` creates the list and adapter, and
 * `initData` then fills the adapter with twenty generated strings. The `id` passed to the
 * constructor is stored in a field only.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.PameAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class PameageFragment extends BaseFragment {
    private ArrayList<String> list = new ArrayList<>();
    private PameAdapter pameAdapter;
    private String id;
    public PameageFragment(){}
    @SuppressLint("ValidFragment")
    public PameageFragment(String id){
        this.id = id;
    }
    @Override
    protected int getFragmentLayout() {
        return R.layout.pameage_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests dark status-bar icons, the same as the other fragment.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView(View view) {
        RecyclerView pame_recy = view.findViewById(R.id.pame_recy);
        pame_recy.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        pameAdapter = new PameAdapter(getContext());
        pame_recy.setAdapter(pameAdapter);
    }

    @Override
    public void onCheckDoubleClick(View v) {

    }

    @Override
    protected void initData() {
        // Appends the strings "啦啦0" through "啦啦19". `list` is never cleared, so each further call
        // adds twenty more before the adapter update.
        for (int i = 0; i < 20; i++) {
            list.add("啦啦"+i);
        }
        pameAdapter.addItemData(list);
    }
}
