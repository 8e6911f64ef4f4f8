/*
 * Footer view for a swipe-to-load list that shows a fixed end-of-list message in place of a
 * loading prompt. After inflation it looks up its text and success icon. The swipe layout then
 * drives it through its prepare, move, load-more, release, complete and reset callbacks. Only the
 * complete callback makes the icon visible.
 */
package cn.com.ixvafen.doctor.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;

public class NullLoadMoreFooterView extends SwipeLoadMoreFooterLayout {

    private TextView tvLoadMore;
    private ImageView ivSuccess;
    /**
     * Pixel offset of the classic footer height dimension, read once when the view is built;
     * onMove compares the upward drag distance against it.
     */
    private int mFooterHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);

    public NullLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public NullLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NullLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view must be inflated from a layout that contains both ids, or the callbacks below
        // dereference null fields.
        tvLoadMore = (TextView) findViewById(R.id.tvLoadMore);
        ivSuccess = (ImageView) findViewById(R.id.ivSuccess);
    }

    @Override
    public void onPrepare() {
        // Each new pull starts with the success icon hidden, so an earlier completion does not
        // linger.
        ivSuccess.setVisibility(GONE);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Updates run only while the gesture is still in progress; the code treats -y as the
        // distance the footer has been pulled up.
        if (!isComplete) {
            ivSuccess.setVisibility(GONE);
            if (-y >= mFooterHeight) {
                tvLoadMore.setText("- 已经到底啦，去看看别的吧！-");
            } else {
                tvLoadMore.setText("- 已经到底啦，去看看别的吧！-");
            }
        }
    }

    @Override
    public void onLoadMore() {
        tvLoadMore.setText("- 已经到底啦，去看看别的吧！-");
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        // The icon appears only when loading completes and stays until the next prepare, move or
        // reset hides it.
        ivSuccess.setVisibility(VISIBLE);
    }

    @Override
    public void onReset() {
        ivSuccess.setVisibility(GONE);
    }



}
