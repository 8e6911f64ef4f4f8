/*
 * Shows the top level of a screening list. Each row holds a group name and a nested
 * NoScrollRecyclerView driven by a DocScreenAdapter1 over that group's entries. The outer adapter
 * passes its showCount to BaseExpAdapter. Each nested adapter gets a showCount of 4 and the shared
 * classTitle, which DocScreenAdapter1 uses to choose the list screen to open.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseExpAdapter;
import cn.com.ixvafen.doctor.bean.ScreenConditionBean;
import cn.com.ixvafen.doctor.myview.NoScrollRecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class DocScreenAdapter extends BaseExpAdapter {
    private Context context;
    private ArrayList<ScreenConditionBean.DataBean> mList=new ArrayList<>();
    private String classTitle;


    public DocScreenAdapter(@Nullable ArrayList<ScreenConditionBean.DataBean> list, int showCount,Context context,String classTitle) {
        super(R.layout.item_doc_screen, list, showCount);
        this.context=context;
        mList.clear();
        // The list must be non-null here despite the Nullable mark, since addAll reads it.
        mList.addAll(list);
        this.classTitle = classTitle;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        final ImageView image_expand=(ImageView)helper.getView(R.id.image_expand);
        TextView text_class=(TextView)helper.getView(R.id.text_class);
        final ScreenConditionBean.DataBean clList = (ScreenConditionBean.DataBean)item;
        text_class.setText(clList.getDictName());
        NoScrollRecyclerView noScrollRecyclerView=(NoScrollRecyclerView)helper.getView(R.id.noScrollRecyclerView);
        noScrollRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new nested adapter is built on every bind, so a row's toggle state starts over
        // whenever the row is rebound.
        DocScreenAdapter1 myAdapter=new DocScreenAdapter1((ArrayList) clList.getClList(),4,context,classTitle);
        noScrollRecyclerView.setAdapter(myAdapter);
        // Groups with more than 4 entries start with toggle state false and a visible more_expand
        // icon. Groups of 4 or fewer set it to true and hide the icon; for example, 6 entries show
        // the icon and 3 do not.
        if (clList.getClList().size()>4){
            myAdapter.toggleExpand(false);
            image_expand.setImageResource(R.mipmap.more_expand);
            image_expand.setVisibility(View.VISIBLE);
        }else{
            myAdapter.toggleExpand(true);
            image_expand.setVisibility(View.GONE);
        }
        image_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the nested adapter's toggle state and swaps the icon to match: more_expand
                // for false, shou_expand for true.
                if (myAdapter.getToggleExpand()){
                    myAdapter.toggleExpand(false);
                    image_expand.setImageResource(R.mipmap.more_expand);
                }else {
                    myAdapter.toggleExpand(true);
                    image_expand.setImageResource(R.mipmap.shou_expand);
                }
            }
        });
    }
}
