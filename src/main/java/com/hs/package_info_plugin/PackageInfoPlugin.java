/*
 * Serves the Flutter method channel "package_info_plugin", which reports OS and app details, opens
 * the developer settings screen and starts installing an APK. onAttachedToEngine stores the
 * application context and registers this object as the handler. onMethodCall dispatches on the
 * method name and needs that context for package lookups, settings reads and starting activities,
 * so the plugin must be attached first. getPackageInfo builds a JSON string with help from the
 * static helpers for the HarmonyOS check, its version and the ADB flag, and goDevelopmentSetting
 * replies with openDevSettings' boolean.
 */
package com.hs.package_info_plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * PackageInfoPlugin
 * * 插件提供如下功能：
 * * 1. 获取系统和硬件版本信息
 * * 2. 跳转开发者设置页面
 * * 3. 查看开发者选项是否打开
 * * 4. 安装应用
 */
public class PackageInfoPlugin implements FlutterPlugin, MethodCallHandler {

    private static final String TAG = "PackageInfoPlugin";
    private MethodChannel channel;
    /**
     * This is the application context, not an activity, so every activity started from it needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "package_info_plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // 获取 Android平台安卓版本
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals("goDevelopmentSetting")) {
            // 跳转到开发者选项
            result.success(openDevSettings(this.context));
        } else if (call.method.equals("install")) {
            // 安装指定路径下的apk
            String apkPath = call.arguments();
            // The whole call argument is taken as the APK's file path string.
            final File apk = new File(apkPath);
            try {
                // Gives the owner read and write and everyone else read. The process is awaited and
                // then destroyed, which closes its streams. Failures are only logged, so the install
                // continues either way.
                Process chmod = new ProcessBuilder("chmod", "644", apk.getPath()).start();
                chmod.waitFor();
                chmod.destroy();
            } catch (Exception e) {
                Log.e(TAG, "onMethodCall: " + e.getMessage());
            }
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 24 on, the APK is shared through a FileProvider content URI with a read
            // grant; older versions get a plain file URI. The authority is the package name plus
            // ".fileProvider", and getUriForFile throws when no provider with that authority
            // covers the file's directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
            // Replies true as soon as the installer intent is started; whether the install
            // completes is not reported.
            result.success(true);
        } else if (call.method.equals("getPackageInfo")) {
            // Both lookups share one try, and ai is assigned after pi, so a non-null ai means pi
            // is non-null too. If getPackageInfo throws, ai stays null and the reply is "{}".
            ApplicationInfo ai = null;
            PackageInfo pi = null;
            try {
                PackageManager packageManager = context.getPackageManager();
                pi = packageManager.getPackageInfo(context.getPackageName(), 0);
                ai = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                Log.e(TAG, "onMethodCall: " + e.getMessage());
            }
            if (ai == null) {
                result.success("{}");
                return;
            }
            Map<String, Object> wrapInfo = new HashMap<>();
            // Each field is included only when the call does not carry an argument of that name,
            // so passing a key leaves it out. For example, arguments {"androidId": true} give JSON
            // without androidId.
            if (!call.hasArgument("brand")) {
                wrapInfo.put("brand", Build.BRAND);
            }
            if (!call.hasArgument("mobile")) {
                wrapInfo.put("mobile", Build.MODEL);
            }
            if (!call.hasArgument("osName")) {
                // For example, "HarmonyOs-" followed by the version, or just "HarmonyOs-" when the
                // version property is empty, and otherwise "Android-" followed by the release.
                wrapInfo.put("osName", isHarmonyOs() ? "HarmonyOs-" + getHarmonyVersion("") : "Android-" + Build.VERSION.RELEASE);
            }
            if (!call.hasArgument("packageName")) {
                wrapInfo.put("packageName", pi.packageName);
            }
            if (!call.hasArgument("versionName")) {
                wrapInfo.put("versionName", pi.versionName);
            }
            if (!call.hasArgument("sdkVersion")) {
                // sdkVersion and versionCode are stored as strings, while developmentEnable below
                // stays a boolean in the JSON.
                wrapInfo.put("sdkVersion", "" + Build.VERSION.SDK_INT);
            }
            if (!call.hasArgument("versionCode")) {
                wrapInfo.put("versionCode", "" + pi.versionCode);
            }
            if (!call.hasArgument("channel")) {
                Bundle meta = ai.metaData;
                // 没有 meta-data 时退回到版本名
                String channelCode = meta == null ? pi.versionName : meta.getString("APP_CHANNEL");
                wrapInfo.put("channel", channelCode);
            }
            if (!call.hasArgument("androidId")) {
                wrapInfo.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            }
            if (!call.hasArgument("developmentEnable")) {
                wrapInfo.put("developmentEnable", getDevelopmentEnable(context));
            }
            // The map is serialized to a JSON string instead of being sent as a channel map.
            result.success(new JSONObject(wrapInfo).toString());
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    /**
     * Tries three intents in turn, each in a new task as the context may be the application's;
     * any exception moves on to the next one. If the last one also fails, the error is printed and
     * false is returned.
     */
    public static boolean openDevSettings(Context context) {
        try {
            Intent devIntent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            devIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(devIntent);
        } catch (Exception e1) {
            try {
                // The second attempt names the Settings app's activity class directly.
                ComponentName compName = new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings");
                Intent intent = new Intent();
                intent.setComponent(compName);
                intent.setAction("android.intent.action.View");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e2) {
                try {
                    Intent devIntent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                    devIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(devIntent);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Looks up the class by reflection and calls getOsBrand with the Class object as receiver. Any
     * Throwable, such as ClassNotFoundException on devices without that class, gives false, and
     * the brand is compared with "Harmony" ignoring case.
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Calls the hidden SystemProperties.get through reflection. A null or empty value, or any
     * Throwable, returns defaultValue; getPackageInfo passes "", which yields "HarmonyOs-" with no
     * version.
     */
    private static String getHarmonyVersion(String defaultValue) {
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            String version = (String) cls.getDeclaredMethod("get", String.class).invoke(cls, "hw_sc.build.platform.version");
            if (!TextUtils.isEmpty(version)) {
                return version;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 得到开发者开关
     *
     * @param context 上下文
     * @return boolean 开关
     */
    public static boolean getDevelopmentEnable(Context context) {
        // ADB_ENABLED is read with a default of 0, and any value above 0 counts as on. A failed
        // read is swallowed and leaves false.
        boolean on = false;
        try {
            on = (Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.ADB_ENABLED, 0) > 0);
        } catch (Exception e) {

        }
        return on;
    }
}
