// Stand-in for PictureSelector 2.x's PictureSelector, as a device stand-in: picking goes to the
// system's picker or camera through an Intent. obtainMultipleResult reads the camera's shot, or
// each item a system picker returns, copying content Uris into files of the app's cache.
// Previews open the file with ACTION_VIEW.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The app's context, set by each forResult, for reading what was picked. */
    static Context context;
    /** The file the camera writes into, or null when the last forResult went to the picker. */
    static File shot;
    private final Activity activity;
    /** The fragment that gets the result, or null when the activity does. */
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, fragment, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, fragment, mimeType, true);
    }

    /** The preview's style; the system viewer has its own. */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        view(medias.get(position).getPath(), "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type));
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (shot != null) {
            String type = shot.getName().endsWith(".mp4") ? "video/mp4" : "image/jpeg";
            result.add(new LocalMedia(shot.getPath(), 0, PictureMimeType.pictureToVideo(type), type));
        } else if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked(clip.getItemAt(i).getUri(), result);
            }
        } else if (data != null && data.getData() != null) {
            picked(data.getData(), result);
        }
        // Nothing is compressed here: the "compressed" file is the picked file itself.
        for (LocalMedia m : result) {
            m.setCompressPath(m.getPath());
        }
        return result;
    }

    /** Adds a picked item as a file: a file Uri's own, else a copy of its content; one that can't be read is left out. */
    private static void picked(Uri uri, List<LocalMedia> result) {
        ContentResolver resolver = context.getContentResolver();
        String type = resolver.getType(uri);
        if (type == null) {
            type = "image/jpeg";
        }
        String path = uri.getPath();
        if (!"file".equals(uri.getScheme())) {
            File copy = new File(context.getCacheDir(), "picked_" + System.nanoTime() + "." + type.substring(type.indexOf('/') + 1));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            path = copy.getPath();
        }
        result.add(new LocalMedia(path, 0, PictureMimeType.pictureToVideo(type), type));
    }
}
