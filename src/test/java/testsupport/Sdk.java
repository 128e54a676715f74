package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.inter.OnSDKConfigCallback;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.BaseAnchor;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.ui.user.UserCenterActivity;
import com.app.login_ky.utils.LaunchUtils;
import com.app.login_ky.view.FloatView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.SDKManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
        String message = guestLogin();
        Cocos2dxLuaJavaBridge.RECEIVED.remove(message);
        try {
            return new JSONObject(message);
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

    /** An email account made on the server stand-in with the code it mailed; answers its user id. */
    public static String register(String email, String pass) {
        String to = URLEncoder.encode(email, StandardCharsets.UTF_8);
        get("/sdk/email/sendCode?email=" + to);
        JSONObject login = (JSONObject) get("/sdk/account/regAccount?username=" + to + "&pass=" + MD5Utils.MD5(pass) + "&code=" + mailbox(email));
        return login.optString("user_id");
    }

    /** Lua LOGIN, then the guest button; answers the message Lua got. */
    public static String guestLogin() {
        int seen = startLogin();
        tap(ShadowDialog.getLatestDialog(), "ky_img_quick_login");
        return loggedIn(seen);
    }

    /** Lua LOGIN, then the first login way (account) with this email and password; answers the message Lua got. */
    public static String accountLogin(String email, String pass) {
        int seen = startLogin();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView ways = d.findViewById(ResourceUtils.getViewId("ky_recyclerView_login_way"));
        click(ways.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceUtils.getViewId("login_way_img_icon")));
        type(d, "ky_edit_email_input", email);
        type(d, "ky_edit_pwd_input", pass);
        tap(d, "ky_button_login");
        return loggedIn(seen);
    }

    /** The dialog of this class shown last (a loading dialog may have come after it). */
    public static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** Clicks the view of this name in the dialog. */
    public static void tap(Dialog dialog, String view) {
        click(dialog.findViewById(ResourceUtils.getViewId(view)));
    }

    /** Clicks the view half a second on, as a player would: NoDoubleClickUtils drops a click within 500 ms of the last. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.performClick();
    }

    /** Clicks the view of this name in the dialog and waits for the toast that answers; answers its text. */
    public static String tapForToast(Dialog dialog, String view) {
        int shown = ShadowToast.shownToastCount();
        tap(dialog, view);
        until(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the user center as the float ball does, once the module list has filled it in. */
    public static UserCenterActivity userCenter() {
        LaunchUtils.getInstance().startUserCenter();
        UserCenterActivity center = dialog(UserCenterActivity.class);
        until(() -> !text(center, "ky_text_bind_email").isEmpty());
        return center;
    }

    /** The text of the view of this name in the dialog. */
    public static String text(Dialog dialog, String view) {
        return ((TextView) dialog.findViewById(ResourceUtils.getViewId(view))).getText().toString();
    }

    /** Types into the field of this name in the dialog. */
    public static void type(Dialog dialog, String view, String text) {
        ((TextView) dialog.findViewById(ResourceUtils.getViewId(view))).setText(text);
    }

    private static int startLogin() {
        int seen = Cocos2dxLuaJavaBridge.RECEIVED.size();
        SDKManager.messageByLua(1, "{\"type\":1}");
        until(() -> ShadowDialog.getLatestDialog() instanceof LoginHomeActivity && ShadowDialog.getLatestDialog().isShowing());
        return seen;
    }

    private static String loggedIn(int seen) {
        until(() -> Cocos2dxLuaJavaBridge.RECEIVED.size() > seen);
        settle();
        return Cocos2dxLuaJavaBridge.RECEIVED.get(seen);
    }
}
