// Stand-in for ImageWatcher (ch.ielse.view.imagewatcher.ImageWatcher): the code only declares a
// field of this type, so it is a plain FrameLayout.
package ch.ielse.view.imagewatcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ImageWatcher extends FrameLayout {

    public ImageWatcher(Context context) {
        super(context);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
