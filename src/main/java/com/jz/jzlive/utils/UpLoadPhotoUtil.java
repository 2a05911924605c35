/*
 * Uploads local image files as multipart parts, either a single path or a list of paths, and
 * reports the outcome to a listener. Callers set the matching listener on the shared instance from
 * newInstance, then call upLoadFile. If that listener is missing or the input is empty, nothing is
 * sent and null is returned. Every file must be at most MAX_SIZE KB before any request starts. The
 * returned Disposable is kept in a field shared by both paths and is overwritten by each new
 * upload.
 */
package com.jz.jzlive.utils;

import com.jz.jzlive.common.http.Http;
import com.jz.jzlive.common.http.exception.ApiException;
import com.jz.jzlive.common.http.rx.CommonSubscriber;
import com.jz.jzlive.common.http.rx.RxFileAsyncTransformer;
import com.jz.jzlive.model.UpLoadResultBean;
import com.melrenia.des.utils.FileSizeUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpLoadPhotoUtil {
    /**
     * Created lazily on the first newInstance call and reused afterwards, so listeners set by one
     * caller stay in place for the next.
     */
    private static UpLoadPhotoUtil upLoadPhotoUtil;
    private static String mHintValue = "文件尺寸不超过2M";
    /**
     * Limit in KB, the unit FileSizeUtil is asked for; 2048 KB is 2 MB.
     */
    private static final int MAX_SIZE = 2048;

    private Disposable disposable = null;
    private OnUploadListListener onUploadListListener = null;
    private OnUploadListener onUploadListener = null;

    public static UpLoadPhotoUtil newInstance(){
        if (null == upLoadPhotoUtil){
            upLoadPhotoUtil = new UpLoadPhotoUtil();
        }
        return upLoadPhotoUtil;
    }


    /**
     * Setters return this, so a caller can chain newInstance, a setter and upLoadFile.
     */
    public UpLoadPhotoUtil setOnUploadListListener(OnUploadListListener onUploadListListener) {
        this.onUploadListListener = onUploadListListener;
        return this;
    }

    public UpLoadPhotoUtil setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
        return this;
    }


    /**
     * 指定目录下的文件转成list<MultipartBody.Part> 再上传
     */
    public Disposable upLoadFile(List<String> paths) {
        if (null == onUploadListListener) return null;

        // An empty list sends nothing and returns null, just as a missing listener does.
        if (paths.size() <= 0) return null;

        // An oversized file reports failure and stops the upload.
        if (!upLoadFileCheck(paths)) return null;

        List<File> files = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            files.add(file);
        }
        uploadParallel(files);
        // Holds the subscription just created by uploadParallel, so the caller can dispose it to
        // stop the uploads.
        return disposable;
    }

    public Disposable upLoadFile(String path) {
        if (null == onUploadListener) return null;

        if (path.equals("")) return null;

        // size in KB
        double fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(path, FileSizeUtil.SIZETYPE_KB);
        // The test is strictly greater: a file of exactly 2048 KB passes, while one of 2049 KB is
        // reported through onUploadListener and not sent.
        if (fileOrFilesSize > MAX_SIZE) {
            onUploadListener.uploadFailure(mHintValue);
            return null;
        }

        upLoadFileCheck(path);
        File file = new File(path);
        upload(file);
        return disposable;
    }

    private boolean upLoadFileCheck(List<String> paths) {
        for (String path : paths) {
            // The value is in KB, the same unit as MAX_SIZE.
            double fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(path, FileSizeUtil.SIZETYPE_KB);
            // The first oversized path stops the loop, so the listener gets a single failure even
            // when several files are too big, and no file is sent.
            if (fileOrFilesSize > MAX_SIZE) {
                onUploadListListener.uploadFailure(mHintValue);
                return false;
            }
        }
        return true;
    }

    private void upLoadFileCheck(String path) {
        List<String> list = new ArrayList<>();
        list.add(path);
        upLoadFileCheck(list);
    }

    /**
     * The media type is image/ plus the text after the last dot, so photo.jpg gives image/jpg; a
     * name without a dot gives image/ plus the whole name. The part is sent under the form field
     * myfile.
     */
    public static MultipartBody.Part fileToMultipartBodyPart(File file) {
        RequestBody requestBody = RequestBody.create(
                file,
                MediaType.parse("image/" + file.getName().substring(file.getName().lastIndexOf(".") + 1))
        );
        return MultipartBody.Part.createFormData("myfile", file.getName(), requestBody);
    }

    /**
     * Stores the subscription in disposable before upLoadFile returns it; results reach
     * onUploadListener through the CommonSubscriber callbacks.
     */
    private void upload(File file) {
        disposable = Http.INSTANCE.getHttpBaseService()
                .uploadFiles(fileToMultipartBodyPart(file))
                .compose(new RxFileAsyncTransformer<UpLoadResultBean>())
                .subscribeWith(new CommonSubscriber<UpLoadResultBean>() {
                    @Override
                    protected void onSuccess(UpLoadResultBean upLoadResultBean) {
                        onUploadListener.uploadSuccess(upLoadResultBean);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        onUploadListener.uploadFailure(e.msg);
                    }
                });
    }

    /**
     * 批量文件上传
     */
    private void uploadParallel(List<File> files) {
        // Filled by the success callback; its size shows when every file has answered.
        final List<UpLoadResultBean> results = new ArrayList<UpLoadResultBean>();
        List<Flowable<UpLoadResultBean>> flowables = new ArrayList<Flowable<UpLoadResultBean>>();
        for (int i = 0; i < files.size(); i++) {
            Flowable<UpLoadResultBean> f = Http.INSTANCE.getHttpBaseService()
                    .uploadFiles(fileToMultipartBodyPart(files.get(i)))
                    .compose(new RxFileAsyncTransformer<UpLoadResultBean>());
            flowables.add(f);

        }
        // concatEager subscribes to all uploads at once but emits their results in list order, so
        // the entries in results line up with files.
        disposable = Flowable.concatEager(flowables)
                .subscribeWith(new CommonSubscriber<UpLoadResultBean>() {
                    @Override
                    protected void onSuccess(UpLoadResultBean upLoadResultBean) {
                        results.add(upLoadResultBean);
                        // Success is reported once, with the full list, after the last result
                        // arrives; for example, with three files the listener fires on the third
                        // result only.
                        if (results.size() == files.size()) {
                            onUploadListListener.uploadSuccess(results);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // An error ends the concatenated stream, so results for the other files
                        // are not delivered and no success callback follows.
                        onUploadListListener.uploadFailure(e.msg);
                    }
                });

    }


    /**
     * Callback for list uploads; on success it receives one result per file, in the order of the
     * paths.
     */
    public interface OnUploadListListener {
        void uploadSuccess(List<UpLoadResultBean> page);

        void uploadFailure(String msg);
    }


    /**
     * Callback for single-file uploads, receiving one result or a failure message.
     */
    public interface OnUploadListener {
        void uploadSuccess(UpLoadResultBean page);

        void uploadFailure(String msg);
    }

}
