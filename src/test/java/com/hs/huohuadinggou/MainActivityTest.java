/*
 * Starts MainActivity under Robolectric and checks two things: that each of the three registered
 * channels answers getPlatformVersion, and that App records the activity as the top one once setup
 * is done.
 */
package com.hs.huohuadinggou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithEachChannelAnsweringAndItselfOnTop() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        String release = Build.VERSION.RELEASE;
        // The face channel answers with a lowercase "android " prefix and the other two with
        // "Android ", so each expectation is per channel. With release 13 the answers read
        // "android 13" and "Android 13".
        assertEquals(List.of("android " + release), Dart.send(activity, "face_verify_plugin", "getPlatformVersion", null).replies);
        assertEquals(List.of("Android " + release), Dart.send(activity, "package_info_plugin", "getPlatformVersion", null).replies);
        assertEquals(List.of("Android " + release), Dart.send(activity, "quick_login_plugin", "getPlatformVersion", null).replies);
        // setup() brings the activity to resumed, which is when App stores it.
        assertSame(activity, ((App) activity.getApplication()).getTopActivity());
    }
}
