/*
 * Shows a web page in a WebView that is built at run time, and lets the page's script call into
 * native code. initView reads the URL from the arguments and adds the WebView to the container. It
 * enables JavaScript and DOM storage, registers the "androidJs" bridge, ties the progress bar to
 * load progress, and then loads the URL. The page sends JSON messages through jsCallNative.
 * handleJson routes each message by funcName to a handler, and the handlers update the stored
 * login user info through UserInfoOperateUtil. onDestroyView takes the WebView out of the layout
 * and destroys it.
 */
package com.app.login_ky.ui.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.app.commom_ky.base.BaseFragment;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.KyEnterGameToast;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.login.view.LoginView;

import org.json.JSONObject;

/**
 * <pre>
 *     desc   :WebViewFragment
 * </pre>
 */
public class WebFragment extends BaseFragment implements LoginView{

    private static final int JS_CALL_BACK_FAIL = 1;//表示有问题
    private static final int JS_CALL_BACK_OK = 0;//表示没问题
    private static final int JS_CALL_BACK_BACK = 1005;
    private static final int JS_CALL_BACK_CLOSE = 1006;

    /**
     * Argument key for the URL; it holds the same text as KyWebActivity.WEB_URL but is a separate
     * constant.
     */
    private final static String WEB_URL = "web_url";
    private WebView mWebView;
    private FrameLayout mWebContainer;
    String url = "";
    private LoginPresenter mLoginPresenter;
    private ProgressBar mProgressBar;
    /**
     * This is a boxed Boolean, so it stays null when the fragment has no arguments.
     */
    private Boolean is_none_next;

    /**
     * This builder puts no flag in the arguments, so initView reads false for is_none_next.
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(WEB_URL, url);
        fragment.setArguments(args);
        return fragment;
    }
    public static WebFragment newInstance(String url,boolean is_none_next) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(WEB_URL, url);
        args.putBoolean(KyWebActivity.IS_NONE_NEXT,is_none_next);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return ResourceUtils.getLayoutId("ky_web_fragment");
    }

    @Override
    public void initView() {
        // With no arguments, url keeps its empty-string default.
        if (getArguments() != null) {
            url = getArguments().getString(WEB_URL);
            is_none_next  = getArguments().getBoolean(KyWebActivity.IS_NONE_NEXT,false);
        }
        mLoginPresenter = new LoginPresenter(this);
        mWebContainer = getContentView().findViewById(ResourceUtils.getViewId("web_container_fl"));
        mProgressBar = getContentView().findViewById(ResourceUtils.getViewId("progressBar"));
        // The WebView is created in code with the fragment's context, which is why onDestroyView
        // has to remove it from its parent.
        mWebView = new WebView(getMContext());
        mWebContainer.addView(mWebView);
        WebSettings webSettings = mWebView.getSettings();
        //让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        //让JavaScript可以自动打开windows
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBuiltInZoomControls(false);		// 不使用自带的缩放机制
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);//把图片加载放回给webview自动处理
        webSettings.setSupportMultipleWindows(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //requestFocus 时不需要设置初始焦点
        webSettings.setNeedInitialFocus(false);
        // Page script reaches the bridge as window.androidJs.jsCallNative(json); calls arrive on a
        // WebView-owned thread, not the main thread.
        mWebView.addJavascriptInterface(new JSInterface(),"androidJs");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any other value shows it at that level, so 40 gives a
                // visible bar at 40.
                if (newProgress == 100){
                    mProgressBar.setVisibility(View.GONE);
                }else{
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        Log.i("==========",url);
        mWebView.loadUrl(url);
    }

    @Override
    public void loginComplete(String showName,String accountType) {
        KyEnterGameToast.showShortToast(getMContext(),showName,accountType);
        onActivityFinish();
    }

    @Override
    public void loginFail() {

    }

    public class JSInterface {
        @JavascriptInterface
        public void jsCallNative(String msg){
            // The raw string from the page goes straight to the JSON dispatcher.
            handleJson(msg);
        }
    }

    /**
     * Expects a message shaped like
     * {"funcName":"setPwd","funcParams":{"loginCode":"a","token":"b"}}, which ends in
     * updateSetPwd("a","b"). An unknown funcName is ignored. Malformed JSON or a missing funcName
     * throws and shows the toast. funcParams is optional here and arrives as null when absent; the
     * handlers then fail inside their own try blocks.
     */
    public void handleJson(String json) {
        try {
            JSONObject message = new JSONObject(json);
            JSONObject funcParams = message.optJSONObject("funcParams");
            switch (message.getString("funcName")) {
                case "authName": handleAuthName(funcParams); break;
                case "bindEml": handleBindEml(funcParams); break;
                case "bindQt": handleBindQt(funcParams); break;
                case "findPwd": handleFindPwd(funcParams); break;
                case "accountRegister": handleAccountRegister(funcParams); break;
                case "accountUpgrade": handleAccountUpgrade(funcParams); break;
                case "bindMobile": handleBindMobile(funcParams); break;
                case "setPwd": handleSetPwd(funcParams); break;
            }
        } catch (Exception e) {
            showToast("Server data exception");
        }
    }

    private void handleAuthName(JSONObject funcParams) {
    }

    private void handleBindEml(JSONObject funcParams) {
    }

    private void handleBindQt(JSONObject funcParams) {
    }

    /**
     * All three keys are required, including the snake_case "login_code". The stored password info
     * is updated only when username equals the saved user's username or bound mobile. A
     * non-matching username is ignored without any message.
     */
    private void handleFindPwd(JSONObject funcParams) {

        try{
            String username = funcParams.getString("username");
            String token = funcParams.getString("token");
            String loginCode = funcParams.getString("login_code");

            LoginInfoBean dataPermanentBean = UserInfoOperateUtil.getLoginUserInfo();
            if (dataPermanentBean != null && (TextUtils.equals(username,dataPermanentBean.getUsername())
                    || TextUtils.equals(username,dataPermanentBean.getBind_mobile()))){
                UserInfoOperateUtil.updateSetPwd(loginCode,token);
            }
        }catch (Exception e){
            showToast("Server data exception");
        }
    }

    private void handleAccountRegister(JSONObject funcParams){

    }

    private void handleAccountUpgrade(JSONObject funcParams){

    }

    /**
     * Reads the number from the "bindMobile" key inside funcParams; if that key is missing, the
     * toast is shown instead.
     */
    private void handleBindMobile(JSONObject funcParams){
        try {
            UserInfoOperateUtil.bindPhone(funcParams.getString("bindMobile"));
        }catch (Exception e){
            showToast("Server data exception");
        }
    }

    /**
     * Uses the camelCase keys "loginCode" and "token" and does no username check, unlike findPwd.
     */
    private void handleSetPwd(JSONObject funcParams){
        try {
            UserInfoOperateUtil.updateSetPwd(funcParams.getString("loginCode"),funcParams.getString("token"));
        }catch (Exception e){
            showToast("Server data exception");
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // The WebView is detached from the container before it is torn down.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            // Loading is stopped, JavaScript turned off, and history and views cleared before
            // destroy(), which must come last because a destroyed WebView cannot be used.
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroyView();
    }
}
