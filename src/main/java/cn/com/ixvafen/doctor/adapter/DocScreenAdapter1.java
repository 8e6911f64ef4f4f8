/*
 * Binds one level of screening entries, each a name with an arrow shown only for type "1". Tapping
 * a type "1" entry fetches its children by dictNo through postScreen. The children show in a
 * NoScrollRecyclerView added under the row and backed by a DocScreenAdapter2, and tapping again
 * collapses and removes that list. Tapping any other entry opens a list activity chosen by
 * classTitle, carrying the entry's dictNo. The classTitle from DocScreenAdapter is passed
 * unchanged into the nested DocScreenAdapter2.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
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
 * 筛选 - 1级目录
 */
public class DocScreenAdapter1 extends BaseExpAdapter {
    private Context context;
    private NoScrollRecyclerView noScrollRecyclerView1;
    /**
     * Category title. setStartActivity compares it against five fixed titles with equals, so it
     * must not be null.
     */
    private String classTitle;

    public DocScreenAdapter1(@Nullable ArrayList<ScreenConditionBean.DataBean.ClListBean> list, int showCount, Context context, String classTitle) {
        // The given showCount goes to BaseExpAdapter, and DocScreenAdapter passes 4.
        super(R.layout.item_screen_condition, list, showCount);
        this.context = context;
        this.classTitle = classTitle;
    }

    @Override
    protected void convert(final BaseViewHolder helper,final Object item) {
        TextView dictName = (TextView) helper.getView(R.id.dictName);
        final ScreenConditionBean.DataBean.ClListBean clListBean = (ScreenConditionBean.DataBean.ClListBean) item;
        dictName.setText(clListBean.getDictName());
        RelativeLayout relative = (RelativeLayout) helper.getView(R.id.relative);
        final ImageView next = (ImageView) helper.getView(R.id.next);
        // Only type "1" entries show the arrow, which matches the click handling below. getType
        // must not return null, since equals is called on it.
        if (clListBean.getType().equals("1")) {
            next.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.GONE);
        }
        helper.setOnClickListener(R.id.relative, new View.OnClickListener() {
            // One exists per bind. It holds the nested adapter while the child list is shown and
            // is set back to null on collapse.
            private DocScreenAdapter2 myAdapter2;

            @Override
            public void onClick(View view) {
                if (((ScreenConditionBean.DataBean.ClListBean)item).getType().equals("1")) {
                    final LinearLayout linear = (LinearLayout) helper.getView(R.id.linear);
                    // An empty container means no child list exists yet. The view is added before
                    // the request starts, so a second tap while the request runs finds a child and
                    // takes the else branch. There myAdapter2 is still null and nothing happens.
                    if (linear.getChildCount() == 0) {//创建子component,添加
                        final NoScrollRecyclerView recyclerView = new NoScrollRecyclerView(context);
                        noScrollRecyclerView1 = recyclerView;
                        linear.addView(recyclerView);
                        RetrofitUtils.getInstance().getLoginfarmerService().postScreen(((ScreenConditionBean.DataBean.ClListBean)item).getDictNo())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ProgressSubscriber<ScreenConditionBean>(context) {
                                    @Override
                                    public void onNext(ScreenConditionBean bean) {
                                        super.onNext(bean);
                                        // The nested adapter is built only for "0000" with
                                        // non-empty data. Otherwise the empty nested list is
                                        // removed, so a later tap fetches again.
                                        if (bean.getRetcode().equals("0000")){
                                            List<ScreenConditionBean.DataBean> dataBeanList=bean.getData();
                                            if (dataBeanList != null && dataBeanList.size() > 0) {
                                                // Passes showCount 0 and a trailing 1 to
                                                // DocScreenAdapter2. toggleExpand(true) then sets
                                                // its toggle state to true, and the arrow changes to
                                                // open_next.
                                                myAdapter2= new DocScreenAdapter2((ArrayList) dataBeanList,0,context,classTitle,1);
                                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                recyclerView.setLayoutParams(layoutParams);
                                                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                                                recyclerView.setAdapter(myAdapter2);
                                                myAdapter2.toggleExpand(true);
                                                next.setImageResource(R.mipmap.open_next);
                                                // Returning here keeps the view. Every other outcome
                                                // falls through to the removal below, so a later tap
                                                // fetches again.
                                                return;
                                            }
                                        }
                                        linear.removeView(recyclerView);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        // A failed request also removes the empty view, so the
                                        // next tap starts over with a fresh fetch.
                                        linear.removeView(recyclerView);
                                    }
                                });
                    } else {//删除子component
                        // With state true, the tap collapses the list: the arrow returns to
                        // class_next, the adapter is dropped and the container emptied, so the
                        // next tap fetches again. With state false, it only sets the state back to
                        // true.
                        if (myAdapter2 != null) {
                            if (myAdapter2.getToggleExpand()) {
                                myAdapter2.toggleExpand(false);
                                next.setImageResource(R.mipmap.class_next);
                                myAdapter2 = null;
                                linear.removeAllViews();
                            } else {
                                myAdapter2.toggleExpand(true);
                                next.setImageResource(R.mipmap.open_next);
                            }
                        }
                    }
                } else {
                    // Returns without opening anything when DoubleClickUtils.isFastClick reports
                    // true.
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    setStartActivity(clListBean);
                }
            }
        });


    }

    private void setStartActivity(ScreenConditionBean.DataBean.ClListBean bean) {
        // Each of the five titles picks one activity. Every activity gets the entry's dictNo plus
        // empty strings for its other filters; for example, "医生" opens DocListActivity with empty
        // title, department and searchName. A title outside the five opens nothing.
        if (classTitle.equals("医生")) {
            Intent intent = new Intent(context, DocListActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("department", "");
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", bean.getDictNo());
            context.startActivity(intent);
        } else if (classTitle.equals("疾病")) {
            Intent intent = new Intent(context, DisListActivity.class);
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", bean.getDictNo());
            context.startActivity(intent);
        } else if (classTitle.equals("药品")) {
            Intent intent = new Intent(context, MediListActivity.class);
            intent.putExtra("productSort", "");
            intent.putExtra("insuranceSort", "");
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", bean.getDictNo());
            context.startActivity(intent);
        } else if (classTitle.equals("医院")) {
            Intent intent = new Intent(context, HospListActivity.class);
            intent.putExtra("level", "");
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", bean.getDictNo());
            context.startActivity(intent);
        } else if (classTitle.equals("资讯")) {
            Intent intent = new Intent(context, IntionListActivity.class);
            intent.putExtra("searchName", "");
            intent.putExtra("dictNo", bean.getDictNo());
            context.startActivity(intent);
        }
    }
}
