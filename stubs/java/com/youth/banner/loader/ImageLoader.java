// Stand-in for youth Banner 1.x's ImageLoader: fills each page's ImageView from the page's image
// (a URL, path or resource, as the caller's loader understands it).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
