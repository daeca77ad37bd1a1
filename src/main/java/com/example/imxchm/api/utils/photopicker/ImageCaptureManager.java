/*
 * Prepares a camera capture into a file the app owns. dispatchTakePictureIntent creates an empty
 * temp .jpg, keeps its path, and returns an intent carrying a FileProvider URI with write
 * permission. After the camera returns, getCurrentPhotoPath gives that file and galleryAddPic asks
 * the media scanner to index it. The path is kept only in this object, so the same instance must
 * be used across these calls.
 */
package com.example.imxchm.api.utils.photopicker;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/** 拍照：建临时图片文件，返回写入该文件的相机 Intent，并记住路径 */
public class ImageCaptureManager {
    private final Context mContext;
    private String mCurrentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.mContext = context;
    }

    public Intent dispatchTakePictureIntent() throws IOException {
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) dir = mContext.getCacheDir();
        File file = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
        mCurrentPhotoPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(mContext, "com.example.imxchm.FileProvider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void galleryAddPic() {
        if (mCurrentPhotoPath != null) {
            MediaScannerConnection.scanFile(mContext, new String[]{mCurrentPhotoPath}, null, null);
        }
    }
}
