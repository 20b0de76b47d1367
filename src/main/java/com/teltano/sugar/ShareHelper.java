package com.teltano.sugar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

/**
 * Shares a title, a description, an optional link and an image to a target chosen by an int code.
 * shareByPlatform runs on the UI thread, resolves the image to a File through loadShareFile, and
 * then dispatches on the code. Codes 1 and 6 send a WeChat SDK request, to the timeline or to a
 * chat. Codes 2 and 5 pass a bundle to the Tencent object. Codes 3 and 4 send an ACTION_SEND
 * intent limited to one package, 99 lets any app take the same intent, and other codes do nothing.
 * The SDK objects are fields that SugarActivity sets in initWeChat and initQQ, so those calls must
 * come first.
 */
public class ShareHelper {
    static int[] getSharePlatforms() {
        Context ctx = Sugar.activity;

        // Returns the resource array as stored, with no filtering.
        return ctx.getResources().getIntArray(Res.ArrayRes.share_platforms);
    }

    public static void shareByPlatform(final int platform, final String imagePath,
            final String title, final String description, final String url) {
        // share from the UI thread
        Sugar.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Can be null for an asset the lookup doesn't find. buildShareIntent then falls
                // back to a text/plain share.
                File imageFile = loadShareFile(imagePath);

                Intent intent;
                switch (platform) {
                    case 1:
                        shareToWeChat(title, description, url, imageFile, true);
                        break;
                    case 2:
                        shareToQQ(title, description, url, imageFile);
                        break;
                    case 3:
                        intent = buildShareIntent(title, description, url, imageFile);
                        // setPackage limits the intent to the single app with this package name.
                        intent.setPackage("com.facebook.katana");
                        Sugar.startShareIntent(intent);
                        break;
                    case 4:
                        intent = buildShareIntent(title, description, url, imageFile);
                        intent.setPackage("com.twitter.android");
                        Sugar.startShareIntent(intent);
                        break;
                    case 5:
                        shareToQZone(title, description, url, imageFile);
                        break;
                    case 6:
                        shareToWeChat(title, description, url, imageFile, false);
                        break;
                    case 99:
                        // No package is set here, so any app that handles ACTION_SEND can receive
                        // it.
                        intent = buildShareIntent(title, description, url, imageFile);
                        Sugar.startShareIntent(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private static void shareToWeChat(String title, String description, String url,
                                      File image, boolean toMoments) {
        SendMessageToWX.Req weRequest = new SendMessageToWX.Req();
        if (toMoments) {
            weRequest.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            weRequest.scene = SendMessageToWX.Req.WXSceneSession;
        }

        // On the timeline the description is folded into the title. Title "Hi" with description
        // "there" becomes title "Hi there" and no description.
        if (toMoments) {
            title = title + " " + description;
            description = null;
        }

        weRequest.message = new WXMediaMessage();
        weRequest.message.title = title;
        weRequest.message.description = description;

        // Without a URL the image itself is shared, and a thumbnail is added only if the file
        // decodes. With a URL a webpage is shared instead. In that case a failed decode shows a
        // toast and returns without sending anything.
        if (TextUtils.isEmpty(url)) {
            WXImageObject imageObject = new WXImageObject();
            imageObject.imagePath = image.getAbsolutePath();

            weRequest.message.mediaObject = imageObject;

            Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
            if (bitmap != null) {
                int newWidth = 160;
                // Scales to 160 px wide and keeps the aspect ratio, multiplying before dividing. A
                // 640x480 image gives 160x120.
                int newHeight = bitmap.getHeight() * newWidth / bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                weRequest.message.setThumbImage(bitmap);
            }
        } else {
            WXWebpageObject webpageObject = new WXWebpageObject(url);
            weRequest.message.mediaObject = webpageObject;

            Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
            if (bitmap == null) {
                Toast.makeText(Sugar.activity, "分享到朋友圈失败", Toast.LENGTH_SHORT).show();
                return;
            }

            int newWidth = 160;
            int newHeight = bitmap.getHeight() * newWidth / bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            weRequest.message.setThumbImage(bitmap);
        }

        // Sent through the wxApi that initWeChat created and registered.
        Sugar.activity.wxApi.sendReq(weRequest);
    }

    private static void shareToQQ(String title, String description, String url, File image) {
        Tencent tencent = Sugar.activity.qqApi;

        Bundle bundle = new Bundle();
        bundle.putString("imageLocalUrl", image.getAbsolutePath());
        bundle.putInt("req_type", 5);
        bundle.putString("summary", description);
        bundle.putString("title", title);
        bundle.putString("targetUrl", url);
        bundle.putInt("cflag", 1);

        // Reports success with code 2 on completion. NoOpListener ignores errors and cancels.
        tencent.a(Sugar.activity, bundle, new NoOpListener() {
            @Override
            public void onComplete(Object obj) {
                Sugar.onShareSuccess(2);
            }
        });
    }

    private static void shareToQZone(String title, String description, String url, File image) {
        Tencent tencent = Sugar.activity.qqApi;

        Bundle bundle = new Bundle();
        bundle.putString("imageLocalUrl", image.getAbsolutePath());
        // With a URL the request uses req_type 1 and adds targetUrl. Without one it uses req_type
        // 5, the same value shareToQQ always sends.
        if (TextUtils.isEmpty(url)) {
            bundle.putInt("req_type", 5);
        } else {
            bundle.putInt("req_type", 1);
            bundle.putString("targetUrl", url);
        }
        bundle.putString("summary", description);
        bundle.putString("title", title);
        bundle.putInt("cflag", 2);

        tencent.a(Sugar.activity, bundle, new NoOpListener() {
            @Override
            public void onComplete(Object obj) {
                // Completion is reported with code 5, matching the code that dispatched here.
                Sugar.onShareSuccess(5);
            }
        });
    }

    private static Intent buildShareIntent(String title, String description,
                                           String url, File image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is the description, a space, then the url: "d" and "u" give "d u"; without a url
        // it is the description alone.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? description : description + " " + url);
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
            // Any image is labelled image/jpeg, whatever its real format.
            intent.setType("image/jpeg");
        } else {
            intent.setType("text/plain");
        }

        return intent;
    }

    private static File loadShareFile(String imageAsset) {
        File imageFile;
        // An absolute path is used as is. Any other path is treated as an asset name with an
        // optional "assets/" prefix stripped, so "assets/share.png" becomes "share.png".
        if (imageAsset.startsWith("/")) {
            imageFile = new File(imageAsset);
            if (!imageFile.exists()) {
                Log.e("XXX", "FUCK ME");
            }
            // The false argument grants read access to everyone, not just the owner.
            imageFile.setReadable(true, false);
        } else {
            final String ASSETS_PREFIX = "assets/";
            if (imageAsset.startsWith(ASSETS_PREFIX)) {
                imageAsset = imageAsset.substring(ASSETS_PREFIX.length());
            }

            imageFile = AssetFiles.getFile(Sugar.activity, imageAsset);
            if (imageFile != null) {
                imageFile.setReadable(true, false);
            }
        }

        return imageFile;
    }

    /**
     * Ignores every callback. The share methods subclass it and override only onComplete.
     */
    private static class NoOpListener implements IUiListener {
        @Override
        public void onComplete(Object obj) {
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    }
}
