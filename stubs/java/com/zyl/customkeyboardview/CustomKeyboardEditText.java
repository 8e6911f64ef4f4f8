// Stand-in for CustomKeyboardEditText (com.zyl.customkeyboardview): an EditText; the library's own
// ID-card keyboard is left out, so text comes from the system keyboard.
package com.zyl.customkeyboardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomKeyboardEditText extends EditText {

    public CustomKeyboardEditText(Context context) {
        super(context);
    }

    public CustomKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomKeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
