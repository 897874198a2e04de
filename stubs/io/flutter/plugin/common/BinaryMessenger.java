// Plain stand-in for the Flutter engine (a host program that no registry here serves): the
// messenger between Dart and the channels. In Dart's place, dispatch hands a call to the handler of
// its channel; there is no codec.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Sends a call as Dart would; a channel with no handler answers notImplemented. */
    public void dispatch(String channel, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            // An exception from the handler reaches the caller here, whereas Flutter's
            // MethodChannel catches it and replies with an error.
            handler.onMethodCall(call, reply);
        }
    }
}
