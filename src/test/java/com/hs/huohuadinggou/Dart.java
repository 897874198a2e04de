/*
 * Plays the Dart side of a method channel. send dispatches a MethodCall through MainActivity's
 * engine, with a new Dart as the result handler, and returns it. Each success, error or
 * notImplemented reply is then appended to replies in arrival order. Replies that come after send
 * returns, such as a sign-in answered on a click, still land in the same list.
 */
package com.hs.huohuadinggou;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

/** Does the Dart side's part: sends a call through MainActivity's engine and keeps the replies. */
public class Dart implements MethodChannel.Result {

    /**
     * A plain Object, so nothing but this very instance equals it in a reply list.
     */
    public static final Object NOT_IMPLEMENTED = new Object();

    /**
     * Being a record, two errors with the same code and message are equal. The error details are
     * dropped.
     */
    public record Error(String code, String message) {
    }

    public final List<Object> replies = new ArrayList<>();

    public static Dart send(MainActivity activity, String channel, String method, Object arguments) {
        Dart reply = new Dart();
        activity.getFlutterEngine().getDartExecutor().dispatch(channel, new MethodCall(method, arguments), reply);
        return reply;
    }

    @Override
    public void success(Object result) {
        replies.add(result);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        replies.add(new Error(errorCode, errorMessage));
    }

    @Override
    public void notImplemented() {
        replies.add(NOT_IMPLEMENTED);
    }
}
