/*
 * Binds hospital search results to list rows, each showing the name, badges, intro, image, rating,
 * like count, distance and a navigation button. Rows are filled from an adapter-owned list that
 * addItemData replaces and addMoreData extends. Tapping the name, intro or comments area opens
 * HospDetailsActivity for that hospital's id. The like button calls setDocLike, which posts the
 * change on an IO thread and, on success, updates the bean and, if the holder still shows that
 * bean, the icon and count. The navigation button opens a bottom sheet of three map apps, each
 * launched from the user's stored coordinates to the row's parsed location.
 */
package cn.com.ixvafen.doctor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.CompSearchBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.myview.RatingBar;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.MapUtil;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.activity.HospDetailsActivity;

import com.bumptech.glide.Glide;
import com.d.lib.common.view.dialog.AbsSheetDialog;
import com.d.lib.common.view.dialog.AlertDialogFactory;
import com.d.lib.common.view.dialog.BottomVerSheetDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HospSearchAdapter extends RecyclerView.Adapter<HospSearchAdapter.HospChildViewHolder> {

    /**
     * Scratch value holding the like count last computed in a successful setDocLike response; it
     * is shared by all rows and only read right after being set.
     */
    private int likeNum = 0;
    /**
     * dLat and dLog are reset and re-parsed on every bind, so between binds they hold only the
     * most recently bound row's coordinates.
     */
    private double dLat = 0f;
    private double dLog = 0f;

    private Context context;
    /**
     * Owned by the adapter; callers change it only through addItemData and addMoreData, which also
     * notify the view.
     */
    private ArrayList<CompSearchBean.DataBean.HospBean> list;
    /**
     * Must be set through setOnItemClickListener before any whole row is tapped, because the
     * holder calls it without a null check.
     */
    private OnItemClickListener onItem;

    public HospSearchAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public HospChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HospChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hosp_child, parent, false));
    }

    @Override
    public void onBindViewHolder(HospChildViewHolder holder, final int position) {
        // Fetched once per bind; the click listeners below capture this bean and read its state
        // when they fire.
        final CompSearchBean.DataBean.HospBean dataBean = list.get(position);

        holder.hosp_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double taps are dropped so the detail screen is not started twice.
                if (DoubleClickUtils.isFastClick()) {
                    return; // 点击过快则不响应点击事件
                }

                Intent intent = new Intent(context, HospDetailsActivity.class);
                // The id is sent as a string extra; getItem uses the position captured at bind
                // time.
                intent.putExtra("id", "" + getItem(position).getId() );
                context.startActivity(intent);
            }
        });

        // The name is rendered as HTML, so tags inside it display as formatting rather than raw
        // text.
        holder.hosp_name.setText(Html.fromHtml(dataBean.getHospitalName(), null, null));

        String hosLevel = dataBean.getHospitalLevel() ; //就诊级别
        String hosType = dataBean.getHospitalType() ; //等级类别
        String hosNature = dataBean.getHospiltalNature() ; //医院性质


        // A null or empty level hides the badge; each branch sets visibility explicitly because
        // recycled holders keep the previous row's state.
        if(hosLevel == null || hosLevel.length() == 0){
            holder.pubc.setVisibility(View.GONE);
        } else {
            if ( hosLevel.length() > 2 ) {
                holder.pubc.setVisibility(View.VISIBLE);
                // Keeps the first and third characters and drops the second: "abcd" becomes "ac".
                // Values of two characters or fewer are shown whole.
                hosLevel = hosLevel.substring(0,1) + hosLevel.substring(2,3);
                holder.pubc.setText(hosLevel);
            } else {
                holder.pubc.setVisibility(View.VISIBLE);
                holder.pubc.setText(hosLevel);
            }

        }

        if(hosType == null || hosType.length() == 0){
            holder.level.setVisibility(View.GONE);
        } else {
            holder.level.setVisibility(View.VISIBLE);
            // Only the first two characters are shown. A one-character value is shown whole.
            holder.level.setText( hosType.substring(0, Math.min(2, hosType.length())) );

        }

        // Null or empty hides the badge; any other value is shown unchanged.
        if(hosNature == null || hosNature.length() == 0){
            holder.firstClass.setVisibility(View.GONE);
        } else {
            holder.firstClass.setVisibility(View.VISIBLE);
            holder.firstClass.setText( hosNature );

        }

        // The image key from the bean is appended as the file query value of the file service
        // address.
        Glide.with(context).load("https://files.hospital-app.example/hadoop/file.shtml?file=" + dataBean.getHospImg()).into(holder.doc_blank);
        String info = dataBean.getIntroduction();

        // Tapping the intro text opens the same detail screen as tapping the name.
        holder.beGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return; // 点击过快则不响应点击事件
                }

                Intent intent = new Intent(context, HospDetailsActivity.class);
                intent.putExtra("id", "" + getItem(position).getId() );
                context.startActivity(intent);
            }
        });

        // Only null gets the placeholder text; an empty string falls through and shows the label
        // prefix alone.
        if(info == null) {
            holder.beGood.setText("简介：暂无简介");
        } else {
            holder.beGood.setText(Html.fromHtml("简介：" + info, null, null));
        }

        holder.ratingbar.setStar(dataBean.getStar());
        holder.ratingbar.setClickable(false);

        // The tag ties this image view to the bean just bound, so setDocLike can tell whether the
        // holder was recycled before its response arrived.
        holder.giveUpImage.setTag(dataBean);
        if(dataBean.isLikeYes()){
            holder.giveUpImage.setImageResource(R.mipmap.doc_praise);
        }else{
            holder.giveUpImage.setImageResource(R.mipmap.doc_nopraise);
        }

        // A liked bean sends type 0 and an unliked one sends type 1, both with num 2; nothing on
        // screen changes until the server answers.
        holder.giveUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean.isLikeYes() ){
                    setDocLike("" + dataBean.getId(), 0, 2, dataBean, holder.giveUpImage, holder.giveUpText);
                }else{
                    setDocLike("" + dataBean.getId(), 1, 2, dataBean, holder.giveUpImage, holder.giveUpText);
                }
            }
        });

        if(dataBean.isMemcollNot()){
            holder.collectionImage.setImageResource(R.mipmap.collection);
        }else{
            holder.collectionImage.setImageResource(R.mipmap.doc_nocollection);
        }

        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Besides the id, this opens the detail screen with an "index" extra of 1, unlike the name
        // and intro taps.
        holder.allCommentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HospDetailsActivity.class);
                intent.putExtra("index", 1);
                intent.putExtra("id", "" + dataBean.getId() );
                context.startActivity(intent);
            }
        });

        // Counts under 10000 are shown as plain numbers; larger counts are shown in units of ten
        // thousand with an "w" suffix.
        if (dataBean.getLikenumInt() < 10000) {
            holder.giveUpText.setText( String.valueOf(dataBean.getLikenumInt()) ); //获取点赞
        } else {
            // Going through String.valueOf keeps the decimal as printed, so rounding is exact:
            // 15550 gives 1.555, rounded half up to one place as "1.6w"; 12345 gives "1.2w".
            BigDecimal bigDecimal = new BigDecimal(String.valueOf( dataBean.getLikenumInt() / 10000.0 ));
            holder.giveUpText.setText(bigDecimal.setScale(1,
                    BigDecimal.ROUND_HALF_UP) + "w");
        }
        holder.dist.setText(dataBean.getDist());

        // The location is expected as "latitude,longitude"; the text before the first comma
        // becomes dLat and the rest becomes dLog.
        String location = null;
        dLat = 0f;
        dLog = 0f;

        if ( dataBean.getLocation() != null && dataBean.getLocation().length() > 0 ) {

            // indexOf must find a comma. If the part before it is empty, dLat stays 0 while the
            // rest is still parsed.
            location = dataBean.getLocation().substring(0, dataBean.getLocation().indexOf(","));
            if (location != null && location.length() > 0) {
                dLat = Double.valueOf(location);
            }

            location = dataBean.getLocation().substring(dataBean.getLocation().indexOf(",") + 1 );
            // Double.valueOf throws NumberFormatException if the remainder is not numeric, for
            // example when the string ends with the comma.
            dLog = Double.valueOf(location);
        }

        // 保存当前条目的坐标，供导航点击时使用
        final double hospLat = dLat;
        // Copied to finals because the navigation listener runs later, after dLat and dLog may
        // have been overwritten by binding another row.
        final double hospLog = dLog;

        holder.nav_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order of the three beans sets the positions 0, 1 and 2 checked in onClick
                // below.
                AlertDialogFactory.createFactory(context).getBottomVerDialog(null,
                        Arrays.asList(new BottomVerSheetDialog.Bean("高德地图", R.color.lib_pub_color_text_main, false),
                                new BottomVerSheetDialog.Bean("百度地图", R.color.lib_pub_color_text_main, false),
                                new BottomVerSheetDialog.Bean("腾讯地图", R.color.lib_pub_color_text_main, false)),
                        new AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean>() {
                    @Override
                    public void onClick(Dialog dialog, int position, BottomVerSheetDialog.Bean bean) {
                        if (position == 0) {
                            if (MapUtil.isGdMapInstalled()) {
                                // The start point comes from the "latitude" and "longitude"
                                // preference strings, which must parse as numbers; the label and
                                // the destination name are passed with the row's coordinates.
                                MapUtil.openGaoDeNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置", hospLog, hospLat, dataBean.getHospitalName());
                            } else {
                                // If the chosen app is not installed, a toast is shown and no
                                // navigation starts; the other two branches work the same way.
                                ToastUtils.setToast(context,"未安装高德地图");
                            }
                        } else if (position == 1) {
                            if (MapUtil.isBaiduMapInstalled()) {
                                MapUtil.openBaiDuNavi(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置", hospLog, hospLat, dataBean.getHospitalName());
                            } else {
                                ToastUtils.setToast(context,"未安装百度地图");
                            }
                        } else if (position == 2) {
                            if (MapUtil.isTencentMapInstalled()) {
                                MapUtil.openTencentMap(context, Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "latitude")), Double.valueOf(new SharedPrefreUtils().getSharedPreferenceData(context, "longitude")), "我的位置", hospLog, hospLat, dataBean.getHospitalName());
                            } else {
                                ToastUtils.setToast(context,"未安装腾讯地图");
                            }
                        }
                    }

                    // Cancelling the sheet needs no action.
                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                });
            }
        });

    }

    /**
     * Posts a like (type 1) or unlike (type 0) for the given id with the user id from preferences.
     * On success it updates the bean's flag and count, and updates the passed views only if they
     * still show this bean.
     */
    private void setDocLike(String id, final int type, int num, final CompSearchBean.DataBean.HospBean dataBean,
                            final ImageView giveUpImage, final TextView giveUpText) {
        // The request runs on the IO scheduler and the result is delivered on the main thread, so
        // the views below can be touched directly.
        RetrofitUtils.getInstance().getLoginfarmerService().postClickLike(id, type, num, new SharedPrefreUtils().getUserId(context))
                .subscribeOn(Schedulers.io())                                           //给Observable分配IO线程
                .observeOn(AndroidSchedulers.mainThread())                      //给Subscriber分配Android线程
                .subscribe(new BaseSubscriber<ClickLikeBean>(context) {             //添加订阅
                    @Override
                    public void onNext(ClickLikeBean clickLikeBean) {
                        super.onNext(clickLikeBean);

                        // Only a "0000" return code changes anything; any other code leaves the
                        // bean and views as they were.
                        if (clickLikeBean.getRetcode().equals("0000")) {
                            // Compared by identity: if the holder was rebound to another row, its
                            // views are left alone but the bean still records the change for the
                            // next bind.
                            boolean sameRow = giveUpImage.getTag() == dataBean;

                            if ( type == 1 ) {
                                if (sameRow) giveUpImage.setImageResource(R.mipmap.doc_praise);
                                dataBean.setLikeYes(true);
                                // Updating the bean keeps the new count when the row scrolls away
                                // and is bound again.
                                likeNum = dataBean.getLikenumInt() + 1;
                                dataBean.setLikenumInt(likeNum);
                                if (sameRow && dataBean.getLikenumInt() < 10000) {
                                    giveUpText.setText( "" + likeNum);
                                } else if (sameRow) {
                                    BigDecimal bigDecimal = new BigDecimal(String.valueOf( likeNum /10000.0));
                                    giveUpText.setText( bigDecimal.setScale(1,
                                            BigDecimal.ROUND_HALF_UP) + "w" );
                                }
                            }else {
                                if (sameRow) giveUpImage.setImageResource(R.mipmap.doc_nopraise);
                                dataBean.setLikeYes(false);
                                // The decremented count is formatted first and stored in the bean
                                // afterwards; both use the same likeNum, so the order does not
                                // change the result.
                                likeNum = dataBean.getLikenumInt() - 1;
                                if (sameRow && likeNum < 10000) {
                                    giveUpText.setText( "" + likeNum);
                                } else if (sameRow) {
                                    BigDecimal bigDecimal = new BigDecimal(String.valueOf( likeNum /10000.0));
                                    giveUpText.setText( bigDecimal.setScale(1,
                                            BigDecimal.ROUND_HALF_UP) + "w" );
                                }
                                dataBean.setLikenumInt(likeNum);
                            }

                        }
                    }
                });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces all rows, for a new result set.
     */
    public void addItemData(List<CompSearchBean.DataBean.HospBean> datas) {
        list.clear();
        list.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends rows after the existing ones, for a further page of the same results.
     */
    public void addMoreData(List<CompSearchBean.DataBean.HospBean> datas) {
        list.addAll(datas);
        notifyDataSetChanged();
    }

    public CompSearchBean.DataBean.HospBean getItem(int position) {
        return list.get(position);
    }

    /**
     * Looks up the row's child views once per holder so binds reuse them; a tap on the row itself
     * is forwarded to onItem.
     */
    class HospChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FilletImageView doc_blank;
        TextView hosp_name;
        TextView pubc;
        TextView level;
        TextView firstClass;
        TextView beGood;
        TextView address;
        TextView number;
        TextView section;
        TextView ranking;
        TextView giveUpText;
        TextView collectionText;
        TextView allCommentsText;
        TextView commentText;
        LinearLayout giveUpLayout;
        LinearLayout collectionLayout;
        LinearLayout allCommentsLayout;
        LinearLayout commentLayout;
        ImageView giveUpImage, collectionImage, allCommentsImage, commentImage;
        RatingBar ratingbar;
        LinearLayout nav_layout;
        TextView dist;

        public HospChildViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            hosp_name = (TextView) itemView.findViewById(R.id.hosp_name);
            pubc = (TextView) itemView.findViewById(R.id.pubc);
            level = (TextView) itemView.findViewById(R.id.level);
            firstClass = (TextView) itemView.findViewById(R.id.firstClass);
            beGood = (TextView) itemView.findViewById(R.id.beGood);
            address = (TextView) itemView.findViewById(R.id.address);
            number = (TextView) itemView.findViewById(R.id.number);
            section = (TextView) itemView.findViewById(R.id.section);
            ranking = (TextView) itemView.findViewById(R.id.ranking);

            giveUpText = (TextView) itemView.findViewById(R.id.giveUpText);
            collectionText = (TextView) itemView.findViewById(R.id.collectionText);
            allCommentsText = (TextView) itemView.findViewById(R.id.allCommentsText);
            commentText = (TextView) itemView.findViewById(R.id.commentText);

            doc_blank = (FilletImageView) itemView.findViewById(R.id.doc_blank);
            ratingbar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            giveUpLayout = (LinearLayout) itemView.findViewById(R.id.giveUpLayout);
            collectionLayout = (LinearLayout) itemView.findViewById(R.id.collectionLayout);
            allCommentsLayout = (LinearLayout) itemView.findViewById(R.id.allCommentsLayout);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.commentLayout);

            giveUpImage = (ImageView) itemView.findViewById(R.id.giveUpImage);
            collectionImage = (ImageView) itemView.findViewById(R.id.collectionImage);
            allCommentsImage = (ImageView) itemView.findViewById(R.id.allCommentsImage);
            commentImage = (ImageView) itemView.findViewById(R.id.commentImage);

            nav_layout = (LinearLayout) itemView.findViewById(R.id.nav_layout);
            dist = (TextView) itemView.findViewById(R.id.dist);

        }

        @Override
        public void onClick(View v) {
            // Reports the tapped view and the holder's position to the listener set on the
            // adapter.
            onItem.onItemClick(v, getPosition());
        }
    }

    /**
     * 给adapter添加点击事件的相关方法
     */
    public void setOnItemClickListener(OnItemClickListener onItem) {
        this.onItem = onItem;
    }
}
