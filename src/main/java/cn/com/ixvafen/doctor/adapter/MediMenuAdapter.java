/*
 * Supplies the four drop-down panels of a filter menu bar to the filter library. Column titles
 * come from the constructor array, and getView builds a new panel for positions 0 to 3. A choice
 * in panels 0 to 2 writes the chosen text, the column index and a title into the shared FilterUrl
 * singleton, then calls onFilterDone. onFilterDone always passes the fixed arguments 0, "" and "",
 * so the selection itself is only available from FilterUrl. Panel 3 receives the listener directly
 * and reports completion itself, and sList supplies the options of panel 2.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.myview.BetterDoubleGridView;
import cn.com.ixvafen.doctor.myview.DoubleGridView;
import cn.com.ixvafen.doctor.utils.FilterType;
import cn.com.ixvafen.doctor.utils.FilterUrl;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;
import com.baiiu.filter.typeview.DoubleListView;
import com.baiiu.filter.typeview.SingleGridView;
import com.baiiu.filter.typeview.SingleListView;
import com.baiiu.filter.util.CommonUtil;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;

import java.util.ArrayList;
import java.util.List;

public class MediMenuAdapter implements MenuAdapter {

    private final Context mContext;
    /**
     * Holds one title per menu column. Its length is the column count, and an index past its end
     * makes getMenuTitle throw.
     */
    private String[] titles = null;
    /**
     * Can be null. onFilterDone checks for that, but the grid views built in
     * createBetterDoubleGrid and createDoubleGrid receive this reference unchecked.
     */
    private OnFilterDoneListener onFilterDoneListener;
    /**
     * Stored by reference and only read when panel 2 is built, so changes the caller makes to the
     * list before that point still show up.
     */
    private ArrayList<String> sList;

    public MediMenuAdapter(Context context, String[] data, OnFilterDoneListener onFilterDoneListener, ArrayList<String> sList) {
        this.mContext = context;
        this.titles = data;
        this.onFilterDoneListener = onFilterDoneListener;
        this.sList=sList;
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // Every panel gets the same 140 dp bottom margin, converted to pixels with this context's
        // display density.
        return UIUtil.dp(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // The existing child is only kept for positions outside 0 to 3. Positions 0 to 3 always
        // replace it with a newly built panel, so no selection state survives between calls.
        View view = parentContainer.getChildAt(position);
        switch (position) {
            case 0:
                view = createSingleListViewSort();
                break;
            case 1:
                view = createSingleListView();
                break;
            case 2:
                 view = createSingleGridView();
                break;
            case 3:
                 view = createBetterDoubleGrid();
                break;
        }

        return view;
    }

    /**
     * Builds column 0, a single list of four fixed labels. Tapping a label stores the label text,
     * index 0 and the same text as the title, then signals completion.
     */
    private View createSingleListViewSort() {
        SingleListView<String> singleListView = new SingleListView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    public String provideText(String string) {
                        return string;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        // Adds 15 dp of padding on the top, left and bottom of each row and none
                        // on the right.
                        int dp15 = UIUtil.dp(mContext, 15);
                        checkedTextView.setPadding(dp15, dp15, 0, dp15);
                    }
                })
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        // The text of the item is stored here, not its index.
                        FilterUrl.instance().singleListPosition = item;
                        FilterUrl.instance().position = 0;
                        FilterUrl.instance().positionTitle = item;
                        onFilterDone();
                    }
                });
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("非医保");
        list.add("医保甲类");
        list.add("医保乙类");
        // The second argument pre-checks index 0, the first label in the list.
        singleListView.setList(list, 0);
        return singleListView;
    }

    /**
     * Builds column 1 with the same pattern and four other fixed labels. The choice is written to
     * doubleGridBottom while position is set to 1.
     */
    private View createSingleListView() {
        SingleListView<String> singleListView = new SingleListView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    public String provideText(String string) {
                        return string;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        int dp15 = UIUtil.dp(mContext, 15);
                        checkedTextView.setPadding(dp15, dp15, 0, dp15);
                    }
                })
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        FilterUrl.instance().doubleGridBottom = item;
                        FilterUrl.instance().position = 1;
                        FilterUrl.instance().positionTitle = item;
                        onFilterDone();
                    }
                });
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("处方药");
        list.add("非处方药甲类");
        list.add("非处方药乙类");
        singleListView.setList(list, 0);
        return singleListView;
    }



    /**
     * Builds column 2 as a grid. Each cell gets 8 dp of vertical padding, centred text and a
     * selector background, and this uses the adapter's own context field rather than mContext.
     */
    private View createSingleGridView() {
        SingleGridView<String> singleGridView = new SingleGridView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    public String provideText(String string) {
                        return string;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(0, UIUtil.dp(context, 8), 0, UIUtil.dp(context, 8));
                        checkedTextView.setGravity(Gravity.CENTER);
                        checkedTextView.setBackgroundResource(R.drawable.selector_filter_grid);
                    }
                })
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        FilterUrl.instance().singleGridPosition = item;
                        FilterUrl.instance().position = 2;
                        FilterUrl.instance().positionTitle = item;
                        onFilterDone();
                    }
                });

        // The all-items label always comes first, followed by sList in its given order. An empty
        // sList leaves a one-cell grid, and a null sList makes addAll throw a
        // NullPointerException.
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.addAll(sList);

        singleGridView.setList(list, 0);
        return singleGridView;
    }

    /**
     * Builds a two-level list in which each left entry's child list fills the right side. Both
     * click paths record column 1 in FilterUrl.
     */
    private View createDoubleListView() {
        DoubleListView<FilterType, String> doubleListView = new DoubleListView<FilterType, String>(mContext)
                .leftAdapter(new SimpleTextAdapter<FilterType>(null, mContext) {
                    @Override
                    public String provideText(FilterType filterType) {
                        return filterType.desc;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(UIUtil.dp(mContext, 44), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext
                                , 15));
                    }
                })
                .rightAdapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    public String provideText(String s) {
                        return s;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(UIUtil.dp(mContext, 30), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext
                                , 15));
                        checkedTextView.setBackgroundResource(android.R.color.white);
                    }
                })
                .onLeftItemClickListener(new DoubleListView.OnLeftItemClickListener<FilterType, String>() {
                    @Override
                    public List<String> provideRightList(FilterType filterType, int position) {
                        List<String> child = filterType.child;
                        // When CommonUtil.isEmpty reports no children, the left tap itself is the
                        // final choice. The right value is then stored as an empty string.
                        if (CommonUtil.isEmpty(child)) {
                            FilterUrl.instance().doubleListLeft = filterType.desc;
                            FilterUrl.instance().doubleListRight = "";
                            FilterUrl.instance().position = 1;
                            FilterUrl.instance().positionTitle = filterType.desc;
                            onFilterDone();
                        }
                        // The returned list is what the library shows on the right. When the entry
                        // has no children, the same empty value is passed back after the filter is
                        // already signalled as done.
                        return child;
                    }
                })
                .onRightItemClickListener(new DoubleListView.OnRightItemClickListener<FilterType, String>() {
                    @Override
                    public void onRightItemClick(FilterType item1, String item2) {
                        // A right tap stores both levels, but the title stored is only the
                        // right-hand item.
                        FilterUrl.instance().doubleListLeft = item1.desc;
                        FilterUrl.instance().doubleListRight = item2;
                        FilterUrl.instance().position = 1;
                        FilterUrl.instance().positionTitle = item2;
                        onFilterDone();
                    }
                });


        // Sample data with three left entries: "10" has no children, "11" has 13 children from
        // "110" to "1112" (for i = 12 the text is "11" + 12 = "1112"), and "12" has three children
        // from "120" to "122".
        List<FilterType> list = new ArrayList<>();
        FilterType filterType = new FilterType();
        filterType.desc = "10";
        list.add(filterType);

        filterType = new FilterType();
        filterType.desc = "11";
        List<String> child = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            child.add("11" + i);
        }
        filterType.child = child;
        list.add(filterType);
        filterType = new FilterType();
        filterType.desc = "12";
        child = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            child.add("12" + i);
        }
        filterType.child = child;
        list.add(filterType);
        // Index 1, the "11" entry, is pre-checked on the left, so the right list starts out
        // holding its 13 children.
        doubleListView.setLeftList(list, 1);
        doubleListView.setRightList(list.get(1).child, -1);
        doubleListView.getLeftListView().setBackgroundColor(mContext.getResources().getColor(R.color.b_c_fafafa));

        return doubleListView;
    }

    /**
     * Builds column 3 with fluent setters, and build() returns the finished view. Each grid holds
     * ten entries, "3top0" to "3top9" and "3bottom0" to "3bottom9".
     */
    private View createBetterDoubleGrid() {
        List<String> topList = new ArrayList<>();
        for (int j = 0; j < 10; j++) {
            topList.add("3top" + j);
        }

        List<String> bottomList = new ArrayList<>();
        for (int j = 0; j < 10; j++) {
            bottomList.add("3bottom" + j);
        }
        return new BetterDoubleGridView(mContext)
                .setmTopGridData(topList)
                .setmBottomGridList(bottomList)
                .setOnFilterDoneListener(onFilterDoneListener)
                .build();
    }

    /**
     * Produces the same two ten-entry grids through plain setters on DoubleGridView, without a
     * build step.
     */
    private View createDoubleGrid() {
        DoubleGridView doubleGridView = new DoubleGridView(mContext);
        doubleGridView.setOnFilterDoneListener(onFilterDoneListener);

        List<String> topList = new ArrayList<>();
        for (int j = 0; j < 10; j++) {
            topList.add("3top" + j);
        }
        doubleGridView.setTopGridData(topList);

        List<String> bottomList = new ArrayList<>();
        for (int j = 0; j < 10; j++) {
            bottomList.add("3bottom" + j);
        }
        doubleGridView.setBottomGridList(bottomList);
        return doubleGridView;
    }

    /**
     * Does nothing when no listener was given. Otherwise it passes fixed values that carry no
     * information about the choice.
     */
    private void onFilterDone() {
        if (onFilterDoneListener != null) {
            onFilterDoneListener.onFilterDone(0, "", "");
        }
    }

}
