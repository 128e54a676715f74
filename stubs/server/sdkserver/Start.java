/*
 * The program's start under Robolectric, the Android host here: the SDK server stand-in, then the
 * launcher intent: LanuchActivity checks the permission, shows the start screen and enters
 * AppActivity, which starts the SDK. The engine stand-in then plays the Lua side: it sends each
 * Lua message given in -Dlua (separated by "|"; default: a login) to SDKManager.messageByLua.
 * It prints the activities reached, what Lua receives and the texts on screen.
 * Run: mvn -q test -Dtest=Start [-Dlua='{"type":1}']
 */
package sdkserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.lua.SDKManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("SDK server: " + SdkServer.start());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = open(launch);
        screen(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Activity game = open(shadowOf(launcher).getNextStartedActivity());
        settle();
        screen(game);
        for (String message : System.getProperty("lua", "{\"type\":1}").split("\\|")) {
            System.out.println("Lua -> " + message);
            SDKManager.messageByLua(1, message);
            settle();
            screen(game);
        }
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main thread run what the network answers post to it. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    static void screen(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) {
                continue;
            }
            System.out.println("== " + dialog.getClass().getName());
            texts(dialog.getWindow().getDecorView());
        }
    }

    static void texts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
