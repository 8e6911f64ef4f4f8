// Stand-in for SwipeRecyclerView (served 1.1.4 has another listener signature): the members this app calls.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView whose adapter is wrapped: header and footer views around the app's rows, and,
 * when a menu creator is set, each row put in a SwipeMenuLayout with its right menu. Only the
 * right menu is shown (the app fills no left menu).
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int RIGHT_DIRECTION = -1;
    private static final int HEADER_TYPE = 100000;
    private static final int FOOTER_TYPE = 200000;

    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private SwipeMenuCreator mMenuCreator;
    private SwipeMenuItemClickListener mMenuItemClickListener;
    private SwipeMenuLayout mOpenLayout;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        mFooters.add(view);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    void onMenuOpened(SwipeMenuLayout layout) {
        if (mOpenLayout != null && mOpenLayout != layout) {
            mOpenLayout.close();
        }
        mOpenLayout = layout;
    }

    void onMenuItemClick(SwipeMenuBridge bridge, SwipeMenuLayout layout) {
        if (mMenuItemClickListener != null) {
            mMenuItemClickListener.onItemClick(bridge, getChildAdapterPosition(layout) - mHeaders.size());
        }
    }

    /** The row view becomes the menu layout, as the holder's itemView. */
    private static void setItemView(ViewHolder holder, View view) {
        try {
            Field field = ViewHolder.class.getField("itemView");
            field.setAccessible(true);
            field.set(holder, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + mHeaders.size(), toPosition + mHeaders.size());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mHeaders.size() + mAdapter.getItemCount() + mFooters.size();
        }

        @Override
        public int getItemViewType(int position) {
            int rows = mAdapter.getItemCount();
            if (position < mHeaders.size()) {
                return HEADER_TYPE + position;
            }
            if (position >= mHeaders.size() + rows) {
                return FOOTER_TYPE + position - mHeaders.size() - rows;
            }
            return mAdapter.getItemViewType(position - mHeaders.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View extra = viewType >= FOOTER_TYPE ? mFooters.get(viewType - FOOTER_TYPE)
                    : viewType >= HEADER_TYPE ? mHeaders.get(viewType - HEADER_TYPE) : null;
            if (extra != null) {
                if (extra.getParent() != null) {
                    ((ViewGroup) extra.getParent()).removeView(extra);
                }
                if (extra.getLayoutParams() == null) {
                    extra.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(extra) {
                };
            }
            ViewHolder holder = mAdapter.onCreateViewHolder(parent, viewType);
            if (mMenuCreator != null) {
                SwipeMenu leftMenu = new SwipeMenu();
                SwipeMenu rightMenu = new SwipeMenu();
                // The creator may fill the left menu, but only the right menu's items are turned
                // into buttons, and a row is wrapped only when the right menu has items. The
                // library also builds a left menu at the row's left edge.
                mMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
                if (!rightMenu.items.isEmpty()) {
                    setItemView(holder, new SwipeMenuLayout(getContext(), holder.itemView, rightMenu,
                            SwipeMenuRecyclerView.this));
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int row = position - mHeaders.size();
            if (row >= 0 && row < mAdapter.getItemCount()) {
                if (holder.itemView instanceof SwipeMenuLayout) {
                    ((SwipeMenuLayout) holder.itemView).close();
                }
                mAdapter.onBindViewHolder(holder, row);
            }
        }
    }
}
