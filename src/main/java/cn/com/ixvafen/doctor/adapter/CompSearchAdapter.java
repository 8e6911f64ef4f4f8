/*
 * Builds a combined search-results screen as a list of sections, one per result category: each
 * section has a heading, a nested RecyclerView of matches and a more link. getItemViewType maps
 * positions 0 to 3 to view types 0 to 3 and every later position to 4. onCreateViewHolder inflates
 * a different section layout per type, and onBindViewHolder picks its branch by holder class. Each
 * branch reads a fixed slot of allList and countList rather than the bound position: doctor 0,
 * hospital 1, disease 2, medicine 3, and the type-4 section 4. Tapping a nested row opens that
 * category's detail screen with the row id, and tapping more opens CompsiveActivity with the
 * searched term.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.view.activity.CompsiveActivity;
import cn.com.ixvafen.doctor.view.activity.DisDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.HospDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.IntionDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.MediDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class CompSearchAdapter extends RecyclerView.Adapter {

    private Context context ;
    LayoutInflater inflater;
    /**
     * Holds one entry per category, each a List handed to a child adapter through a raw cast.
     * Sections read slots 0 to 4 whatever their position, so a shorter list can fail on bind: with
     * two entries, position 1 binds the disease section, which reads slot 2.
     */
    private ArrayList<Object> allList;
    /**
     * Holds the heading text per category, indexed like allList. The search term is coloured
     * inside it when found.
     */
    private ArrayList<String> countList;
    /**
     * Holds the term being searched, which locates the coloured range in each heading and is
     * forwarded to CompsiveActivity. It must be non-null, because its length is read on every
     * bind.
     */
    private String searchName;
    /**
     * Keeps both lists by reference, not by copy, so changes made to them by the caller show on
     * the next bind or refresh. The inflater is built once from the context and reused for every
     * section.
     */
    public CompSearchAdapter(Context context, ArrayList<Object>allList,ArrayList<String> countList,String searchName) {
        this.context = context;
        this.inflater= LayoutInflater.from(this.context);
        this.allList = allList;
        this.countList = countList;
        this.searchName = searchName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only values from getItemViewType arrive here, that is 0 to 4. The final else takes 4 and
        // any other value.
        if (viewType == 0) {
            // Inflated against the parent without attaching, so layout params on the item root in
            // XML are applied.
            View view = inflater.inflate(R.layout.item_search_doc, parent, false);
            return new NearDocViweHolder(view);
        }
        else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_search_diseases, parent, false);
            return new MostDiseasesViweHolder(view);
        }

        else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_search_medicine, parent, false);
            return new MostMedicineViweHolder(view);
        }
        else if (viewType == 3) {
            View view = inflater.inflate(R.layout.item_search_hos, parent, false);
            return new NearHosViweHolder(view);
        }
        else  {
            View view = inflater.inflate(R.layout.item_search_intion, parent, false);
            return new HealthViweHolder(view);
        }

    }

    /**
     * Branches on holder class, not position. Every bind attaches a new LinearLayoutManager and a
     * new child adapter filled from the section's fixed slot, replacing whatever a recycled holder
     * showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof NearDocViweHolder) {
            NearDocViweHolder nearDocHolder = (NearDocViweHolder) holder;


            nearDocHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            DocSearchAdapter docChildAdapter = new DocSearchAdapter(context);
            nearDocHolder.recyclerView.setAdapter(docChildAdapter);
            // Slot 0 goes through a raw List cast, so its element type is not checked at this
            // point.
            docChildAdapter.addItemData((List) allList.get(0));

            docChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Returns without navigating whenever DoubleClickUtils.isFastClick returns
                    // true.
                    if (DoubleClickUtils.isFastClick()) return;
                    Intent intent=new Intent(context,DoctorDetailsActivity.class);
                    // Appending to a string literal turns the id into a String, so the detail
                    // screen always receives a string extra.
                    intent.putExtra("id", docChildAdapter.getItem(position).getId()+"");
                    context.startActivity(intent);
                }
            });

            // indexOf finds only the first match. For example, heading "Doctors for flu (3)" with
            // term "flu" gives start 12 and end 15, so characters 12 to 14 turn red.
            int start = countList.get(0).indexOf(searchName);
            int end = start + searchName.length();
            // start is -1 when the term is absent, and end is 0 when searchName is empty (indexOf
            // returns 0). In both cases the heading is set without colouring.
            if (end != 0 && start != -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(countList.get(0));
                // The span runs from start up to, but not including, end. The builder is not
                // edited afterwards, so only that range is coloured.
                builder.setSpan(new ForegroundColorSpan(Color.rgb(255,23,23)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                nearDocHolder.doc_text.setText(builder);

            } else {
                nearDocHolder.doc_text.setText(countList.get(0));
            }



            // The more link sends index 0, equal to this section's view type, a searchMore marker
            // in each of the five name extras, and the term. Every section sends the same extras
            // and changes only index.
            nearDocHolder.more_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()) return;
                    Intent intent = new Intent(context, CompsiveActivity.class);
                    intent.putExtra("index", 0);
                    intent.putExtra("intionName","searchMore");
                    intent.putExtra("hospName","searchMore");
                    intent.putExtra("mediName","searchMore");
                    intent.putExtra("disName","searchMore");
                    intent.putExtra("docName","searchMore");
                    intent.putExtra("searchName",searchName);
                    context.startActivity(intent);
                }
            });




        }
        else if (holder instanceof NearHosViweHolder) {
            // The hospital section binds at position 3 (view type 3) but reads slot 1 of allList
            // and countList, and its more link sends index 3.
            NearHosViweHolder nearHosHolder = (NearHosViweHolder) holder;


            nearHosHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            HospSearchAdapter docChildAdapter = new HospSearchAdapter(context);
            nearHosHolder.recyclerView.setAdapter(docChildAdapter);
            docChildAdapter.addItemData((List) allList.get(1));

            docChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (DoubleClickUtils.isFastClick()) return;

                    Intent intent=new Intent(context,HospDetailsActivity.class);
                    intent.putExtra("id", docChildAdapter.getItem(position).getId()+"");
                    context.startActivity(intent);
                }
            });


            // Applies the same colouring rule as the doctor section, here to heading slot 1.
            int start = countList.get(1).indexOf(searchName);
            int end = start + searchName.length();
            if (end != 0 && start != -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(countList.get(1));
                builder.setSpan(new ForegroundColorSpan(Color.rgb(255,23,23)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                nearHosHolder.hosp_text.setText(builder);

            } else {
                nearHosHolder.hosp_text.setText(countList.get(1));
            }


            nearHosHolder.more_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()) return;

                    Intent intent = new Intent(context, CompsiveActivity.class);
                    // The index sent here is 3, matching the view type rather than the data slot 1
                    // used above.
                    intent.putExtra("index", 3);
                    intent.putExtra("intionName","searchMore");
                    intent.putExtra("hospName","searchMore");
                    intent.putExtra("mediName","searchMore");
                    intent.putExtra("disName","searchMore");
                    intent.putExtra("docName","searchMore");
                    intent.putExtra("searchName",searchName);
                    context.startActivity(intent);
                }
            });

        }

        else if (holder instanceof MostDiseasesViweHolder) {
            // The disease section binds at position 1 but reads slot 2, and its more link sends
            // index 1.
            MostDiseasesViweHolder mostDiseasesHolder = (MostDiseasesViweHolder) holder;

            mostDiseasesHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            DiseaSearchAdapter docChildAdapter = new DiseaSearchAdapter(context);
            mostDiseasesHolder.recyclerView.setAdapter(docChildAdapter);
            docChildAdapter.addItemData((List) allList.get(2));

            docChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (DoubleClickUtils.isFastClick()) return;

                    Intent intent=new Intent(context,DisDetailsActivity.class);
                    intent.putExtra("id", docChildAdapter.getItem(position).getId()+"");
                    context.startActivity(intent);

                }
            });


            int start = countList.get(2).indexOf(searchName);
            int end = start + searchName.length();
            if (end != 0 && start != -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(countList.get(2));
                builder.setSpan(new ForegroundColorSpan(Color.rgb(255,23,23)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                mostDiseasesHolder.dis_text.setText(builder);

            } else {
                mostDiseasesHolder.dis_text.setText(countList.get(2));
            }



            mostDiseasesHolder.more_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()) return;

                    Intent intent = new Intent(context, CompsiveActivity.class);
                    intent.putExtra("index", 1);
                    intent.putExtra("intionName","searchMore");
                    intent.putExtra("hospName","searchMore");
                    intent.putExtra("mediName","searchMore");
                    intent.putExtra("disName","searchMore");
                    intent.putExtra("docName","searchMore");
                    intent.putExtra("searchName",searchName);
                    context.startActivity(intent);
                }
            });

        }

        else if (holder instanceof MostMedicineViweHolder) {
            // The medicine section binds at position 2 but reads slot 3, and its more link sends
            // index 2.
            MostMedicineViweHolder mostMedicineHolder = (MostMedicineViweHolder) holder;

            mostMedicineHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            MediSearchAdapter docChildAdapter = new MediSearchAdapter(context);
            mostMedicineHolder.recyclerView.setAdapter(docChildAdapter);
            docChildAdapter.addItemData((List) allList.get(3));

            docChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (DoubleClickUtils.isFastClick()) return;

                    Intent intent=new Intent(context,MediDetailsActivity.class);
                    intent.putExtra("id", docChildAdapter.getItem(position).getId()+"");
                    context.startActivity(intent);
                }
            });



            int start = countList.get(3).indexOf(searchName);
            int end = start + searchName.length();
            if (end != 0 && start != -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(countList.get(3));
                builder.setSpan(new ForegroundColorSpan(Color.rgb(255,23,23)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                mostMedicineHolder.medi_text.setText(builder);

            } else {
                mostMedicineHolder.medi_text.setText(countList.get(3));
            }

            mostMedicineHolder.more_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()) return;

                    Intent intent = new Intent(context, CompsiveActivity.class);
                    intent.putExtra("index", 2);
                    intent.putExtra("intionName","searchMore");
                    intent.putExtra("hospName","searchMore");
                    intent.putExtra("mediName","searchMore");
                    intent.putExtra("disName","searchMore");
                    intent.putExtra("docName","searchMore");
                    intent.putExtra("searchName",searchName);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof HealthViweHolder) {
            // Every position from 4 on binds this section, and each reads slot 4. Entries in
            // allList beyond the fifth therefore repeat the same section.
            HealthViweHolder healthHolder = (HealthViweHolder) holder;

            healthHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            IntionSearchAdapter docChildAdapter = new IntionSearchAdapter(context);
            healthHolder.recyclerView.setAdapter(docChildAdapter);
            docChildAdapter.addItemData((List) allList.get(4));
            docChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (DoubleClickUtils.isFastClick()) return;

                    Intent intent=new Intent(context,IntionDetailsActivity.class);
                    intent.putExtra("id", docChildAdapter.getItem(position).getId()+"");
                    context.startActivity(intent);

                }
            });



            int start = countList.get(4).indexOf(searchName);
            int end = start + searchName.length();
            if (end != 0 && start != -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(countList.get(4));
                builder.setSpan(new ForegroundColorSpan(Color.rgb(255,23,23)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                healthHolder.intion_text.setText(builder);

            } else {
                healthHolder.intion_text.setText(countList.get(4));
            }


            healthHolder.more_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isFastClick()) return;

                    Intent intent = new Intent(context, CompsiveActivity.class);
                    intent.putExtra("index", 4);
                    intent.putExtra("intionName","searchMore");
                    intent.putExtra("hospName","searchMore");
                    intent.putExtra("mediName","searchMore");
                    intent.putExtra("disName","searchMore");
                    intent.putExtra("docName","searchMore");
                    intent.putExtra("searchName",searchName);
                    context.startActivity(intent);

                }
            });
        }

    }

    /**
     * There is one section per allList entry. countList needs a heading at each slot that a bound
     * section reads.
     */
    @Override
    public int getItemCount() {
        return allList.size();
    }


    /**
     * Positions 0, 1, 2, 3, 4 and 5 give types 0, 1, 2, 3, 4 and 4.
     */
    @Override
    public int getItemViewType(int position) {
        if (position>=4) return 4;
        else return position;
    }


    /**
     * Looks up the doctor section's heading, more link and nested list once, and reuses them on
     * each bind.
     */
    class NearDocViweHolder extends RecyclerView.ViewHolder {
        TextView more_text, doc_text;

        RecyclerView recyclerView;

        public NearDocViweHolder(View view) {
            super(view);
            doc_text= view.findViewById(R.id.doc_text);
            this.more_text = (TextView) view.findViewById(R.id.more_text);

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        }
    }


    /**
     * Finds the same three views in the hospital layout. more_text and recyclerView use the same
     * ids in every section layout, while the heading id differs.
     */
    class NearHosViweHolder extends RecyclerView.ViewHolder {
        TextView more_text, hosp_text;
        RecyclerView recyclerView;

        public NearHosViweHolder(View view) {
            super(view);
            hosp_text= view.findViewById(R.id.hosp_text);
            this.more_text = (TextView) view.findViewById(R.id.more_text);

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        }
    }
    /**
     * Holds the views of the disease section layout, which is inflated for view type 1.
     */
    class MostDiseasesViweHolder extends RecyclerView.ViewHolder {
        TextView more_text, dis_text;

        RecyclerView recyclerView;

        public MostDiseasesViweHolder(View view) {
            super(view);
            dis_text= view.findViewById(R.id.dis_text);
            this.more_text = (TextView) view.findViewById(R.id.more_text);

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Holds the views of the medicine section layout, which is inflated for view type 2.
     */
    class MostMedicineViweHolder extends RecyclerView.ViewHolder {
        TextView more_text,medi_text;

        RecyclerView recyclerView;

        public MostMedicineViweHolder(View view) {
            super(view);
            medi_text= view.findViewById(R.id.medi_text);
            this.more_text = (TextView) view.findViewById(R.id.more_text);

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        }
    }


    /**
     * Holds the views of the layout inflated for view type 4 and for any other type value.
     */
    class HealthViweHolder extends RecyclerView.ViewHolder {
        TextView more_text,intion_text;

        RecyclerView recyclerView;

        public HealthViweHolder(View view) {
            super(view);
            intion_text = view.findViewById(R.id.intion_text);
            this.more_text = (TextView) view.findViewById(R.id.more_text);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        }
    }
}
