/*
 * Follows the floating ball that a guest login adds to the game activity's content view. Its red
 * dot turns visible once a feedback reply exists and a role login report arrives through
 * messageByLua. Tapping the ball opens LoginHomeActivity on the upgrade page and reports a
 * clickball event. The ball is not shown while an SDK dialog is up, is removed on pause, and is
 * not shown over PayCenterActivity. ball scans the content children for a FloatView and gives null
 * if there is none, redDot takes the ball's second child, and tap sends a down/up pair.
 */
package com.app.login_ky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.common_mg.SolmeRaSdk;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.view.FloatView;
import com.solmera.pay.PayCenterActivity;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.SDKManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    @Test
    public void ballAfterLoginMarksNewMessageOpensUpgradeForGuestAndHides() throws Exception {
        AppActivity game = Sdk.startGame();
        String token = new JSONObject(Sdk.guestLogin()).getString("token");
        // A new guest has no answered feedback, so the dot starts hidden.
        assertEquals(View.GONE, redDot(ball(game)).getVisibility());

        // support staff answer a feedback of this player; the role login report then says so
        Sdk.get("/sdk/account/postFeedback?type=1&title=Lost&description=Gems&token=" + token);
        Sdk.get("/reply?id=1&reply=Returned");
        // The type 8 message carries role data; the dot is only awaited after it.
        SDKManager.messageByLua(2, "{\"type\":8,\"uid\":\"r1\",\"name\":\"Hero\",\"level\":3,\"region\":1,"
                + "\"regionName\":\"S1\",\"vip\":0,\"roleAction\":0}");
        Sdk.until(() -> redDot(ball(game)).getVisibility() == View.VISIBLE);

        tap(ball(game));
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade instanceof LoginHomeActivity);
        // For a guest account the dialog opens with the upgrade section visible.
        assertEquals(View.VISIBLE, upgrade.findViewById(ResourceUtils.getViewId("key_fragment_upgrade_top")).getVisibility());
        Sdk.until(() -> String.valueOf(Sdk.get("/events")).contains("\"clickball\""));

        // not while an SDK dialog is up
        SolmeRaSdk.hideFloatBall(game);
        assertNull(ball(game));
        SolmeRaSdk.showFloatBall(game);
        // showFloatBall adds nothing while the upgrade dialog is still showing.
        assertNull(ball(game));
        // Closing the dialog through its delete_bt is what lets the next show add the ball again.
        Sdk.tap(upgrade, "delete_bt");
        SolmeRaSdk.showFloatBall(game);
        assertNotNull(ball(game));

        // Pausing the game activity removes the ball, with no hide call made.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        assertNull(ball(game));

        // not over the pay page
        SDKManager.messageByLua(3, "{\"type\":2,\"ITEM_ID\":\"gem_60\",\"APP_USER_UID\":\"r1\",\"APP_USER_NAME\":\"Hero\","
                + "\"APP_SERVER_ID\":\"1\",\"PRODUCT_NAME\":\"60 Gems\",\"PRODUCT_ID\":\"com.zenderia.galaxy.shark.gem60\","
                + "\"PRICE\":\"0.99\",\"APP_ORDER_ID\":\"A1\",\"NOTIFY_URL\":\"\",\"APP_EXT1\":\"\",\"APP_EXT2\":\"\"}");
        Sdk.settle();
        // The type 3 pay message starts PayCenterActivity through an intent, so the test builds
        // that activity from the same intent to get the order extras.
        Intent payIntent = shadowOf(game).getNextStartedActivity();
        assertEquals(PayCenterActivity.class.getName(), payIntent.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(PayCenterActivity.class, payIntent).create().get();
        // The page stays open with this order data, so the show call below runs on a live pay
        // page.
        assertFalse(pay.isFinishing());
        SolmeRaSdk.showFloatBall(pay);
        assertNull(ball(pay));
    }

    /**
     * Gives the first FloatView child of the content view, or null when none is attached; null is
     * what "no ball" means in these asserts.
     */
    private static FloatView ball(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatView) {
                return (FloatView) content.getChildAt(i);
            }
        }
        return null;
    }

    private static View redDot(FloatView ball) {
        // The dot is taken as the ball's second child, so a change in the ball's child order would
        // point this at another view.
        return ball.getChildAt(1);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up land on the same point 50 ms apart, so the ball reads a tap rather than a
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
