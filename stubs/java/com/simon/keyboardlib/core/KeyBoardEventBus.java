// Stand-in for KeyBoardEventBus (com.simon.keyboardlib.core.KeyBoardEventBus): tells a registered
// activity that implements IkeyBoardCallback when the soft keyboard opens or closes, judged after
// each layout from how much of its window the keyboard covers.
package com.simon.keyboardlib.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.simon.keyboardlib.callback.IkeyBoardCallback;

import java.util.HashMap;
import java.util.Map;

public class KeyBoardEventBus {
    private static final KeyBoardEventBus DEFAULT = new KeyBoardEventBus();
    private final Map<Activity, ViewTreeObserver.OnGlobalLayoutListener> listeners = new HashMap<>();

    public static KeyBoardEventBus getDefault() {
        return DEFAULT;
    }

    public void register(Activity activity) {
        if (!(activity instanceof IkeyBoardCallback) || listeners.containsKey(activity)) return;
        final IkeyBoardCallback callback = (IkeyBoardCallback) activity;
        final View decor = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                // A keyboard covers more than a quarter of the window; bars alone do not.
                boolean now = decor.getHeight() - visible.bottom > decor.getHeight() / 4;
                if (now == shown) return;
                shown = now;
                if (now) {
                    callback.onKeyBoardShow();
                } else {
                    callback.onKeyBoardHidden();
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        listeners.put(activity, listener);
    }

    public void unregister(Activity activity) {
        ViewTreeObserver.OnGlobalLayoutListener listener = listeners.remove(activity);
        if (listener != null) activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
