/*
 * Shows a doctor's detail tab: expertise text, practice experience in an expandable text view, and
 * a weekly outpatient schedule in a collapsible section. initView binds the views and installs the
 * schedule toggle; setData, which must come after it, fills them from a DocDetaBean. setData
 * measures the schedule content and stores the result in height, which the toggle's click listener
 * later reads when expanding. Short schedules are shown in full with the toggle hidden, while tall
 * ones start collapsed behind it.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.DocDetaBean;
import cn.com.ixvafen.doctor.myview.ExpandLayout;
import cn.com.ixvafen.doctor.myview.ExpandableTextView;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class DeIntionFragment extends BaseFragment {
    /**
     * Only ever appended to: every bean passed to setData is added, and nothing removes it.
     */
    private ArrayList<DocDetaBean> dList = new ArrayList<>();
    private TextView text_content;
    private RelativeLayout mon, tus, wes, thur, fri, sat, wek;
    private TextView visitOne, visitTwo, visitThree, visitFour, visitFive, visitSix, visitServen;
    private LinearLayout visittime, visitLinear;
    private ExpandLayout expandTime;
    private ExpandableTextView expandableTextView;
    /**
     * Natural pixel height of the schedule rows, set in setData. It stays 0 until setData runs.
     */
    private int height;
    private LinearLayout expand_linear;
    private LinearLayout visit_layout;
    private NestedScrollView nestedScrollView;

    @Override
    protected int getFragmentLayout() {
        return R.layout.deintion_fragment;
    }

    @Override
    protected void initData() {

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
        text_content = v.findViewById(R.id.text_content);
        expandableTextView = v.findViewById(R.id.expandable_text);
        visittime = v.findViewById(R.id.visittime);
        mon = visittime.findViewById(R.id.mon);
        tus = visittime.findViewById(R.id.tus);
        wes = visittime.findViewById(R.id.wes);
        thur = visittime.findViewById(R.id.thur);
        fri = visittime.findViewById(R.id.fri);
        sat = visittime.findViewById(R.id.sat);
        wek = visittime.findViewById(R.id.wek);
        visitOne = visittime.findViewById(R.id.visitOne);
        visitTwo = visittime.findViewById(R.id.visitTwo);
        visitThree = visittime.findViewById(R.id.visitThree);
        visitFour = visittime.findViewById(R.id.visitFour);
        visitFive = visittime.findViewById(R.id.visitFive);
        visitSix = visittime.findViewById(R.id.visitSix);
        visitServen = visittime.findViewById(R.id.visitSeven);
        expandTime = visittime.findViewById(R.id.visitTime);
        visitLinear = visittime.findViewById(R.id.visitLinear);
        // The schedule section starts collapsed.
        expandTime.initExpand(false);
        visit_layout = visittime.findViewById(R.id.visit_layout);
        ImageView visit_image = visittime.findViewById(R.id.visit_image);
        visit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When expanded, the icon switches back and the toggle collapses the section. When
                // collapsed, the target height is set before toggling so expansion opens to the
                // full measured content.
                if (expandTime.isExpand()) {
                    visit_image.setImageResource(R.mipmap.back);
                } else {
                    visit_image.setImageResource(R.mipmap.backup);
                    expandTime.setHeight(height);
                }
                expandTime.toggleExpand();

            }
        });
        expand_linear = v.findViewById(R.id.expand_linear);
        nestedScrollView = v.findViewById(R.id.nestedScrollView);
    }


    /**
     * Writes one day's schedule string into that day's TextView.
     */
    public void isVisit(String s, RelativeLayout r, TextView t) {
        t.setText(s);
    }


    @Override
    public void onCheckDoubleClick(View v) {

    }

    /**
     * Requires initView to have run, because the views used here are assigned there.
     */
    public void setData(DocDetaBean bean) {
        dList.add(bean);
        nestedScrollView.setVisibility(View.VISIBLE);
        DocDetaBean.DataBean.DoctorBean doctor = bean.getData().getDoctor();
        //擅长
        if (doctor.getExpertIn() == null || doctor.getExpertIn().length() <= 0) {
            text_content.setText("暂无相关资料");
        } else {
            text_content.setText(doctor.getExpertIn());

        }
        //行医经验
        if (doctor.getPracticeExperience() == null || doctor.getPracticeExperience().length() == 0) {
            expandableTextView.setText("暂无相关资料", true);
        } else {
            expandableTextView.setText(doctor.getPracticeExperience(), true);
        }
        DocDetaBean.DataBean.OutcallBean dataBean = bean.getData().getOutcall();
        // Without outcall data the whole schedule block is hidden. The measurement below still
        // runs on the empty rows.
        if (dataBean == null) {
            visittime.setVisibility(View.GONE);
        } else {
            isVisit(dataBean.getMonday(), mon, visitOne);
            isVisit(dataBean.getTuesday(), tus, visitTwo);
            isVisit(dataBean.getWednesday(), wes, visitThree);
            isVisit(dataBean.getThursday(), thur, visitFour);
            isVisit(dataBean.getFriday(), fri, visitFive);
            isVisit(dataBean.getSaturday(), sat, visitSix);
            isVisit(dataBean.getWeekday(), wek, visitServen);
        }
        // An UNSPECIFIED spec with size 0 lets the rows report their natural height, unlimited by
        // the parent.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        visitLinear.measure(w, h);
        height = visitLinear.getMeasuredHeight();
        // Example: a measured 450 hides the toggle and sets the layout to 450, so every row shows.
        // A measured 900 shows the toggle, and the section stays collapsed until tapped, when it
        // expands to 900.
        if (height <= 600) {
            visit_layout.setVisibility(View.GONE);
            expandTime.setHeight(height);
        } else {
            visit_layout.setVisibility(View.VISIBLE);
        }

    }
}
