/*
 * Reads the signed-in user's session id when the page asks and completes the bridge call from a
 * Runnable posted to the given handler.
 */
package unnamed;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

import wendu.dsbridge.CompletionHandler;

/**
 * The page's "token" bridge: answers with the signed-in user's token, on the main thread.
 */
public class TokenApi {

    private final Handler handler;

    public TokenApi(Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void getToken(Object arg, final CompletionHandler<String> completionHandler) {
        // Read before posting, so the answer is the token as it was when the page called.
        final String token = TuyaHomeSdk.getUserInstance().getUser().getSid();
        handler.post(new Runnable() {
            @Override
            public void run() {
                completionHandler.complete(token);
            }
        });
    }
}
