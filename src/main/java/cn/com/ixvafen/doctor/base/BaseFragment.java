/*
 * Inflates the layout once per fragment instance and keeps it in view. When the view is created
 * again, the same View is handed back, so initView and initData run only on the first pass.
 */
package cn.com.ixvafen.doctor.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ixvafen.doctor.click.OnCheckDoubleClick;

import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.ImmersionFragment;

public abstract class BaseFragment extends ImmersionFragment implements OnCheckDoubleClick {

    private Toolbar toolbar;
    public View view;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            // A View can have only one parent, so the one kept from the last pass is detached
            // first; otherwise adding it to the new container throws.
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        } else {
            view = inflater.inflate(getFragmentLayout(), container, false);
            initView(view);
            initData();
        }
        return view;
    }

    /**
     * 解决键盘问题
     */
    @Override
    public void initImmersionBar() {
        // keyboardEnable makes ImmersionBar adjust the layout while the soft keyboard is open.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }


    //初始化布局
    protected abstract int getFragmentLayout();

    //初始化数据
    protected abstract void initData();

    //初始化 View
    protected abstract void initView(View view);
}
