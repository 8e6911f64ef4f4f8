/*
 * Displays hospital entries in item_hosp_like rows with the same name, tags, picture, description,
 * rating and edit-mode selection box as the collect list. Each row adds a like button with a
 * count, a collection icon, a comment date and links to the comment screens. Tapping the like area
 * sends a like or unlike request through the Retrofit service on an IO thread. On a success code,
 * the callback runs on the main thread and updates the bean, plus the row's icon and count if the
 * row still shows that bean. The bean holds the state, so a recycled row picks up the change at
 * its next bind.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.DocSelectBean;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.myview.RatingBar;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.activity.HospDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.PubCommentActivity;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HospLikeAdapter extends RecyclerView.Adapter<HospLikeAdapter.DocCollectViewHolder> {
    /**
     * Backing list for every row. notifyAdapter may swap it for the caller's own list object.
     */
    private ArrayList<DocSelectBean> dList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    //查看模式，不显示选择框
    private static final int COLLECT_MODE_CHECK = 0;
    int mEditMode = 0;
    /**
     * Scratch value overwritten by every bind and every successful like callback; it is not tied
     * to any one row.
     */
    private int likeNum = 0;

    public HospLikeAdapter(Context context) {
        this.context = context;
        dList = new ArrayList<>();
    }

    @NonNull
    @Override
    public DocCollectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DocCollectViewHolder docCollectViewHolder = new DocCollectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hosp_like, parent, false));
        return docCollectViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DocCollectViewHolder holder, int position) {
        final DocSelectBean docSelectBean = dList.get(position);

        if (mEditMode == COLLECT_MODE_CHECK) {
            holder.check_box.setVisibility(View.GONE);
        } else {
            holder.check_box.setVisibility(View.VISIBLE);
            //如果是选中的条目
            if (docSelectBean.isSeclect()) {
                holder.check_box.setImageResource(R.mipmap.publish_bychoose);
            } else {
                holder.check_box.setImageResource(R.mipmap.publish_choose);
            }
        }
        //设置整个条目的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, so the index matches dList even if rows moved
                // after binding. The listener receives the whole list.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), dList);
            }
        });
        //医院名称
        holder.hosp_name.setText(docSelectBean.getHosplitalName());
        String deptName = docSelectBean.getDeptName();
        String hospitalType = docSelectBean.getHospitalType();
        String doctorName = docSelectBean.getDoctorName();
        // The department tag is hidden when null or empty. Longer than two characters, it keeps
        // only the first and third characters, e.g. "ABCD" gives "AC".
        if (deptName == null || deptName.length() == 0) {
            holder.pubc.setVisibility(View.GONE);
        } else {
            if (deptName.length() > 2) {
                holder.pubc.setVisibility(View.VISIBLE);
                holder.pubc.setText(deptName.substring(0, 1) + deptName.substring(2, 3));
            } else {
                holder.pubc.setVisibility(View.VISIBLE);
                //科室
                holder.pubc.setText(deptName);
            }
        }
        //等级
        if (hospitalType == null || hospitalType.length() == 0) {
            holder.level.setVisibility(View.GONE);
        } else {
            holder.level.setVisibility(View.VISIBLE);
            // Keeps at most the first two characters; Math.min lets a one-character value through
            // whole.
            holder.level.setText(hospitalType.substring(0, Math.min(2, hospitalType.length())));
        }
        //职称
        if (doctorName == null || doctorName.length() == 0) {
            holder.firstClass.setVisibility(View.GONE);
        } else {
            holder.firstClass.setVisibility(View.VISIBLE);
            holder.firstClass.setText(doctorName.substring(0, Math.min(2, doctorName.length())));
        }
        //图片
        Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" + docSelectBean.getPic()).into(holder.doc_blank);
        //如果简介为null
        String expertIn = docSelectBean.getExpertIn();
        if (expertIn == null) {
            holder.beGood.setText("简介：" + "暂无简介");
        } else {
            holder.beGood.setText("简介：" + expertIn);
        }
        //等级
        holder.ratingbar.setStar(docSelectBean.getStar());
        holder.ratingbar.setClickable(false);
        //点赞
        holder.giveUpImage.setTag(docSelectBean);
        if (docSelectBean.isLikeYes()) {//判断是否点赞
            holder.giveUpImage.setImageResource(R.mipmap.doc_praise);
        } else {
            holder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
        }
        //如果已经收藏
        if (docSelectBean.isMemcollNot()) {
            holder.collectionImage.setImageResource(R.mipmap.collection);
        } else {//未收藏
            holder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
        }
        //更多评论
        holder.allCommentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HospDetailsActivity.class);
                //将此参数传递到医院详情界面——评论界面
                intent.putExtra("index", 1);
                // The id is passed as a string; prefixing it with "" converts the number.
                intent.putExtra("id", "" + docSelectBean.getId());
                context.startActivity(intent);
            }
        });
        //评论 跳转到评论界面
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PubCommentActivity.class);
                // Both the doctorName and hosplitalName extras carry the hospital name. position
                // here is the value captured at bind time, not re-read at click time.
                intent.putExtra("doctorName", getItem(position).getHosplitalName());
                intent.putExtra("hosplitalName", getItem(position).getHosplitalName());
                intent.putExtra("pic", getItem(position).getPic());
                intent.putExtra("comment_type", "2");
                intent.putExtra("id", "" + getItem(position).getId());
                context.startActivity(intent);
            }
        });
        //点赞
        holder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current like state picks the request: flag 0 unlikes an entry that is
                // already liked, and flag 1 likes it. type is always 2 here.
                if (docSelectBean.isLikeYes()) {
                    setDocLike(docSelectBean.getId() + "", 0, 2, docSelectBean, holder.giveUpImage, holder.giveUpText);
                } else {
                    setDocLike(docSelectBean.getId() + "", 1, 2, docSelectBean, holder.giveUpImage, holder.giveUpText);
                }
            }
        });
        //收藏
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //时间
        holder.date.setText(docSelectBean.getCommCreateDatetime());
        //点赞数
        if (docSelectBean.getLikenum() < 10000) {
            holder.giveUpText.setText(String.valueOf(docSelectBean.getLikenum()));
        } else {
            // Building the BigDecimal from the double's string form rounds the printed decimal
            // digits rather than the double's exact binary value.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(docSelectBean.getLikenum() / 10000.0));
            holder.giveUpText.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
        }
        likeNum = docSelectBean.getLikenum();
    }

    /**
     * Returns the bean at an adapter position; an index outside dList throws.
     */
    public DocSelectBean getItem(int position) {
        return dList.get(position);
    }

    /**
     * Sends the like change for one entry along with the user id read from shared preferences.
     * dataBean, giveUpImage and textView are captured from the click, so the callback may run
     * after the row has been recycled.
     */
    private void setDocLike(String id, int flag, int type, DocSelectBean dataBean, ImageView giveUpImage, TextView textView) {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postClickLike(id, flag, type, new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(context) {
                    @Override
                    public void onNext(ClickLikeBean clickLikeBean) {
                        super.onNext(clickLikeBean);
                        // Only a response whose retcode is "0000" changes anything; other codes
                        // leave the bean and the views untouched.
                        if (clickLikeBean.getRetcode().equals("0000")) {
                            // True only while the like icon still carries this bean in its tag.
                            // When false, only the bean is updated and the views are left to the
                            // next bind.
                            boolean sameRow = giveUpImage.getTag() == dataBean;
                            if (flag == 1) {
                                if (sameRow) giveUpImage.setImageResource(R.mipmap.doc_praise);
                                dataBean.setLikeYes(true);
                                // The new count comes from the bean, not from the shared likeNum,
                                // e.g. 9999 becomes 10000, which fails the under-10000 test and
                                // shows as "1.0w".
                                likeNum = dataBean.getLikenum() + 1;
                                dataBean.setLikenum(likeNum);
                                //更新点赞数
                                if (sameRow && dataBean.getLikenum() < 10000) {
                                    textView.setText(likeNum + "");
                                } else if (sameRow) {
                                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                    textView.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                }
                            } else {
                                if (sameRow) giveUpImage.setImageResource(R.mipmap.doc_nopraise);
                                dataBean.setLikeYes(false);
                                // Decrements from the bean's count, e.g. 10000 becomes 9999 and
                                // the text switches back to the plain number. The bean is updated
                                // after the text.
                                likeNum = dataBean.getLikenum() - 1;
                                //更新点赞数
                                if (sameRow && likeNum < 10000) {
                                    textView.setText(likeNum + "");
                                } else if (sameRow) {
                                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(likeNum / 10000.0));
                                    textView.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP) + "w");
                                }
                                dataBean.setLikenum(likeNum);
                            }

                        }
                    }
                });
    }

    //接口回调（Adapter中的点击事件通过接口回调到Activity或fragment中）
    public interface OnItemClickListener {
        public void onItemClickListener(int posion, ArrayList<DocSelectBean> list);
    }

    /**
     * 接口被调用的方法(此方法类似于创建一个点击事件的监听器）
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dList.size();
    }

    /**
     * 更新数据
     *
     * @param result
     * @param isLoadMore
     */
    public void notifyAdapter(ArrayList<DocSelectBean> result, boolean isLoadMore) {
        // Without load-more the adapter adopts the caller's list object itself; with load-more the
        // new items are appended.
        if (!isLoadMore) {           //不是上拉加载更多
            dList = result;
        } else {
            dList.addAll(result);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新列表
     *
     * @param list
     */
    public void addMoreData(List<DocSelectBean> list) {
        notifyDataSetChanged();
    }

    public void addItemData(List<DocSelectBean> list) {
        // Replaces the contents in place, keeping the list object that getMyLiveList may have
        // handed out.
        dList.clear();
        dList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, replacing a null list with an empty one first.
     */
    public List<DocSelectBean> getMyLiveList() {
        if (dList == null) dList = new ArrayList<>();
        return dList;
    }

    /**
     * 设置编辑模式
     *
     * @param code
     */
    public void setEditMode(int code) {
        // Rebinds every row so the selection boxes appear or disappear together.
        mEditMode = code;
        notifyDataSetChanged();
    }

    /**
     * Looks up every child view of an item_hosp_like row once, when the row is created.
     */
    class DocCollectViewHolder extends RecyclerView.ViewHolder {
        ImageView check_box;
        TextView hosp_name;
        TextView pubc;
        TextView level;
        TextView firstClass;
        TextView beGood;
        TextView date;
        FilletImageView doc_blank;
        RatingBar ratingbar;
        LinearLayout giveUpLayout;
        LinearLayout collectionLayout;
        ImageView giveUpImage;
        ImageView collectionImage;
        LinearLayout allCommentsLayout;
        LinearLayout commentLayout;
        TextView giveUpText;

        public DocCollectViewHolder(View itemView) {
            super(itemView);
            check_box = (ImageView) itemView.findViewById(R.id.check_box);
            hosp_name = (TextView) itemView.findViewById(R.id.hosp_name);
            pubc = (TextView) itemView.findViewById(R.id.pubc);
            level = (TextView) itemView.findViewById(R.id.level);
            firstClass = (TextView) itemView.findViewById(R.id.firstClass);
            beGood = (TextView) itemView.findViewById(R.id.beGood);
            date = (TextView) itemView.findViewById(R.id.date);
            doc_blank = (FilletImageView) itemView.findViewById(R.id.doc_blank);
            ratingbar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            giveUpLayout = (LinearLayout) itemView.findViewById(R.id.giveUpLayout);
            collectionLayout = (LinearLayout) itemView.findViewById(R.id.collectionLayout);
            giveUpImage = (ImageView) itemView.findViewById(R.id.giveUpImage);
            collectionImage = (ImageView) itemView.findViewById(R.id.collectionImage);
            allCommentsLayout = (LinearLayout) itemView.findViewById(R.id.allCommentsLayout);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.commentLayout);
            giveUpText = (TextView) itemView.findViewById(R.id.giveUpText);
        }
    }
}
