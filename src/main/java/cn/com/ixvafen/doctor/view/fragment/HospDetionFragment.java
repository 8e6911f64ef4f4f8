/*
 * Shows a hospital's introduction: expandable profile text, phone and website through setData, and
 * through setRecomDept up to three advantage departments plus the first doctor of the first one.
 * initView reads id from the arguments and binds the views. Tapping the advantage card posts a
 * RefreshEvent tagged 0 with "hosp" on the default EventBus. The fragment is registered on that
 * bus from onCreate to onDestroy, and a RefreshEvent tagged 0 with "医院详情" schedules initData 200
 * ms later. setData and setRecomDept use views bound in initView, so they must run after the view
 * exists.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.GoodDeptBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.myview.EchartView;
import cn.com.ixvafen.doctor.myview.ExpandableTextView;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.myview.FlowLayout;
import cn.com.ixvafen.doctor.utils.EchartOptionUtil;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view fields are bound in initView; the two charts are released in onDestroy.
 */
public class HospDetionFragment extends BaseFragment {
    private ExpandableTextView details;
    private EchartView lineChart;
    private EchartView pieChart;
    private CardView betterDept;
    private FlowLayout flowLayout;
    private FilletImageView filletImageView;
    private TextView docName;
    private TextView score;
    private TextView docJob;
    private TextView docDept;
    private TextView goodXian;
    private TextView hospPhone;
    private TextView hospUrl;
    private String id;

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckDoubleClick(View v) {

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.hosp_detion_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView(View view) {
        // Without an arguments Bundle, getArguments() returns null and this line throws.
        id = getArguments().getString("id");
        lineChart = view.findViewById(R.id.lineChart);
        pieChart = view.findViewById(R.id.pieChart);
        details = view.findViewById(R.id.expand_details);
        TextView more = view.findViewById(R.id.more);
        betterDept = view.findViewById(R.id.betterDept);
        betterDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hospData in this class ignores this event, since it matches only the text
                // "医院详情".
                EventBus.getDefault().post(new RefreshEvent(0,"hosp"));
            }
        });
        flowLayout = view.findViewById(R.id.flowLayout);
        filletImageView = view.findViewById(R.id.filletImageView);
        docName = view.findViewById(R.id.docName);
        score = view.findViewById(R.id.score);
        docJob = view.findViewById(R.id.docJob);
        docDept = view.findViewById(R.id.docDept);
        goodXian = view.findViewById(R.id.goodXian);
        hospPhone = view.findViewById(R.id.hospPhone);
        hospUrl = view.findViewById(R.id.hospUrl);
    }

    private void refreshLineChart(double no,double des,String fontstr){
        // The options come from getPieChartOptions with the two values and the label, and are
        // pushed into lineChart.
        lineChart.refreshEchartsWithOption(EchartOptionUtil.getPieChartOptions(no,des,fontstr));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hospData(RefreshEvent event) {
        // event.data must be non-null because equals is called on it; the Handler binds to the
        // main thread that delivers the event, so initData runs there after 200 ms.
        if (event.tag == 0 && event.data.equals("医院详情")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            }, 200);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps hospData receiving events for the
        // whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Both EchartViews are destroyed here; they are non-null only if initView ran.
        pieChart.destroy();
        lineChart.destroy();
    }

    //简介信息
    public void setData(String profile, String telephone, String website) {
        // Needs the views from initView; the three texts are set as given, with no null checks.
        details.setText(profile, true);
        hospPhone.setText(telephone);
        hospUrl.setText(website);
    }

    //最具优势科室
    public void setRecomDept(List<GoodDeptBean.DataBean> list) {
        // list must be non-null and non-empty, because list.get(0) below throws on an empty list;
        // the section is made visible before that check.
        goodXian.setVisibility(View.VISIBLE);
        betterDept.setVisibility(View.VISIBLE);
        flowLayout.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < list.size(); i++) {
            // Only the first three departments become chips; five departments give three chips.
            if (i<3){
                TextView view = (TextView) mInflater.inflate(R.layout.suosou_item, flowLayout, false);
                view.setBackground(getResources().getDrawable(R.drawable.flow_drawable));
                view.setPadding(UIUtils.dip2px(12), UIUtils.dip2px(7), UIUtils.dip2px(12), UIUtils.dip2px(7));
                view.setText(list.get(i).getDepartment());
                flowLayout.addView(view);
            }
        }
        // The pictured doctor is the first doctor of the first department; a null or empty doctor
        // list leaves the earlier doctor views unchanged.
        List<GoodDeptBean.DataBean.DoctListBean> doctlist = list.get(0).getDoctList();
        if (doctlist != null && doctlist.size() > 0){
            GoodDeptBean.DataBean.DoctListBean doct = doctlist.get(0);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.mipmap.doc_default);
            requestOptions.placeholder(R.mipmap.doc_default);
            // The same default image shows while loading and on failure.
            Glide.with(getContext()).load("https://api.example/hadoop/file.shtml?file=" + doct.getPic()).apply(requestOptions).into(filletImageView);
            docName.setText(doct.getDoctorName());
            docJob.setText(doct.getDeptName());
            docDept.setText(doct.getDepartmentName());
            // Concatenation turns the grade into a String, so setText receives text rather than a
            // resource id.
            score.setText(doct.getGrade()+"");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
