package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.view.FloatView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.SDKManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.inter.OnSDKConfigCallback;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.BaseAnchor;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.SDKManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/** Starts the program against the server stand-in and waits for what the network answers. */
public final class Sdk {

    private Sdk() {
    }

    /** The game as it starts: AppActivity starts the SDK, whose config comes from the server stand-in. */
    public static AppActivity startGame() {
        SdkServer.start();
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle();
        return game;
    }

    /** The game started and logged in as a guest (Lua LOGIN, then the quick login). */
    public static AppActivity loginAsGuest() {
        AppActivity game = startGame();
        luaGuestLogin();
        return game;
    }

    /**
     * The SDK started on the application as the game does, with the BaseAnchor its config success
     * creates and inits, and a top activity for the login dialog.
     */
    public static BaseAnchor startAnchor() {
        SdkServer.start();
        BaseAnchor[] anchor = new BaseAnchor[1];
        CommonPartyInit.init(RuntimeEnvironment.getApplication(), new OnSDKConfigCallback() {
            @Override
            public void onConfigSuccess() {
                anchor[0] = new BaseAnchor();
                anchor[0].init();
            }

            @Override
            public void onConfigFail(int errorCode) {
            }
        });
        until(() -> anchor[0] != null);
        Robolectric.buildActivity(android.app.Activity.class).setup();
        return anchor[0];
    }

    /** Runs the main looper, with the clock, until the condition holds; fails after 10 s. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            pause();
        }
        fail("condition not reached");
    }

    /** Runs the main looper for about a second of network answers. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** GET on the server stand-in; answers its data member. */
    public static Object get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SdkServer.start() + path).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).opt("data");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lua LOGIN, then the dialog's guest login; answers what Lua received and clears it. */
    public static JSONObject luaGuestLogin() {
        SDKManager.messageByLua(1, "{\"type\":1}");
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ResourceUtils.getViewId("ky_img_quick_login")).performClick();
        until(() -> !Cocos2dxLuaJavaBridge.RECEIVED.isEmpty());
        try {
            return new JSONObject(Cocos2dxLuaJavaBridge.RECEIVED.remove(0));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The float ball shown in the activity's content, or null. */
    public static FloatView floatBall(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatView && content.getChildAt(i).isShown()) {
                return (FloatView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** The analytics events of this name that the server stand-in kept. */
    public static List<JSONObject> events(String name) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = (JSONArray) get("/events");
        for (int i = 0; i < all.length(); i++) {
            if (name.equals(all.optJSONObject(i).optString("event"))) {
                found.add(all.optJSONObject(i));
            }
        }
        return found;
    }

    /** The latest code the server stand-in sent to this email or phone. */
    public static String mailbox(String to) {
        return String.valueOf(get("/mailbox?to=" + URLEncoder.encode(to, StandardCharsets.UTF_8)));
    }
}
