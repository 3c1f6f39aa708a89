/*
 * Builds the answer from the package name, the default locale's language and the signed-in user's
 * phone code and region code. It then completes the bridge call from a Runnable posted to the
 * given handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.Locale;

import wendu.dsbridge.CompletionHandler;

/**
 * The page's "appInfo" bridge: answers with the app, language and the user's region, on the
 * main thread.
 */
public class AppInfoApi {

    private final Context context;
    private final Handler handler;

    public AppInfoApi(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @JavascriptInterface
    public void getAppInfo(Object arg, final CompletionHandler<String> completionHandler) {
        // The user and locale are read synchronously on the thread the bridge calls in; only the
        // completion is posted.
        TuyaHomeSdk.User user = TuyaHomeSdk.getUserInstance().getUser();
        // final so the posted Runnable can capture it; nothing changes it after posting.
        final JSONObject info = new JSONObject();
        info.put("appId", context.getPackageName());
        info.put("lang", Locale.getDefault().getLanguage());
        info.put("countryCode", user.getPhoneCode());
        info.put("regionCode", user.getDomain().getRegionCode());
        handler.post(new Runnable() {
            @Override
            public void run() {
                completionHandler.complete(info.toJSONString());
            }
        });
    }
}
