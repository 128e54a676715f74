/*
 * Checks the feedback web page: the URL it loads must carry the guest's token and language, and
 * the files chosen through the page's file input must be size-checked, copied into the compressor
 * folders and handed back. choose() drives one pick through the WebChromeClient file chooser, the
 * picture/video list dialog and the picker result. It uses the page and web fields that the test
 * sets after building the activity. The steps run in order because each pick has to clear the
 * previous upload callback first. Closing the page at the end must delete the copies.
 */
package com.app.login_ky.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class WebViewFeedbackActivityTest {

    /**
     * Set in the test and read by choose(), so choose() can only run after the activity is built.
     */
    private WebViewFeedbackActivity page;
    private WebView web;

    @Test
    public void pageLoadsInThePlayersLanguageAndChosenFilesGoBackCompressed() throws Exception {
        Sdk.startGame();
        Sdk.luaGuestLogin();
        ActivityController<WebViewFeedbackActivity> controller = Robolectric.buildActivity(WebViewFeedbackActivity.class).setup();
        page = controller.get();
        web = page.findViewById(ResourceUtils.getViewId("host_webview"));
        String url = shadowOf(web).getLastLoadedUrl();
        // Robolectric's default locale is English, so the URL is expected to end with language=en.
        assertTrue(url, url.contains("token=" + UserInfoOperateUtil.getToken()) && url.endsWith("&language=en"));

        File big = new File(page.getCacheDir(), "big.jpg");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 50 * 1024 * 1024 + 1 = 52,428,801 bytes, one byte over the 50 MB limit; setLength
            // sizes the file without writing its data.
            f.setLength(50L * 1024 * 1024 + 1);
        }
        assertEquals(0, choose(0, big).length);
        assertEquals("File is too large (max 50 MB)", ShadowToast.getTextOfLatestToast());

        File photo = new File(page.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // A small picture goes back as a copy in the compressor's picture folder with its bytes
        // unchanged.
        File sent = new File(choose(0, photo)[0].getPath());
        assertTrue(sent.getPath(), sent.getPath().contains("/Silicompressor/picture/"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(sent.toPath()));

        File clip = new File(page.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{4, 5});
        DataSource source = DataSource.toDataSource(page, Uri.fromFile(clip));
        // Robolectric keys this metadata by data source; the width, height and bitrate let the
        // video path read a size for the clip, while the bytes still come back unchanged.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "4000000");
        File video = new File(choose(1, clip)[0].getPath());
        assertTrue(video.getPath(), video.getPath().endsWith("/Silicompressor/videos/scale_video.mp4"));
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(video.toPath()));

        // a clip whose size can't be read goes back as no file, and the loading closes
        File bare = new File(page.getCacheDir(), "bare.mp4");
        Files.write(bare.toPath(), new byte[]{6});
        // No metadata is registered for this file, which is what makes its size unreadable.
        assertEquals(0, choose(1, bare).length);
        Sdk.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        // the compressed copies are kept until the page closes
        controller.pause().stop().destroy();
        assertFalse(sent.exists() || video.exists());
    }

    /** The page's file input: picture (0) or video (1) in the chooser, then the file picked. */
    private Uri[] choose(int kind, File file) {
        // The reference stands in for the page's ValueCallback: handed::set receives whatever
        // array the page returns.
        AtomicReference<Uri[]> handed = new AtomicReference<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, handed::set, null);
        ListView kinds = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The list positions match the kind argument: 0 chooses picture and 1 chooses video.
        kinds.performItemClick(null, kind, kind);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Waiting for mUploadMessageForAndroid5 to clear as well means the next choose() starts
        // with no callback pending.
        Sdk.until(() -> handed.get() != null && page.mUploadMessageForAndroid5 == null);
        return handed.get();
    }
}
