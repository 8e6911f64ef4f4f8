/*
 * Draws a sticky group header over a RecyclerView that uses a LinearLayoutManager, and keeps a
 * second list's selection in step with it. On each frame onDrawOver takes the first visible
 * position and looks for the next title row below it to work out a push-up offset. It then paints
 * the background bar and that row's title name. Last, it compares the row's tag with the static
 * currentTag, which all instances share, and when the tag has changed it calls the CheckListener
 * on the next frame. setData must be called when the list changes, because positions index mDatas
 * directly.
 */
package cn.com.ixvafen.doctor.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.RightBean;
import cn.com.ixvafen.doctor.click.CheckListener;
import cn.com.ixvafen.doctor.utils.UIUtils;

import java.util.List;

/**
 * 分类列表的吸顶标题：在列表顶部画出第一个可见条目所在分组的标题，下一组标题上来时把它顶上去。
 * 第一个可见条目换了分组时，用 check(分组序号, false) 通知左侧列表。分组序号即 SortDetailFragment
 * 给条目设的 tag（第几个标题，从 0 起）。
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * 当前高亮的分组序号。左侧列表被点击时由 ClassFtionFragment 先设好，滚到该组时就不再回调。
     */
    private static String currentTag = "0";
    private List<RightBean> mDatas;
    private CheckListener mCheckListener;
    private final int mTitleHeight;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemHeaderDecoration(Context context, List<RightBean> datas) {
        mDatas = datas;
        mTitleHeight = UIUtils.dip2px(30);
        mBgPaint.setColor(context.getResources().getColor(R.color.colorHomeBaground));
        mTextPaint.setColor(context.getResources().getColor(R.color.colorBlack));
        mTextPaint.setTextSize(UIUtils.dip2px(14));
    }

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    public void setData(List<RightBean> datas) {
        mDatas = datas;
    }

    public void setCheckListener(CheckListener checkListener) {
        mCheckListener = checkListener;
    }

    @Override
    public void onDrawOver(Canvas c, final RecyclerView parent, RecyclerView.State state) {
        if (mDatas == null || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        // 列表尾部的 footer 不属于任何分组
        if (pos < 0 || pos >= mDatas.size()) {
            return;
        }
        int offset = 0;
        // Only the first title after pos matters, so the search stops there. Example: with a 90 px
        // header and the next title's top at 60, offset is -30, so the bar is drawn from -30 to 60
        // and its bottom meets the incoming title. A title not yet bound to a view holder leaves
        // offset at 0.
        for (int i = pos + 1; i < mDatas.size(); i++) {
            if (mDatas.get(i).isTitle()) {
                RecyclerView.ViewHolder next = parent.findViewHolderForLayoutPosition(i);
                if (next != null && next.itemView.getTop() < mTitleHeight) {
                    offset = next.itemView.getTop() - mTitleHeight;
                }
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        c.drawRect(parent.getPaddingLeft(), 0, parent.getWidth() - parent.getPaddingRight(), mTitleHeight, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        c.drawText(String.valueOf(mDatas.get(pos).getTitleName()), parent.getPaddingLeft() + UIUtils.dip2px(12),
                (mTitleHeight - fm.ascent - fm.descent) / 2, mTextPaint);
        c.restore();
        final String tag = mDatas.get(pos).getTag();
        // Because currentTag is updated before the callback, each group change is reported once.
        // Integer.parseInt needs the tag to be a decimal number.
        if (!tag.equals(currentTag)) {
            currentTag = tag;
            if (mCheckListener != null) {
                // 绘制过程中不改别的列表，放到下一帧
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        mCheckListener.check(Integer.parseInt(tag), false);
                    }
                });
            }
        }
    }
}
