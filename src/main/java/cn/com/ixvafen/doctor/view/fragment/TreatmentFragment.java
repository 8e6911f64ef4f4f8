/*
 * Shows the treatment section for one disease id: the cure text and a grid of related inspection
 * names, both fetched from the server. The id travels in the fragment arguments, and initView
 * reads it back and binds the views. initData then starts two independent requests whose results
 * are applied on the main thread. Tapping a grid name opens RelateIntionActivity for the
 * inspection with that name, and setDisName sets the section heading once the views are bound.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.DisInspectListBean;
import cn.com.ixvafen.doctor.bean.DisZlffBean;
import cn.com.ixvafen.doctor.myview.ExpandableTextView;
import cn.com.ixvafen.doctor.myview.NoScrollGridView;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.view.activity.RelateIntionActivity;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TreatmentFragment extends BaseFragment {

    private TextView kndgeOne;
    private TextView kndgeTwo;
    private TextView kndgeThree;
    private TextView kndgeFour;
    private TextView kndgeFive;
    private TextView knowledge;
    private ExpandableTextView theraMethod;
    /**
     * Names shown in the grid, filled from the inspection response with at most 20 entries per
     * response.
     */
    private ArrayList<String> sList = new ArrayList<>();
    private NoScrollGridView noScrollGridView;
    /**
     * Disease id sent with both requests.
     */
    private String id;
    private TextView theraMethod_name;

    /**
     * The system recreates fragments through this constructor; initView then reads id back from
     * the arguments.
     */
    public TreatmentFragment() {
    }

    /**
     * The id is kept in this field and in the fragment arguments.
     */
    @SuppressLint("ValidFragment")
    public TreatmentFragment(String id) {
        this.id = id;
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        setArguments(bundle);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.treatment_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();

    }

    @Override
    protected void initView(View inflate) {
        // Reading the id from the arguments means a fragment rebuilt through the empty constructor
        // still requests data for the same disease.
        id = getArguments().getString("id");
        kndgeOne = inflate.findViewById(R.id.kndgeOne);
        kndgeTwo = inflate.findViewById(R.id.kndgeTwo);
        kndgeThree = inflate.findViewById(R.id.kndgeThree);
        kndgeFour = inflate.findViewById(R.id.kndgeFour);
        kndgeFive = inflate.findViewById(R.id.kndgeFive);
        knowledge = inflate.findViewById(R.id.knowledge);
        theraMethod = inflate.findViewById(R.id.theraMethod);
        theraMethod_name = inflate.findViewById(R.id.theraMethod_name);
        noScrollGridView = inflate.findViewById(R.id.noGrideView);

    }


    @Override
    protected void initData() {
        // Neither request waits for the other, so the cure text and the grid may fill in either
        // order.
        getDisZlff();
        getDisInspectList();
    }

    private void getDisInspectList() {
        // The request runs on an IO thread and the result is handled on the main thread, where the
        // views can be touched.
        RetrofitUtils.getInstance().getLoginfarmerService().postDisInspectList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisInspectListBean>(getContext()) {
                    @Override
                    public void onNext(DisInspectListBean bean) {
                        super.onNext(bean);
                        // Only retcode "0000" is handled; any other code leaves the grid without
                        // an adapter.
                        if (bean.getRetcode().equals("0000")) {
                            List<DisInspectListBean.DataBean.ItemsBean> items = bean.getData().getItems();
                            if (items != null) {
                                // Keeps non-null names whose index is below 20. For example, 25
                                // items where item 3 has a null name give the names at indexes
                                // 0–19 except 3, which is 19 names.
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getInspectName() != null) {
                                        if (i < 20) {
                                            sList.add(items.get(i).getInspectName());
                                        }
                                    }
                                }
                            } else if (bean.getRetcode().equals("23001")) {
                                sList.add("暂无相关数据");
                            }

                            // Each cell is a single line ending in an ellipsis, with text size 17
                            // (sp, the default unit of setTextSize), 10dp left padding, 8dp top
                            // and bottom padding, no right padding and the colorNav text colour.
                            SimpleTextAdapter adapter = new SimpleTextAdapter<String>(sList, TreatmentFragment.this.getContext()) {
                                @Override
                                protected void initCheckedTextView(FilterCheckedTextView mCheckedTextView) {
                                    super.initCheckedTextView(mCheckedTextView);
                                    mCheckedTextView.setBackgroundResource(R.drawable.selector_filter_grid);
                                    mCheckedTextView.setMaxLines(1);
                                    mCheckedTextView.setEllipsize(TextUtils.TruncateAt.END);
                                    mCheckedTextView.setTextSize(17);
                                    int padding = UIUtil.dp(TreatmentFragment.this.getContext(), 10);
                                    int paddingtop = UIUtil.dp(TreatmentFragment.this.getContext(), 8);
                                    mCheckedTextView.setPadding(padding, paddingtop, 0, paddingtop);
                                    mCheckedTextView.setTextColor(TreatmentFragment.this.getContext().getResources().getColor(R.color.colorNav));
                                }

                                @Override
                                public String provideText(String string) {
                                    return string;
                                }
                            };
                            noScrollGridView.setAdapter(adapter);
                            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Repeated taps that come too quickly are ignored.
                                    if (DoubleClickUtils.isFastClick()) {
                                        return;
                                    }
                                    // The clicked text is matched against item names because grid
                                    // positions can differ from item indexes once null names are
                                    // skipped. Every item with an equal name starts its own
                                    // activity and passes its inspectId as a string.
                                    for (int i = 0; i < items.size(); i++) {
                                        if (((String) adapter.getItem(position)).equals(items.get(i).getInspectName())) {
                                            Intent intent = new Intent(TreatmentFragment.this.getContext(), RelateIntionActivity.class);
                                            intent.putExtra("id", items.get(i).getInspectId() + "");
                                            TreatmentFragment.this.startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
    }

    //    治疗方法
    private void getDisZlff() {
        // On "0000", shows the cure text, or a fixed placeholder when it is empty; other codes
        // leave the view unchanged.
        RetrofitUtils.getInstance().getLoginfarmerService().postDisZlff(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisZlffBean>(getContext()) {
                    @Override
                    public void onNext(DisZlffBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")) {
                            if (!StringUtils.isEmpty(bean.getData().getCure())) {
                                theraMethod.setText(bean.getData().getCure(), true);
                            } else {
                                theraMethod.setText("暂无相关资料", true);
                            }
                        }
                    }
                });
    }

    public void setDisName(String disName) {
        // The heading is the disease name followed by a fixed suffix. The view is bound in
        // initView, so this must be called after initView has run.
        theraMethod_name.setText(disName + "治疗方法");
    }

    @Override
    public void onCheckDoubleClick(View view) {

    }
}
