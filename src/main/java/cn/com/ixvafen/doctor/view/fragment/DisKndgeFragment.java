/*
 * Shows knowledge about one disease: a summary, several attribute fields, the clinical
 * manifestations and a grid of similar diseases at the same body part. The disease id and body
 * name come in through the constructor and are kept in the arguments Bundle. initView reads them
 * back, and then initData fires three independent Retrofit requests. Each request runs on the io
 * scheduler and delivers on the main thread. Each fills its own views only when the response code
 * is "0000", so any other code leaves those views as the layout set them. Tapping a similar
 * disease opens its details, and the more link opens a list for the same body part.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.DisJsxxBean;
import cn.com.ixvafen.doctor.bean.DisLcbxBean;
import cn.com.ixvafen.doctor.bean.DisLsjbBean;
import cn.com.ixvafen.doctor.myview.ExpandableTextView;
import cn.com.ixvafen.doctor.myview.NoScrollGridView;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.view.activity.DisDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.NearDocActivity;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//知识库
public class DisKndgeFragment extends BaseFragment {
    /**
     * remark and kndgeOne to kndgeFour are filled by getDisJsxxData from the basic-info response.
     * Each gets the placeholder "暂无相关资料" when its value is empty.
     */
    private TextView remark,kndgeOne,kndgeTwo,kndgeThree,kndgeFour,kndgeFive,kndgeSix;//简介
    private ExpandableTextView expand_clin,expand_diag;//临床，诊断
    private CardView diagnosis;//诊断
    private TextView clinicalMan_name,diagnosis_name,disMore;//标题，更多
    private NoScrollGridView noScrollGridView;
    /**
     * Names of the similar diseases in response order. The grid adapter shows this list, and the
     * item listener maps a tapped position back to a response entry by comparing names.
     */
    private ArrayList<String> sList=new ArrayList<>();
    /**
     * id keys the basic-info and clinical requests. bodyName keys the similar-disease request and
     * is passed on to the activities opened from here.
     */
    private String id,bodyName;
    /**
     * The system recreates fragments through this constructor; initView then reads id and bodyName
     * back from the arguments.
     */
    public DisKndgeFragment() { }

    /**
     * The lint check for non-default fragment constructors is silenced here; id and bodyName are
     * also kept in the arguments Bundle, so they survive recreation.
     */
    @SuppressLint("ValidFragment")
    public DisKndgeFragment(String id,String bodyName) {
       this.id=id;
       this.bodyName=bodyName;
       Bundle bundle = new Bundle();
       bundle.putString("id", id);
       bundle.putString("bodyName", bodyName);
       setArguments(bundle);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.diskndge_fragment;
    }


    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets dark status bar text through ImmersionBar, passing 0.2 as the second argument. This
        // runs each time the view is created.
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();

    }

    @Override
    protected void initView(View view) {
        // Reading from the arguments instead of relying on the fields makes id and bodyName
        // available again after the system rebuilt the fragment through the empty constructor. All
        // three requests in initData depend on these values.
        id = getArguments().getString("id");
        bodyName = getArguments().getString("bodyName");
        remark = (TextView) view.findViewById(R.id.remark);
        kndgeOne = (TextView) view.findViewById(R.id.kndgeOne);
        kndgeTwo = (TextView) view.findViewById(R.id.kndgeTwo);
        kndgeThree = (TextView) view.findViewById(R.id.kndgeThree);
        kndgeFour = (TextView) view.findViewById(R.id.kndgeFour);
        kndgeFive = (TextView) view.findViewById(R.id.kndgeFive);
        kndgeSix= (TextView) view.findViewById(R.id.kndgeSix);
        expand_clin =  (ExpandableTextView) view.findViewById(R.id.expand_clin);
        expand_diag = (ExpandableTextView) view.findViewById(R.id.expand_diag);
        diagnosis = (CardView) view.findViewById(R.id.diagnosis);
        clinicalMan_name = (TextView) view.findViewById(R.id.clinicalMan_name);
        diagnosis_name= (TextView) view.findViewById(R.id.diagnosis_name);
        noScrollGridView= (NoScrollGridView) view.findViewById(R.id.noGrideView);
        disMore= (TextView) view.findViewById(R.id.disMore);
        disMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that DoubleClickUtils reports as fast are dropped, so a quick double tap
                // does not start NearDocActivity twice.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent=new Intent(getContext(),NearDocActivity.class);
                intent.putExtra("index",2);
                intent.putExtra("body",bodyName);
                getContext().startActivity(intent);
            }
        });


    }

    /**
     * The three requests start back to back without waiting for one another, so their responses
     * can arrive in any order. Each callback writes only its own views, so that order does not
     * change the result.
     */
    @Override
    protected void initData() {
        //疾病基本信息
        getDisJsxxData();
        //同部位类似疾病
        getDisLsjbData();
        //临床表现
        getDisLcbx();

    }

    /**
     * Loads the clinical-manifestation text for id into expand_clin. After a "0000" response an
     * empty value shows the placeholder instead, so the expandable view is not left blank.
     */
    private void getDisLcbx() {
        RetrofitUtils.getInstance().getLoginfarmerService().postDisLcbx(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisLcbxBean>(getContext()) {
                    @Override
                    public void onNext(DisLcbxBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")){
                            if (!StringUtils.isEmpty(bean.getData().getClinicalMan())){
                                expand_clin.setText(bean.getData().getClinicalMan(),true);
                            }else{
                                expand_clin.setText("暂无相关资料",true);
                            }
                        }
                        }
                });

    }

    /**
     * Loads diseases at the body part named by bodyName and rebuilds the grid from them. sList is
     * cleared first, so a repeated call replaces the names instead of appending. A new adapter and
     * click listener are set each time, and the listener captures this response's data.
     */
    private void getDisLsjbData() {
        RetrofitUtils.getInstance().getLoginfarmerService().postDisLsjb(bodyName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisLsjbBean>(getContext()) {
                    @Override
                    public void onNext(DisLsjbBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")){
                               final List<DisLsjbBean.DataBean> data = bean.getData();
                            sList.clear();
                            for (int i = 0; i <data.size() ; i++) {
                                  sList.add(data.get(i).getDiseaseName());
                            }

                                // Each grid cell is styled when it is set up: one line ending in
                                // an ellipsis, text size 17, and 8 dp converted to pixels by
                                // UIUtil.dp as top and bottom padding, in the colorNav color.
                                final SimpleTextAdapter tAdapter=new SimpleTextAdapter<String>(sList, getContext()) {
                                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                                      super.initCheckedTextView(checkedTextView);
                                      checkedTextView.setBackgroundResource(R.drawable.selector_filter_grid);
                                      checkedTextView.setMaxLines(1);
                                      checkedTextView.setEllipsize(TextUtils.TruncateAt.END);
                                      checkedTextView.setTextSize(17);
                                      int v = UIUtil.dp(getContext(), 8);
                                      checkedTextView.setPadding(0, v, 0, v);
                                      checkedTextView.setTextColor(getContext().getResources().getColor(R.color.colorNav));

                                    }
                                    // Cells show each name string unchanged.
                                    public String provideText(String string) {
                                    return string;
                                }
                                };
                             noScrollGridView.setAdapter(tAdapter);
                            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // sList holds only names, so the tapped position is matched to
                                    // a response entry by name. The loop does not stop at the
                                    // first match: every entry whose name equals the tapped text
                                    // goes through the fast-click check and, when that passes,
                                    // opens DisDetailsActivity.
                                    for (int i = 0; i <data.size() ; i++) {
                                        if(data.get(i).getDiseaseName().equals(sList.get(position))){
                                            if (DoubleClickUtils.isFastClick()) {
                                                return;
                                            }
                                            Intent intent=new Intent(getContext(), DisDetailsActivity.class);
                                            // The numeric id is turned into a string by
                                            // concatenating it with "". The current bodyName is
                                            // forwarded unchanged, since the list was fetched for
                                            // this body part.
                                            intent.putExtra("id",""+data.get(i).getId());
                                            intent.putExtra("bodyName",bodyName);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Fills the summary and four attribute fields from the basic-info response for id. Each field
     * falls back to "暂无相关资料" when empty.
     */
    private void getDisJsxxData() {
        RetrofitUtils.getInstance().getLoginfarmerService().postDisJsxx(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisJsxxBean>(getContext()) {
                    @Override
                    public void onNext(DisJsxxBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")){
                            DisJsxxBean.DataBean data = bean.getData();
                            if (!StringUtils.isEmpty(data.getRemark())){
                                remark.setText(data.getRemark());
                            }else{
                                remark.setText("暂无相关资料");
                            }
                            // The mapping does not follow the view numbering in call order:
                            // medicare goes to kndgeOne, infect to kndgeTwo, body to kndgeThree
                            // and multiplePeople to kndgeFour.
                            if (!StringUtils.isEmpty(data.getMedicare())){
                                kndgeOne.setText(data.getMedicare());
                            }else{
                                kndgeOne.setText("暂无相关资料");
                            }
                            if (!StringUtils.isEmpty(data.getBody())){
                                kndgeThree.setText(data.getBody());
                            }else {
                                kndgeThree.setText("暂无相关资料");
                            }
                            if (!StringUtils.isEmpty(data.getInfect())){
                                kndgeTwo.setText(data.getInfect());
                            }else {
                                kndgeTwo.setText("暂无相关资料");
                            }
                            if (!StringUtils.isEmpty(data.getMultiplePeople())){
                                kndgeFour.setText(data.getMultiplePeople());
                            }else {
                                kndgeFour.setText("暂无相关资料");
                            }
                            // The disease name becomes the clinical section title with "临床表现"
                            // appended, so a name X shows as "X临床表现". With no name, the title
                            // keeps its layout text.
                            if (!StringUtils.isEmpty(data.getDiseaseName())){
                                clinicalMan_name.setText(data.getDiseaseName()+"临床表现");
                            }
                        }

                    }
                });




    }

    @Override
    public void onCheckDoubleClick(View v) {

    }
}
