/*
 * Sends text or images through the SDK API held in ApiAdapter.apiLogin, either to a chat session
 * or to the timeline. Every method first returns silently when WXEntryActivity.checkWXAppInstalled
 * reports false. Image methods decode the file, scale a 120x120 thumbnail and encode it to PNG
 * bytes with bmpToByteArray. Each request is tagged through buildTransaction before it is sent.
 */
package com.jalrania.nws.api.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.jalrania.nws.api.ApiAdapter;
import com.jalrania.nws.api.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class Share {
    public static void shareTextToSession(Context context, String text) {
        if (!WXEntryActivity.checkWXAppInstalled(context)) return;
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // The same text fills both the payload and the description.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // The SDK's session scene targets a single chat, while the timeline variant below differs
        // only in this scene value.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        ApiAdapter.apiLogin.sendReq(req);
    }

    public static void shareTextToTimeline(Context context, String text) {
        if (!WXEntryActivity.checkWXAppInstalled(context)) return;
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        ApiAdapter.apiLogin.sendReq(req);
    }

    public static void shareImgToSession(Context context, String filePath) {
        if (!WXEntryActivity.checkWXAppInstalled(context)) return;
        File file = new File(filePath);
        // A missing file shows a long toast naming the path and sends nothing.
        if (!file.exists()) {
            Toast.makeText(context, String.format("img file:%s not found", filePath), Toast.LENGTH_LONG).show();
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail must be scaled before the source bitmap is recycled, since a recycled
        // bitmap cannot be read. The fixed 120x120 size ignores aspect ratio, so a 1920x1080 image
        // is squashed.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
        bitmap.recycle();
        // Passing true frees the thumbnail once its PNG bytes exist.
        msg.thumbData = Share.bmpToByteArray(thumbBmp, true);  // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        ApiAdapter.apiLogin.sendReq(req);
    }

    public static void shareImgToTimeline(Context context, String filePath) {
        if (!WXEntryActivity.checkWXAppInstalled(context)) return;
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(context, String.format("img file:%s not found", filePath), Toast.LENGTH_LONG).show();
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The order is the same as in shareImgToSession: scale, recycle the source, then encode
        // and free the thumbnail.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
        bitmap.recycle();
        msg.thumbData = Share.bmpToByteArray(thumbBmp, true);  // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        ApiAdapter.apiLogin.sendReq(req);
    }

    private static String buildTransaction(final String type) {
        // "text" at millisecond 123456 yields "text123456", and null yields the bare millis. Two
        // calls within the same millisecond produce equal tags.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the bytes were already copied by
            // toByteArray.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
