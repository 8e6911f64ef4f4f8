/*
 * Shows a block of drug details text inside a fragment, with dark status-bar text requested
 * through ImmersionBar. The text arrives only through setDrugDetails; initData and
 * onCheckDoubleClick are empty, and the other overrides only call their base methods.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseFragment;

import com.gyf.barlibrary.ImmersionBar;

public class DrugStoreFragment extends BaseFragment {

    private TextView drugDetails;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
          ImmersionBar.with(this)
                  .statusBarDarkFont(true, 0.2f)
                  .init();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.drug_store_fragment;
    }

    @Override
    protected void initView(View view) {
        drugDetails=view.findViewById(R.id.drugDetails);
    }

    /**
     * Must be called after initView has bound drugDetails; before that the field is still null.
     */
    public void  setDrugDetails(String details){
        drugDetails.setText(details);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckDoubleClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
