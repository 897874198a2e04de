// Plain stand-in for the Flutter engine (a host program that no registry here serves): its log,
// handing on to android.util.Log.
package io.flutter;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
