/*
 * Lists users, each row with an avatar, name, comment and fan counts and a follow button, or a
 * single empty-view row when the list is empty. If the row's user is followed, the button asks for
 * confirmation before unfollowing; otherwise it follows at once. setToFollow sends the request
 * through Retrofit and RxJava on an IO thread. Only on a successful reply does it restyle the
 * button and update the row's bean, so the bean stays the source of truth for later taps and
 * rebinds. addItemData replaces the rows and addMoreData appends them.
 */
package cn.com.ixvafen.doctor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.FansBean;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.activity.PrinSheetActivity;

import com.bumptech.glide.Glide;
import com.d.lib.common.view.dialog.AlertDialogFactory;
import com.d.lib.common.view.dialog.AlertSubDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * 粉丝适配器
 */
public class FansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Rows shown; while empty, the adapter shows one placeholder row instead.
     */
    private ArrayList<FansBean.DataBean> list;


    public FansAdapter(Context context) {
        this.context = context;
        this.list=new ArrayList<>();
    }

    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            // The anonymous placeholder holder fails the instanceof check in onBindViewHolder, so
            // nothing is bound to it.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        return new FansViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fans, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FansViewHolder) {
            final FansViewHolder myHolder = (FansViewHolder) holder;
            // Indexing list directly holds because item rows exist only while list is non-empty.
            final FansBean.DataBean dataBean = list.get(position);

            // Paths starting with "http" load as they are; others are appended to the file-service
            // URL prefix. getToUserPic must be non-null since startsWith is called on it.
            if(dataBean.getToUserPic().startsWith("http")) {
                Glide.with(context).load(dataBean.getToUserPic()).into(myHolder.circleImageView);
            }else {
                Glide.with(context).load("https://api.example/hadoop/file.shtml?file=" + dataBean.getToUserPic()).into(myHolder.circleImageView);
            }
            myHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps DoubleClickUtils reports as too fast are ignored, so a burst opens one
                    // profile screen.
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, PrinSheetActivity.class);
                    // Opens the profile of the row's target user, passing toUserId as a string.
                    intent.putExtra("userId", dataBean.getToUserId() + "");
                    context.startActivity(intent);

                }
            });
            myHolder.name.setText(dataBean.getToUserName());
            // Counts follow fixed labels, so a generator value of 12 shows as "评论12".
            myHolder.com.setText("评论" + dataBean.getGenerator());
            myHolder.fans.setText("粉丝" + dataBean.getFans());
            // These followed and not-followed styles must match the ones setToFollow applies,
            // since both paths style the same button.
            if(dataBean.isIsGenerator()){
                myHolder.follow.setText("已关注");
                myHolder.follow.setTextColor(Color.parseColor("#ffa800"));
                myHolder.follow.setBackground(context.getResources().getDrawable(R.drawable.register_shape));
            }else {
                myHolder.follow.setText("关注");
                myHolder.follow.setTextColor(0xffffffff);
                myHolder.follow.setBackground(context.getResources().getDrawable(R.drawable.circle_drawable));
            }
            myHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The follow state is read from the bean at tap time, not at bind time, so a
                    // toggle completed by setToFollow is seen on the next tap.
                    if (dataBean.isIsGenerator()) {
                        // Only confirming sends the "0" request; cancelling leaves the state as it
                        // is.
                        AlertDialogFactory.createFactory(context).getAlertSubDialog("确定取消关注", null, null, false, new AlertSubDialog.OnCheckListener() {
                            @Override
                            public void onSubmit(Dialog dialog, boolean isChecked) {
                                setToFollow("0", myHolder.follow, dataBean);

                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
                    } else {
                        setToFollow("1", myHolder.follow, dataBean);
                    }

                }
            });

        }
    }

    /**
     * Posts the current user's id, s and the target user's id. s is "0" when unfollowing and "1"
     * when following, and the branch below applies the matching style and flag. A rejected reply
     * leaves both button and bean as they were.
     */
    private void setToFollow(final String s, final Button follow, final FansBean.DataBean dataBean) {
        RetrofitUtils.getInstance().
                getLoginfarmerService().
                postToFollow(new SharedPrefreUtils().getUserId(context), s, dataBean.getToUserId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())// 指定主线程
                .subscribe(new ProgressSubscriber<SendPhoneCode>(context) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        super.onNext(sendPhoneCode);
                        // A change is applied only when retcode equals "0000" and the data flag is
                        // true.
                        if (sendPhoneCode.getRetcode().equals("0000") && sendPhoneCode.isData()) {
                            if (s.equals("0")) {

                                follow.setText("关注");
                                follow.setTextColor(0xffffffff);
                                follow.setBackground(context.getResources().getDrawable(R.drawable.circle_drawable));
                                // Updating the bean keeps later taps and rebinds of this row in
                                // step with the server's answer.
                                dataBean.setIsGenerator(false);
                            } else {

                                follow.setText("已关注");
                                follow.setTextColor(Color.parseColor("#ffa800"));
                                follow.setBackground(context.getResources().getDrawable(R.drawable.register_shape));
                                dataBean.setIsGenerator(true);
                            }
                        }
                    }
                });
    }

    /**
     * Clears first, for a first page or a refresh, then redraws everything.
     */
    public void addItemData(List<FansBean.DataBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page without clearing, then redraws everything.
     */
    public void addMoreData(List<FansBean.DataBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder has a slot.
        if (list.size() == 0) {
            return 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
            // Uses the same size test as getItemCount, so the single slot of an empty list is
            // always the placeholder type.
            if (list.size() == 0) {
                return VIEW_TYPE_EMPTY;
            }
        return VIEW_TYPE_ITEM;
    }

    /**
     * Looks up each row's child views once so later binds reuse them.
     */
    class FansViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        TextView name, com, fans;
        Button follow;

        public FansViewHolder(View view) {
            super(view);
            circleImageView = (CircleImageView) view.findViewById(R.id.circleImageView);
            follow = (Button) view.findViewById(R.id.follow);
            name = (TextView) view.findViewById(R.id.name);
            com = (TextView) view.findViewById(R.id.com);
            fans = (TextView) view.findViewById(R.id.fans);


        }
    }
}
