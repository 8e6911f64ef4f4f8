/*
 * Builds the filter panels of a drop-down menu, one view per tab position 0 to 3: an area grid, a
 * sort list, a medical-insurance list and a two-grid panel. The list-style tabs write the user's
 * choice into the shared FilterUrl singleton and set its position to their tab index. They then
 * call onFilterDone, which notifies the listener with fixed placeholder arguments, so the listener
 * has to read FilterUrl to learn what was picked. The two-grid tab instead gets the listener
 * itself and reports its own completion. The tab titles, and so the tab count, come from the array
 * given to the constructor.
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
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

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

/**
 * 条件筛选
 */
public class DropMenuAdapter implements MenuAdapter {

    /**
     * Used for dp conversion, view construction, resource lookup and shared-preference reads.
     */
    private final Context     mContext;
    /**
     * One title per tab; its length is the menu count, and an index outside the array throws in
     * getMenuTitle.
     */
    private String[]          titles;
    private OnFilterDoneListener onFilterDoneListener;
    /**
     * City names appended after the fixed entries of the area grid; must be non-null because the
     * list is passed to addAll.
     */
    private ArrayList<String> cityString;

    /**
     * The titles array and city list are kept by reference and read only when views are built, so
     * later changes show up in views built after them.
     */
    public DropMenuAdapter(Context context, String[] titles,
                           OnFilterDoneListener onFilterDoneListener, ArrayList<String> ciytString) {
        mContext = context;
        this.titles = titles;
        this.onFilterDoneListener = onFilterDoneListener;
        this.cityString=ciytString;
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
        // Tab 3, the two-grid panel, gets no bottom margin; every other tab leaves 140dp,
        // converted by UIUtil.dp, below its panel.
        if (position == 3) {
            return 0;
        }
        return UIUtil.dp(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {

        // Starts from the container's current child at this index, which is returned unchanged for
        // any position other than 0 to 3 (null if the container has no child there).
        View view = parentContainer.getChildAt(position);

        // Positions 0 to 3 always get a freshly built view rather than the existing child.
        switch (position) {
            case 0:
                view = createSingleGridView();
                break;
            case 1:
                view = createSingleListViewSort();
                break;
            case 2:
                view = createSingleListView();
                break;
            case 3:
                view = createBetterDoubleGrid();
                break;

        }
        return view;
    }

    /**
     * Sort tab, position 1. Its options are fixed text and index 0, "全部", starts checked. A click
     * stores the chosen text, not an index, in singleListPosition and positionTitle, marks
     * position 1 and finishes the filter.
     */
    private View createSingleListViewSort() {
        SingleListView<String> singleListView = new SingleListView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        // Same 15dp padding on top, left and bottom, none on the right, as the
                        // insurance tab.
                        int padding = UIUtil.dp(mContext, 15);
                        checkedTextView.setPadding(padding, padding, 0, padding);
                    }

                    @Override
                    public String provideText(String string) {
                        return string;
                    }
                })
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        // 各种类型的赋值
                        FilterUrl.instance().singleListPosition = item;
                        // position tells the listener which tab produced the choice, so it must
                        // match this tab's index in getView.
                        FilterUrl.instance().position = 1;
                        FilterUrl.instance().positionTitle = item;
                        onFilterDone();

                    }
                });
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("评分优先");
        list.add("距离优先");
        // The second argument is the index checked at start.
        singleListView.setList(list, 0);
        return singleListView;
    }

    /**
     * Insurance tab, position 2: the chosen text goes into doubleGridBottom and positionTitle,
     * then the filter finishes. Index 0, "全部", starts checked.
     */
    private View createSingleListView() {
        SingleListView<String> singleListView = new SingleListView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        int padding = UIUtil.dp(mContext, 15);
                        checkedTextView.setPadding(padding, padding, 0, padding);
                    }

                    @Override
                    public String provideText(String string) {
                        return string;
                    }
                })
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        // 各种类型的赋值
                        FilterUrl.instance().doubleGridBottom = item;
                        FilterUrl.instance().position = 2;
                        FilterUrl.instance().positionTitle = item;

                        onFilterDone();
                    }
                });
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("可用医保卡");
        list.add("不可用医保卡");

        singleListView.setList(list, 0);
        return singleListView;
    }

    /**
     * Two-level list: left entries are FilterType items shown by desc, right entries are the
     * checked item's child strings. Picking a right entry records both levels. Picking a left
     * entry with no children records it alone with an empty right value. Both paths set position
     * 1, the same index as the sort tab.
     */
    private View createDoubleListView() {
        DoubleListView<FilterType, String> myGroup = new DoubleListView<FilterType, String>(mContext)
                .leftAdapter(new SimpleTextAdapter<FilterType>(null, mContext) {
                    @Override
                    public String provideText(FilterType filterType) {
                        return filterType.desc;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        // Left entries are indented 44dp and right entries 30dp on a white
                        // background, with 15dp top and bottom padding on both.
                        checkedTextView.setPadding(UIUtil.dp(mContext, 44), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext, 15));
                    }
                })
                .rightAdapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(UIUtil.dp(mContext, 30), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext, 15));
                        checkedTextView.setBackgroundResource(android.R.color.white);
                    }

                    @Override
                    public String provideText(String string) {
                        return string;
                    }
                })
                .onLeftItemClickListener(new DoubleListView.OnLeftItemClickListener<FilterType, String>() {

                    /**
                     * @return the list shown on the right list view;
                     * an item without children finishes the filter directly
                     */
                    @Override
                    public List<String> provideRightList(FilterType item, int position) {
                        // Called when a left entry is picked. When CommonUtil.isEmpty reports its
                        // children empty, the filter ends at once, and that same child value is
                        // still returned for the right side.
                        List<String> child = item.child;
                        if (CommonUtil.isEmpty(child)) {
                            FilterUrl.instance().doubleListLeft = item.desc;
                            // Clears any right value left from an earlier pick so it is not paired
                            // with this left entry.
                            FilterUrl.instance().doubleListRight = "";
                            FilterUrl.instance().position = 1;
                            FilterUrl.instance().positionTitle = item.desc;

                            onFilterDone();
                        }
                        return child;
                    }
                })
                .onRightItemClickListener(new DoubleListView.OnRightItemClickListener<FilterType, String>() {
                    @Override
                    public void onRightItemClick(FilterType item, String string) {
                        FilterUrl.instance().doubleListLeft = item.desc;
                        FilterUrl.instance().doubleListRight = string;
                        FilterUrl.instance().position = 1;
                        FilterUrl.instance().positionTitle = string;

                        onFilterDone();
                    }
                });


        // Sample data: "10" has no children, "11" gets 13 children built as "11" + i, giving "110"
        // through "1112", and "12" gets "120" to "122".
        List<FilterType> items = new ArrayList<>();

        FilterType headers = new FilterType();
        headers.desc = "10";
        items.add(headers);

        FilterType header = new FilterType();
        header.desc = "11";
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            list.add("11" + i);
        }
        header.child = list;
        items.add(header);

        FilterType header2 = new FilterType();
        header2.desc = "12";
        List<String> list2 = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list2.add("12" + i);
        }
        header2.child = list2;
        items.add(header2);

        // Left index 1 ("11") starts checked and its 13 children fill the right list; -1 as the
        // right position matches no index in it.
        myGroup.setLeftList(items, 1);
        myGroup.setRightList(items.get(1).child, -1);

        myGroup.getLeftListView().setBackgroundColor(mContext.getResources().getColor(R.color.b_c_fafafa));

        return myGroup;
    }

    /**
     * Area tab, position 0: the chosen text goes into singleGridPosition and positionTitle before
     * the filter finishes.
     */
    private View createSingleGridView() {
        SingleGridView<String> view = new SingleGridView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {
                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        // Cells use 15dp left and 8dp vertical padding, are vertically centred and
                        // use selector_filter_grid as background.
                        checkedTextView.setPadding(UIUtil.dp(mContext, 15), UIUtil.dp(mContext, 8), 0, UIUtil.dp(mContext, 8));
                        checkedTextView.setGravity(Gravity.CENTER_VERTICAL);
                        checkedTextView.setBackgroundResource(R.drawable.selector_filter_grid);
                    }

                    @Override
                    public String provideText(String string) {
                        return string;
                    }
                })
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        FilterUrl.instance().singleGridPosition = item;
                        FilterUrl.instance().position = 0;
                        FilterUrl.instance().positionTitle = item;

                        onFilterDone();
                    }
                });
        List<String> list = new ArrayList<>();

        // Both values come from shared preferences; cityName must be non-null because equals is
        // called on it.
        String cityName = new SharedPrefreUtils().getSharedPreferenceData(mContext, "cityName");
        String arreCity = new SharedPrefreUtils().getSharedPreferenceData(mContext, "arreCity");
        // When the two stored city values match, five radius entries come first, then "全城" at
        // index 5, then the cities, and index 5 is checked. Otherwise the list is "全城" at index 0
        // followed by the cities, with index 0 checked. So either way "全城" starts checked.
        if (cityName.equals(arreCity)) {
            list.add("附近1km");
            list.add("附近3km");
            list.add("附近5km");
            list.add("附近10km");
            list.add("附近20km");
            list.add("全城");
            list.addAll(cityString);
            view.setList(list, 5);
        } else {
            list.add("全城");
            list.addAll(cityString);
            view.setList(list, 0);
        }




        return view;
    }

    /**
     * Two-grid tab, position 3, built through a chained builder whose last step, build(), yields
     * the view. Each grid gets ten sample entries, "3top0" to "3top9" and "3bottom0" to
     * "3bottom9". The listener goes straight to BetterDoubleGridView, which reports completion
     * itself instead of through onFilterDone.
     */
    private View createBetterDoubleGrid() {
        List<String> topGridData = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            topGridData.add("3top" + i);
        }

        List<String> bottomGridList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            bottomGridList.add("3bottom" + i);
        }


        return new BetterDoubleGridView(mContext)
                .setmTopGridData(topGridData)
                .setmBottomGridList(bottomGridList)
                .setOnFilterDoneListener(onFilterDoneListener)
                .build();
    }

    /**
     * Setter-based counterpart of createBetterDoubleGrid with the same ten top and ten bottom
     * entries; the listener is set before the data.
     */
    private View createDoubleGrid() {
        DoubleGridView doubleGridView = new DoubleGridView(mContext);
        doubleGridView.setOnFilterDoneListener(onFilterDoneListener);


        List<String> topGridData = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            topGridData.add("3top" + i);
        }
        doubleGridView.setTopGridData(topGridData);


        List<String> bottomGridList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            bottomGridList.add("3bottom" + i);
        }


        doubleGridView.setBottomGridList(bottomGridList);

        return doubleGridView;
    }

    /**
     * Shared finish step of the list tabs. Its arguments are always 0 and two empty strings,
     * whichever tab calls it, so the real choice travels only through FilterUrl. With a null
     * listener nothing is notified, though FilterUrl has already been updated.
     */
    private void onFilterDone() {
        if (onFilterDoneListener != null) {
            onFilterDoneListener.onFilterDone(0, "", "");
        }
    }

}
