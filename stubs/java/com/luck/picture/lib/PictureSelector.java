// Stand-in for PictureSelector 2.x's PictureSelector, as a device stand-in: picking goes to the
// system's picker or camera through an Intent, and the result Intent carries the chosen media
// (putIntentResult builds one; obtainMultipleResult reads it, or the Uri a system picker returns).
// Previews open the file with ACTION_VIEW.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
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

    /** The result Intent for the chosen media. */
    public static Intent putIntentResult(List<LocalMedia> data) {
        return new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(data));
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) return result;
        Serializable media = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (media != null) {
            result.addAll((List<LocalMedia>) media);
        } else if (data.getData() != null) {
            Uri uri = data.getData();
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            String type = data.getType() != null ? data.getType() : "image/jpeg";
            result.add(new LocalMedia(path, 0, PictureMimeType.pictureToVideo(type), type));
        }
        // Nothing is compressed here: the "compressed" file is the picked file itself.
        for (LocalMedia m : result) {
            if (m.getCompressPath() == null) m.setCompressPath(m.getPath());
        }
        return result;
    }
}
