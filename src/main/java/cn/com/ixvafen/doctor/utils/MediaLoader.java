/*
 * Image loader handed to the album picker that renders both picked files and plain URLs into image
 * views through Glide.
 */
package cn.com.ixvafen.doctor.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

public class MediaLoader implements AlbumLoader {
    public MediaLoader() {
    }

    public void load(ImageView imageView, AlbumFile albumFile) {
        // Album files are loaded by their path, so both overloads end in the single Glide call
        // below.
        this.load(imageView, albumFile.getPath());
    }

    public void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
