/*
 * Bridges the Flutter method channel "face_verify_plugin" to the Alipay face verification SDK.
 * When attached it keeps the application context and registers itself as the handler, then answers
 * each call by its method name. Before any method is dispatched, SDK setup is attempted, and it is
 * retried on later calls until it succeeds. A "verify" call builds a facade for the given certify
 * id and replies later, from the SDK callback, with the code and reason joined by a comma.
 */
package com.hs.face_verify_plugin;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alipay.alipaysecuritysdk.face.APSecuritySdk;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;

import java.util.HashMap;
import java.util.Map;

/** FaceVerifyPlugin */
public class FaceVerifyPlugin implements FlutterPlugin, MethodCallHandler {

  private static final String TAG = "AliFacePlugin";
  /**
   * Set only when both setup steps finish without an exception, so a failed setup is tried again
   * on the next call.
   */
  private boolean hasInit = false;

  private Context mContext;
  private MethodChannel channel;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // The application context is stored because every SDK call below receives it.
    mContext = flutterPluginBinding.getApplicationContext();
    // The channel name must match the one the Dart side uses.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "face_verify_plugin");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    if (!hasInit) {
      // APSecuritySdk 调用
      try {
        // The security SDK is initialised before the facade is installed; if either throws, the
        // method call still goes ahead without setup.
        APSecuritySdk.getInstance().init(mContext);
        Log.d(TAG, "onMethodCall: init-->" + ZIMFacade.install(mContext));
        hasInit = true;
      } catch (Exception exception) {
        hasInit = false;
      }
    }

    switch (call.method) {
      case "getPlatformVersion":
        result.success("android " + Build.VERSION.RELEASE);
        break;
      case "init":
        io.flutter.Log.d(TAG, "enter init.");
        // The facade is installed again even when lazy setup already did it; the install result is
        // only logged.
        Log.d(TAG, "onMethodCall: init-->" + ZIMFacade.install(mContext));
        result.success(null);
        break;
      case "setCustomUI":
        // Accepted as a no-op so Dart callers still get a success reply.
        result.success(null);
        break;
      case "getMetaInfos":
        io.flutter.Log.d(TAG, "enter getMetaInfos.");
        result.success(ZIMFacade.getMetaInfos(mContext));
        break;
      case "verify":
        io.flutter.Log.d(TAG, "enter verify.");
        // Arguments must be a map; a missing or empty "certifyId" is answered with
        // INVALID_ARGUMENT before the SDK is touched.
        Map<String, Object> map = call.arguments();
        String certifyId = (String) map.get("certifyId");
        if (certifyId == null || certifyId.isEmpty()) {
          io.flutter.Log.e(TAG, "certifyId is null");
          result.error("INVALID_ARGUMENT", "certifyId is null", null);
          return;
        }
        ZIMFacade zimFacade = ZIMFacadeBuilder.create(mContext);
        Map<String, Object> extParams = new HashMap<>();
        extParams.put("ext_params_key_ocr_bottom_button_color", "#FF0000");
        extParams.put("ext_params_key_face_progress_color", "#FF0000");
        // The reply is sent from the callback, not when this case breaks; for example, code 1000
        // with reason "ok" replies "1000,ok". Only code 1000 logs success, and every other code
        // still replies the same way.
        zimFacade.verify(certifyId, true, extParams, response -> {
          if (response != null && 1000 == response.code) {
            io.flutter.Log.d(TAG, "face verify success.");
          } else {
            io.flutter.Log.e(TAG, "face verify error.");
          }
          result.success(response.code + "," + response.reason);
          return true;
        });

        break;
      default:
        result.notImplemented();
        break;
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }
}
