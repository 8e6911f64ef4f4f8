// Stand-in for Android-PickerView 4.x's OptionsPickerView: one to three linked wheels (the second
// lists the entries under the first one's choice, the third those under the second's);
// returnData() reports the chosen indices.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final List<WheelView> wheels;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheels = initWheels(3);
        wheels.get(0).setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mPickerOptions.isRestoreItem) wheels.get(1).setCurrentItem(0);
                link();
            }
        });
        wheels.get(1).setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mPickerOptions.isRestoreItem) wheels.get(2).setCurrentItem(0);
                link();
            }
        });
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options2 = options2Items;
        options3 = options3Items;
        wheels.get(1).setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheels.get(2).setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        wheels.get(0).setItems(options1Items);
        wheels.get(0).setCurrentItem(mPickerOptions.option1);
        link();
        wheels.get(1).setCurrentItem(mPickerOptions.option2);
        wheels.get(2).setCurrentItem(mPickerOptions.option3);
    }

    /** Fills the second and third wheels with the entries under the choices before them. */
    private void link() {
        int i = wheels.get(0).getCurrentItem();
        if (options2 != null) wheels.get(1).setItems(i < options2.size() ? options2.get(i) : null);
        int j = wheels.get(1).getCurrentItem();
        if (options3 != null) {
            List<List<T>> under = i < options3.size() ? options3.get(i) : null;
            wheels.get(2).setItems(under != null && j < under.size() ? under.get(j) : null);
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener == null) return;
        // The view handed to the listener is always null here. The library passes the view that
        // was clicked.
        mPickerOptions.optionsSelectListener.onOptionsSelect(wheels.get(0).getCurrentItem(),
                wheels.get(1).getCurrentItem(), wheels.get(2).getCurrentItem(), null);
    }
}
