/*
 * Shows the ratings screen for one doctor-side record, chosen by the id and type passed in. On
 * start, three independent requests fill one header and one list. The comment-count summary builds
 * six filter chips and switches the page between empty and content states. The score request
 * rebuilds a chart WebView in the header. The first page of rating entries goes into the list.
 * Tapping a chip sets `index`, clears `dList` and fetches again. Two EventBus handlers rebuild the
 * chips and reload the data, and `onDestroy` releases the chart and the pending score request.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ielse.view.imagewatcher.ImageWatcher;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.EvtionAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.DocComSumBean;
import cn.com.ixvafen.doctor.bean.DocDetailsScore;
import cn.com.ixvafen.doctor.bean.EvtionBean;
import cn.com.ixvafen.doctor.bean.FlowBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.myview.EchartView;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.EchartOptionUtil;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

import com.example.library.AutoFlowLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.kennyc.view.MultiStateView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaevtionFragment extends BaseFragment {
    //初始化数据
    private ArrayList<FlowBean> sList = new ArrayList<>();
    /**
     * Rating entries collected so far; the whole list, not just the new page, is handed to the
     * adapter after each response, so it must be cleared before any reload.
     */
    private ArrayList<EvtionBean.DataBean.ListBean> dList = new ArrayList<>();
    /**
     * Page counter for `getMoreDocData`; `getDocData` always asks for page "1" and resets this to
     * 1.
     */
    private int page = 1;
    /**
     * Filter value sent with every list request: 0 for the first chip, otherwise 6 minus the chip
     * position.
     */
    private int index = 0;
    private SwipeMenuRecyclerView evtionRecy;
    private EvtionAdapter evtionAdapter;
    private AutoFlowLayout flowLayout;
    /**
     * The first chip, which starts selected and disabled; tapping any other chip deselects it.
     */
    private View childAt;
    private TextView aboveDoctorText;
    /**
     * Current chart view, or null; it is replaced on every successful score response and destroyed
     * in `onDestroy`.
     */
    private EchartView echartView = null;
    private ImageWatcher imageWatcher;

    private ArrayList<String> imageList = new ArrayList<>();
    private MultiStateView multStateView;
    private String id;
    private String type;
    private LinearLayout earchView_par;
    /**
     * Holds only the most recent score request, so `onDestroy` can cancel it.
     */
    private Subscription scoreSubscription;

    /**
     * Used when the system re-creates the fragment; `id` and `type` then come from the restored
     * arguments bundle.
     */
    public PaevtionFragment(){}
    @SuppressLint("ValidFragment")
    public PaevtionFragment(String id,String type){
        this.id = id;
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);
        setArguments(bundle);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.paevtion_fragment;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }


    @Override
    protected void initView(View view) {
        // Reads from the arguments so that an instance made by the no-argument constructor gets
        // the same values.
        id = getArguments().getString("id");
        type = getArguments().getString("type");
        evtionRecy = view.findViewById(R.id.swipe_target);
        evtionRecy.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets `type` as well, so the list rows can depend on it.
        evtionAdapter = new EvtionAdapter(getActivity(),type);
        evtionRecy.setAdapter(evtionAdapter);



        // Inflated without a parent, so the layout_ attributes on the header's root element are
        // not applied.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.head_for_recyclerview, null);
        // Chips, summary text and chart container all live in this header and scroll with the
        // list.
        evtionRecy.addHeaderView(headView);


        //以下为头部控件
        flowLayout = headView.findViewById(R.id.flowlayout);
        aboveDoctorText = headView.findViewById(R.id.aboveDoctorText);
        flowLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Tapping "All" again leaves the first chip selected; any other chip clears it.
                if (position != 0) {
                    childAt.setSelected(false);
                }
                setDrawableSelected(position);
                // Clearing first is required because `getDocData` appends to `dList` rather than
                // replacing it.
                dList.clear();
                imageList.clear();
                // The order is reversed, so chip 1 ("very satisfied") sends 5 and chip 5 ("poor")
                // sends 1; tapping chip 2 sends `index` 4.
                switch (position) {
                    case 0:
                        index = 0;
                        break;
                    case 1:
                        index = 5;
                        break;
                    case 2:
                        index = 4;
                        break;
                    case 3:
                        index = 3;
                        break;
                    case 4:
                        index = 2;
                        break;
                    case 5:
                        index = 1;
                        break;

                }
                getDocData();
            }
        });
        multStateView = view.findViewById(R.id.multStateView);
        earchView_par = headView.findViewById(R.id.earchView_par);
    }

    /**
     * Re-enables each of the `sList.size()` chips, then sets the tapped chip's enabled flag to the
     * opposite of its selected flag, so a selected chip cannot be tapped again.
     */
    public void setDrawableSelected(int position) {
        for (int i = 0; i < sList.size(); i++) {
            flowLayout.getChildAt(i).setEnabled(true);
            if (flowLayout.getChildAt(position).isSelected()) {
                flowLayout.getChildAt(position).setEnabled(false);
            } else {
                flowLayout.getChildAt(position).setEnabled(true);
            }
        }
    }

    @Override
    protected void initData() {
        // The three requests run concurrently and may finish in any order; each one updates its
        // own views.
        getDocComment();
        getDocScore();
        getDocData();


    }
    /**
     * On a "0000" reply, tears down any previous chart and builds a fresh `EchartView` in
     * `earchView_par`. It also sets the percentage text and feeds the chart its option once the
     * page has loaded.
     */
    private void getDocScore() {
        scoreSubscription = RetrofitUtils.getInstance().getLoginfarmerService().postDocScore(id,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<DocDetailsScore>(getContext()) {
                    @Override
                    public void onNext(DocDetailsScore docDetailsScore) {
                        super.onNext(docDetailsScore);
                        if (docDetailsScore.getRetcode().equals("0000")) {
                            // The old view is removed, blanked, cleared and destroyed before a new
                            // one is made, so repeated refreshes do not stack charts.
                            if (echartView != null) {
                                earchView_par.removeAllViews();
                                echartView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                                echartView.clearHistory();
                                echartView.clearCache(true);
                                echartView.destroy();
                                echartView = null;
                            }
                            echartView = new EchartView(getActivity());
                            DocDetailsScore.DataBean data = docDetailsScore.getData();
                            // The percentage is concatenated between two fixed phrases, reading
                            // "higher than <percentage> doctors".
                            aboveDoctorText.setText("高于"+data.getPercentage()+"医生");
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            echartView.setLayoutParams(params);
                            earchView_par.addView(echartView);
                            // Options are pushed from `onPageFinished`, once the WebView reports
                            // its page loaded.
                            echartView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                    // The type picks the chart builder and the divisor for
                                    // `compre`: 3.0 for types 1, 3 and 4, and 2.0 for type 2. A
                                    // `compre` of 12 gives 4.0 or 6.0 respectively. Any other type
                                    // leaves the chart without options.
                                    if (type.equals("1")) {
                                        echartView.refreshEchartsWithOption(EchartOptionUtil.getDocPieCharts(data.getCompre() / 3.0f, data.getCureCurative(), data.getProfessionalSkill(), data.getServer()));
                                    } else if (type.equals("2")) {
                                        echartView.refreshEchartsWithOption(EchartOptionUtil.getMediPieCharts(data.getCompre() / 2.0f, data.getCureCurative(), data.getProfessionalSkill(), data.getServer()));
                                    } else if (type.equals("3")) {
                                        echartView.refreshEchartsWithOption(EchartOptionUtil.getDocPieCharts(data.getCompre() / 3.0f, data.getCureCurative(), data.getProfessionalSkill(), data.getServer()));
                                    } else if (type.equals("4")) {
                                        echartView.refreshEchartsWithOption(EchartOptionUtil.getDrugPieCharts(data.getCompre() / 3.0f, data.getCureCurative(), data.getProfessionalSkill(), data.getServer()));
                                    }

                                }
                            });
                        }
                    }
                });
    }


    /**
     * For a message whose `what` is 273 and whose `obj` is a `DocDetailsScore.DataBean`, it
     * attaches the existing `echartView` and installs the same page-finished chart logic. It
     * requires `echartView` to be non-null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 273) {
                DocDetailsScore.DataBean data = (DocDetailsScore.DataBean) msg.obj;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                echartView.setLayoutParams(params);
                earchView_par.addView(echartView);
                echartView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (type.equals("1")) {
                            echartView.refreshEchartsWithOption(EchartOptionUtil.getDocPieCharts(data.getCompre() / 3.0f, data.getCureCurative(), data.getProfessionalSkill(), data.getServer()));
                        } else if (type.equals("2")) {
                            echartView.refreshEchartsWithOption(EchartOptionUtil.getMediPieCharts(data.getCompre() / 2.0f, data.getCureCurative(), data.getProfessionalSkill(), data.getServer()));
                        } else if (type.equals("3")) {
                            echartView.refreshEchartsWithOption(EchartOptionUtil.getDocPieCharts(data.getCompre() / 3.0f, data.getCureCurative(), data.getProfessionalSkill(), data.getServer()));
                        } else if (type.equals("4")) {
                            echartView.refreshEchartsWithOption(EchartOptionUtil.getDrugPieCharts(data.getCompre() / 3.0f, data.getCureCurative(), data.getProfessionalSkill(), data.getServer()));
                        }

                    }
                });
            }


        }
    };

    /**
     * Builds the six chips from the summary counts and sets the empty or content state. Callers
     * that run it again must call `flowLayout.removeAllViews()` first, or the chips are added
     * twice.
     */
    private void getDocComment() {
        RetrofitUtils.getInstance().getLoginfarmerService().postDocComSum(id,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocComSumBean>(getContext()) {
                    @Override
                    public void onNext(DocComSumBean docComSumBean) {
                        super.onNext(docComSumBean);
                        if (docComSumBean.getRetcode().equals("0000")) {
                            DocComSumBean.DataBean data = docComSumBean.getData();
                            // A null summary or a total of zero shows the empty state; any other
                            // summary shows the content.
                            if (data == null || data.getSumNum() == 0) {
                                multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            } else{
                                multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            }
                            // With no summary, neither the chips nor the adapter header data are
                            // built.
                            if (data == null) {
                                return;
                            }
                            // Cleared so that a reload replaces the six entries instead of
                            // appending six more.
                            sList.clear();
                            // Labels are "all", "very satisfied", "satisfied", "average",
                            // "dissatisfied" and "poor", each paired with its count from the
                            // summary.
                            sList.add(new FlowBean("全部", data.getSumNum()));
                            sList.add(new FlowBean("非常满意", data.getBast()));
                            sList.add(new FlowBean("满意", data.getGood()));
                            sList.add(new FlowBean("一般", data.getGeneral()));
                            sList.add(new FlowBean("不满意", data.getBad()));
                            sList.add(new FlowBean("差", data.getNoChop()));
                            evtionAdapter.addHeadData(sList);
                            flowLayout.setMultiChecked(false);
                            flowLayout.setLineCenter(false);
                            for (int i = 0; i < sList.size(); i++) {
                                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_flow, null);
                                TextView viewById = inflate.findViewById(R.id.flow_text);
                                // The label uses full-width brackets; a title of "满意" with a count
                                // of 12 shows as "满意（12）".
                                viewById.setText(sList.get(i).getTitle() + "（" + sList.get(i).getCount() + "）");
                                flowLayout.addView(inflate);
                                // Runs on every pass but always targets child 0, leaving the first
                                // chip selected and disabled.
                                childAt = flowLayout.getChildAt(0);
                                childAt.setSelected(true);
                                childAt.setEnabled(false);
                            }


                        }
                    }
                });
    }
    /**
     * Reacts only to tag 0 with data "评论" (comment). It resets the filter and chips, then reloads
     * the counts, list and score.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent refreshEvent) {
        if (refreshEvent.tag == 0) {
            if (refreshEvent.data.equals("评论")) {
                dList.clear();
                // The chips are rebuilt with "All" selected, so the list goes back to all ratings.
                index = 0;
                flowLayout.removeAllViews();
                getDocComment();
                getDocData();
                getDocScore();
            }
        }
    }
    /**
     * Every `RefreshEvent` reaches both handlers; this one reacts only to "医生详情" (doctor details)
     * and reloads the counts and list but not the score.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void docData(RefreshEvent docData) {
        if (docData.tag == 0) {
            if (docData.data.equals("医生详情")) {
                dList.clear();
                index = 0;
                flowLayout.removeAllViews();
                getDocComment();
                getDocData();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the `unregister` in `onDestroy`; the handlers run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A score that arrives later would build a chart for a screen that is gone.
        if (scoreSubscription != null) {
            scoreSubscription.unsubscribe();
        }
        // Same teardown as in `getDocScore`, so the WebView is destroyed when the fragment is.
        if (echartView != null) {
            echartView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            echartView.clearHistory();
            echartView.clearCache(true);
            echartView.destroy();
            echartView = null;
        }
    }

    /**
     * Requests page "1" with the current `index` and `type`. It appends the returned entries to
     * `dList` and passes the whole list to `addItemData`.
     */
    private void getDocData() {
        RetrofitUtils.getInstance().getLoginfarmerService().postEvtion(id,1 + "", index + "",type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<EvtionBean>(getContext()) {
                    @Override
                    public void onNext(EvtionBean evtionBean) {
                        super.onNext(evtionBean);
                        if (evtionBean.getRetcode().equals("0000")) {
                            if (evtionBean != null) {
                                dList.addAll(evtionBean.getData().getList());
                                evtionAdapter.addItemData(dList);
                            }

                        }
                    }
                });
        // Runs right after the request is issued, not when it completes, so later paging starts
        // from 2.
        page = 1;
    }

    private void getMoreDocData() {

        // Incremented before the call, so the first call after `getDocData` asks for page 2.
        page++;
        // The fourth argument here is the stored user id from `SharedPrefreUtils`, where
        // `getDocData` passes `type`.
        RetrofitUtils.getInstance().getLoginfarmerService().postEvtion(id, page + "", index + "",new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<EvtionBean>(getContext()) {
                    @Override
                    public void onNext(EvtionBean evtionBean) {
                        super.onNext(evtionBean);
                        if (evtionBean.getRetcode().equals("0000")) {
                            if (evtionBean != null) {
                                dList.addAll(evtionBean.getData().getList());
                                // `addMoreData` gets the full accumulated list, including earlier
                                // pages.
                                evtionAdapter.addMoreData(dList);
                            }

                        }
                    }
                });

    }

    /**
     * Double-click checks from the base class do nothing on this screen.
     */
    @Override
    public void onCheckDoubleClick(View v) {

    }

}
