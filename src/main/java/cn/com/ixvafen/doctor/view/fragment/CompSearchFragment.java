/*
 * Runs a combined search for the current term and shows the results in a vertical list. The term
 * comes from the fragment arguments in initView, or from setSearchName, which also starts a new
 * request. getAllSearchData sends the term together with the stored area, latitude, longitude and
 * user id. The request runs on the io scheduler and the response is handled on the main thread.
 * Each response refills two index-aligned lists, five result lists and five caption strings, and
 * installs a new CompSearchAdapter over them.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.CompSearchAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.CompSearchBean;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompSearchFragment extends BaseFragment {

    private CompSearchAdapter compSearchAdapter;
    /**
     * Holds the five result lists as untyped elements, in the fixed order doctors, hospitals,
     * diseases, drugs, news. Index i pairs with caption i in countList.
     */
    private ArrayList<Object> allList = new ArrayList<>();
    private ArrayList<String> countList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * Sent as the query and embedded in every caption. It is replaced by setSearchName.
     */
    private String searchName;

    @Override
    protected int getFragmentLayout() {
        return R.layout.comp_search_fragment;
    }

    @Override
    protected void initData() {
        getAllSearchData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(View v) {
        Bundle arguments = getArguments();
        // The fragment must be created with an arguments Bundle; otherwise getArguments returns
        // null and this line throws.
        searchName = arguments.getString("searchName");

        mRecyclerView = v.findViewById(R.id.rv_list);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the RecyclerView that its own size does not change with adapter content, so
        // content changes skip a full relayout of the view.
        mRecyclerView.setHasFixedSize(true);
    }

    /**
     * Area, latitude and longitude are read fresh from shared preferences on every call, so each
     * request uses the latest stored location.
     */
    private void getAllSearchData() {
        RetrofitUtils.getInstance().getLoginfarmerService().postAllSearch(
                searchName,
                "2",
                new SharedPrefreUtils().getSharedPreferenceData(getContext(), "arreCity"),
                new SharedPrefreUtils().getSharedPreferenceData(getContext(), "latitude"),
                new SharedPrefreUtils().getSharedPreferenceData(getContext(), "longitude"),
                new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CompSearchBean>(getActivity()) {
                    @Override
                    public void onNext(CompSearchBean codeBean) {
                        super.onNext(codeBean);
                        // Clearing first keeps both lists at exactly five entries. Without it, a
                        // second response, such as one after setSearchName, would grow each list
                        // to ten.
                        allList.clear();
                        countList.clear();
                        List<CompSearchBean.DataBean.DoctBean> doctList =
                                codeBean.getData().getDoct();
                        List<CompSearchBean.DataBean.HospBean> hospList =
                                codeBean.getData().getHosp();
                        List<CompSearchBean.DataBean.DiseBean> diseList =
                                codeBean.getData().getDise();
                        List<CompSearchBean.DataBean.DrugBean> drugList =
                                codeBean.getData().getDrug();
                        List<CompSearchBean.DataBean.NewsBean> newsList =
                                codeBean.getData().getNews();

                        // This order must match the caption order below, so that index 0 is
                        // doctors in both lists.
                        allList.add(doctList);
                        allList.add(hospList);
                        allList.add(diseList);
                        allList.add(drugList);
                        allList.add(newsList);

                        // Example: for term abc and a doctor total of 12, the caption reads
                        // “abc”相关12位医生.
                        countList.add("“" + searchName + "”相关" + codeBean.getData().getDoctTotal() + "位医生");
                        countList.add("“" + searchName + "”相关" + codeBean.getData().getHospTotal() + "家医院");
                        countList.add("“" + searchName + "”相关" + codeBean.getData().getDiseTotal() + "个疾病");
                        countList.add("“" + searchName + "”相关" + codeBean.getData().getDrugTotal() + "种医药");
                        countList.add("“" + searchName + "”相关" + codeBean.getData().getNewsTotal() + "个资讯");

                        // A new adapter is built on every response over the same two list objects.
                        compSearchAdapter = new CompSearchAdapter(getContext(), allList, countList, searchName);
                        mRecyclerView.setAdapter(compSearchAdapter);
                    }
                });
    }

    @Override
    public void onCheckDoubleClick(View v) {

    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
        getAllSearchData();
    }
}
