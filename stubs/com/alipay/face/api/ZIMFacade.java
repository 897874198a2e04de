// Plain stand-in for the face-verification SDK (a camera device and a provider's identity service,
// which no registry here serves). It gives this device's facts; with no camera and no identity
// service here, every verification answers NOT_VERIFIED.
package com.alipay.face.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ZIMFacade {

    public static final int NOT_VERIFIED = 2006;
    public static final String NOT_VERIFIED_REASON = "no camera or identity service in this stand-in";

    public static boolean install(Context context) {
        return true;
    }

    /** This device's and this app's facts, as JSON. */
    public static String getMetaInfos(Context context) {
        try {
            return new JSONObject()
                    .put("deviceModel", Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE)
                    .put("packageName", context.getPackageName())
                    .put("versionName", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
                    .toString();
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void verify(String certifyId, boolean useMsgBox, Map<String, Object> extParams, Callback callback) {
        callback.response(new Response(NOT_VERIFIED, NOT_VERIFIED_REASON));
    }

    public interface Callback {
        boolean response(Response response);
    }

    public static class Response {
        public int code;
        public String reason;

        public Response(int code, String reason) {
            this.code = code;
            this.reason = reason;
        }
    }
}
