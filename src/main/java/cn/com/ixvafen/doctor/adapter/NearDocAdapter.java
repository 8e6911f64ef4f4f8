/*
 * Binds each doctor entry of a list to a card showing doctor, hospital, department and distance
 * text. The card's background color is taken from a parallel list of color strings at the same
 * position. A click on a row is sent, with the row's position, to the listener registered through
 * setOnItemClickListener, and getItem maps that position back to its entry. Both lists are kept by
 * reference, so the color list must stay at least as long as the entry list whenever the caller
 * changes them.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.DocBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.utils.StringUtils;

import com.bigman.wmzx.customcardview.library.CardView;

import java.util.ArrayList;

public class NearDocAdapter extends RecyclerView.Adapter<NearDocAdapter.NearDocHolder> {

    private Context context;
    private ArrayList<DocBean.DataBean.ItemsBean> list;
    private OnItemClickListener onItem;
    /**
     * Position-aligned with list, so entry i colors card i. Each entry must be a form
     * Color.parseColor accepts, such as "#RRGGBB", or parseColor throws IllegalArgumentException.
     */
    ArrayList<String> colorString;//卡片背景颜色集合
    public NearDocAdapter(Context context,ArrayList<String> colorString,ArrayList<DocBean.DataBean.ItemsBean> list) {
        this.colorString=colorString;
        this.context=context;
        this.list=list;
    }

    @Override
    public NearDocHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item's root are not
        // applied, and RecyclerView gives the view default layout params instead.
        return new NearDocHolder(LayoutInflater.from(context).inflate(R.layout.item_near_doc_child,null));
    }

    @Override
    public void onBindViewHolder(NearDocHolder holder, int position) {
        // Binding only happens for positions inside the list, so this test always holds here and
        // the image is hidden on every bound row.
        if (list.size()> 0) { holder.image.setVisibility(View.GONE); } 
        // For example, if colorString holds "#FF0000" at index 2, the third card is red. A color
        // list shorter than list throws IndexOutOfBoundsException here.
        holder.cardView.setCardBackgroundColor(Color.parseColor(colorString.get(position)));
        // Non-empty values are shown. An empty value clears the text, so a recycled view does not
        // keep what it held before.
        if(!StringUtils.isEmpty(list.get(position).getDoctorName())){
            holder.docName.setText(list.get(position).getDoctorName());
        }else{
            holder.docName.setText("");
        }
        if(!StringUtils.isEmpty(list.get(position).getHospitalName())){
            holder.hosName.setText(list.get(position).getHospitalName());
        }else{
            holder.hosName.setText("");
        }
        if(!StringUtils.isEmpty(list.get(position).getDepartmentName())){
        holder.deptName.setText(list.get(position).getDepartmentName());
        }else{
        holder.deptName.setText("");
        }
        // Distance is shown as the string the entry holds, with no unit or formatting added.
        if(!StringUtils.isEmpty(list.get(position).getDist())){
        holder.dist.setText(list.get(position).getDist());
}else{
        holder.dist.setText("");
}
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Returns the entry behind a clicked position; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public DocBean.DataBean.ItemsBean getItem(int position){
        return list.get(position);
    }
    /**
     * Must be called before any row is clicked, because onClick calls the listener without a null
     * check and a click with none set throws NullPointerException.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItem = listener;
    }

    class NearDocHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        CardView cardView;
        LinearLayout doc;
        TextView docName, hosName, deptName, dist;
        ImageView image;

        public NearDocHolder(View view) {
            super(view);
            // The holder listens on the whole item view, so a tap anywhere on the card reaches
            // onClick.
            view.setOnClickListener(this);
            cardView = view.findViewById(R.id.cardView);
            doc = view.findViewById(R.id.doc);
            docName = view.findViewById(R.id.docName);
            hosName = view.findViewById(R.id.hosName);
            deptName = view.findViewById(R.id.deptName);
            dist = view.findViewById(R.id.dist);
            image = view.findViewById(R.id.image);
        }

        @Override
        public void onClick(View v) {
            // Reports the tapped view together with this holder's position in the adapter.
            onItem.onItemClick(v,getPosition());
        }
    }
}
