// Stand-in for Easemob's EMCallBack (com.hyphenate.EMCallBack): the answer of a chat-service call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
