/*
 * Shows a list of the user's own comments in a RecyclerView, or a single empty-state row when the
 * list has no entries. Callers feed rows through addItemData, which replaces the list, or
 * addMoreItemData, which appends to it. Each of these also sets the adapter-wide type that
 * onBindViewHolder uses to choose which text views a row shows. getItemCount and getItemViewType
 * both look at list size, so an empty list yields exactly one empty-view row. PerCommentViewHolder
 * caches its views and their original layout params so that binding can undo margin changes on
 * recycled rows.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.PerCommentBean;
import cn.com.ixvafen.doctor.utils.DateUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

//个人中心评论adapter
public class PerCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate comment rows, to start Glide loads and to look up text colours.
     */
    private Context context;
    /**
     * Backing rows, created empty in the constructor so it is never null; it is cleared and
     * refilled or appended only through the two add methods.
     */
    private List<PerCommentBean.DataBean.ItemsBean> list;


    /**
     * Returned by getItemViewType for every position once the list holds at least one item;
     * VIEW_TYPE_EMPTY is returned only while it is empty.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_EMPTY = 0;


    public PerCommentAdapter(Context context){
        this.context = context;
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            // The empty row gets an anonymous holder because RecyclerView.ViewHolder is abstract;
            // onBindViewHolder recognises it by not being a PerCommentViewHolder and leaves it
            // untouched.
            if(type == VIEW_TYPE_EMPTY){
                View emptyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.empty_view,viewGroup,false);
                return new RecyclerView.ViewHolder(emptyView) {};
            }
            return new PerCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_per_comment,viewGroup,false));

    }
    /**
     * Display mode shared by all rows: 1 or 2 shows disease and a two-line content, 3 adds
     * department and doctor with one-line content, 4 shows only content in up to three lines. Any
     * other value skips all of those branches, so the row keeps the text and visibility its
     * recycled view last had.
     */
    private int type =1;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Only real comment rows are bound; the empty-state holder has nothing to fill.
        if(viewHolder instanceof PerCommentViewHolder) {

            PerCommentViewHolder holder = (PerCommentViewHolder) viewHolder;
            PerCommentBean.DataBean.ItemsBean itemsBean = list.get(i);
            // Parses the submit time into milliseconds, then formats it twice so the row shows a
            // four-digit year and a separate month/day pair such as "03/05".
            long l = DateUtils.getStringToDate(itemsBean.getSubmitTime(), "yyyy-MM-dd HH:mm:ss");

            String year = DateUtils.getDateToString(l, "yyyy");
            String month = DateUtils.getDateToString(l, "MM/dd");
            holder.month.setText(month);
            holder.year.setText(year);
            //glide 异常处理
            RequestOptions mRequestOptions = new RequestOptions();
            // The same default image covers both the loading state and a failed load.
            mRequestOptions.error(R.mipmap.my_com_default);
            mRequestOptions.placeholder(R.mipmap.my_com_default);

            // Only the first picture is shown; a blank first entry is treated like having no
            // pictures.
            if(itemsBean.getPicList().size()>0){
                if(!StringUtils.isEmpty(itemsBean.getPicList().get(0))) {
                    holder.image.setVisibility(View.VISIBLE);
                    // Restores the params captured when the holder was created, because a recycled
                    // holder may still carry the full-width params set in the no-image branches
                    // below.
                    holder.disName.setLayoutParams(holder.disNameParams);
                    holder.content.setLayoutParams(holder.contentParams);
                    holder.deptDoc.setLayoutParams(holder.deptDocParams);
                    Glide.with(context).load("https://api.host.example/hadoop/file.shtml?file="+itemsBean.getPicList().get(0)).apply(mRequestOptions).into(holder.image);
                }else
                {
                    holder.image.setVisibility(View.GONE);
                    // With the image gone, the three text views take the full width with a 12dp
                    // margin on each side; one params object is shared by all three.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin= UIUtils.dip2px(12f);
                    layoutParams.rightMargin=UIUtils.dip2px(12f);
                    holder.disName.setLayoutParams(layoutParams);
                    holder.content.setLayoutParams(layoutParams);
                    holder.deptDoc.setLayoutParams(layoutParams);
                }
            }else {
                holder.image.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin=UIUtils.dip2px(12f);
                layoutParams.rightMargin=UIUtils.dip2px(12f);
                holder.disName.setLayoutParams(layoutParams);
                holder.content.setLayoutParams(layoutParams);
                holder.deptDoc.setLayoutParams(layoutParams);
            }






            // Disease and content are shown, and department/doctor is hidden; an empty field gets
            // placeholder text in a lighter colour so missing data looks different from real
            // content.
            if (type==1||type ==2){

                if(!StringUtils.isEmpty(itemsBean.getDiseaseName())){
                    holder.disName.setText("疾病："+itemsBean.getDiseaseName());
                }else{
                    holder.disName.setText("疾病："+"暂无");
                }

                holder.disName.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.VISIBLE);
                holder.deptDoc.setVisibility(View.GONE);
                if(!StringUtils.isEmpty(itemsBean.getContent())){
                    holder.content.setText(itemsBean.getContent());
                    holder.content.setTextColor(context.getResources().getColor(R.color.colorNav));
                }else
                {
                    holder.content.setText("没有过多描述");
                    holder.content.setTextColor(context.getResources().getColor(R.color.colorNewsText));
                }

                holder.content.setMaxLines(2);
            }else
            if (type==3){

                if(!StringUtils.isEmpty(itemsBean.getDiseaseName())){
                    holder.disName.setText("疾病："+itemsBean.getDiseaseName());
                }else{
                    holder.disName.setText("疾病："+"暂无");
                }

                // Joins department and doctor with two spaces when both exist, shows whichever one
                // is present, and falls back to placeholder text when neither is.
                if(!StringUtils.isEmpty(itemsBean.getDeptName())){
                    if(!StringUtils.isEmpty(itemsBean.getDoctorName())){
                        holder.deptDoc.setText(itemsBean.getDeptName()+"  "+itemsBean.getDoctorName());
                    }else{
                        holder.deptDoc.setText(itemsBean.getDeptName());
                    }

                }else{
                    if(!StringUtils.isEmpty(itemsBean.getDoctorName())){
                        holder.deptDoc.setText(itemsBean.getDoctorName());
                    }else{
                        holder.deptDoc.setText("暂无");
                    }

                }
                // One line of content here leaves room for the extra department/doctor line.
                holder.content.setMaxLines(1);
                if(!StringUtils.isEmpty(itemsBean.getContent())){
                    holder.content.setText(itemsBean.getContent());
                    holder.content.setTextColor(context.getResources().getColor(R.color.colorNav));
                }else
                {
                    holder.content.setText("没有过多描述");
                    holder.content.setTextColor(context.getResources().getColor(R.color.colorNewsText));
                }

                holder.disName.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.VISIBLE);
                holder.deptDoc.setVisibility(View.VISIBLE);
            }else if(type==4){

                // Content-only mode hides both other text views and lets content use up to three
                // lines.
                holder.disName.setVisibility(View.GONE);
                holder.deptDoc.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setMaxLines(3);


                if(!StringUtils.isEmpty(itemsBean.getContent())){
                    holder.content.setText(itemsBean.getContent());
                    holder.content.setTextColor(context.getResources().getColor(R.color.colorNav));
                }else
                {
                    holder.content.setText("没有过多描述");
                    holder.content.setTextColor(context.getResources().getColor(R.color.colorNewsText));
                }


            }

        }

    }


    @Override
    public int getItemCount() {
        // Reporting one row for an empty list is what makes the empty view appear at all.
        if(list.size()==0) {
            return 1;
        }else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount: the single row reported for an empty list must be the
        // empty type, so onBindViewHolder never indexes into the empty list.
        if(list.size()==0) {
            return VIEW_TYPE_EMPTY;
        }else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Replaces all rows and sets the mode, then redraws everything; an empty argument leads to the
     * empty-state row.
     */
    public void addItemData(List<PerCommentBean.DataBean.ItemsBean> itemsBeans,int type){
                this.list.clear();
                this.type = type;
                list.addAll(itemsBeans);
                notifyDataSetChanged();
    }

    /**
     * Appends rows and also resets the mode; because of notifyDataSetChanged, a changed type
     * restyles the rows already shown, not just the new ones.
     */
    public void addMoreItemData(List<PerCommentBean.DataBean.ItemsBean> itemsBeans,int type){
       this.type = type;
       list.addAll(itemsBeans);
       notifyDataSetChanged();
    }

    class PerCommentViewHolder extends RecyclerView.ViewHolder{

        TextView month ,year ,disName ,deptDoc,content;
        ImageView image;
        /**
         * Original layout params from the inflated row, kept so binding can switch back after a
         * row was given full-width params.
         */
        ViewGroup.LayoutParams disNameParams, contentParams, deptDocParams;
        public PerCommentViewHolder(View itemView){
            super(itemView);
            month = itemView.findViewById(R.id.month);
            year = itemView.findViewById(R.id.year);
            disName = itemView.findViewById(R.id.disName);
            deptDoc = itemView.findViewById(R.id.deptDoc);
            content = itemView.findViewById(R.id.content);
            image  = itemView.findViewById(R.id.image);
            // Captured once per holder, before any bind changes them, so they reflect the layout
            // file's own sizing.
            disNameParams = disName.getLayoutParams();
            contentParams = content.getLayoutParams();
            deptDocParams = deptDoc.getLayoutParams();
        }
    }
}
