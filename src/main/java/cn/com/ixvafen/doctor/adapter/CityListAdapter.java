/*
 * Renders the city picker ListView from four header rows followed by the sorted city rows, and
 * keeps the caller's letterIndex map in step with them. Every row view is built in code. getView
 * first rebuilds the index whenever notifyDataSetChanged has marked it stale, then returns either
 * a freshly built header block or a recycled city row. Header rows use grid to lay out city names
 * three per line with click callbacks, and updateLocateState decides what the first header shows.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.City;
import cn.com.ixvafen.doctor.utils.LocateState;
import cn.com.ixvafen.doctor.utils.PingYinUtil;
import cn.com.ixvafen.doctor.utils.UIUtils;

import java.util.List;
import java.util.Map;

/**
 * 城市选择列表。allCities 的前四项是分组头：0 定位城市、1 最近访问、2 热门城市、3 全部城市；
 * 之后每行一个城市，按拼音首字母分组，每组第一行带字母标题。
 * letterIndex 由这里填写：分组头的名字（定位/最近/热门/全部）和每个字母对应它在列表里的第一行，
 * 供右侧索引条跳转。点击定位、最近、热门里的城市回调 OnCityClickListener。
 */
public class CityListAdapter extends BaseAdapter {
    private static final int HEADER_COUNT = 4;
    private static final int GRID_COLUMNS = 3;
    private Context mContext;
    private List<City> allCities;
    private List<City> hotCities;
    private List<String> historyCities;
    /**
     * Owned by the caller and filled here. It is cleared before each rebuild, so callers should
     * not keep their own entries in it.
     */
    private Map<String, Integer> letterIndex;
    private OnCityClickListener onCityClickListener;
    /**
     * Starts as LOCATING, so the first header shows the waiting text until updateLocateState is
     * called.
     */
    private int locateState = LocateState.LOCATING;
    private String locatedCity;
    /**
     * 数据变了以后（调用方可能在 notifyDataSetChanged 之后才排序），下次取行时重建索引。
     */
    private boolean indexDirty;

    public interface OnCityClickListener {
        void onCityClick(String name);
    }

