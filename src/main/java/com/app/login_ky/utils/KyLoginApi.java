/*
 * Starts a third-party sign-in with the Facebook, Google, Line, Naver or Twitter SDK and turns
 * each SDK's outcome into one OnThirdLoginListener callback carrying a JSON string. thirdLogin
 * stores the listener, login type and activity in the shared singleton, then launches the chosen
 * provider, and the callbacks read those fields later. A second thirdLogin before the first one
 * finishes therefore redirects the first one's result. Naver reports straight to its handler.
 * Google, Line, Facebook and Twitter only finish once the host activity forwards its results into
 * onActivityResult, which routes them by request code.
 */
package com.app.login_ky.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.app.commom_ky.utils.ActivityStack;
import com.app.commom_ky.utils.MetaUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class KyLoginApi {
    /**
     * Request code for the Google sign-in activity, which onActivityResult matches to send the
     * returned intent to handleGoogleResult. A Facebook or Twitter result arriving with this same
     * code would be taken by the Google branch instead.
     */
    private static final int Google_Request_Code = 10002;
    /**
     * Request code for the Line login activity, which onActivityResult routes to handleLineResult.
     */
    private static final int Line_Request_Code = 10003;
    /**
     * Created afresh by each Facebook login and null until the first one, which is why
     * onActivityResult checks it before forwarding.
     */
    private CallbackManager callbackManager;
    /**
     * Created on the first Twitter login and reused after that. onActivityResult forwards to it
     * for the Twitter type and relies on loginTwitter having set it.
     */
    private TwitterAuthClient mTwitterAuthClient;
    /**
     * Listener from the most recent thirdLogin. Every SDK callback reports to it, so a later call
     * replaces it rather than queueing behind it.
     */
    private OnThirdLoginListener mListener;
    /**
     * Static Naver client set in thirdLogin and read again by mOAuthLoginHandler to fetch the
     * access token after login.
     */
    private static OAuthLogin mOAuthLoginInstance;
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static KyLoginApi mLoginApi;
    /**
     * Type from the latest thirdLogin. It is passed back in onLoginSuccess and decides whether
     * onActivityResult handles a result at all.
     */
    private ThirdLoginType mLoginType;
    /**
     * Activity that started the latest login. lineLogin launches the Line intent from it, so
     * thirdLogin must set it before calling lineLogin.
     */
    private Activity context;
    /**
     * Line channel ID, read again from app metadata by each lineLogin.
     */
    private String lineChannelID = "";

    /**
     * Receives the outcome of one login: a JSON string plus the type on success, a message on
     * failure, or a cancel.
     */
    public interface OnThirdLoginListener {
        void onLoginSuccess(String loginInfo, ThirdLoginType type);

        void onLoginFailure(String errInfo);

        void onLoginCancel();
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private KyLoginApi() {
    }

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static KyLoginApi getInstance() {
        if (mLoginApi == null) {
            synchronized (KyLoginApi.class) {
                if (mLoginApi == null) {
                    mLoginApi = new KyLoginApi();
                }
            }
        }
        return mLoginApi;
    }

    /**
     * 第三方登录
     *
     * @param mLoginType 第三方登录类型
     * @param mListener  第三方登录回调
     */
    public void thirdLogin(Activity context, ThirdLoginType mLoginType, OnThirdLoginListener mListener) {
        // These three fields are written before the switch because every provider's callback reads
        // them later.
        this.mListener = mListener;
        this.mLoginType = mLoginType;
        this.context = context;
        switch (mLoginType) {
            case Login_Tag_FaceBook:
                // Clearing the token and logging out first makes Facebook run a fresh login
                // instead of reusing an earlier session. The new CallbackManager then receives
                // this attempt's result through onActivityResult.
                AccessToken.setCurrentAccessToken(null);
                LoginManager.getInstance().logOut();
                callbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
                LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile", "user_gender", "email"));
                break;
            case Login_Tag_Google: {
                // Without a server client ID no ID token can be requested. An empty value
                // therefore logs an error and returns before sign-in starts, and the listener gets
                // no callback.
                String serverClientId = MetaUtils.getGoogleServerClientId(context);
                if (serverClientId.isEmpty()) {
                    Log.e("KyLoginApi", "请设置google登录requestIdToken所需要的server_client_id,否则无法获取用户的Id_Token");
                    return;
                }
                // Asks for the email, user ID and an ID token bound to the server client ID.
                // handleGoogleResult later reads the ID and the token.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestId()
                        .requestIdToken(serverClientId)
                        .build();

                GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
                // Signing out first keeps the last account from being reused without a prompt. The
                // outcome returns with Google_Request_Code.
                mGoogleSignInClient.signOut();
                context.startActivityForResult(mGoogleSignInClient.getSignInIntent(), Google_Request_Code);
                break;
            }
            case Login_Tag_Line:
                lineLogin();
                break;
            case Login_Tag_Naver: {
                mOAuthLoginInstance = OAuthLogin.getInstance();
                String clientId = MetaUtils.getNvClientId(context);
                String clientSecret = MetaUtils.getNvSecret(context);
                String clientName = MetaUtils.getNvName(context);
                // All three Naver settings are required. If any of them is empty the method logs
                // and returns, and the listener gets no callback.
                if (clientId.isEmpty() || clientSecret.isEmpty() || clientName.isEmpty()) {
                    Log.e("KyLoginApi", "请设置naver账号的OAUTH_CLIENT_ID，OAUTH_CLIENT_SECRET和OAUTH_CLIENT_NAME");
                    return;
                }
                mOAuthLoginInstance.init(context, clientId, clientSecret, clientName);
                // Logging out before starting clears a stored session so a fresh login runs. The
                // outcome arrives in mOAuthLoginHandler, not in onActivityResult.
                mOAuthLoginInstance.logout(context);
                mOAuthLoginInstance.startOauthLoginActivity(context, mOAuthLoginHandler);
                break;
            }
            case Login_Tag_Twitter:
                loginTwitter(context);
                break;
            // Any other type starts nothing.
            default:
                break;
        }
    }

    /*
     * Naver登陆回调
     * */
    private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
        // Called by the Naver SDK with the login outcome. On success it reads the token through
        // the application context and reports {"accessToken": token}. Both a JSON error and an
        // unsuccessful login report "naver login fail".
        @Override
        public void run(boolean success) {
            if (success) {
                JSONObject jsonObject = new JSONObject();
                try {
                    Application app = ActivityStack.getApp();
                    String accessToken = mOAuthLoginInstance.getAccessToken(app);
                    jsonObject.put("accessToken", accessToken);
                    mListener.onLoginSuccess(jsonObject.toString(), mLoginType);
                } catch (JSONException e) {
                    mListener.onLoginFailure("naver login fail");
                    e.printStackTrace();
                }


            } else {
                mListener.onLoginFailure("naver login fail");
            }

        }
    };
    /**
     * Registered with each new CallbackManager in thirdLogin. On success it reports the token
     * string and user ID as JSON, for example {"accessToken": token, "userID": id}. A null result
     * is reported as a failure.
     */
    private FacebookCallback facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            if (loginResult != null) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("accessToken", loginResult.getAccessToken().getToken());
                    jsonObject.put("userID", loginResult.getAccessToken().getUserId());
                    mListener.onLoginSuccess(jsonObject.toString(), mLoginType);
                } catch (JSONException e) {
                    mListener.onLoginFailure("facebook login fail");
                    e.printStackTrace();
                }

            } else {
                mListener.onLoginFailure("facebook login fail");
            }
        }

        @Override
        public void onCancel() {
            // A cancel still counts as a success when a current token exists and has not expired;
            // only otherwise is onLoginCancel sent.
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            boolean isLogin = accessToken != null && !accessToken.isExpired();
            if (isLogin) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("accessToken", accessToken.getToken());
                    jsonObject.put("userID", accessToken.getUserId());
                    mListener.onLoginSuccess(jsonObject.toString(), mLoginType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListener.onLoginCancel();
                }
            } else {
                if (mListener != null) {
                    mListener.onLoginCancel();
                }
            }
        }

        @Override
        public void onError(FacebookException exception) {
            // On an authorization error any current token is dropped by logging out, and then the
            // exception's text goes to the listener as the failure message.
            if (exception instanceof FacebookAuthorizationException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
            }
            if (mListener != null) {
                mListener.onLoginFailure(exception.toString());
            }

        }
    };


    /**
     * Starts Twitter authorization on the given activity. The result only arrives after
     * onActivityResult forwards to mTwitterAuthClient, which it does for the Twitter type.
     */
    public void loginTwitter(final Activity activity) {
        if (mTwitterAuthClient == null) {
            mTwitterAuthClient = new TwitterAuthClient();
        }
        mTwitterAuthClient.authorize(activity, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The success payload holds name, userID, authToken and authTokenSecret, with
                    // the token and the secret both taken from the session's auth token.
                    jsonObject.put("name", result.data.getUserName());
                    jsonObject.put("userID", result.data.getUserId());
                    jsonObject.put("authToken", result.data.getAuthToken().token);
                    jsonObject.put("authTokenSecret", result.data.getAuthToken().secret);
                    mListener.onLoginSuccess(jsonObject.toString(), mLoginType);
                } catch (JSONException e) {
                    mListener.onLoginFailure("twitter login fail");
                    e.printStackTrace();
                }


            }

            @Override
            public void failure(TwitterException exception) {
                // The exception's message becomes the failure text.
                mListener.onLoginFailure(exception.getMessage());
                exception.printStackTrace();
            }
        });
    }

    /**
     * Builds a Line login that asks only for the profile scope and starts it with
     * Line_Request_Code, so handleLineResult gets the outcome.
     */
    private void lineLogin() {
        lineChannelID = MetaUtils.getLineChannelId(context);

        Intent loginIntent;
        LineAuthenticationParams lineAuthenticationParams = new LineAuthenticationParams
                .Builder()
                .scopes(Arrays.asList(Scope.PROFILE))
                .build();

        // Uses the app-based login intent when the Line app package is installed, and otherwise
        // the intent that logs in without Line app auth.
        if (checkApkExist(context, "jp.naver.line.android")) {
            loginIntent = LineLoginApi.getLoginIntent(context, lineChannelID, lineAuthenticationParams);
        } else {
            loginIntent = LineLoginApi.getLoginIntentWithoutLineAppAuth(context, lineChannelID, lineAuthenticationParams);
        }

        context.startActivityForResult(loginIntent, Line_Request_Code);
    }

    /**
     * Returns true when the package manager knows the package. It returns false for a null name or
     * for any exception, such as the not-found error thrown when the package is absent.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null)
            return false;

        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /*
     * 第三方登陆回调处理
     * */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only these four types are handled here. For Naver, whose result goes to its own handler,
        // the method does nothing.
        if (mLoginType == ThirdLoginType.Login_Tag_Google || mLoginType == ThirdLoginType.Login_Tag_FaceBook || mLoginType == ThirdLoginType.Login_Tag_Line||mLoginType==ThirdLoginType.Login_Tag_Twitter) {
            if (requestCode == Google_Request_Code) {
                // A null intent with the Google code is ignored, so the listener gets no callback
                // in that case.
                if(data!=null){
                    handleGoogleResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
                }
            } else if (requestCode == Line_Request_Code) {
                handleLineResult(data);
            } else {
                // Codes other than Google's and Line's go to the SDK for the current type. Google
                // and Line types with such a code reach callbackManager once a Facebook login made it.
                if(mLoginType==ThirdLoginType.Login_Tag_Twitter){
                    mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
                }else if(callbackManager!=null){
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    /**
     * Success payload keys are userID and idToken. The cancel check accepts either the
     * RESULT_CANCELED status code or the SIGN_IN_CANCELLED code. Any other failure gets the generic
     * message.
     */
    private void handleGoogleResult(GoogleSignInResult result) {
        // A successful result without an account is reported as a failure.
        if (result.isSuccess()) {
            GoogleSignInAccount signInAccount = result.getSignInAccount();
            if (signInAccount != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userID", signInAccount.getId());
                    jsonObject.put("idToken", signInAccount.getIdToken());
                    mListener.onLoginSuccess(jsonObject.toString(), mLoginType);
                } catch (JSONException e) {
                    mListener.onLoginFailure("google login fail");
                    e.printStackTrace();
                }

            } else {
                mListener.onLoginFailure("google login fail");
            }
        } else {
            if (result.getStatus().getStatusCode() == Status.RESULT_CANCELED.getStatusCode() || result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                mListener.onLoginCancel();
            } else {
                mListener.onLoginFailure("google login fail");
            }
        }
    }

    private void handleLineResult(Intent data) {
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        // On success the access token string is the only payload field. CANCEL maps to
        // onLoginCancel and any other code to "line login fail".
        if (result.getResponseCode() == LineApiResponseCode.SUCCESS) {
            JSONObject jsonObject = new JSONObject();
            String accessToken = result.getLineCredential().getAccessToken().getTokenString();
            try {
                jsonObject.put("accessToken", accessToken);
                mListener.onLoginSuccess(jsonObject.toString(), mLoginType);
            } catch (JSONException e) {
                mListener.onLoginFailure(e.toString());
                e.printStackTrace();
            }
        } else if (result.getResponseCode() == LineApiResponseCode.CANCEL) {
            mListener.onLoginCancel();
        } else {
            mListener.onLoginFailure("line login fail");
        }
    }

    /*
     * 第三方登录类型
     * */
    public enum ThirdLoginType {

        /*
         * Naver登陆
         * */
        Login_Tag_Naver,

        /*
         * FaceBook登陆
         * */
        Login_Tag_FaceBook,

        /*
         * Google登陆
         * */
        Login_Tag_Google,

        /*
         * Line登陆
         * */
        Login_Tag_Line,

        /*
         * Twitter登陆
         * */
        Login_Tag_Twitter

    }
}
