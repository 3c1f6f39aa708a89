package com.tuya.smart.jsbridge.mvp;

import java.util.Map;

/**
 * The hybrid page as its presenter sees it.
 */
public interface IMainView {

    /** Loads the page with these request headers (null: none). */
    void webViewLoad(Map<String, String> headers);
}
