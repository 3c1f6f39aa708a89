package com.tuya.smart.jsbridge.api;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.tuya.smart.android.mvp.bean.Result;

import wendu.dsbridge.CompletionHandler;

/**
 * The page's "Image" bridge: choose an image to upload (31), open a cloud video (32).
 */
public class AlbumApi {

    private final Handler handler;
    private final ImageApiCallBack callBack;

    public AlbumApi(Handler handler, ImageApiCallBack callBack) {
        this.handler = handler;
        this.callBack = callBack;
    }

    /** {bizCode}; the upload's answer completes the handler. */
    @JavascriptInterface
    public void chooseImage(Object arg, CompletionHandler<String> completionHandler) {
        // The page's handler is handed over before the message is posted, so the upload's answer
        // has a handler to complete.
        callBack.sendHandler(completionHandler);
        // 31 and 32 must match the cases of the handler that receives them.
        handler.obtainMessage(31, new Result(arg)).sendToTarget();
    }

    /** {cloudUrl} */
    @JavascriptInterface
    public void openCloudVideo(Object arg) {
        handler.obtainMessage(32, new Result(arg)).sendToTarget();
    }

    public interface ImageApiCallBack {

        void sendHandler(CompletionHandler<String> handler);
    }
}
