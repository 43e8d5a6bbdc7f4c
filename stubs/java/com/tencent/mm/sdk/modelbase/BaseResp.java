// Stand-in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase.BaseResp): WeChat's answer,
// with its result code and type.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_UNSUPPORT = -5;
    }
}
