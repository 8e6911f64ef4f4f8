/*
 * Adapter that sizes a RecyclerView by the given list and keeps an index that onCreateViewHolder
 * switches on, with cases for the values 0 to 4. Five inner holder classes each look up a nested
 * RecyclerView by id from the view passed to their constructor. Each also looks up one
 * LinearLayout, and two of them also look up an XBanner.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.ixvafen.doctor.R;

import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;

public class NearDocActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Fixed at construction and never changed afterwards; onCreateViewHolder switches on this
     * value rather than on its viewType argument.
     */
    private  int index;
    /**
     * Only its size is read, in getItemCount. The element type is Object, so any mix of entries is
     * accepted, and a null list makes getItemCount throw NullPointerException.
     */
    private ArrayList<Object> list;



    public NearDocActivityAdapter(Context context,int index,ArrayList<Object> list) {
        this.context=context;
        this.index=index;
        this.list=list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (index) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }
    /**
     * Caches two child views from the row layout. findViewById returns null for an id the layout
     * lacks, and that leaves the field null.
     */
    class NearDocActivityViweHolder extends RecyclerView.ViewHolder{
        LinearLayout more_one;
        RecyclerView recyclerView;

        public NearDocActivityViweHolder(View view) {
            super(view);
            more_one = view.findViewById(R.id.more_one);
            recyclerView =view.findViewById(R.id.recyclerView);
        }
    }
    //医院
    class NearHosActivityViweHolder extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;
        LinearLayout hosp_more;
        public NearHosActivityViweHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            hosp_more = view.findViewById(R.id.hosp_more);
        }
    }
    class MostDiseasesActivityViweHolder extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;
        LinearLayout more_one;
        public MostDiseasesActivityViweHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            more_one =view.findViewById(R.id.more_one);
        }
    }
    /**
     * Makes the same lookups as the drug holder below: a nested list, a medi_more layout and an
     * XBanner with id banner.
     */
    class MostMedicineActivityViweHolder extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;
        LinearLayout medi_more;
        XBanner banner;
        public MostMedicineActivityViweHolder(View view) {
            super(view);
            recyclerView =view.findViewById(R.id.recyclerView);
            medi_more =view.findViewById(R.id.medi_more);
            banner =view.findViewById(R.id.banner);
        }
    }
    class MostDrugActivityViweHolder extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;
        LinearLayout medi_more;
        XBanner banner;
        public MostDrugActivityViweHolder(View view) {
            super(view);
            recyclerView =view.findViewById(R.id.recyclerView);
            medi_more =view.findViewById(R.id.medi_more);
            banner =view.findViewById(R.id.banner);
        }
    }

    /**
     * Counts one row per list entry, whatever the entries hold.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

}
