/*
 * Shows one hospital's patient reviews as a header row of rating filter chips with counts,
 * followed by the review list. getHospComment fetches the per-rating totals, fills sList and
 * builds one chip per entry with the first chip selected, while getDocData requests page 1 of
 * reviews for the current index filter. Tapping a chip stores its position in index, which follows
 * the same order as sList, and reloads the list. EventBus events with tag 0 and data "评论" or
 * "医院详情" clear the chips and list and rerun both requests. adapter exists only after
 * setHospitalName, which needs evtionRecy from initView, so it must be called before any response
 * arrives.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.HospPationAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.DocComSumBean;
import cn.com.ixvafen.doctor.bean.EvtionBean;
import cn.com.ixvafen.doctor.bean.FlowBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

import com.example.library.AutoFlowLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
评论
 */
public class HospPationFragment extends BaseFragment {

    private SwipeMenuRecyclerView evtionRecy;
    private HospPationAdapter adapter;
    /**
     * Review items handed to the adapter; cleared before each reload by a chip tap or either
     * refresh event.
     */
    private ArrayList<EvtionBean.DataBean> dList = new ArrayList<>();
    /**
     * Page last requested; getDocData resets it to 1 and getMoreDocData advances it before each
     * request.
     */
    private int page = 1;
    private int index = 0; //0全部，1非常满意，2满意，3一般，4不满意，5差
    /**
     * One FlowBean per chip, six entries in rating order, rebuilt on each successful
     * getHospComment; setDrawableSelected loops over its size.
     */
    private ArrayList<FlowBean> sList = new ArrayList<>();
    private String id;
    private AutoFlowLayout flowLayout;
    /**
     * The first chip ("全部"), kept so a tap on another chip can clear its selected state; set by
     * getHospComment and null until the first count response.
     */
    private View childAt;

    public HospPationFragment() {
    }

