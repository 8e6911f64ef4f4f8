/*
 * Drives the home screen as a fixed list of six rows: five content sections, each holding a
 * horizontal nested list of doctors, medicines, diseases, pharmacies or hospitals, followed by a
 * footer row. Row position equals view type, so onCreateViewHolder picks a layout and holder per
 * position. onBindViewHolder then builds a fresh child adapter from the matching backing list
 * every time a row is bound. Each add* method replaces one backing list and calls
 * notifyDataSetChanged, which rebinds every row and rebuilds all child adapters. The medicine and
 * pharmacy rows also carry an XBanner fed from the centre and bottom banner lists, and banner taps
 * are routed by link type through setStartActivity.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.BannerBean;
import cn.com.ixvafen.doctor.bean.DisChildBean;
import cn.com.ixvafen.doctor.bean.DocBean;
import cn.com.ixvafen.doctor.bean.HospBean;
import cn.com.ixvafen.doctor.bean.MediChildBean;
import cn.com.ixvafen.doctor.bean.PharmacyBean;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.view.activity.BannerDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.DisDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.DrugStoreDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.HospDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.IntionDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.MediDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.NearDocActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Created once in the constructor from the same context and shared by all six row layouts.
     */
    LayoutInflater inflater;
    /**
     * Serves as the fixed row count returned by getItemCount and, minus one, as the footer's view
     * type 5; changing it also shifts which position getItemViewType maps to the footer.
     */
    private final int VIEW_TYPE = 6;//item总个数
    /**
     * Not read by this adapter; it is only handed to each NearDocAdapter built in
     * onBindViewHolder.
     */
    private ArrayList<String> colorString;
    private ArrayList<DocBean.DataBean.ItemsBean> docList; //医师
    private ArrayList<MediChildBean.DataBean.ItemsBean> mediList; //药品
    private ArrayList<DisChildBean.DataBean.ItemsBean> disList; //疾病
    private ArrayList<PharmacyBean.DataBean.ItemsBean> pharmacyList; //药店
    private ArrayList<HospBean.DataBean.ItemsBean> hospList; //医院
    /**
     * Banner models for the XBanner inside the medicine row; bottomList plays the same role for
     * the pharmacy row.
     */
    private ArrayList<BannerBean.DataBean.ImgBean> centerList; //中间广告
    private ArrayList<BannerBean.DataBean.ImgBean> bottomList; //底部广告

    /**
     * All backing lists are created empty here, so a bind that happens before any add* call shows
     * empty sections rather than reading a null list.
     */
    public HomeRecyclerAdapter(Context context, ArrayList<String> colorString) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.colorString = colorString;
        docList = new ArrayList<>();
        mediList = new ArrayList<>();
        disList = new ArrayList<>();
        pharmacyList = new ArrayList<>();
        hospList = new ArrayList<>();
        centerList = new ArrayList<>();
        bottomList = new ArrayList<>();
        // 假数据
        centerList.add(new BannerBean.DataBean.ImgBean());
        // Each banner list starts with one default ImgBean, so its banner has a single page until
        // addCenterBanner or addBottomBanner clears it; with one page, initBanner turns off
        // autoplay and hides the dots.
        bottomList.add(new BannerBean.DataBean.ImgBean());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type equals the row position, 0 to 4, for the five sections; any other type,
        // which is 5 in practice, falls through to the footer layout below.
        if (viewType == 0) {
            //附近医师
            View view = inflater.inflate(R.layout.item_near_doc, parent, false);
            NearDocViweHolder holder = new NearDocViweHolder(view);
            return holder;
        } else if (viewType == 1) {
            //常用药品
            View view = inflater.inflate(R.layout.item_most_medicine, parent, false);
            MostMedicineViweHolder holder = new MostMedicineViweHolder(view);
            return holder;
        } else if (viewType == 2) {
            //常用疾病
            View view = inflater.inflate(R.layout.item_most_diseases, parent, false);
            MostDiseasesViweHolder holder = new MostDiseasesViweHolder(view);
            return holder;
        } else if (viewType == 3) {
            //准点药店
            View view = inflater.inflate(R.layout.item_most_drugstore, parent, false);
            MostDrugViweHolder holder = new MostDrugViweHolder(view);
            return holder;
        } else if (viewType == 4) {
            //附近医院
            View view = inflater.inflate(R.layout.item_near_hos, parent, false);
            NearHosViweHolder holder = new NearHosViweHolder(view);
            return holder;
        }

        //首页底部商标
        View view = inflater.inflate(R.layout.item_home_foot, parent, false);
        FootViweHolder holder = new FootViweHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, selects the branch. Each branch builds a new child
        // adapter over the current backing list, so data added later shows up only after
        // notifyDataSetChanged triggers a rebind.
        if (holder instanceof NearDocViweHolder) {
            NearDocViweHolder holder1 = (NearDocViweHolder) holder;
            // The layout manager and child adapter are replaced on every bind, so any state held
            // by the previous NearDocAdapter is dropped on each notifyDataSetChanged.
            holder1.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            NearDocAdapter nearDocAdapter = new NearDocAdapter(context, colorString, docList);
            holder1.recyclerView.setAdapter(nearDocAdapter);
            // 禁止 RecyclerView 嵌套滑动
            holder1.recyclerView.setNestedScrollingEnabled(false);

            // The five sections' "more" links differ only in the index extra, 0 to 4, which
            // matches their row position; all of them open NearDocActivity.
            holder1.more_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DoubleClickUtils.isFastClick()) {
                        Intent intent = new Intent(context, NearDocActivity.class);
                        intent.putExtra("index", 0);
                        intent.putExtra("body", "");
                        context.startActivity(intent);
                    }
                }
            });

            nearDocAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap flagged as fast returns early and is dropped; otherwise the doctor id
                    // is read from the child adapter at the tapped position and sent as a string
                    // extra.
                    if (DoubleClickUtils.isFastClick()) return;
                    Intent intent = new Intent(context, DoctorDetailsActivity.class);
                    intent.putExtra("id", "" + nearDocAdapter.getItem(position).getId());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MostMedicineViweHolder) {
            MostMedicineViweHolder holder1 = (MostMedicineViweHolder) holder;
            holder1.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            MostMediAdapter mostMediAdapter = new MostMediAdapter(context, mediList);
            holder1.recyclerView.setAdapter(mostMediAdapter);
            // 禁止 RecyclerView 嵌套滑动
            holder1.recyclerView.setNestedScrollingEnabled(false);

            // Each rebind re-runs initBanner, which registers the click and image listeners again
            // and resets the banner pages from centerList.
            initBanner(holder1.banner, centerList);

            holder1.medi_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DoubleClickUtils.isFastClick()) {
                        Intent intent = new Intent(context, NearDocActivity.class);
                        intent.putExtra("index", 1);
                        intent.putExtra("body", "");
                        context.startActivity(intent);
                    }
                }
            });

            mostMediAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (DoubleClickUtils.isFastClick()) return;
                    Intent intent = new Intent(context, MediDetailsActivity.class);
                    intent.putExtra("id", "" + mostMediAdapter.getItem(position).getId());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MostDiseasesViweHolder) {
            MostDiseasesViweHolder holder1 = (MostDiseasesViweHolder) holder;
            holder1.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            MostDiseaAdapter mostMediAdapter = new MostDiseaAdapter(context, disList);
            holder1.recyclerView.setAdapter(mostMediAdapter);
            // 禁止 RecyclerView 嵌套滑动
            holder1.recyclerView.setNestedScrollingEnabled(false);

            holder1.more_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DoubleClickUtils.isFastClick()) {
                        Intent intent = new Intent(context, NearDocActivity.class);
                        intent.putExtra("index", 2);
                        intent.putExtra("body", "");
                        context.startActivity(intent);
                    }
                }
            });

            mostMediAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (DoubleClickUtils.isFastClick()) return;
                    Intent intent = new Intent(context, DisDetailsActivity.class);
                    intent.putExtra("id", "" + mostMediAdapter.getItem(position).getId());
                    // Disease details also receive bodyName from the tapped item, the same extra
                    // that the banner's "disease" route fills with the banner title.
                    intent.putExtra("bodyName", mostMediAdapter.getItem(position).getBodyName());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MostDrugViweHolder) {
            MostDrugViweHolder holder1 = (MostDrugViweHolder) holder;
            holder1.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            MostDrugAdapter mostMediAdapter = new MostDrugAdapter(context, pharmacyList);
            holder1.recyclerView.setAdapter(mostMediAdapter);
            // 禁止 RecyclerView 嵌套滑动
            holder1.recyclerView.setNestedScrollingEnabled(false);

            // The pharmacy row is fed from bottomList, so the bottom banner is shown inside row 3,
            // not in the footer.
            initBanner(holder1.banner, bottomList);

            holder1.medi_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DoubleClickUtils.isFastClick()) {
                        Intent intent = new Intent(context, NearDocActivity.class);
                        intent.putExtra("index", 3);
                        intent.putExtra("body", "");
                        context.startActivity(intent);
                    }
                }
            });

            mostMediAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (DoubleClickUtils.isFastClick()) return;
                    Intent intent = new Intent(context, DrugStoreDetailsActivity.class);
                    // The pharmacy id is concatenated onto an empty string, so it always reaches
                    // DrugStoreDetailsActivity as a String extra.
                    intent.putExtra("id", "" + mostMediAdapter.getItem(position).getId());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof NearHosViweHolder) {
            NearHosViweHolder holder1 = (NearHosViweHolder) holder;
            holder1.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            NearHospAdapter mostMediAdapter = new NearHospAdapter(context, hospList);
            holder1.recyclerView.setAdapter(mostMediAdapter);
            // 禁止 RecyclerView 嵌套滑动
            holder1.recyclerView.setNestedScrollingEnabled(false);

            holder1.hosp_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DoubleClickUtils.isFastClick()) {
                        Intent intent = new Intent(context, NearDocActivity.class);
                        intent.putExtra("index", 4);
                        intent.putExtra("body", "");
                        context.startActivity(intent);
                    }
                }
            });

            mostMediAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (DoubleClickUtils.isFastClick()) return;
                    Intent intent = new Intent(context, HospDetailsActivity.class);
                    intent.putExtra("id", "" + mostMediAdapter.getItem(position).getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Always six, whatever the list sizes, so every section row exists even when its list is
     * empty.
     */
    @Override
    public int getItemCount() {
        return VIEW_TYPE;
    }

    /**
     * Positions 0 to 4 return 0 to 4; position 5 returns VIEW_TYPE-1, which is 5, the footer type
     * handled by the fall-through in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if(position<5) return position;
        else return VIEW_TYPE-1;
    }

    /**
     * Holder for row 0: the "more" link container and the nested horizontal list of doctors.
     */
    class NearDocViweHolder extends RecyclerView.ViewHolder {
        LinearLayout more_one;
        RecyclerView recyclerView;

        public NearDocViweHolder(View itemView) {
            super(itemView);
            more_one = (LinearLayout) itemView.findViewById(R.id.more_one);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }


    }

    /**
     * Holder for row 1; besides the list and the "more" link, it holds the XBanner that initBanner
     * fills from centerList.
     */
    class MostMedicineViweHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        LinearLayout medi_more;
        XBanner banner;

        public MostMedicineViweHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            medi_more = (LinearLayout) itemView.findViewById(R.id.medi_more);
            banner = (XBanner) itemView.findViewById(R.id.banner);
        }


    }

    /**
     * Holder for row 2; it reuses the more_one id, so its "more" link is looked up the same way as
     * the doctor row's.
     */
    class MostDiseasesViweHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        LinearLayout more_one;

        public MostDiseasesViweHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            more_one = (LinearLayout) itemView.findViewById(R.id.more_one);
        }


    }

    /**
     * Holder for row 3, with the same views as the medicine holder; its banner is filled from
     * bottomList.
     */
    class MostDrugViweHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        LinearLayout medi_more;
        XBanner banner;

        public MostDrugViweHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            medi_more = (LinearLayout) itemView.findViewById(R.id.medi_more);
            banner = (XBanner) itemView.findViewById(R.id.banner);
        }

    }

    /**
     * Holder for row 4; its "more" link has its own id, hosp_more.
     */
    class NearHosViweHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        LinearLayout hosp_more;

        public NearHosViweHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            hosp_more = (LinearLayout) itemView.findViewById(R.id.hosp_more);
        }


    }

    /**
     * Footer holder; it looks up no views, and its layout has nothing to bind.
     */
    class FootViweHolder extends RecyclerView.ViewHolder {

        public FootViweHolder(View itemView) {
            super(itemView);
        }


    }

    /**
     * 获取附近医师数据并显示
     */
    public void addItemDoc(ArrayList<DocBean.DataBean.ItemsBean> data) {
        // clear then addAll replaces the contents but keeps the same list object.
        // notifyDataSetChanged rebinds all six rows, not only the doctor row.
        docList.clear();
        docList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获取常用药品数据并显示
     */
    public void addItemMedi(ArrayList<MediChildBean.DataBean.ItemsBean> data) {
        mediList.clear();
        mediList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获取常用疾病数据并显示
     */
    public void addItemDis(ArrayList<DisChildBean.DataBean.ItemsBean> data) {
        disList.clear();
        disList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获取准点药店数据并显示
     */
    public void addItemPharmacy(ArrayList<PharmacyBean.DataBean.ItemsBean> data) {
        pharmacyList.clear();
        pharmacyList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获取附近医院数据并显示
     */
    public void addItemHosp(ArrayList<HospBean.DataBean.ItemsBean> data) {
        hospList.clear();
        hospList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获取中间广告数据并显示
     */
    public void addCenterBanner(List<BannerBean.DataBean.ImgBean> data) {
        // Clearing removes the starting placeholder bean; an empty data list leaves the banner
        // with no pages, no autoplay and no dots.
        centerList.clear();
        centerList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获取底部广告数据并显示
     */
    public void addBottomBanner(List<BannerBean.DataBean.ImgBean> data) {
        bottomList.clear();
        bottomList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 初始化banner图
     */
    private void initBanner(XBanner banner, ArrayList<BannerBean.DataBean.ImgBean> list) {
        // The tapped model is cast back to ImgBean, which matches the list passed to setBannerData
        // below. Its link type, id and title are handed to setStartActivity.
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                if (DoubleClickUtils.isFastClick()) return;
                BannerBean.DataBean.ImgBean bean = (BannerBean.DataBean.ImgBean) model;
                String linkedType = bean.getLinkedType();
                String linkedId = bean.getLinkedId();
                String title = bean.getTitle();
                setStartActivity(linkedType, linkedId, title);
            }
        });

        //加载广告图片
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The cast assumes that layout_fresco_imageview inflates a SimpleDraweeView as
                // each page's view; the image address comes from the bean's getXBannerUrl.
                SimpleDraweeView draweeView = (SimpleDraweeView) view;
                BannerBean.DataBean.ImgBean bean = (BannerBean.DataBean.ImgBean) model;
                draweeView.setImageURI(Uri.parse(bean.getXBannerUrl()));
            }
        });
        //如果只有一张图, 不允许轮播
        banner.setAutoPlayAble(list.size() > 1);
        // 开启clipChildren模式
        banner.setIsClipChildrenMode(true);
        banner.setBannerData(R.layout.layout_fresco_imageview, list);
        //设置是否显示小圆点
        if (list.size() <= 1) {
            banner.setPointsIsVisible(false);
        } else {
            banner.setPointsIsVisible(true);
        }
    }

    /**
     * Maps a banner's link type to a details screen. An empty type, or one that matches none of
     * the seven cases, starts nothing.
     */
    private void setStartActivity(String linkedType, String linkedId, String title) {
        if (!StringUtils.isEmpty(linkedType)) {
            switch (linkedType) {
                case "disease":
                    Intent intent1 = new Intent(context, DisDetailsActivity.class);
                    intent1.putExtra("id", linkedId);
                    // The banner title is sent as bodyName, the same extra the disease row's item
                    // click supplies.
                    intent1.putExtra("bodyName", title);
                    context.startActivity(intent1);
                    break;
                case "drug":
                    Intent intent2 = new Intent(context, MediDetailsActivity.class);
                    intent2.putExtra("id", linkedId);
                    context.startActivity(intent2);
                    break;
                case "drugstore":
                    Intent intent3 = new Intent(context, DrugStoreDetailsActivity.class);
                    intent3.putExtra("id", linkedId);
                    context.startActivity(intent3);
                    break;
                case "doctor":
                    Intent intent4 = new Intent(context, DoctorDetailsActivity.class);
                    intent4.putExtra("id", linkedId);
                    context.startActivity(intent4);
                    break;
                case "inform":
                    Intent intent5 = new Intent(context, IntionDetailsActivity.class);
                    intent5.putExtra("id", linkedId);
                    context.startActivity(intent5);
                    break;
                case "other":
                    // For "other", linkedId is sent as the url extra instead of an id, together
                    // with the title.
                    Intent intent6 = new Intent(context, BannerDetailsActivity.class);
                    intent6.putExtra("title", title);
                    intent6.putExtra("url", linkedId);
                    context.startActivity(intent6);
                    break;
                case "hospital":
                    Intent intent7 = new Intent(context, HospDetailsActivity.class);
                    intent7.putExtra("id", linkedId);
                    context.startActivity(intent7);
                    break;
            }
        }
    }
}
