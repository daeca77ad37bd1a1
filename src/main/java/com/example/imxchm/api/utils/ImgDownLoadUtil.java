/*
 * Downloads an image by URL on a new background thread, decodes it to a Bitmap and writes it as a
 * JPEG into the DCIM folder of external storage. After writing, it broadcasts a media-scan intent
 * so the gallery picks up the file. The result goes to OnSavePicListener as 0 for success or 1 for
 * failure. getInstance hands out one shared object whose context and listener are overwritten on
 * every call, so the callback of a later caller replaces that of an earlier one.
 */
package com.example.imxchm.api.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.imxchm.api.utils.im.IMManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The bitmap field is written by the worker thread and read by returnBitMap.
 */
public class ImgDownLoadUtil {
    public static final String TAG = "TAG----SaveImg";
    private Context context;
    private OnSavePicListener onSavePicListener;
    Bitmap bitmap;
    private static ImgDownLoadUtil downLoadUtil;

    public ImgDownLoadUtil(Context mContext, OnSavePicListener onSavePicListener) {
        this.context = mContext;
        this.onSavePicListener = onSavePicListener;
    }

    /**
     * Lazy double-checked init. Each call replaces the kept context and listener with its
     * arguments.
     */
    public static ImgDownLoadUtil getInstance(Context context, OnSavePicListener onSavePicListener) {
        if (downLoadUtil == null) {
            // The lock is the IMManager class object, so it is shared with any other code that
            // synchronizes on that class.
            synchronized (IMManager.class) {
                if (downLoadUtil == null) {
                    downLoadUtil = new ImgDownLoadUtil(context, onSavePicListener);
                }
            }
        }
        // These two lines run on every call, not only at creation, so the instance always reports
        // to the most recent caller.
        downLoadUtil.context = context;
        downLoadUtil.onSavePicListener = onSavePicListener;
        return downLoadUtil;
    }

    /**
     * 添加线程去保存图片到本地相册
     *
     * @param url 图片的路径
     */
    public Bitmap returnBitMap(final String url, final String fileName1) {
        //开启一个线程去保存数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL imageurl = null;
                try {
                    imageurl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // A malformed URL only prints the stack trace and then ends the thread here,
                // without any listener callback.
                if (imageurl == null) {
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) imageurl
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // If the stream cannot be decoded, bitmap becomes null, and saveImageToGallery
                    // then returns without calling the listener.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    saveImageToGallery(bitmap, url, fileName1);
                } catch (IOException e) {
                    // Network failures are reported as 1 on this worker thread, not on the main
                    // thread.
                    onSavePicListener.onSaveRes(1);
                    e.printStackTrace();
                }
            }
        }).start();
        // This returns whatever the field holds once start() has returned; the new download sets
        // the field later, on the worker thread.
        return bitmap;

    }

    /**
     * 保存图片
     *
     * @param bmp    Bitmap格式的
     */
    public void saveImageToGallery(Bitmap bmp, String url, String fileName1) {
        // A null bitmap is logged and the method returns; no callback is made in this case.
        if (bmp == null) {
            Log.e(TAG, "bitmap" + "---为空");
            return;
        }
        String saveDir = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera"
                + File.separator;
        String filePath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM + File.separator + File.separator;
        String model = Build.MODEL;

        String array[] = url.split("/");
        String fileName = array[array.length - 1];
        Log.e("llllll", fileName);
        // The name comes from the current time in milliseconds, so saving the same URL twice gives
        // two separate files.
        String fileName2 = System.currentTimeMillis() + ".jpg";
        // The file goes into the root of DCIM under external storage.
        File file = new File(filePath, fileName2);
        // If creating the file fails, the error is only printed; the FileOutputStream below then
        // throws and the failure is reported through the IOException branch.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        boolean isSuccess = false;
        try {
            fos = new FileOutputStream(file);
            // compress uses JPEG at quality 100; a false result is reported as 1 below.
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            //通知系统相册刷新
            Uri uri = Uri.fromFile(file);
            // The scan broadcast is sent whether or not compress succeeded.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess) {
                // Runs the success callback on the main thread so it can use Looper-bound APIs
                // such as Toast, and this worker thread can finish.
                final OnSavePicListener listener = onSavePicListener;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSaveRes(0);
                    }
                });
            } else {
                // Unlike the success path, this failure callback runs directly on the calling
                // worker thread.
                onSavePicListener.onSaveRes(1);
                Log.e(TAG, "图片保存失败");
            }
        } catch (IOException e) {
            onSavePicListener.onSaveRes(1);
            Log.e(TAG, "保存图片找不到文件夹");
            e.printStackTrace();
        }

    }

    /**
     * This calls the listener with flag only when the listener is non-null.
     */
    private void setOnSavePicListener(int flag, OnSavePicListener listener) {
        if (listener != null) {
            listener.onSaveRes(flag);
        }
    }

    public interface OnSavePicListener {
        void onSaveRes(int s);
    }

}
