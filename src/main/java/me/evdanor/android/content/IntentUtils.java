/*
 * Builds a camera capture Intent asking the camera app to write the photo to outputUri.
 */
package me.evdanor.android.content;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 常用Intent
 */
public class IntentUtils {

    /**
     * 拍照，照片保存到outputUri
     */
    public static Intent getTakePhotosIntent(Uri outputUri) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
    }
}
