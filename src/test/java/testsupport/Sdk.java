package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.app.commom_ky.utils.ResourceUtils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.SDKManager;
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

    /** Lua LOGIN, then the guest button of the login dialog; waits for the answer to Lua. */
    public static void loginGuest() {
        SDKManager.messageByLua(1, "{\"type\":1}");
        settle();
        ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getViewId("ky_img_quick_login")).performClick();
        until(() -> !Cocos2dxLuaJavaBridge.RECEIVED.isEmpty());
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

    /** The latest code the server stand-in sent to this email or phone. */
    public static String mailbox(String to) {
        return String.valueOf(get("/mailbox?to=" + URLEncoder.encode(to, StandardCharsets.UTF_8)));
    }
}
