/*
 * Shows one drug's details in twelve text views. initView binds the views, and a caller passes a
 * MediDetailsBean.DataBean to setData, which fills them. initData loads nothing, so the screen
 * shows only what setData is given. Coded categories become readable labels, and empty text fields
 * show "暂无" (none yet).
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.MediDetailsBean;
import cn.com.ixvafen.doctor.utils.StringUtils;

import com.gyf.barlibrary.ImmersionBar;

public class MediDetailsFragment extends BaseFragment {
    private TextView type,pproval_anumber,enterprise_name,shape,specifications,main_components,functional_indications,
            usage_and_dosage,side_effects,matters_needing_attention,insuranceSort,taboo;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.medi_details_fragment;
    }

    @Override
    protected void initView(View view) {
        type = (TextView) view.findViewById(R.id.type);
        pproval_anumber = (TextView) view.findViewById(R.id.pproval_anumber);
        enterprise_name = (TextView) view.findViewById(R.id.enterprise_name);
        shape = (TextView)  view.findViewById(R.id.shape);
        specifications = (TextView) view.findViewById(R.id.specifications);
        main_components = (TextView) view.findViewById(R.id.main_components);
        functional_indications = (TextView)  view.findViewById(R.id.functional_indications);
        usage_and_dosage = (TextView) view.findViewById(R.id.usage_and_dosage);
        side_effects = (TextView)view. findViewById(R.id.side_effects);
        matters_needing_attention = (TextView) view.findViewById(R.id.matters_needing_attention);
        insuranceSort = (TextView) view.findViewById(R.id.insuranceSort);
        taboo= (TextView) view.findViewById(R.id.taboo);
    }
    /**
     * Must run after initView has bound the views. A productSort of "0" means non-prescription and
     * "1" prescription class A; any other value, unknown codes included, shows prescription class
     * B. productSort is compared without an empty check, so it must not be null.
     */
    public void setData(MediDetailsBean.DataBean data){
        if(data.getProductSort().equals("0")){
            type.setText("非处方药");
        }else if(data.getProductSort().equals("1")){
            type.setText("处方药甲");
        }else {
            type.setText("处方药乙");
        }
       // An empty insuranceSort shows "未知" (unknown). Codes "0", "1" and "2" map to not insured,
       // insurance class A and insurance class B. Any other code leaves the view's text unchanged.
       if(!StringUtils.isEmpty(data.getInsuranceSort())){
           if(data.getInsuranceSort().equals("0")){
               insuranceSort.setText("非医保");
           }else if(data.getInsuranceSort().equals("1")){
               insuranceSort.setText("医保甲类");
           }else if(data.getInsuranceSort().equals("2")){
               insuranceSort.setText("医保乙类");
           }
       }else {
           insuranceSort.setText("未知");
       }

       // Each remaining field shows the server's text as given, or "暂无" when StringUtils.isEmpty
       // reports it empty.
       if(!StringUtils.isEmpty(data.getMedicalNo())){
           pproval_anumber.setText(data.getMedicalNo());
       }else{
           pproval_anumber.setText("暂无");
       }

       if(!StringUtils.isEmpty(data.getCompanyName())){
           enterprise_name.setText(data.getCompanyName());
       }else{
           enterprise_name.setText("暂无");
       }

        if(!StringUtils.isEmpty(data.getReagentType())){
            shape.setText(data.getReagentType());
        }else{
            shape.setText("暂无");
        }

        if(!StringUtils.isEmpty(data.getNorm())){
            specifications.setText(data.getNorm());
        }else{
            specifications.setText("暂无");
        }

        if(!StringUtils.isEmpty(data.getProparts())){
            main_components.setText(data.getProparts());
        }else{
            main_components.setText("暂无");
        }

        if(!StringUtils.isEmpty(data.getProdesc())){
            functional_indications.setText(data.getProdesc());
        }else{
            functional_indications.setText("暂无");
        }

        if(!StringUtils.isEmpty(data.getServices())){
            usage_and_dosage.setText(data.getServices());
        }else{
            usage_and_dosage.setText("暂无");
        }

        if(!StringUtils.isEmpty(data.getBadReaction())){
            side_effects.setText(data.getBadReaction());
        }else{
            side_effects.setText("暂无");
        }

        if(!StringUtils.isEmpty(data.getCareful())){
            matters_needing_attention.setText(data.getCareful());
        }else{
            matters_needing_attention.setText("暂无");
        }

        if(!StringUtils.isEmpty(data.getTaboo())){
            taboo.setText(data.getTaboo());
        }else{
            taboo.setText("暂无");
        }



    }
    @Override
    protected void initData() {

    }

    @Override
    public void onCheckDoubleClick(View view) {

    }
}
