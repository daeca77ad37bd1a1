/*
 * Uploads local files to the "xchm" bucket of Alibaba Cloud OSS using temporary STS credentials
 * supplied by the caller. Single uploads build a fresh client, block until putObject finishes, and
 * return the object's public URL, or null on any exception. Batch uploads go through initOss,
 * which replaces the static client, URL list, path list and listener, then sends every path.
 * Asynchronous callbacks collect the URLs and fire the listener once as many URLs as paths have
 * arrived. Object keys end in a hash of the file's content, so identical files map to the same key
 * within a folder.
 */
package com.example.imxchm.api.utils;

import android.text.format.DateFormat;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.imxchm.BuildConfig;
import com.example.imxchm.api.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UploadHelper {

    /**
     * The endpoint comes from BuildConfig, so it can differ per build type.
     */
    private static final String ENDPOINT = BuildConfig.OSS_ENDPOINT;
    private static final String BUCKET_NAME = "xchm";
    /**
     * This client is replaced by each initOss call and read by ossUpload and its callbacks.
     */
    public static OSSClient oss;
    /**
     * This list is shared by every callback of the current batch; a new initOss call swaps it for
     * an empty list.
     */
    private static List<String> urls;
    public static int number;
    public static List<String> parthList;
    private static OnUploadListener listener1;
    /**
     * The provider always returns the same token it was built with; nothing here refreshes it once
     * Expiration has passed.
     */
    private static OSS getOSSClient(final String AccessKeyId, final String AccessKeySecret, final
    String SecurityToken, final String Expiration) {
        OSSCredentialProvider credentialProvide =
                new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() throws ClientException {
                        // 此处返回OSSFederationToken对象。

                        return new OSSFederationToken(AccessKeyId, AccessKeySecret, SecurityToken
                                , Expiration);

                    }
                };
        return new OSSClient(App.appContext, ENDPOINT, credentialProvide);
    }

    //返回云储存的地址
    private static String upload(String SecurityToken, String Expiration, String AccessKeyId, String AccessKeySecret, String objectKey, String fname) {
        PutObjectRequest request = new PutObjectRequest(BUCKET_NAME, objectKey,
                fname);
        String url;
        try {
            OSS oss = getOSSClient(AccessKeyId, AccessKeySecret, SecurityToken, Expiration);
            oss.putObject(request);
            // presignPublicObjectURL builds the URL from the bucket and the key alone; no STS
            // token is attached to it.
            url = oss.presignPublicObjectURL(BUCKET_NAME, objectKey);
            Log.e("PublicObjectURL", String.format("PublicObjectURL:%s", url));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return url;
    }

    //返回云储存的地址
    public static String uploadVideo(String SecurityToken, String Expiration, String fname, String mdfilename, String AccessKeyId, String AccessKeySecret, String path) {
        // The video key has the form chat/<mdfilename>/<fname>/<hash>.mp4.
        String objectKey = getObjectVideoKey(fname, mdfilename, path);
        return upload(SecurityToken, Expiration, AccessKeyId, AccessKeySecret, objectKey, path);
    }

    public static String uploadPortrait(String SecurityToken, String Expiration, String fname, String mdfilename, String AccessKeyId, String AccessKeySecret, String path) {
        // The portrait key puts fname before mdfilename: android/<fname>/<mdfilename>/<hash>.jpg.
        String objectKey = getObjectPortraitKey(fname, mdfilename, path);
        return upload(SecurityToken, Expiration, AccessKeyId, AccessKeySecret, objectKey, path);
    }

    public static String uploadDiagram(String SecurityToken, String Expiration, String fname, String AccessKeyId, String AccessKeySecret, String path) {
        // The diagram key has the form diagram/<fname>/<hash>.jpg.
        String objectKey = getObjectDiagramKey(fname, path);
        return upload(SecurityToken, Expiration, AccessKeyId, AccessKeySecret, objectKey, path);
    }

    private static String getDateString() {
        return DateFormat.format("yyyyMM", new Date()).toString();
    }

    private static String getObjectVideoKey(String fname, String mdfilename, String path) {
        // The hash reads the whole file, so this runs before any network call and sees the same
        // path that is uploaded.
        String fileMd5 = HashUtil.getMD5String(new File(path));
        return String.format("chat/%s/%s/%s.mp4", mdfilename, fname,
                fileMd5);
    }

    private static String getObjectPortraitKey(String fname, String mdfilename, String path) {
        String fileMd5 = HashUtil.getMD5String(new File(path));
        // For example, fname "user" and mdfilename "avatar" give android/user/avatar/<hash>.jpg.
        return String.format("android/%s/%s/%s.jpg", fname, mdfilename,
                fileMd5);
    }

    private static String getObjectPortraitKeyShop(String fname, String mdfilename, String path) {
        String fileMd5 = HashUtil.getMD5String(new File(path));
        return String.format("%s/%s.jpg", fname,
                fileMd5);
    }

    private static String getObjectDiagramKey(String fname, String path) {
        String fileMd5 = HashUtil.getMD5String(new File(path));
        return String.format("diagram/%s/%s.jpg", fname,
                fileMd5);
    }

    /**
     * 批量上传
     */
    public static void initOss(String fname, String sname, String strPath, final List<String> path, final String AccessKeyId, final String AccessKeySecret, final String SecurityToken,
                               final String Expiration, OnUploadListener listener) {
        urls = new ArrayList<>();
        listener1 = listener;
        // The path list is kept by reference; the completion check compares urls.size() against
        // its size when each callback fires.
        parthList = path;
        // 使用STS的方式初始化OSSClient。
        OSSCredentialProvider credentialProvider =
                new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() throws ClientException {
                        // 此处返回OSSFederationToken对象。
                        return new OSSFederationToken(AccessKeyId, AccessKeySecret, SecurityToken
                                , Expiration);
                    }
                };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // This client shares the batch's fixed credentials and is used by every ossUpload call
        // until the next initOss.
        oss = new OSSClient(App.appContext, ENDPOINT, credentialProvider, conf);
        // Each path is handled in list order on the calling thread; duplicate paths produce
        // duplicate uploads, and each one adds its own URL.
        for (int i = 0; i < path.size(); i++) {
            ossUpload(path.get(i), path, fname, sname);
        }

    }

    public static void ossUpload(String strPath, final List<String> path, String fname, String sname) {
        // 创建上传请求
        ObjectMetadata objectMeta = new ObjectMetadata();
        // Every batch upload is labelled image/jpeg whatever the file holds, matching the .jpg key
        // from getObjectPortraitKey.
        objectMeta.setContentType("image/jpeg");
        final String objectKey = getObjectPortraitKey(fname, sname, strPath);
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectKey, strPath);
        put.setMetadata(objectMeta);
        try {
            // putObject blocks the calling thread until this request completes; its exceptions are
            // only printed and do not stop the async send below.
            oss.putObject(put);
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " +
                        totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // The URL is built from the key, not taken from the result.
                String videoUrl = oss.presignPublicObjectURL(BUCKET_NAME, objectKey);
                // Callbacks can run concurrently, since up to 8 requests may be in flight, so
                // adding to the list and checking the count are done under one lock.
                synchronized (UploadHelper.class) {
                    urls.add(videoUrl);
                    Log.e("aaaa", parthList.size() + "====" + urls.size());
                    // With 3 paths, the listener fires when the third URL is added; URLs are
                    // stored in completion order, not path order.
                    if (parthList.size() == urls.size()) {
                        setOnUpLoadListener(listener1);
                    }
                }
            }

            // A failed upload adds no URL, so if any path fails the count never reaches the path
            // count and the listener is never called.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }

            }
        });
    }

    /**
     * This returns the live list of the current batch, which may still be growing while uploads
     * finish.
     */
    public static List<String> getUrls() {
        return urls;
    }

    public interface OnUploadListener {
        void onSuccess();
    }

    /**
     * The listener runs on whatever thread delivered the last successful upload callback.
     */
    public static void setOnUpLoadListener(OnUploadListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
