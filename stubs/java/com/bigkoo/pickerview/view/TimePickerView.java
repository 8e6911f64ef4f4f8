// Stand-in for Android-PickerView 4.x's TimePickerView: wheels for year, month, day, hour, minute
// and second (those setType turns on are shown), starting at setDate; returnData() reports the date.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int START_YEAR = 1900, END_YEAR = 2100;
    /** Lowest and highest value of each wheel; the day wheel is refilled for the month chosen. */
    private static final int[][] RANGES = {{START_YEAR, END_YEAR}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
    private final List<WheelView> wheels;

    public TimePickerView(PickerOptions options) {
        super(options);
        wheels = initWheels(6);
        Calendar c = options.date != null ? options.date : Calendar.getInstance();
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
        for (int i = 0; i < 6; i++) {
            WheelView wheel = wheels.get(i);
            wheel.setItems(range(RANGES[i][0], RANGES[i][1]));
            wheel.setCurrentItem(values[i] - RANGES[i][0]);
            wheel.setLabel(options.labels[i]);
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
        WheelView.OnItemSelectedListener monthChanged = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        wheels.get(0).setOnItemSelectedListener(monthChanged);
        wheels.get(1).setOnItemSelectedListener(monthChanged);
        updateDays();
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(i);
        return list;
    }

    private int value(int wheel) {
        return RANGES[wheel][0] + wheels.get(wheel).getCurrentItem();
    }

    private void updateDays() {
        int days = new GregorianCalendar(value(0), value(1) - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        WheelView dayWheel = wheels.get(2);
        int day = dayWheel.getCurrentItem();
        dayWheel.setItems(range(1, days));
        dayWheel.setCurrentItem(Math.min(day, days - 1));
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener == null) return;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value(0), value(1) - 1, value(2), value(3), value(4), value(5));
        // The view handed to the listener is always null here. The library passes the view that
        // was clicked.
        mPickerOptions.timeSelectListener.onTimeSelect(c.getTime(), null);
    }
}
