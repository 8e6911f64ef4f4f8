/*
 * Sets up a hospital department comment screen: it darkens the status bar text, inflates its
 * layout and gives its RecyclerView a vertical list manager and a state view. A helper builds an
 * input header whose hint layout hides when the field gains focus.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.HospDetailsBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.kennyc.view.MultiStateView;

/**
 * 医院科室的评论fragment
 */
public class HospGoodDisFragment extends BaseFragment {
    private BaseQuickAdapter<HospDetailsBean.DataBean.HospdelBean, BaseViewHolder> mAdapter;
    private RecyclerView recyclerView;
    private MultiStateView multiStateView;

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //状态栏文字深色
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }
    @Override
    protected int getFragmentLayout() {
        return R.layout.hosp_gooddis_fragment;
    }

    @Override
    protected void initView(View v) {
        recyclerView=v.findViewById(R.id.recyclerView);
        LinearLayoutManager manager=new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        multiStateView = (MultiStateView) v.findViewById(R.id.multStateView);

    }

    @Override
    protected void initData() {

    }
    private void addHeaderView(){
        // The header is inflated without a parent and then attached to the adapter as its header
        // view.
        View headView = getLayoutInflater().inflate(R.layout.hosp_dement_header, null);
        mAdapter.addHeaderView(headView);
        EditText editText = headView.findViewById(R.id.editText);
        LinearLayout layout = headView.findViewById(R.id.layout);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus brings the hint layout back only when the field is empty; gaining
                // focus always hides it.
                if (!hasFocus) {
                    if ("".equals(editText.getText().toString())) {
                        layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout.setVisibility(View.GONE);
                }
            }
        });
        // All three watcher callbacks are empty, so typing triggers no action here.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void onCheckDoubleClick(View v) {

    }
}
