/*
 * Runs one method-channel call given on the command line against a freshly started MainActivity
 * and prints only the first reply. A small converter turns the arguments property into the call's
 * arguments.
 */
package com.hs.huohuadinggou;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Starts the app and does the Dart side's part: sends the call named by -Dchannel, -Dmethod and
 * -Darguments (a JSON object goes as a Map, other text as a String, none as null) and prints the
 * reply on one line. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterHostExample {

    @Test
    public void sendCall() throws JSONException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A missing -Dchannel or -Dmethod is passed on as null, unchecked.
        List<Object> replies = Dart.send(activity, System.getProperty("channel"), System.getProperty("method"),
                arguments(System.getProperty("arguments"))).replies;
        // Only the first reply is printed. A reply that arrives after send returns, such as a
        // sign-in answered on a click, prints as no reply.
        System.out.println(replies.isEmpty() ? "no reply"
                : replies.get(0) == Dart.NOT_IMPLEMENTED ? "notImplemented"
                : replies.get(0) instanceof Dart.Error error ? "error: " + error.code() + ": " + error.message()
                : "success: " + replies.get(0));
    }

    /**
     * Only the top level is converted. A nested object or array stays a JSONObject or JSONArray
     * inside the map, and a JSON null becomes JSONObject.NULL.
     */
    private static Object arguments(String text) throws JSONException {
        // Leading spaces are ignored, so " {"a":1}" becomes the Map {a=1}, while "abc" or "[1]"
        // are sent as Strings.
        if (text == null || !text.trim().startsWith("{")) {
            return text;
        }
        JSONObject object = new JSONObject(text);
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.get(key));
        }
        return map;
    }
}
