/*
 * Exercises ShareHelper.shareByPlatform for each platform number against test doubles of the
 * WeChat and QQ SDKs and the activity's started intents. Every share is followed by idling the
 * main looper, so work that ShareHelper posts there has run before the checks. It covers which
 * asset or absolute file each share uses, thumbnails, QQ bundles, chooser-wrapped send intents,
 * the platform list, and the toast for an image that can't be decoded.
 */
package com.teltano.sugar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    private SugarActivity activity;

    @Before
    public void setUp() {
        // The list in ShadowSugar is static, so calls left by another test are cleared first.
        ShadowSugar.calls.clear();
        activity = Robolectric.buildActivity(SugarActivity.class).setup().get();
        // Both SDK clients are created before any share; the tests later read the requests they
        // recorded through wxApi and qqApi.
        activity.initWeChat("wx1");
        activity.initQQ("qq1");
    }

    private void share(int platform, String image, String url) {
        ShareHelper.shareByPlatform(platform, image, "T", "D", url);
        // Runs whatever the share posted to the main looper, so the requests and intents exist
        // before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The bundled image that shares by asset name are expected to copy byte for byte.
     */
    private byte[] asset() throws Exception {
        return activity.getAssets().open("share/share.png").readAllBytes();
    }

    /**
     * Puts an image at an absolute path outside the assets, for shares given a file path.
     */
    private File written(byte[] bytes) throws Exception {
        File f = new File(activity.getFilesDir(), "written.png");
        Files.write(f.toPath(), bytes);
        return f;
    }

    private static int thumbWidth(SendMessageToWX.Req req) {
        byte[] t = req.message.thumbData;
        // Decodes the thumbnail bytes only to read the width; both WeChat scenes expect 160.
        return BitmapFactory.decodeByteArray(t, 0, t.length).getWidth();
    }

    @Test
    public void weChatTimelineImageAndSessionWebpage() throws Exception {
        // Platform 1 with an asset name and no url sends a timeline image; platform 6 with an
        // absolute path and a url sends a session webpage.
        share(1, "share/share.png", null);
        String absolute = written(asset()).getAbsolutePath();
        share(6, absolute, "http://u");

        List<SendMessageToWX.Req> reqs = ((WXAPIFactory.WeChatApp) activity.wxApi).requests;
        assertEquals(2, reqs.size());
        SendMessageToWX.Req timeline = reqs.get(0), session = reqs.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        // On the timeline, title and description are joined by a space into the title, and the
        // description is left null.
        assertEquals("T D", timeline.message.title);
        assertNull(timeline.message.description);
        // The asset was copied out to a readable file whose bytes match the original.
        File copied = new File(((WXImageObject) timeline.message.mediaObject).imagePath);
        assertArrayEquals(asset(), Files.readAllBytes(copied.toPath()));
        assertTrue(copied.canRead());
        assertEquals(160, thumbWidth(timeline));

        assertEquals(SendMessageToWX.Req.WXSceneSession, session.scene);
        assertEquals("T", session.message.title);
        assertEquals("D", session.message.description);
        assertEquals("http://u", ((WXWebpageObject) session.message.mediaObject).webpageUrl);
        assertEquals(160, thumbWidth(session));
    }

    @Test
    public void qqAndQZoneBundlesAndAnswerReachNative() throws Exception {
        // Platform 2 with a url gives req_type 5, cflag 1, the url, title and summary, and an
        // image copied to a local file.
        share(2, "share/share.png", "http://u");
        Bundle b = activity.qqApi.shareParams;
        assertEquals(5, b.getInt("req_type"));
        assertEquals(1, b.getInt("cflag"));
        assertEquals("http://u", b.getString("targetUrl"));
        assertEquals("T", b.getString("title"));
        assertEquals("D", b.getString("summary"));
        assertTrue(new File(b.getString("imageLocalUrl")).isFile());
        // Each result delivered after a share reaches native as shareSuccess with that share's
        // platform.
        activity.onActivityResult(10103, Activity.RESULT_OK, new Intent());

        share(5, "share/share.png", "http://u");
        // Platform 5 with a url gives req_type 1 and keeps targetUrl; without a url it gives
        // req_type 5, cflag 2 and no targetUrl.
        assertEquals(1, activity.qqApi.shareParams.getInt("req_type"));
        assertEquals("http://u", activity.qqApi.shareParams.getString("targetUrl"));
        share(5, "share/share.png", null);
        b = activity.qqApi.shareParams;
        assertEquals(5, b.getInt("req_type"));
        assertEquals(2, b.getInt("cflag"));
        assertFalse(b.containsKey("targetUrl"));
        activity.onActivityResult(10104, Activity.RESULT_OK, new Intent());

        // Waits until the GL thread has run the queued native calls before reading them.
        SugarActivityTest.awaitGLThread(activity);
        assertEquals("[shareSuccess 2@GLThread, shareSuccess 5@GLThread]", ShadowSugar.calls.toString());
    }

    private Intent sent(String pkg) {
        // Every send intent arrives wrapped in an ACTION_CHOOSER intent, and its text is the
        // description and url joined by a space.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(pkg, send.getPackage());
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("D http://u", send.getStringExtra(Intent.EXTRA_TEXT));
        return send;
    }

    @Test
    public void sendIntentsThroughChooser() throws Exception {
        // A name starting with "assets/" is still read from the assets and copied out, as the byte
        // comparison shows.
        share(3, "assets/share/share.png", "http://u");
        Intent send = sent("com.facebook.katana");
        assertEquals("image/jpeg", send.getType());
        File copied = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertArrayEquals(asset(), Files.readAllBytes(copied.toPath()));

        File absolute = written(asset());
        // An absolute path is sent as a file Uri of that same file, with no copy made.
        share(4, absolute.getAbsolutePath(), "http://u");
        send = sent("com.twitter.android");
        assertEquals(Uri.fromFile(absolute), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/jpeg", send.getType());

        // An unknown platform targets no package, and a missing asset falls back to a text-only
        // share with no stream.
        share(99, "share/missing.png", "http://u");
        send = sent(null);
        assertEquals("text/plain", send.getType());
        assertFalse(send.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharePlatformsFromResource() {
        // The list includes 99 alongside the six platform numbers used above.
        assertArrayEquals(new int[] {1, 6, 2, 5, 3, 4, 99}, ShareHelper.getSharePlatforms());
    }

    @Test
    public void weChatWebpageWithUndecodableImageShowsToastAndSendsNothing() throws Exception {
        // Robolectric's legacy graphics fakes a bitmap for any bytes unless told to decode as a
        // device does: null for data that is no image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // With a url and four bytes that are no image, platform 1 shows the failure toast and
        // queues no WeChat request.
        share(1, written(new byte[] {1, 2, 3, 4}).getAbsolutePath(), "http://u");
        assertEquals("分享到朋友圈失败", ShadowToast.getTextOfLatestToast());
        assertTrue(((WXAPIFactory.WeChatApp) activity.wxApi).requests.isEmpty());
    }
}
