/*
 * A guest logs in with quick login, opens the citation page from the float ball, and creates a
 * citation password after a too-short attempt and a mismatched one. The code is then copied to the
 * clipboard and saved to the gallery as an image. After Lua message type 3 and a new game start,
 * logging in with that code and password returns the same guest uid. Native graphics mode makes
 * the image really drawn and encoded, so its first bytes can be checked. tapFloatBall finds the
 * ball and taps it.
 */
package com.app.login_ky.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.login_ky.view.FloatView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.SDKManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CitationCreateFragmentTest {

    @Test
    public void guestMakesACitationThatLogsTheGuestInWithItsPassword() throws Exception {
        AppActivity game = Sdk.startGame();
        // the launcher asks for storage before the game starts
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginDialog.open().tap("ky_img_quick_login");
        Sdk.until(() -> Cocos2dxLuaJavaBridge.RECEIVED.size() == 1);
        String guest = new JSONObject(Cocos2dxLuaJavaBridge.RECEIVED.get(0)).getString("uid");

        tapFloatBall(game);
        LoginDialog page = LoginDialog.latest().tapWay("citation");
        // "cite1" has five characters, one short of the minimum of six.
        page.type("ed_citation_pwd", "cite1").type("ed_citation_pwd_cf", "cite1").tap("btn_citation_create");
        assertEquals("Password must be 6-20 characters", ShadowToast.getTextOfLatestToast());
        page.type("ed_citation_pwd", "cite1234").type("ed_citation_pwd_cf", "cite12345").tap("btn_citation_create");
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        // Only the confirm field is typed again; the first field keeps cite1234.
        page.type("ed_citation_pwd_cf", "cite1234").tap("btn_citation_create");
        // Creating opens a confirm dialog, the latest one shown, which must be accepted before the
        // code appears.
        LoginDialog.latest().tap("ky_button_confirm");
        Sdk.until(() -> page.shows("tx_citation_code"));

        String code = page.<TextView>view("tx_citation_code").getText().toString();
        page.tap("ky_button_copy");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        // the first image the gallery gets: its bytes land here
        ShadowContentResolver resolver = shadowOf(game.getContentResolver());
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), image);
        // the write starts only once the tap, and the dialog's dismissal, are over
        synchronized (ReflectionHelpers.<Object>getStaticField(ShadowContentResolver.class, "providers")) {
            page.tap("ky_button_save");
        }
        Sdk.until(() -> !resolver.getUpdateStatements().isEmpty());
        // IS_PENDING set back to 0 marks the gallery write as finished.
        assertEquals(0, (int) resolver.getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        // 0xFF then 0xD8 is the JPEG start-of-image marker, so the saved image is JPEG-encoded.
        assertEquals(0xFF, image.toByteArray()[0] & 0xFF);
        assertEquals(0xD8, image.toByteArray()[1] & 0xFF);
        assertFalse(page.dialog.isShowing());

        // Lua message type 3 comes before a new game start, after which the login dialog opens
        // again with no saved session.
        SDKManager.messageByLua(1, "{\"type\":3}");
        Sdk.startGame();
        LoginDialog login = LoginDialog.open().tapWay("citation");
        login.type("ed_citation_code", code).type("ed_citation_pw", "cite1234").tap("btn_citation_login");
        Sdk.until(() -> Cocos2dxLuaJavaBridge.RECEIVED.size() == 2);
        JSONObject lua = new JSONObject(Cocos2dxLuaJavaBridge.RECEIVED.get(1));
        JSONObject user = (JSONObject) Sdk.get("/sdk/account/userInfo?token=" + lua.getString("token"));
        // Code and password log in as the guest who created the citation, matched by uid in both
        // the Lua reply and the server's user info.
        assertEquals(guest, lua.getString("uid"));
        assertEquals(guest, user.getString("user_id"));
    }

    private static void tapFloatBall(AppActivity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        FloatView ball = null;
        // The loop keeps the last FloatView found, not the first as FloatBallTest's helper does.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatView) {
                ball = (FloatView) content.getChildAt(i);
            }
        }
        long now = SystemClock.uptimeMillis();
        // A down/up pair at (5, 5) 50 ms apart reads as a tap; settling afterwards lets the page
        // it opens appear.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Sdk.settle();
    }
}
