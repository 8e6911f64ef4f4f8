/*
 * Renders a tree of screening conditions as nested lists: each row shows a name indented by its
 * depth. Rows of type "1" expand in place by fetching their children from the server and mounting
 * a new instance of this adapter, one level deeper, inside the row's own container. Rows of any
 * other type open a list screen chosen by the class title and pass the row's dictNo. Expansion
 * state is held in a field of the click listener, so each binding tracks its own child adapter.
 * Successive clicks move a row between fetching, expanded and collapsed.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseExpAdapter;
import cn.com.ixvafen.doctor.bean.ScreenConditionBean;
import cn.com.ixvafen.doctor.myview.NoScrollRecyclerView;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;
import cn.com.ixvafen.doctor.view.activity.DisListActivity;
import cn.com.ixvafen.doctor.view.activity.DocListActivity;
import cn.com.ixvafen.doctor.view.activity.HospListActivity;
import cn.com.ixvafen.doctor.view.activity.IntionListActivity;
import cn.com.ixvafen.doctor.view.activity.MediListActivity;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Item layout item_screen_con is handed to BaseExpAdapter together with the level, which the base
 * class keeps.
 */
public class DocScreenAdapter2 extends BaseExpAdapter {
    private NoScrollRecyclerView noScrollRecyclerView1;
    private Context context;
    /**
     * Selects the destination screen in setStartActivity and is passed unchanged to every nested
     * adapter, so the whole tree opens the same kind of list.
     */
    private String classTitle;
    /**
     * Nesting depth: the top-level caller supplies it and each child adapter is built with count +
     * 1.
     */
    private int count;

