// Stand-in for the old WeChat SDK's PayResp (com.tencent.mm.sdk.modelpay.PayResp): the answer to a
// payment order; its type is 5.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return 5;
    }
}
