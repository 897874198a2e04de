/*
 * Robolectric tests for the quick_login_plugin channel, driven both through Dart.send and by
 * clicking on the sign-in page. The page is a dialog found with ShadowDialog.getLatestDialog. init
 * answers at once whether the key is usable. login answers only when a button is clicked or the
 * page is closed, so its replies stay empty until then. Views are found by their visible text,
 * which findViewsWithText matches as a substring.
 */
package com.hs.quick_login_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.hs.huohuadinggou.Dart;
import com.hs.huohuadinggou.MainActivity;
import com.hs.huohuadinggou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginPluginTest {

    private MainActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Dart send(String method, Object arguments) {
        return Dart.send(activity, "quick_login_plugin", method, arguments);
    }

    /** Inits with a usable key, then logs in with these params. */
    private Dart login(Map<String, String> params) {
        // Each login runs its own init with a non-empty key. After an empty key, login answers an
        // empty string at once and shows no page, as the last case of
        // loginAnswersCancelOtherLoginAndNoKey shows.
        send("init", "sdk-key");
        return send("login", params);
    }

    /** The one view on the shown sign-in page whose text holds this text. */
    private static View shown(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required, so a text that appears on two views fails here instead of
        // clicking the wrong one.
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void initAnswersWhetherTheKeyIsUsableAndPreFetches() {
        assertEquals(List.of(true), send("init", "sdk-key").replies);
        // The pre-fetch shows only in the log, under the tag yx, as a line with the success
        // prefix.
        assertTrue(ShadowLog.getLogsForTag("yx").stream().anyMatch(log -> log.msg.startsWith("预取号成功")));

        // An empty key is not usable, so init answers false.
        assertEquals(List.of(false), send("init", "").replies);
    }

    @Test
    public void loginShowsThePageAndAnswersTheToken() {
        Dart login = login(Map.of("privacyIsCheck", "true"));

        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        assertTrue(page.findViewById(R.id.btn_close) != null);
        shown("验证码登录注册");
        // Showing the page sends nothing. The login reply waits for a button.
        assertTrue(login.replies.isEmpty());

        shown("本机号码一键登录").performClick();
        // One click gives exactly one reply, a non-empty token, and the page closes.
        assertEquals(1, login.replies.size());
        assertFalse(((String) login.replies.get(0)).isEmpty());
        assertFalse(page.isShowing());
    }

    @Test
    public void loginAnswersCancelOtherLoginAndNoKey() {
        Dart login = login(Map.of());
        // The close button answers user_cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertEquals(List.of("user_cancel"), login.replies);

        login = login(Map.of());
        ShadowDialog.getLatestDialog().onBackPressed();
        // onBackPressed cancels the dialog through a posted message. Idling the main looper runs
        // that message and the listener that sends user_cancel.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("user_cancel"), login.replies);

        // The otherLogin value becomes the text of a button on the page. Clicking it answers
        // other_login and closes the page.
        login = login(Map.of("otherLogin", "短信登录"));
        shown("短信登录").performClick();
        assertEquals(List.of("other_login"), login.replies);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing ShadowDialog first means the null below proves that no page was shown.
        ShadowDialog.reset();
        send("init", "");
        // After init with an empty key, login answers an empty string at once.
        assertEquals(List.of(""), send("login", Map.of()).replies);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyBoxIsTickedOnlyByTrueAndShowsNonEmptyNames() {
        // Only the exact text "true" ticks the box, so "yes" leaves it unticked. The empty
        // privacy2 is dropped, leaving the box text as the first and third names, each wrapped in
        // 《》.
        Dart login = login(Map.of("privacyIsCheck", "yes", "privacy1", "用户协议", "privacy2", "", "privacy3", "隐私政策"));
        CheckBox box = (CheckBox) shown("用户协议");
        assertEquals("《用户协议》《隐私政策》", box.getText().toString());
        assertFalse(box.isChecked());
        shown("本机号码一键登录").performClick();
        // With the box unticked, the one-tap button sends no reply.
        assertTrue(login.replies.isEmpty());

        login(Map.of("privacyIsCheck", "true", "privacy2", "服务条款"));
        // privacy2 on its own shows just that name, and "true" ticks the box.
        assertTrue(((CheckBox) shown("《服务条款》")).isChecked());
    }
}
