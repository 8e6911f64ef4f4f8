/*
 * Shows a list of "liked your comment" notices. addItemData replaces the backing list and redraws,
 * and onBindViewHolder fills each row with the liker's avatar, a highlighted name sentence, the
 * time and an optional picture. Tapping the avatar opens PrinSheetActivity for that user, and taps
 * that DoubleClickUtils reports as fast are dropped. Every row uses one layout and one view type.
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
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.PraiseBean;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;
import cn.com.ixvafen.doctor.view.activity.PrinSheetActivity;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GetLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Backing rows. The constructor creates the list empty, and only addItemData replaces it, so
     * positions always match the last list passed in.
     */
    private ArrayList<PraiseBean.DataBean> list;

    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    public GetLikeAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because getItemViewType always returns VIEW_TYPE_ITEM, so every row
        // inflates item_get_like.
        return new GetLikeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_get_like, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GetLikeViewHolder) {
            GetLikeViewHolder getLikeHolder = (GetLikeViewHolder) holder;
            // Indexing the list directly holds because getItemCount returns list.size().
            final PraiseBean.DataBean dataBean = list.get(position);
            // relative picture paths are served by the file endpoint
            if (dataBean.getToUserPic().startsWith("http")) {
                Glide.with(context).load(dataBean.getToUserPic()).into(getLikeHolder.circleImageView);
            } else {
                Glide.with(context).load("https://api.medsite.example/hadoop/file.shtml?file=" + dataBean.getToUserPic()).into(getLikeHolder.circleImageView);
            }
            // A new listener is set on every bind, so the captured dataBean is always the row's
            // current item after a holder is recycled.
            getLikeHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When DoubleClickUtils reports a fast click, the tap is dropped, so repeated
                    // taps don't start the activity several times.
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, PrinSheetActivity.class);
                    // Appending an empty string makes the extra a String; for example, id 42 is
                    // sent as "42".
                    intent.putExtra("userId", dataBean.getToUserId() + "");
                    context.startActivity(intent);
                }
            });
            // The name is passed alone and inside the full sentence (name + "liked your comment")
            // with color #333333, and UIUtils does the styling.
            UIUtils.initHighLight(getLikeHolder.name, dataBean.getToUserName(), dataBean.getToUserName() + "赞了你的评论", "#333333");
            getLikeHolder.time.setText(dataBean.getCommCreateDatetime());
            // Unlike the avatar, this picture path is always prefixed with the file endpoint. An
            // empty value hides the view, and the else branch sets VISIBLE again because holders
            // are reused.
            if (StringUtils.isEmpty(dataBean.getPic())) {
                getLikeHolder.image.setVisibility(View.GONE);
            } else {
                getLikeHolder.image.setVisibility(View.VISIBLE);
                Glide.with(context).load("https://api.medsite.example/hadoop/file.shtml?file=" + dataBean.getPic()).into(getLikeHolder.image);
            }


        }
    }

    class GetLikeViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        ImageView image;
        TextView name, time;

        public GetLikeViewHolder(View view) {
            super(view);
            circleImageView = view.findViewById(R.id.circleImageView);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
        }
    }

    /**
     * Replaces rather than appends: it clears the old rows, copies the given items in and redraws
     * the whole list.
     */
    public void addItemData(List<PraiseBean.DataBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports VIEW_TYPE_ITEM, whatever the list holds.
        return VIEW_TYPE_ITEM;// 默认是条目
    }
}
