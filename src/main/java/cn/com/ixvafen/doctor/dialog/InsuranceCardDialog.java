/*
 * Supplies only a title and two labels; showing, dismissing and callback dispatch come from the
 * parent.
 */
package cn.com.ixvafen.doctor.dialog;

import android.app.Activity;

/**
 * 药店入驻：是否可用医保卡。选“是”回调 openCamera，选“否”回调 openGallery（与 SelectImageDialog
 * 同一个回调接口）。
 */
public class InsuranceCardDialog extends SelectImageDialog {

    public InsuranceCardDialog(Activity context) {
        super(context, "是否可用医保卡", "是", "否");
    }
}
