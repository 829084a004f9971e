// Stand-in for the WeChat open SDK image payload (com.tencent.mm.opensdk.modelmsg.WXImageObject): the WeChat
// stand-in does not show what is shared, so the image is not kept.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public WXImageObject(Bitmap bitmap) {
    }
}
