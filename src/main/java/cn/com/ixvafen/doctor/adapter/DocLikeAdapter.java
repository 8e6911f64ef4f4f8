/*
 * Shows a list of doctor entries. Each row has a name with department, hospital and specialty, an
 * avatar loaded through Glide, a star rating, a date, and like and collection icons. Callers fill
 * the list through notifyAdapter or addItemData, and each of those ends in notifyDataSetChanged,
 * so RecyclerView rebinds rows through onBindViewHolder. Tapping the like area sends a request
 * through setDocLike, whose callback updates the bean and, if the row still shows that bean, its
 * icon and count. Row taps go to the listener from setOnItemClickListener, and the comment areas
 * open DoctorDetailsActivity or PubCommentActivity.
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
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.PubCommentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DocLikeAdapter extends RecyclerView.Adapter<DocLikeAdapter.DocCollectViewHolder> {
    /**
     * Selection mode. The value 0 (COLLECT_MODE_CHECK) hides each row's check box. Any other value
     * shows it, with a chosen or unchosen image taken from the bean's isSeclect flag. It is
     * changed through setEditMode.
     */
    int mEditMode = 0;
    private ArrayList<DocSelectBean> dList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    private static final int COLLECT_MODE_CHECK = 0;
    /**
     * Holds the like count of the last bound row or of the last successful like response. Each
     * bind and each successful request overwrites it, so it is not a per-row value.
     */
    private int likeNum = 0;

    public DocLikeAdapter(Context context) {
        this.context = context;
        // Starts empty so getItemCount returns 0 before any data arrives.
        dList = new ArrayList();

    }

    @NonNull
    @Override
    public DocLikeAdapter.DocCollectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DocLikeAdapter.DocCollectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_doc_like, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DocCollectViewHolder holder, int position) {
        final DocSelectBean docSelectBean = dList.get(position);
        if (mEditMode == COLLECT_MODE_CHECK) {
            holder.check_box.setVisibility(View.GONE);
        } else {
            holder.check_box.setVisibility(View.VISIBLE);
            if (docSelectBean.isSeclect()) {
                holder.check_box.setImageResource(R.mipmap.publish_bychoose);
            } else {
                holder.check_box.setImageResource(R.mipmap.publish_choose);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the holder's current layout position rather than the bound position,
                // together with the adapter's own list, not a copy. The listener is called without
                // a null check, so setOnItemClickListener must have been called before any row is
                // tapped.
                mOnItemClickListener.onItemClickListener(holder.getLayoutPosition(), dList);

            }
        });
        //姓名
        if (docSelectBean.getDeptName() == null || docSelectBean.getDeptName().length() == 0) {
            // A null or empty department falls back to the fixed "(暂无职称)" suffix, so the name line
            // always ends with a bracketed part.
            holder.doc_name.setText(docSelectBean.getDoctorName() + "(暂无职称)");
        } else {
            holder.doc_name.setText(docSelectBean.getDoctorName() + "(" + docSelectBean.getDeptName() + ")");
        }
        //医院及擅长
        if (docSelectBean.getExpertIn() == null || docSelectBean.getExpertIn().length() <= 0) {
            // Hospital and specialty go on two lines of one TextView. A null or empty specialty
            // shows a fixed placeholder text after the label instead.
            holder.expertln.setText(docSelectBean.getHosplitalName() + "\n" + "擅长：暂无相关资料");
        } else {
            holder.expertln.setText(docSelectBean.getHosplitalName() + "\n" + "擅长：" + docSelectBean.getExpertIn());
        }
        //头像
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.doc_blank);
        // The image address is a fixed prefix followed by the bean's pic value, and the doc_blank
        // placeholder shows until loading finishes.
        Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" + docSelectBean.getPic()).apply(options).into(holder.doc_blank);
        //星星
        holder.ratingbar.setStar(docSelectBean.getStar());
        // The rating here is display-only.
        holder.ratingbar.setClickable(false);
        //时间
        holder.date.setText(docSelectBean.getCommCreateDatetime());
        //判断点赞
        if (docSelectBean.isLikeYes()) {
            holder.giveUpImage.setImageResource(R.mipmap.doc_praise);
        } else {
            holder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
        }
        // The tag records which bean this image currently shows. setDocLike compares it when its
        // reply arrives, so a recycled row that now shows another doctor is not repainted.
        holder.giveUpImage.setTag(docSelectBean);
        //判断收藏
        if (docSelectBean.isMemcollNot()) {
            holder.collectionImage.setImageResource(R.mipmap.collection);
        } else {
            holder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
        }
        //查看评论
        holder.allCommentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DoctorDetailsActivity.class);
                intent.putExtra("index", 1);
                intent.putExtra("id", "" + docSelectBean.getId());
                context.startActivity(intent);
            }
        });
        //点击评论
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PubCommentActivity.class);
                // Reads the item again through getItem with the position captured at bind time. It
                // passes name, hospital, picture and id to the comment screen with comment_type
                // "1".
                intent.putExtra("doctorName", getItem(position).getDoctorName());
                intent.putExtra("hosplitalName", getItem(position).getHosplitalName());
                intent.putExtra("pic", getItem(position).getPic());
                intent.putExtra("comment_type", "1");
                intent.putExtra("id", "" + getItem(position).getId());
                context.startActivity(intent);
            }
        });
        //点赞
        holder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument picks the action from the current state: 0 when already
                // liked, 1 when not. The third argument is 1 in both calls.
                if (docSelectBean.isLikeYes()) {//取消点赞
                    setDocLike(docSelectBean.getId() + "", 0, 1, docSelectBean, holder.giveUpImage, holder.giveUpText);
                } else {//点赞
                    setDocLike(docSelectBean.getId() + "", 1, 1, docSelectBean, holder.giveUpImage, holder.giveUpText);
                }
            }
        });
        //收藏
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //点赞显示格式
        if (docSelectBean.getLikenum() < 10000) {
            holder.giveUpText.setText(String.valueOf(docSelectBean.getLikenum()));
        } else {
            // The double goes through String.valueOf so the BigDecimal holds the short decimal
            // text rather than the exact binary value of the double.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(docSelectBean.getLikenum() / (10000.0)));
            holder.giveUpText.setText(bigDecimal.setScale(1, RoundingMode.HALF_UP) + "w");
        }
        likeNum = docSelectBean.getLikenum();
    }

    /**
     * 点赞
     */
    private void setDocLike(String id, final int online, int type, final DocSelectBean dataBean, final ImageView imageView, final TextView tvClickingRate) {
        // Sends id, online (1 to like, 0 to remove the like), type and the stored user id on the
        // io scheduler, and handles the reply on the main thread. A reply whose retcode is not
        // "0000" changes neither the bean nor the row.
        RetrofitUtils.getInstance().getLoginfarmerService().postClickLike(id, online, type, new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(context) {
                    @Override
                    public void onNext(final ClickLikeBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")) {
                            // True only while the row's image still carries this bean as its tag,
                            // which is set in onBindViewHolder. The bean is updated either way, so
                            // a later bind shows the new state.
                            boolean bound = imageView.getTag() == dataBean;
                            if (online == 1) {
                                if (bound) imageView.setImageResource(R.mipmap.doc_praise);
                                dataBean.setLikeYes(true);
                                // Liking adds one to the bean's count. For example, 9999 becomes
                                // 10000, and the row then shows 1.0w through the same formatting
                                // as onBindViewHolder.
                                likeNum = dataBean.getLikenum() + 1;
                                dataBean.setLikenum(likeNum);
                                if (bound && dataBean.getLikenum() < 10000) {
                                    tvClickingRate.setText(likeNum + "");
                                } else if (bound) {
                                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(likeNum / (10000.0)));
                                    tvClickingRate.setText(bigDecimal.setScale(1, RoundingMode.HALF_UP) + "w");
                                }

                            } else {
                                if (bound) imageView.setImageResource(R.mipmap.doc_nopraise);
                                dataBean.setLikeYes(false);
                                // Removing a like subtracts one, and the row text is chosen from
                                // the new value; for example, 10000 becomes 9999 and shows 9999.
                                // Only afterwards is the count written back to the bean.
                                likeNum = dataBean.getLikenum() - 1;
                                if (bound && likeNum < 10000) {
                                    tvClickingRate.setText(likeNum + "");
                                } else if (bound) {
                                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(likeNum / (10000.0)));
                                    tvClickingRate.setText(bigDecimal.setScale(1, RoundingMode.HALF_UP) + "w");
                                }
                                dataBean.setLikenum(likeNum);
                            }
                        }
                    }
                });
    }

    //客户自定义点击接口
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;

    }

    //点击接口
    public interface OnItemClickListener {
        /**
         * Receives the tapped position and the adapter's own list, not a copy. Changes the
         * receiver makes to that list show up after the adapter's next notify.
         */
        void onItemClickListener(int position, ArrayList<DocSelectBean> articelBean);
    }

    @Override
    public int getItemCount() {
        return dList.size();
    }

    /**
     * Looks up every row view once at creation, so onBindViewHolder only sets values on them.
     */
    class DocCollectViewHolder extends RecyclerView.ViewHolder {

        ImageView check_box;
        TextView doc_name;
        TextView expertln;
        TextView date;
        RatingBar ratingbar;
        FilletImageView doc_blank;
        LinearLayout giveUpLayout;//点赞
        LinearLayout collectionLayout;//收藏
        LinearLayout allCommentsLayout;//评论
        ImageView giveUpImage;
        ImageView collectionImage;
        LinearLayout commentLayout;//写评论
        TextView giveUpText;

        public DocCollectViewHolder(View itemView) {
            super(itemView);
            check_box = itemView.findViewById(R.id.check_box);
            doc_name = itemView.findViewById(R.id.doc_name);
            expertln = itemView.findViewById(R.id.expertln);
            date = itemView.findViewById(R.id.date);
            ratingbar = itemView.findViewById(R.id.ratingbar);
            doc_blank = itemView.findViewById(R.id.doc_blank);
            giveUpLayout = itemView.findViewById(R.id.giveUpLayout);
            collectionLayout = itemView.findViewById(R.id.collectionLayout);
            allCommentsLayout = itemView.findViewById(R.id.allCommentsLayout);
            giveUpImage = itemView.findViewById(R.id.giveUpImage);
            collectionImage = itemView.findViewById(R.id.collectionImage);
            commentLayout = itemView.findViewById(R.id.commentLayout);
            giveUpText = itemView.findViewById(R.id.giveUpText);

        }

    }

    /**
     * With isAddMore false, the given list itself becomes the adapter's list, so later changes the
     * caller makes to it show on the next notify. With true, its items are appended after the
     * current ones. Either way every row is rebound.
     */
    public void notifyAdapter(ArrayList<DocSelectBean> dataBeans, boolean isAddMore) {
        if (!isAddMore) {
            this.dList = dataBeans;
        } else {
            dList.addAll(dataBeans);
        }

        notifyDataSetChanged();
    }

    public void addMoreData(List<DocSelectBean> mList) {
        notifyDataSetChanged();
    }

    public void addItemData(List<DocSelectBean> mList) {
        // Replaces the contents in place instead of swapping the reference, so a list obtained
        // earlier from getMyLiveList sees the new items.
        dList.clear();
        dList.addAll(mList);
        notifyDataSetChanged();
    }

    public List<DocSelectBean> getMyLiveList() {
        // Recreates an empty list if dList was set to null through notifyAdapter, so callers
        // always get a non-null list.
        if (dList == null) {
            dList = new ArrayList<>();
        }
        return dList;
    }

    public DocSelectBean getItem(int position) {
        return dList.get(position);
    }

    public void setEditMode(int editMode) {
        // Rebinds every row, because check box visibility is decided in onBindViewHolder.
        this.mEditMode = editMode;
        this.notifyDataSetChanged();
    }

}
