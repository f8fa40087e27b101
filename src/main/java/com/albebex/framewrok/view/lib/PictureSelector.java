/*
 * Builds a system content-picker intent from a small fluent settings object and turns the returned
 * Intent into file paths. openGallery creates a Model, and forResult sends ACTION_GET_CONTENT with
 * an image or any-type filter and with multiple selection set from selectionMode.
 * obtainMultipleResult reads the URIs from the result's ClipData, or else from its single data
 * URI, and resolves each one through pathOf. pathOf uses a file URI's own path, then the
 * provider's DATA column if that file exists, and otherwise copies the content into the app cache.
 * A URI that yields no path is left out of the result.
 */
package com.albebex.framewrok.view.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.albebex.framewrok.utils.Utils;
import com.albebex.framewrok.view.lib.config.PictureMimeType;
import com.albebex.framewrok.view.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures through the system's picker: create(activity).openGallery(type) ... forResult(code)
 * starts it, and in onActivityResult obtainMultipleResult(data) gives the picked pictures as files.
 */
public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public Model openGallery(int mimeType) {
        return new Model(activity, mimeType);
    }

    /** The pictures picked, each with a file path (content is copied to the cache when it has none). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // A missing Intent gives an empty list, not null.
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // With multiple selection the picks arrive in ClipData, so it is checked before the single
        // data URI.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // Paths are resolved with the context from Utils rather than the activity given to
            // create.
            String path = pathOf(Utils.getContext(), uri);
            if (path != null) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }

    private static String pathOf(Context context, Uri uri) {
        // A file URI already names a path, so no provider query is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The column index is checked because a provider may not return the DATA column, and
            // the path is kept only if that file exists on the device.
            if (c != null && c.moveToFirst() && c.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
                String path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (RuntimeException ignored) {
            // no such column at this provider: copy the content below
        }
        // The copy's name carries the current time in milliseconds, so picks copied at different
        // moments go to different files.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            // A null stream gives no path, so this URI is left out of the result.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException e) {
            // A failed read or write drops only this URI, not the whole result.
            return null;
        }
    }

    /** The picker's settings; forResult starts it. */
    public static final class Model {
        private final Activity activity;
        private final int mimeType;
        /**
         * 1 means one picture; only 2 turns on multiple selection in forResult.
         */
        private int selectionMode = 1;

        Model(Activity activity, int mimeType) {
            this.activity = activity;
            this.mimeType = mimeType;
        }

        /** The system picker lays out its own grid. */
        public Model imageSpanCount(int count) {
            // Returns the Model unchanged so the call chain keeps working; previewImage does the
            // same.
            return this;
        }

        /** The system picker shows its own preview. */
        public Model previewImage(boolean preview) {
            return this;
        }

        /** 1 picks one picture, 2 several. */
        public Model selectionMode(int mode) {
            selectionMode = mode;
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any type other than the image type opens every MIME type.
            intent.setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // EXTRA_ALLOW_MULTIPLE is a request to the picker; a single pick still comes back,
            // through the data URI, which obtainMultipleResult also reads.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == 2);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
