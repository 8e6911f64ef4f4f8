// Stand-in for Android-PickerView 4.x's OnTimeSelectListener: gets the date the wheels show.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