    /**
     * Android recreates fragments through the empty constructor, so id is kept in the arguments
     * too and initView reads it back.
     */
    @SuppressLint("ValidFragment")
    public HospPationFragment(String id) {
        this.id = id;
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        setArguments(bundle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //第一个参数   true表示状态栏字体颜色为深色
        //第二个参数   表示状态栏颜色透明度
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView(View view) {
        // Read back from the arguments because a fragment recreated by the system has gone through
        // the empty constructor and id would otherwise be null.
        id = getArguments().getString("id");
        evtionRecy = view.findViewById(R.id.swipe_target);
        evtionRecy.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.head_for_recyclerview, null);
        //添加头部
        evtionRecy.addHeaderView(inflate);

        // The chips live in the list header, not in the fragment layout, so they are looked up
        // through the inflated header view.
        flowLayout = inflate.findViewById(R.id.flowlayout);

        flowLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Child 0 is the "All" chip, left selected and disabled by getHospComment;
                // choosing any other chip clears its selection, and tapping position 0 leaves it
                // as is.
                if (position != 0) {
                    childAt.setSelected(false);
                }

                setDrawableSelected(position);

                // The position doubles as the rating filter: tapping "满意" at position 2 sets index
                // to 2, and getDocData then requests page 1 with "2".
                dList.clear();
                index = position;
                getDocData();
            }
        });
    }

    /*
    设置勾选
    */
    public void setDrawableSelected(int position) {
        //判断当前item是否被选中，
        for (int i = 0; i < sList.size(); i++) {
            //默认都让item可用（可点击）
            flowLayout.getChildAt(i).setEnabled(true);

            // Each pass re-applies the tapped chip's state, so the result is every chip enabled
            // except the tapped one when it is selected. Example: six chips, position 2 selected,
            // gives children 0 to 5 enabled, then child 2 disabled so it cannot be tapped again.
            if (flowLayout.getChildAt(position).isSelected()) {
                flowLayout.getChildAt(position).setEnabled(false);
            } else {
                flowLayout.getChildAt(position).setEnabled(true);
            }
        }
    }

    /*
    条目评论总数
    */
    private void getHospComment() {
        RetrofitUtils.getInstance().getLoginfarmerService().postHospComSum(id).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ProgressSubscriber<DocComSumBean>(getContext()) {
                    @Override
                    public void onNext(DocComSumBean s) {
                        super.onNext(s);
                        // "0000" is the success code; any other code leaves sList and the chips as
                        // they were.
                        if (s.getRetcode().equals("0000")) {
                            DocComSumBean.DataBean data1 = s.getData();

                            sList.clear();
                            sList.add(new FlowBean("全部", data1.getSumNum()));
                            sList.add(new FlowBean("非常满意", data1.getBast()));
                            sList.add(new FlowBean("满意", data1.getGood()));
                            sList.add(new FlowBean("一般", data1.getGeneral()));
                            sList.add(new FlowBean("不满意", data1.getBad()));
                            sList.add(new FlowBean("差", data1.getNoChop()));

                            adapter.addHeadData(sList);

                            flowLayout.setMultiChecked(false);

                            /*
                            是否将子控件居中
                             */
                            flowLayout.setLineCenter(false);

                            // flowLayout is not emptied here, so refreshData and hospData call
                            // removeAllViews first; without that a second set of six chips would
                            // be appended.
                            for (int i = 0; i < sList.size(); i++) {
                                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_flow, null);

                                TextView flow_text = inflate.findViewById(R.id.flow_text);
                                // The label is the title plus the count in full-width parentheses,
                                // e.g. "满意（12）" for a good count of 12.
                                flow_text.setText(sList.get(i).getTitle() + "（" + sList.get(i).getCount() + "）");

                                flowLayout.addView(inflate);

                                // Reassigned on every pass but always to child 0, so after the
                                // loop the first chip is selected and disabled, matching the
                                // unfiltered list.
                                childAt = flowLayout.getChildAt(0);
                                childAt.setSelected(true);
                                childAt.setEnabled(false);
                            }
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        //延时加载
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getHospComment();
                getDocData();
            }
        }, 500);
    }

    private void getDocData() {
        // Always requests page "1", sending the user id from SharedPrefreUtils and index as a
        // string filter.
        RetrofitUtils.getInstance().getLoginfarmerService().postHospPation(id, "1", new SharedPrefreUtils().getUserId(getContext()), "" + index).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<EvtionBean>(getContext()) {
                    @Override
                    public void onNext(EvtionBean s) {
                        super.onNext(s);
                        if (s.getRetcode().equals("0000")) {
                            if (s != null) {
                                adapter.addItemData(dList);
                            }
                        }
                    }
                });
        // Set right after subscribing rather than in the callback, because the request runs on the
        // io scheduler; paging restarts at 1 even if the request fails.
        page = 1;
    }

    /*
    刷新条目评论（总数跟列表刷新）
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent event) {
        // Only tag 0 with data "评论" triggers the reload; removeAllViews runs before getHospComment
        // so the rebuilt chips replace the old ones.
        if (event.tag == 0 && event.data.equals("评论")) {
            dList.clear();
            // The chips are rebuilt with "All" selected, so the list goes back to all ratings.
            index = 0;
            flowLayout.removeAllViews();
            getHospComment();
            getDocData();
        }
    }

    /*
    刷新列表
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hospData(RefreshEvent event) {
        if (event.tag == 0 && event.data.equals("医院详情")) {
            // The list is emptied at once, but the chip rebuild and both requests wait 500 ms, as
            // in initData.
            dList.clear();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dList.clear();
                    index = 0;
                    flowLayout.removeAllViews();
                    getHospComment();
                    getDocData();
                }
            }, 500);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so both @Subscribe methods receive events for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getMoreDocData() {
        // Advances before the request and keeps the current index, so further pages follow the
        // selected rating; getDocData puts page back to 1.
        page++;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postHospPation(id, "" + page, new SharedPrefreUtils().getUserId(getContext()), "" + index).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ProgressSubscriber<EvtionBean>(getContext()) {
                    @Override
                    public void onNext(EvtionBean s) {
                        super.onNext(s);
                        if (s != null) {
                            adapter.addMoreData(dList);
                        }
                    }
                });
    }

    public void setHospitalName(String hospitalName) {
        // Created here rather than in initView because it needs the hospital name; evtionRecy must
        // already have been found by initView.
        adapter = new HospPationAdapter(getContext(), hospitalName);
        evtionRecy.setAdapter(adapter);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.hosp_pation_fragment;
    }

    @Override
    public void onCheckDoubleClick(View v) {
    }
}
