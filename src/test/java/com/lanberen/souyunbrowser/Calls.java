/*
 * Test helpers: map builds a parameter map from alternating keys and values, and answer runs one
 * asynchronous call whose callback records the body or failure text, pumping the Robolectric main
 * looper until a result appears or ten seconds pass.
 */
package com.lanberen.souyunbrowser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Calls of the app's HttpUtil as the tests make them. */
final class Calls {

    private Calls() {
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Keys must be strings and the argument count even; an odd count fails with an index
        // error.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Runs one call and the main looper until its answer arrives there: the body, or "failed: " and why. */
    static String answer(Consumer<ResponseCallBack> call) {
        final String[] out = new String[1];
        call.accept(new ResponseCallBack() {
            @Override
            public void onSuccess(String body) {
                // Success must arrive on the main looper, checking that the call posts its result
                // there.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                out[0] = body;
            }

            @Override
            public void onFailure(String text) {
                out[0] = "failed: " + text;
            }
        });
        for (long end = System.currentTimeMillis() + 10_000; out[0] == null && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Idling runs whatever was posted to the paused main looper, which is where the answer
            // lands; after ten seconds with nothing, the null check fails the test.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(out[0]);
        return out[0];
    }
}
