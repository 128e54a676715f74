/*
 * Shows a remote feedback web page in a WebView and lets that page pick, shrink and upload a
 * picture or video. The page URL carries the app id, user token, key and language as query
 * parameters, and the page calls back into Java through the "android" JavaScript bridge to set the
 * title, the new-message dot and the my-questions button. When the page asks for a file, a system
 * picker opens. onActivityResult then drops anything over 50 MB and, on a background thread,
 * shrinks mp4 videos and compresses jpg/png images before handing the resulting URI to the page's
 * pending callback. Compressed outputs are recorded in fileList and imageList and deleted in
 * onDestroy.
 */
package com.app.login_ky.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.commom_ky.http.contract.HttpContract;
import com.app.commom_ky.utils.FileUtil;
import com.app.commom_ky.utils.LoadingUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.ToastUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.common_mg.R;
import com.hw.videoprocessor.VideoProcessor;
import com.iceteck.silicompressorr.FileUtils;
import com.iceteck.silicompressorr.SiliCompressor;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebViewFeedbackActivity extends AppCompatActivity {

    private WebView mWeb;//webView
    private TextView mTitle;//title
    private ImageView mRed_point;//new msg
    private TextView myques;//my question
    private ImageView mBack;//back
    /**
     * Base address of the feedback site: initWeb appends a query string to it, and the
     * my-questions click appends "me.html" plus the same query.
     */
    private static final String FEED_BACK_URL = "https://sdk-feedback.example/";
    private static final String FEEDBACK_KEY = "YOUR_FEEDBACK_APP_KEY";
    /**
     * Pending callback from the older, non-override openFileChooser hooks; it is set before the
     * picker opens and reset to null once answered, so each request gets exactly one value.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Request code that routes picker results to the single-Uri callback branch in
     * onActivityResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;

    /**
     * Pending callback from onShowFileChooser; an empty array is passed back to report that no
     * file was chosen.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    /**
     * Absolute paths of compressed files in the cache directory. The copy-on-write list allows
     * adds from the background compression thread while clearFiles iterates on the UI thread.
     */
    private List<String> fileList = new CopyOnWriteArrayList<>();
    /**
     * Content URIs returned by the image compressor, which clearFiles deletes through the
     * ContentResolver on API 24 and above.
     */
    private List<Uri> imageList = new CopyOnWriteArrayList<>();
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is looked up by name at runtime, so "fs_feedback" must exist in the host
        // app's resources.
        setContentView(ResourceUtils.getLayoutId("fs_feedback"));

        mWeb = findViewById(R.id.host_webview);
        mTitle = findViewById(R.id.title);
        mRed_point = findViewById(R.id.red_point);
        mBack = findViewById(R.id.feedback_back);
        myques = findViewById(R.id.myques);
        myques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mWeb ){
                    // Both views are hidden when the own-questions page opens; the page can show
                    // them again through setTitle.
                    mRed_point.setVisibility(View.INVISIBLE);
                    myques.setVisibility(View.INVISIBLE);

                    String language = HttpContract.getInstance().initCountry(WebViewFeedbackActivity.this);
                    // For example, with language "en" this yields FEED_BACK_URL +
                    // "me.html?appid=<id>&token=<token>&appkey=<key>&language=en".
                    String url = String.format("%sme.html?appid=%s&token=%s&appkey=%s&language=%s", FEED_BACK_URL, SDKSetUtils.getAppId(), UserInfoOperateUtil.getToken(), FEEDBACK_KEY, language);
                    mWeb.loadUrl(url);//me
                }
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow first walks back through the WebView history and only closes the
                // activity when there is nothing left to go back to.
                if (mWeb.canGoBack()) {
                    mWeb.goBack();
                } else {
                    finish();
                }
            }
        });
        initWeb();
    }

    private void initWeb() {
        String language = HttpContract.getInstance().initCountry(WebViewFeedbackActivity.this);
        // This uses the same parameters as the my-questions URL, but points at the site root
        // instead of me.html.
        String url = String.format("%s?appid=%s&token=%s&appkey=%s&language=%s", FEED_BACK_URL, SDKSetUtils.getAppId(), UserInfoOperateUtil.getToken(), FEEDBACK_KEY, language);
        WebSettings websettings = mWeb.getSettings();
        websettings.setDefaultTextEncodingName("utf-8");
        // JavaScript is required both for the page itself and for the bridge registered below.
        websettings.setJavaScriptEnabled(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        websettings.setDomStorageEnabled(true);
        websettings.setAllowContentAccess(true);
        websettings.setBlockNetworkLoads(false);
        websettings.setSupportMultipleWindows(false);
        websettings.setBlockNetworkImage(false);
        websettings.setAppCacheEnabled(false);

        mWeb.loadUrl(url);//feed back
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView rather than handed to a browser;
                // returning true tells the WebView the app has handled the navigation.
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // reject pages with certificate errors
                handler.cancel();
            }
        });
        // This exposes MyJavascriptInterface to the page as window.android, so script can call
        // android.setTitle, android.showLoading and android.clearCache.
        mWeb.addJavascriptInterface(new MyJavascriptInterface(), "android");
        mWeb.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(WebViewFeedbackActivity.this);
                dialog.setTitle("");
                // The alert text is treated as a string resource name and resolved through
                // ResourceUtils, so the page sends resource keys rather than display text.
                dialog.setMessage(getResources().getString(ResourceUtils.getStringId(message)));
                dialog.setPositiveButton(android.R.string.ok,

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Confirming releases the page's blocked alert() call; because the
                                // dialog is non-cancelable, OK is the only way out.
                                result.confirm();
                            }
                        });
                dialog.setCancelable(false);
                dialog.create();
                dialog.show();
                return true;
            }

            // Hidden file chooser callbacks of older WebView versions
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooserImpl(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView mWeb, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                onenFileChooseImpleForAndroid(filePathCallback);
                return true;
            }
        });
    }

    /**
     * Deletes the temporary compression outputs. On API 24+ content URIs are removed through the
     * ContentResolver; below that they are first resolved to a File. Any exception stops the loop,
     * so later entries are neither deleted nor cleared from the lists.
     */
    private void clearFiles() {
        try {
            for (Uri uri : imageList) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    getContentResolver().delete(uri, null, null);
                } else {
                    File file = FileUtils.getFile(WebViewFeedbackActivity.this, uri);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            for (String file : fileList) {
                new File(file).delete();
            }

            imageList.clear();
            fileList.clear();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The legacy path offers images only; videos can be picked only through the API-21 chooser
     * below.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE );
    }

    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageForAndroid5 = filePathCallback;
        // This shows a two-item picture/video menu. It is non-cancelable, so the user must tap an
        // item, and each item launches a picker that produces a result for the pending callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(WebViewFeedbackActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        int id = ResourceUtils.getMipmapId("logo");
        builder.setIcon(id);
        String pictureFile = getResources().getString(ResourceUtils.getStringId("file_picture"));
        String videoFile = getResources().getString(ResourceUtils.getStringId("file_video"));
        String[] selection = {pictureFile, videoFile};
        builder.setItems(selection, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // Index 0 is the picture item and 1 the video item, following the order of the
                // selection array.
                switch (which){
                    case 0:
                        i.setType("image/*");
                        break;
                    case 1:
                        i.setType("video/*;image/*");
                        break;
                    default:
                        i.setType("image/*");
                        break;
                }

                // The content intent is wrapped in ACTION_CHOOSER so the user can choose which app
                // supplies the file.
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are routed by request code: code 1 feeds mUploadMessage, and code 2 feeds
        // mUploadMessageForAndroid5.
        if(requestCode == FILECHOOSER_RESULTCODE){
            if (null == mUploadMessage) return;
            // This returns null when the picker was cancelled, returned no data, or the file was
            // larger than 50 MB.
            final Uri result = inVaildUri(intent, resultCode);

            if (null != result) {
                LoadingUtils.getInstance().showLoading(WebViewFeedbackActivity.this);
                // Compression runs off the main thread because video transcoding can take a long
                // time.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The display name from FileUtil decides, by extension, whether
                            // executeScale transcodes, compresses or passes the file through.
                            Uri resultAfterScale = executeScale(result, FileUtil.getFileRealNameFromUri(WebViewFeedbackActivity.this, result));

                            if (null != mUploadMessage) {
                                mUploadMessage.onReceiveValue(resultAfterScale);
                                // The callback is reset to null after delivery so a later result
                                // cannot answer it twice.
                                mUploadMessage = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The loading indicator is dismissed only on failure here; the success
                            // path leaves it to the page's android.showLoading(false) call.
                            LoadingUtils.getInstance().dismissLoading();
                            if (null != mUploadMessage) {
                                mUploadMessage.onReceiveValue(null);
                                mUploadMessage = null;
                            }
                        }
                    }
                }).start();
            } else {
                if (null != mUploadMessage) {
                    // On this branch result is null, so the page is told the selection was
                    // cancelled.
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
                return;
            }
            return;

        }else if (mUploadMessageForAndroid5 == null) {
            return;
        }
        else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {

            final Uri result = inVaildUri(intent, resultCode);

            if (null != result) {
                LoadingUtils.getInstance().showLoading(WebViewFeedbackActivity.this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Uri resultAfterScale = executeScale(result, FileUtil.getFileRealNameFromUri(WebViewFeedbackActivity.this, result));
                            if (null == resultAfterScale || null == mUploadMessageForAndroid5) {
                                mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
                            } else {
                                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{resultAfterScale});

                            }
                            // The callback is cleared once used, ready for the next
                            // onShowFileChooser request.
                            mUploadMessageForAndroid5 = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            LoadingUtils.getInstance().dismissLoading();
                            if (null != mUploadMessageForAndroid5) {
                                mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
                                mUploadMessageForAndroid5 = null;
                            }
                        }
                    }
                }).start();
            } else {
                if (null != mUploadMessageForAndroid5) {
                    // The WebView needs a value even on cancel; otherwise it will not raise
                    // another file chooser request, so an empty array is sent.
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
                    mUploadMessageForAndroid5 = null;
                }
                return;
            }
        }
    }

    /**
     * The limit is 50 * 1024 * 1024 = 52,428,800 bytes. A file one byte larger produces the
     * too_big_file toast and a null result, which the callers treat as a cancel.
     */
    private Uri inVaildUri(@Nullable Intent intent, int resultCode) {
        final Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
        if (null != result && FileUtil.genFileSize(WebViewFeedbackActivity.this, result) > 50 * 1024 * 1024) {
            ToastUtils.showShortToast(WebViewFeedbackActivity.this, getResources().getString(ResourceUtils.getStringId("too_big_file")));
            return null;
        }
        return result;
    }

    /**
     * The route is chosen by case-sensitive extension: "a.mp4" is transcoded, "a.jpg" or "a.png"
     * is compressed, and anything else (including "a.MP4") is returned as the original URI.
     * Metadata or compressor exceptions propagate to the caller's catch.
     */
    private Uri executeScale(Uri result, String filename) throws Exception {
        String outPath = FileUtil.getCacheDir(this) + "/Silicompressor/videos";
        String pictureOutPath = FileUtil.getCacheDir(this) + "/Silicompressor/picture";
        String outputPath;
        Uri resultAfterScale;
        String videofile = "scale_video";
        if (filename.endsWith(".mp4")) {
            File file = new File(outPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File outVideoFile = new File(file, videofile + ".mp4");
            int i = 0;
            // This picks a free name: scale_video.mp4, then scale_video1.mp4, scale_video2.mp4,
            // and so on until one does not exist.
            while (outVideoFile.exists()){
                i++;
                outVideoFile = new File(outPath, videofile + i + ".mp4");
            }

            outputPath = outVideoFile.getAbsolutePath();

            //进行编码
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            int width, height, bitrate;
            try {
                mmr.setDataSource(WebViewFeedbackActivity.this, result);
                // parseInt throws if a metadata key is missing, and that exception reaches the
                // catch in onActivityResult; the finally block still releases the retriever.
                width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                bitrate = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            } finally {
                mmr.release();
            }
            // Dimensions and bitrate are halved and the frame rate fixed at 20; a 1920x1080 video
            // at 8,000,000 bps becomes 960x540 at 4,000,000 bps.
            VideoProcessor.processor(WebViewFeedbackActivity.this)
                    .input(result)
                    .output(outputPath)
                    .outWidth(width/2)
                    .outHeight(height/2)
                    .bitrate(bitrate/2)
                    .frameRate(20)
                    .process();
            // The output is recorded so that clearFiles removes it in onDestroy.
            fileList.add(outputPath);
            //完成编码

            resultAfterScale = Uri.fromFile(new File(outputPath));


        } else if (filename.endsWith(".jpg") || filename.endsWith(".png")) {
            // The compressor returns either a content URI string or a plain file path, so the two
            // forms are tracked in different lists for deletion.
            String out = SiliCompressor.with(this).compress(result.toString(), new File(pictureOutPath));
            if (out.startsWith("content:")) {
                resultAfterScale = Uri.parse(out);
                imageList.add(resultAfterScale);

            } else {
                fileList.add(out);
                resultAfterScale = Uri.fromFile(new File(out));
            }

        } else {
            // Passed-through files are not recorded, so clearFiles never touches the user's
            // originals.
            resultAfterScale = result;
        }
        return resultAfterScale;
    }

    /**
     * Bridge methods run on a WebView background thread, which is why each view change is posted
     * with runOnUiThread.
     */
    public class MyJavascriptInterface {
        @JavascriptInterface
        public void setTitle(final String strTitle, final boolean bIsHasNewMsg, final boolean bIsHasMyQues) {
            // The new-message flag is saved before the UI update, which runs later on the main
            // thread.
            UserInfoOperateUtil.setIsHasNewMsg(bIsHasNewMsg);
            runOnUiThread(new Runnable() {
                public void run() {
                    if (strTitle != null) {
                        // The title is a resource name, not display text, and is resolved to a
                        // string id before being set.
                        mTitle.setText(ResourceUtils.getStringId(strTitle));
                    }
                    if (mRed_point != null){
                        // Here hidden views use GONE, while the my-questions click uses INVISIBLE,
                        // which keeps their layout space.
                        mRed_point.setVisibility(bIsHasNewMsg ? View.VISIBLE : View.GONE);
                    }
                    if (myques != null){
                        myques.setVisibility(bIsHasMyQues ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void showLoading(final boolean isShow){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only false has an effect; a call with true leaves the loading indicator
                    // untouched.
                    if (!isShow) {
                        LoadingUtils.getInstance().dismissLoading();
                    }
                }
            });
        }

        @JavascriptInterface
        public void clearCache(){
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the on-screen back arrow: it steps back through WebView
        // history while any exists.
        if (mWeb.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWeb.goBack(); //后退
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Temporary compressed files live only as long as this activity and are removed when it is
        // destroyed.
        clearFiles();
    }
}
