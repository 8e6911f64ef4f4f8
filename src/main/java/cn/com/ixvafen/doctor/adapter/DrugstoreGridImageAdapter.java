/*
 * Reuses GridImageAdapter's picking, click handling and square cells, and only overrides
 * cellWidth, which the base reads when it creates each holder.
 */
package cn.com.ixvafen.doctor.adapter;

import android.content.Context;

import cn.com.ixvafen.doctor.utils.UIUtils;

/**
 * 药店入驻页的选图条：与 GridImageAdapter 相同，放在横向列表里，格子是固定 80dp 的正方形。
 */
public class DrugstoreGridImageAdapter extends GridImageAdapter {

    public DrugstoreGridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        super(context, mOnAddPicClickListener);
    }

    @Override
    protected int cellWidth() {
        // Because the base cell measures its height from its width, 80dp becomes the cell height
        // too.
        return UIUtils.dip2px(80);
    }
}
