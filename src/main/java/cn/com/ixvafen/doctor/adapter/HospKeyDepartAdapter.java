/*
 * Binds key-department entries into item_key_depart rows through the BaseExpAdapter base, showing
 * each entry's department name.
 */
package cn.com.ixvafen.doctor.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseExpAdapter;
import cn.com.ixvafen.doctor.bean.KeyDeptBean;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class HospKeyDepartAdapter extends BaseExpAdapter {
    public HospKeyDepartAdapter(@Nullable ArrayList<KeyDeptBean.DataBean.SecReListBean> data,int mode) {
        super(R.layout.item_key_depart, data,mode);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        TextView keyDepartName = helper.getView(R.id.keyDepartName);
        // Items arrive as Object and are cast, so every item in the data list must be a
        // SecReListBean.
        KeyDeptBean.DataBean.SecReListBean keyDept = (KeyDeptBean.DataBean.SecReListBean) item;
        keyDepartName.setText(keyDept.getDepartment());
    }
}
