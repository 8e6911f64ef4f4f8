/*
 * Shows reply notices as rows with the replier's avatar, a highlighted "回复了你" title, the reply
 * text, a comment picture and a time. While the list is empty it shows a single empty-view row
 * instead. getItemCount and getItemViewType test the same emptiness, so an empty list yields
 * exactly one VIEW_TYPE_EMPTY row, which onBindViewHolder skips. The list starts empty and changes
 * only through addItemData (replace) and addMoreData (append), and each of these refreshes every
 * row. Tapping the avatar opens the replier's page with their user id, and tapping elsewhere on
 * the row opens the detail screen for the notice's object id.
 */
package cn.com.ixvafen.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.NoticeBean;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;
import cn.com.ixvafen.doctor.view.activity.NewsComDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.PrinSheetActivity;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsComResponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType only when the list is empty; onCreateViewHolder then inflates
     * the empty layout.
     */
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    private Activity context;
    private List<NoticeBean.DataBean.ListBean> list;

    public NewsComResponAdapter(Activity context) {
        this.context=context;
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the empty
            // view. It is not a NewsComResponViewHolder, so onBindViewHolder leaves it untouched.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new NewsComResponViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_comrespon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof NewsComResponViewHolder){
            NewsComResponViewHolder itemHolder = (NewsComResponViewHolder) holder;
            NoticeBean.DataBean.ListBean bean=list.get(position);
            // An avatar value starting with "http" is loaded as a full URL; any other value is
            // treated as a file name and appended to the file-service prefix. A null avatar value
            // throws NullPointerException at startsWith.
            if(bean.getUserPic().startsWith("http")){
                Glide.with(context).load(bean.getUserPic()).into(itemHolder.circleImageView);
            }else{
                Glide.with(context).load("https://files.example/hadoop/file.shtml?file=" +bean.getUserPic() ).into(itemHolder.circleImageView);
            }
            // A new listener is set on every bind and replaces the one from the row's previous
            // entry, so a click always uses the bean bound last to this holder.
            itemHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 防止快速点击
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent=new Intent(context,PrinSheetActivity.class);
                    // Concatenating onto an empty string makes the extra a String, whatever type
                    // getFromUserId returns.
                    intent.putExtra("userId",""+bean.getFromUserId());
                    context.startActivity(intent);
                }
            });
            Glide.with(context)
                    .load("https://files.example/hadoop/file.shtml?file=" + bean.getCommPic())
                    .into(itemHolder.image);
            // The full sentence is the name followed by "回复了你". The name, that sentence and the
            // color string are passed together to UIUtils.initHighLight.
            if(!StringUtils.isEmpty(bean.getFromUserName())){
                UIUtils.initHighLight(itemHolder.title,bean.getFromUserName(),
                        bean.getFromUserName()+"回复了你","#333333");
            }else{
                itemHolder.title.setText("暂无");
            }
            if(!StringUtils.isEmpty(bean.getContent())){
                itemHolder.content.setText(bean.getContent());
            }else{
                itemHolder.content.setText("暂无");
            }
            // The time is shown as stored, with no empty check or formatting.
            itemHolder.subTime.setText(bean.getCommCreateDatetime());
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the empty view has a slot. For example, 0 entries
        // give 1 row and 5 entries give 5 rows.
        if (list.size() == 0){
            return 1;
        } else {
            return list.size();
        }
    }
    public int getItemViewType(int position) {
        if (list.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_ITEM;
    }
    /**
     * Replaces the contents; passing an empty list brings back the empty-view row. addAll copies
     * the element references, so later adds or removes on datas are not seen here.
     */
    public void addItemData(List<NoticeBean.DataBean.ListBean> datas){
        list.clear();
        list.addAll(datas);
        notifyDataSetChanged();
    }
    /**
     * Appends a further page. Because every row is refreshed, the empty-view row switches to item
     * rows when the first entries arrive.
     */
    public void addMoreData(List<NoticeBean.DataBean.ListBean> morDatas){
        list.addAll(morDatas);
        notifyDataSetChanged();
    }
    class NewsComResponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView title, subTime, content;
        CircleImageView circleImageView;
        ImageView image;
        public NewsComResponViewHolder(View view){
            super(view);
            title=view.findViewById(R.id.title);
            subTime=view.findViewById(R.id.subTime);
            content=view.findViewById(R.id.content);
            circleImageView=view.findViewById(R.id.circleImageView);
            image=view.findViewById(R.id.image);
            view.setOnClickListener(NewsComResponViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            // Reads the entry at the holder's position at click time and sends its object id as a
            // String extra named "id".
            NoticeBean.DataBean.ListBean data=list.get(getPosition());
            Intent intent=new Intent(context,NewsComDetailsActivity.class);
            intent.putExtra("id",""+data.getObjectId());
            context.startActivity(intent);
        }
    }
}