    public DocScreenAdapter2(@Nullable ArrayList<ScreenConditionBean.DataBean> data, int level, Context context, String classTitle, int count) {
        super(R.layout.item_screen_con, data, level);
        this.context = context;
        this.classTitle = classTitle;
        this.count = count;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        TextView dictName = helper.getView(R.id.dictName);
        dictName.setText(((ScreenConditionBean.DataBean) item).getDictName());
        // New params are built on every bind, so a recycled view never keeps an older row's
        // margin. At depth 2 the margin is 12 + 2 * 34 = 80 dp before UIUtils.dip2px converts it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // indent the name by nesting depth
        layoutParams.leftMargin = UIUtils.dip2px(12 + count * 34);
        dictName.setLayoutParams(layoutParams);
        RelativeLayout relativeLayout = helper.getView(R.id.relative);
        ImageView next = helper.getView(R.id.next);
        // Type "1" marks a row that has children and shows the arrow. equals is called on the type
        // itself, so a null type throws NullPointerException.
        if (((ScreenConditionBean.DataBean) item).getType().equals("1")) {
            next.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.GONE);
        }
        // A new listener is created on each bind, so its myAdapter1 field starts null whenever the
        // row is rebound.
        helper.setOnClickListener(R.id.relative, new View.OnClickListener() {
            private DocScreenAdapter2 myAdapter1;

            @Override
            public void onClick(View v) {

                if (((ScreenConditionBean.DataBean) item).getType().equals("1")) {
                    LinearLayout linear = helper.getView(R.id.linear);
                    // An empty container means the row has never been expanded or was collapsed,
                    // so its children must be fetched.
                    if (linear.getChildCount() == 0) {

                        // The recycler is attached before the request returns. A second click
                        // during loading therefore finds a child view and takes the else path.
                        final NoScrollRecyclerView noScrollRecyclerView1 = new NoScrollRecyclerView(context);
                        linear.addView(noScrollRecyclerView1);

                        // Children are fetched by this row's dictNo. The request runs on the io
                        // scheduler and the result is delivered on the main thread, where the
                        // views are touched.
                        RetrofitUtils.getInstance().getLoginfarmerService().postScreen(((ScreenConditionBean.DataBean) item).getDictNo())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ProgressSubscriber<ScreenConditionBean>(context) {
                                    @Override
                                    public void onNext(ScreenConditionBean screenConditionBean) {
                                        super.onNext(screenConditionBean);
                                        // Only retcode "0000" is accepted. Any other code leaves
                                        // the attached recycler empty with no adapter, and the
                                        // arrow stays unchanged.
                                        if (screenConditionBean.getRetcode().equals("0000")) {
                                            List<ScreenConditionBean.DataBean> data = screenConditionBean.getData();
                                            // Null or empty data also leaves a blank recycler in
                                            // place, so the next click goes to the branch that
                                            // refetches.
                                            if (data != null && data.size() > 0) {
                                                // The child is built with count + 1 so it indents
                                                // one level deeper than this row.
                                                // The cast requires the returned list to be an
                                                // ArrayList; any other List type throws
                                                // ClassCastException here.
                                                DocScreenAdapter2 adapter2 = new DocScreenAdapter2((ArrayList<ScreenConditionBean.DataBean>) data, 0, context, classTitle, count + 1);
                                                myAdapter1 = adapter2;
                                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT);

                                                noScrollRecyclerView1.setLayoutParams(layoutParams);
                                                noScrollRecyclerView1.setLayoutManager(new LinearLayoutManager(context));
                                                noScrollRecyclerView1.setAdapter(myAdapter1);
                                                // Marking the child as expanded makes the next click
                                                // on this row take the collapse branch.
                                                myAdapter1.toggleExpand(true);
                                                next.setImageResource(R.mipmap.open_next);
                                            }

                                        }
                                    }
                                });
                    } else {
                        if (myAdapter1 != null) {
                            // An expanded child is collapsed. Otherwise the existing adapter is
                            // shown as expanded again without a new request.
                            if (myAdapter1.getToggleExpand()) {
                                // Collapsing drops the adapter and removes the views, so the next
                                // click finds an empty container and fetches again.
                                myAdapter1.toggleExpand(false);
                                next.setImageResource(R.mipmap.class_next);
                                myAdapter1 = null;
                                linear.removeAllViews();
                            } else {
                                myAdapter1.toggleExpand(true);
                                next.setImageResource(R.mipmap.open_next);
                            }
                        } else {
                            // This is reached when a recycler is attached but no adapter was set,
                            // after a failed or empty response or a click during loading. It
                            // refills the recycler attached to this row.
                            final NoScrollRecyclerView noScrollRecyclerView1 = (NoScrollRecyclerView) linear.getChildAt(0);
                            RetrofitUtils.getInstance().getLoginfarmerService().postScreen(((ScreenConditionBean.DataBean) item).getDictNo())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ProgressSubscriber<ScreenConditionBean>(context) {
                                        @Override
                                        public void onNext(ScreenConditionBean screenConditionBean) {
                                            super.onNext(screenConditionBean);
                                            if (screenConditionBean.getRetcode().equals("0000")) {
                                                List<ScreenConditionBean.DataBean> data = screenConditionBean.getData();
                                                if (data != null && data.size() > 0) {
                                                    // This follows the same steps as the first fetch:
                                                    // the child adapter is one level deeper and is
                                                    // installed on the recycler already in the
                                                    // container.
                                                    DocScreenAdapter2 adapter2 = new DocScreenAdapter2((ArrayList<ScreenConditionBean.DataBean>) data, 0, context, classTitle, count + 1);
                                                    myAdapter1 = adapter2;
                                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT);

                                                    noScrollRecyclerView1.setLayoutParams(layoutParams);
                                                    noScrollRecyclerView1.setLayoutManager(new LinearLayoutManager(context));
                                                    noScrollRecyclerView1.setAdapter(myAdapter1);
                                                    myAdapter1.toggleExpand(true);
                                                    next.setImageResource(R.mipmap.open_next);
                                                }

                                            }
                                        }
                                    });
                        }

                    }

                } else {
                    // Rapid repeat taps are ignored so that the list screen does not open twice.
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    setStartActivity((ScreenConditionBean.DataBean) item);
                }

            }
        });

    }

    /**
     * Opens the list screen matching the class title, filtered by the chosen entry.
     */
    private void setStartActivity(ScreenConditionBean.DataBean dateBean) {
        // classTitle is compared literally with five labels. Any other value starts nothing, and a
        // null classTitle throws NullPointerException.
        if (classTitle.equals("医生")) {
            // The other filter extras are sent as empty strings, so dictNo is the only filter the
            // doctor list receives from here.
            Intent intent = new Intent(context, DocListActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("department", "");
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", dateBean.getDictNo());
            context.startActivity(intent);
        } else if (classTitle.equals("疾病")) {
            // The disease list gets an empty search name and the chosen dictNo.
            Intent intent = new Intent(context, DisListActivity.class);
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", dateBean.getDictNo());
            context.startActivity(intent);
        } else if (classTitle.equals("药品")) {
            // The product and insurance sorts are left empty, so the medicine list is narrowed
            // only by dictNo.
            Intent intent = new Intent(context, MediListActivity.class);
            intent.putExtra("productSort", "");
            intent.putExtra("insuranceSort", "");
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", dateBean.getDictNo());
            context.startActivity(intent);
        } else if (classTitle.equals("医院")) {
            // The hospital level filter is left empty and only dictNo narrows the list.
            Intent intent = new Intent(context, HospListActivity.class);
            intent.putExtra("level", "");
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", dateBean.getDictNo());
            context.startActivity(intent);
        } else if (classTitle.equals("资讯")) {
            // The information list gets the same two extras as the disease list: an empty search
            // name and dictNo.
            Intent intent = new Intent(context, IntionListActivity.class);
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", dateBean.getDictNo());
            context.startActivity(intent);
        }
    }
}
