/*
 * Robolectric tests for the package_info_plugin channel. Each test starts MainActivity, sends a
 * call through Dart.send and checks either the reply or what the plug-in did. Those effects are
 * read back through Robolectric's shadows of the Application, its package manager and the secure
 * settings. getPackageInfo replies with a JSON string that packageInfo parses. install and
 * goDevelopmentSetting are judged by the next intent the application started.
 */
package com.hs.package_info_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.hs.huohuadinggou.Dart;
import com.hs.huohuadinggou.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PackageInfoPluginTest {

    private MainActivity activity;
    private Application app;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = activity.getApplication();
    }

    private Dart send(String method, Object arguments) {
        return Dart.send(activity, "package_info_plugin", method, arguments);
    }

    /**
     * Assumes the first reply is a JSON string. An error reply or no reply fails here, not in the
     * assertions.
     */
    private JSONObject packageInfo(Object arguments) throws Exception {
        return new JSONObject((String) send("getPackageInfo", arguments).replies.get(0));
    }

    @Test
    public void goDevelopmentSettingOpensDeveloperSettings() {
        assertEquals(List.of(true), send("goDevelopmentSetting", null).replies);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, intent.getAction());
        // getFlags must equal exactly FLAG_ACTIVITY_NEW_TASK, so any extra flag added by the
        // plug-in fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

        // With no settings app to open, the job answers false.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes an intent that no activity resolves throw
        // ActivityNotFoundException. The false reply shows the plug-in caught that exception.
        assertEquals(List.of(false), send("goDevelopmentSetting", null).replies);
    }

    @Test
    public void installViewsTheApkThroughTheFileProvider() throws Exception {
        // The APK sits under getFilesDir, which must be covered by the files-path root named
        // "files" in the provider's paths for the URI checked below.
        File apk = new File(app.getFilesDir(), "update/app.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        // Starting owner-only means the rw-r--r-- check below proves that install widened the
        // permissions itself.
        Files.setPosixFilePermissions(apk.toPath(), PosixFilePermissions.fromString("rw-------"));

        assertEquals(List.of(true), send("install", apk.getPath()).replies);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Traced through the FileProvider shown here: the canonical path minus the files root
        // leaves update/app.apk. That is prefixed by the root name "files" and placed under the
        // authority.
        assertEquals(Uri.parse("content://com.hs.huohuadinggou.fileProvider/files/update/app.apk"), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The flag set is compared exactly: a new task plus read permission on the content URI.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
        assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(apk.toPath())));

        // A file under none of the provider's roots has no content URI.
        assertThrows(IllegalArgumentException.class, () -> send("install", "/elsewhere/app.apk"));
    }

    @Test
    public void getPackageInfoAnswersTheAppsFacts() throws Exception {
        // With null arguments every key is expected in the answer.
        JSONObject info = packageInfo(null);

        assertEquals(Build.BRAND, info.getString("brand"));
        assertEquals(Build.MODEL, info.getString("mobile"));
        assertEquals("Android-" + Build.VERSION.RELEASE, info.getString("osName"));
        assertEquals("com.hs.huohuadinggou", info.getString("packageName"));
        assertEquals("1.0.0", info.getString("versionName"));
        // getString also converts a number, so this holds whether the plug-in writes 1 or "1".
        assertEquals("1", info.getString("versionCode"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.getString("sdkVersion"));
        // With no APP_CHANNEL meta-data the channel reads 1.0.0, the same text as versionName. The
        // next test shows meta-data replacing it.
        assertEquals("1.0.0", info.getString("channel"));
        // Only the key's presence is checked, not its value.
        assertTrue(info.has("androidId"));
        // ADB_ENABLED is not set at this point, so developmentEnable is expected to be false.
        assertFalse(info.getBoolean("developmentEnable"));
    }

    @Test
    public void getPackageInfoLeavesOutNamedKeysAndReadsChannelAndAdb() throws Exception {
        // Any key named in the arguments map is left out whatever its value: both an empty string
        // and "x" remove their keys. mobile, which is not named, stays.
        JSONObject info = packageInfo(Map.of("brand", "", "androidId", "x"));
        assertFalse(info.has("brand"));
        assertFalse(info.has("androidId"));
        assertTrue(info.has("mobile"));

        Bundle metaData = new Bundle();
        metaData.putString("APP_CHANNEL", "store");
        // The meta-data goes on the package manager's stored package info, so the plug-in's next
        // lookup of application meta-data sees APP_CHANNEL.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // Setting ADB_ENABLED to 1 in secure settings is what turns developmentEnable true on the
        // next call.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
        info = packageInfo(null);
        assertEquals("store", info.getString("channel"));
        assertTrue(info.getBoolean("developmentEnable"));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals(List.of(Dart.NOT_IMPLEMENTED), send("uninstall", null).replies);
    }
}