    public CityListAdapter(Context context, List<City> allCities, List<City> hotCities,
                           List<String> historyCities, Map<String, Integer> letterIndex) {
        mContext = context;
        this.allCities = allCities;
        this.hotCities = hotCities;
        this.historyCities = historyCities;
        this.letterIndex = letterIndex;
        buildIndex();
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    /**
     * 更新定位城市：有名字为定位成功，空为定位失败。
     */
    public void updateLocateState(String cityName) {
        locatedCity = cityName;
        // null and "" both count as failure, since TextUtils.isEmpty is true for both.
        locateState = TextUtils.isEmpty(cityName) ? LocateState.FAILED : LocateState.SUCCESS;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Marks the index stale instead of rebuilding now, because the lists may still be
        // re-sorted after this call. The rebuild happens at the next getView.
        indexDirty = true;
        super.notifyDataSetChanged();
    }

    private String letterOf(int position) {
        City city = allCities.get(position);
        // Header rows use their City name as the index key, so the side bar can jump to each
        // header by that name.
        if (position < HEADER_COUNT) {
            return city.getName();
        }
        // The key is the first character of what PingYinUtil returns, upper-cased. An empty pinyin
        // or an empty result puts the city under "#"; a result of "bj" gives "B".
        String first = TextUtils.isEmpty(city.getPinyin()) ? "" : PingYinUtil.converterToFirstSpell(city.getPinyin());
        return first.length() > 0 ? first.substring(0, 1).toUpperCase() : "#";
    }

    private void buildIndex() {
        indexDirty = false;
        letterIndex.clear();
        for (int i = 0; i < allCities.size(); i++) {
            String letter = letterOf(i);
            // Only the first row for each key is kept. With cities at 4 (B), 5 (B) and 6 (S), B
            // maps to 4 and S to 6, which points at the group start only when allCities is sorted
            // by letter.
            if (!letterIndex.containsKey(letter)) {
                letterIndex.put(letter, i);
            }
        }
    }

    @Override
    public int getCount() {
        return allCities.size();
    }

    @Override
    public City getItem(int position) {
        return allCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Header rows are type 0 and city rows type 1, so the list never hands a header view back
        // as convertView for a city row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < HEADER_COUNT ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (indexDirty) {
            buildIndex();
        }
        if (position < HEADER_COUNT) {
            // Header views are rebuilt on every call and convertView is ignored, since each header
            // has its own layout and its located, recent or hot content can change.
            return headerRow(position);
        }
        // A recycled view here is always a city row built below: child 0 is the letter title and
        // child 1 the city name.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(sectionTitle(""));
            TextView name = new TextView(mContext);
            name.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            name.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
            name.setPadding(UIUtils.dip2px(15), UIUtils.dip2px(12), 0, UIUtils.dip2px(12));
            row.addView(name);
        }
        String letter = letterOf(position);
        TextView title = (TextView) row.getChildAt(0);
        title.setText(letter);
        // The title shows only on the first city of each letter. For position 4, the previous key
        // is the City name of header row 3.
        title.setVisibility(letter.equals(letterOf(position - 1)) ? View.GONE : View.VISIBLE);
        ((TextView) row.getChildAt(1)).setText(allCities.get(position).getName());
        return row;
    }

    private View headerRow(int position) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        switch (position) {
            case 0:
                row.addView(sectionTitle("定位城市"));
                // The text follows the state: the city name on SUCCESS, the failure text on
                // FAILED, otherwise the locating text.
                String text = locateState == LocateState.SUCCESS ? locatedCity
                        : locateState == LocateState.FAILED ? "定位失败" : "正在定位...";
                // Only a located city can be tapped; the failure and waiting text get no listener.
                row.addView(grid(new String[]{text}, locateState == LocateState.SUCCESS));
                break;
            case 1:
                row.addView(sectionTitle("最近访问"));
                // Recent cities are already strings. Hot cities are City objects, so their names
                // are copied into an array below.
                row.addView(grid(historyCities.toArray(new String[0]), true));
                break;
            case 2:
                row.addView(sectionTitle("热门城市"));
                String[] hot = new String[hotCities.size()];
                for (int i = 0; i < hot.length; i++) {
                    hot[i] = hotCities.get(i).getName();
                }
                row.addView(grid(hot, true));
                break;
            default:
                row.addView(sectionTitle("全部城市"));
                break;
        }
        return row;
    }

    private TextView sectionTitle(String text) {
        TextView title = new TextView(mContext);
        title.setText(text);
        title.setTextColor(mContext.getResources().getColor(R.color.colorHint));
        title.setBackgroundColor(mContext.getResources().getColor(R.color.colorHomeBaground));
        title.setPadding(UIUtils.dip2px(15), UIUtils.dip2px(6), 0, UIUtils.dip2px(6));
        return title;
    }

    /**
     * 每行 GRID_COLUMNS 个城市按钮；clickable 为 false 时只显示（定位中、定位失败）。
     */
    private View grid(String[] names, boolean clickable) {
        LinearLayout grid = new LinearLayout(mContext);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        int pad = UIUtils.dip2px(8);
        grid.setPadding(pad, pad, UIUtils.dip2px(30), pad);
        LinearLayout line = null;
        for (int i = 0; i < names.length; i++) {
            // A new horizontal line starts at every third name: indexes 0, 3, 6 and so on.
            if (i % GRID_COLUMNS == 0) {
                line = new LinearLayout(mContext);
                grid.addView(line);
            }
            // Copied to a final local so each button's listener reports its own name.
            final String name = names[i];
            TextView button = new TextView(mContext);
            button.setText(name);
            button.setGravity(Gravity.CENTER);
            button.setSingleLine(true);
            button.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            button.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
            // Width 0 with weight 1 splits each line into equal thirds.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, UIUtils.dip2px(32), 1);
            params.setMargins(pad, pad / 2, pad, pad / 2);
            line.addView(button, params);
            if (clickable) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCityClickListener != null) {
                            onCityClickListener.onCityClick(name);
                        }
                    }
                });
            }
        }
        // Pads a short last line with empty weighted views so its buttons keep a third of the
        // width. With 4 names, i runs 4 and 5 and adds two fillers. With no names, line stays null
        // and nothing is added.
        for (int i = names.length; line != null && i % GRID_COLUMNS != 0; i++) {
            line.addView(new View(mContext), new LinearLayout.LayoutParams(0, 0, 1));
        }
        return grid;
    }
}
