// Stand-in for Android-PickerView 4.x's CustomListener: receives the caller's own picker layout
// once it is inflated, to wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
