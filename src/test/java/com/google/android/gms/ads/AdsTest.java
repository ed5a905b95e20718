/*
 * Tests how VideoController handles lifecycle callbacks, plus one builder round trip, under
 * Robolectric so that ShadowLog captures what the controller logs. The shared calls list records
 * "ended" whenever the callbacks' onVideoEnd runs. A test can then see whether the callbacks set
 * on the holder are the ones later invoked.
 */
package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import com.google.android.gms.b.jt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The VideoController and the options builder i. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final List<String> calls = new ArrayList<>();
    private final VideoController.VideoLifecycleCallbacks callbacks = new VideoController.VideoLifecycleCallbacks() {
        @Override
        public void onVideoEnd() {
            calls.add("ended");
        }
    };

    @Test
    public void callbacksSetBeforeAControllerAreHandedToIt() {
        VideoController holder = new VideoController();
        holder.setVideoLifecycleCallbacks(callbacks);
        List<jt> received = new ArrayList<>();

        // The test requires exactly one object to reach the consumer, and calling a() on it must
        // end in onVideoEnd.
        holder.a(received::add);

        assertEquals(1, received.size());
        received.get(0).a();
        assertEquals(List.of("ended"), calls);
    }

    @Test
    public void aRemoteExceptionFromTheControllerIsLoggedNotThrown() {
        VideoController holder = new VideoController();
        RemoteException failure = new RemoteException("gone");
        holder.a(wrapper -> {
            throw failure;
        });

        // Setting callbacks after the failing consumer is registered must log the RemoteException
        // rather than let it escape, so the test reads the newest log entry.
        holder.setVideoLifecycleCallbacks(callbacks);

        ShadowLog.LogItem logged = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals("Unable to call setVideoLifecycleCallbacks on video controller.", logged.msg);
        assertSame(failure, logged.throwable);
    }

    @Test
    public void nullCallbacksThrowWithTheMessage() {
        NullPointerException thrown = assertThrows(NullPointerException.class, () -> new VideoController().setVideoLifecycleCallbacks(null));
        assertEquals("VideoLifecycleCallbacks may not be null.", thrown.getMessage());
    }

    @Test
    public void theBuilderCopiesItsFlagIntoWhatItBuilds() {
        i.a_2 builder = new i.a_2();
        assertFalse(builder.a().a());

        i built = builder.a(true).a();
        // Changing the builder after building shows whether the built object kept its own value.
        builder.a(false);

        assertTrue(built.a());
    }
}
