/*
 * Robolectric tests that start MainActivity and drive the face_verify_plugin channel through
 * Dart.send. They check setup and init by counting the plug-in's log lines, the meta-info JSON,
 * the code-and-reason string from verify, argument errors and unknown methods. The expected verify
 * answer comes straight from ZIMFacade's constants, so these tests follow whatever ZIMFacade
 * reports.
 */
package com.hs.face_verify_plugin;

import static org.junit.Assert.assertEquals;

import com.alipay.face.api.ZIMFacade;
import com.hs.huohuadinggou.Dart;
import com.hs.huohuadinggou.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FaceVerifyPluginTest {

    private MainActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Dart send(String method, Object arguments) {
        return Dart.send(activity, "face_verify_plugin", method, arguments);
    }

    /** How often the plug-in has installed the SDK, as its log tells. */
    private static long installs() {
        // The count depends on the exact log tag and message prefix the plug-in writes. Changing
        // either one in the plug-in makes this return 0.
        return ShadowLog.getLogsForTag("AliFacePlugin").stream()
                .filter(log -> log.msg.startsWith("onMethodCall: init-->")).count();
    }

    @Test
    public void setupRunsOnceAndInitInstallsAgain() {
        // Two calls still give one install, so the setup runs once for the plug-in and not once
        // per call.
        send("getPlatformVersion", null);
        send("getPlatformVersion", null);
        assertEquals(1, installs());

        // init replies success with a null result. Collections.singletonList(null) can express
        // that, while List.of would throw on a null element.
        assertEquals(Collections.singletonList(null), send("init", null).replies);
        assertEquals(2, installs());
    }

    @Test
    public void getMetaInfosAnswersThisAppsFacts() throws Exception {
        JSONObject info = new JSONObject((String) send("getMetaInfos", null).replies.get(0));
        assertEquals("com.hs.huohuadinggou", info.getString("packageName"));
    }

    @Test
    public void verifyAnswersTheSdksCodeAndReason() {
        // The reply is the response code, a comma, then the reason, built from the same constants
        // ZIMFacade passes to its callback.
        assertEquals(List.of(ZIMFacade.NOT_VERIFIED + "," + ZIMFacade.NOT_VERIFIED_REASON),
                send("verify", Map.of("certifyId", "certify-1")).replies);
    }

    @Test
    public void verifyWithoutCertifyIdAnswersAnError() {
        List<Object> error = List.of(new Dart.Error("INVALID_ARGUMENT", "certifyId is null"));
        // An empty certifyId and a missing one get the same INVALID_ARGUMENT error, so the plug-in
        // treats both as absent.
        assertEquals(error, send("verify", Map.of("certifyId", "")).replies);
        assertEquals(error, send("verify", Map.of()).replies);
    }

    @Test
    public void unknownMethodIsNotImplementedAndSetCustomUIIsAccepted() {
        // NOT_IMPLEMENTED matches only itself. List.equals uses Object.equals, which here compares
        // identity.
        assertEquals(List.of(Dart.NOT_IMPLEMENTED), send("scan", null).replies);
        assertEquals(Collections.singletonList(null), send("setCustomUI", null).replies);
    }
}
