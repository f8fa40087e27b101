// Stand-in for EasyPhotos (com.huantansheng.easyphotos; no registry serves it), written from the app's calls:
// createAlbum(..).start(requestCode) opens the system's image picker (with the camera beside it when asked and a
// FileProvider authority is given) through EasyPhotosActivity, which answers the request with the chosen photo.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;

public final class EasyPhotos {

    /** The result extra: an ArrayList of models.album.entity.Photo. */
    static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private EasyPhotos() {
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, isShowCamera);
    }

    public static final class AlbumBuilder {
        private final Activity activity;
        private final boolean showCamera;
        private String authority;

        AlbumBuilder(Activity activity, boolean showCamera) {
            this.activity = activity;
            this.showCamera = showCamera;
        }

        /** The authority of the app's FileProvider, where the camera writes its photo. */
        public AlbumBuilder setFileProviderAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        /** The system picker has no puzzle (collage) menu, so there is nothing to switch. */
        public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
            return this;
        }

        public void start(int requestCode) {
            Intent intent = new Intent(activity, EasyPhotosActivity.class)
                    .putExtra(EasyPhotosActivity.EXTRA_CAMERA, showCamera)
                    .putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, authority);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
