/*
 * Shows review rows in a RecyclerView, or a single empty-view row while no reviews are held.
 * addItemData replaces the rows and addMoreData appends a page, each followed by a full refresh. A
 * bound row shows the reviewer's name, a star rating and raw score, and a text line chosen by the
 * type given at construction. It also shows the review text, an avatar that opens
 * PrinSheetActivity for that user, the submit date and a five-column photo grid.
 */
package cn.com.ixvafen.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.EvtionBean;
import cn.com.ixvafen.doctor.bean.FlowBean;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.view.activity.PrinSheetActivity;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 评论医生
 */
public class EvtionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Activity context;
    private ArrayList<EvtionBean.DataBean.ListBean> list;
    /**
     * Set only in the constructor and it selects how the dies line is filled, so every row takes
     * the same branch.
     */
    private String type;

    private int likeNum = 0;
    /**
     * Replaced on every bind, so it holds the adapter of the row bound last.
     */
    private ImageAdapter imageAdapter;

    private ArrayList<FlowBean> sList;

    public EvtionAdapter(Activity context, String type) {
        this.context = context;
        this.type = type;
        this.list = new ArrayList<>();
        sList = new ArrayList<>();
    }

    /**
     * Replaces sList's contents with the given entries; unlike the item loaders it does not call
     * notifyDataSetChanged.
     */
    public void addHeadData(ArrayList<FlowBean> flowList) {
        sList.clear();
        sList.addAll(flowList);
    }

    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_EMPTY = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The placeholder holder is an anonymous subclass, so the instanceof check in
        // onBindViewHolder skips it and binds nothing.
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }


        View v = LayoutInflater.from(context).inflate(R.layout.item_evtion, parent, false);
        return new EvtioViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EvtioViewHolder) {
            EvtioViewHolder myHolder = (EvtioViewHolder) holder;
            // Indexing list directly holds because item rows exist only while list is non-empty.
            final EvtionBean.DataBean.ListBean dataBean = list.get(position);
            if (!StringUtils.isEmpty(dataBean.getFromUser())) {
                myHolder.user_name.setText(dataBean.getFromUser());
            } else {
                myHolder.user_name.setText("");
            }
            myHolder.rabar.setIsIndicator(true);
            // compre is halved for the stars, so a score of 8 shows as 4 stars while the score
            // text shows the unhalved value.
            myHolder.rabar.setRating(dataBean.getCompre() / 2.0f);
            myHolder.score.setText(dataBean.getCompre() + "");

            //疾病
            if (type.equals("1") || type.equals("2")) {
                if (!StringUtils.isEmpty(dataBean.getDisease())) {
                    myHolder.dies.setText("疾病:" + dataBean.getDisease());
                } else {
                    myHolder.dies.setText("暂无疾病信息");

                }
            } else if (type.equals("3")) {
                //我的评论内容显示
                myHolder.dies.setText("疾病:" + dataBean.getDisease() + "     医生:" + dataBean.getDoctorName() + "     科室:" + dataBean.getDeptName());
            } else {
                myHolder.dies.setVisibility(View.GONE);
            }


            if (!StringUtils.isEmpty(dataBean.getContent())) {
                myHolder.seeType.setText(dataBean.getContent());
            } else {
                myHolder.seeType.setText("暂无评论内容");

            }

            // Paths starting with "http" are loaded as they are; any other path is appended to the
            // file-service URL prefix. getUserPic must be non-null since startsWith is called on
            // it.
            if(dataBean.getUserPic().startsWith("http")) {
                Glide.with(context).load(dataBean.getUserPic()).into(myHolder.circleImageView);
            }else {
                Glide.with(context).load("https://api.example/hadoop/file.shtml?file=" + dataBean.getUserPic()).into(myHolder.circleImageView);
            }
            myHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that DoubleClickUtils reports as too fast are ignored, so one burst
                    // opens one PrinSheetActivity.
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, PrinSheetActivity.class);
                    // uid is turned into a string before being passed as the "userId" extra.
                    intent.putExtra("userId", dataBean.getUid() + "");
                    context.startActivity(intent);

                }
            });

            //评论时间显示
            String pattern = "yyyy/MM/dd";
            // submitTime is read as milliseconds since the epoch and formatted in the device's
            // default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            String timeStr = simpleDateFormat.format(new Date(dataBean.getSubmitTime()));
            myHolder.evDate.setText(timeStr);

            //照片
            GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
            myHolder.recyclerView.setLayoutManager(layoutManager);
            imageAdapter = new ImageAdapter(context, (ArrayList) dataBean.getPicList());
            myHolder.recyclerView.setAdapter(imageAdapter);

        }
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder has a slot. getItemViewType uses
        // the same size test, so that slot is always the empty type.
        if (list.size() == 0) {
            return 1;
        } else {
            return list.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (list.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * Clears first, for a first page or a refresh.
     */
    public void addItemData(List<EvtionBean.DataBean.ListBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page without clearing.
     */
    public void addMoreData(List<EvtionBean.DataBean.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Looks up each row's child views once so later binds reuse them.
     */
    class EvtioViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        TextView score, user_name, dies, seeType, evDate;
        RatingBar rabar;
        RecyclerView recyclerView;

        public EvtioViewHolder(View view) {
            super(view);
            circleImageView = (CircleImageView) view.findViewById(R.id.circleImageView);
            score = (TextView) view.findViewById(R.id.score);
            user_name = (TextView) view.findViewById(R.id.user_name);
            rabar = (RatingBar) view.findViewById(R.id.rabar);
            dies = (TextView) view.findViewById(R.id.dies);
            seeType = (TextView) view.findViewById(R.id.seeType);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            evDate = (TextView) view.findViewById(R.id.evDate);
        }
    }
}
