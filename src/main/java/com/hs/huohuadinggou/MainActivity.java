/*
 * Adds to FlutterActivity's engine setup: after the default configuration, it registers the
 * face-verification, package-info and quick-login plug-ins, each of which answers on its own
 * channel.
 */
package com.hs.huohuadinggou;

import androidx.annotation.NonNull;

import com.hs.face_verify_plugin.FaceVerifyPlugin;
import com.hs.package_info_plugin.PackageInfoPlugin;
import com.hs.quick_login_plugin.QuickLoginPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

/** The app's start: a Flutter activity whose engine gets the three plug-ins. */
public class MainActivity extends FlutterActivity {

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // Calling super first keeps the default engine configuration, and the three plug-ins are
        // then added on top of it.
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new FaceVerifyPlugin());
        flutterEngine.getPlugins().add(new PackageInfoPlugin());
        flutterEngine.getPlugins().add(new QuickLoginPlugin());
    }
}
