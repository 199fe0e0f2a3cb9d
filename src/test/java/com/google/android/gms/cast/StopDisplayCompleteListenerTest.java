/*
 * Checks that a StopDisplayCompleteListener attached to a finished Task logs under the
 * CastRemoteDisplayLocalService tag, with one message for success and another for failure. It also
 * checks that both outcomes set the service's stopListener field back to null.
 */
package com.google.android.gms.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StopDisplayCompleteListenerTest {

    private String stop(Task<Void> task) {
        CastRemoteDisplayLocalService service = new CastRemoteDisplayLocalService();
        service.stopListener = new StopDisplayCompleteListener(service);
        task.addOnCompleteListener(service.stopListener);
        // Task listeners run on the main looper, so it must be idled before the log and the
        // cleared field are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(service.stopListener);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CastRemoteDisplayLocalService");
        // Only the tag's latest entry is returned, so the test's second call sees its own message
        // and not the first call's.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void successAndFailureAreLoggedAndBothReleaseTheStopRequest() {
        assertEquals("remote display stopped", stop(Tasks.forResult(null)));
        assertEquals("Unable to stop the remote display, result unsuccessful", stop(Tasks.forException(new IllegalStateException())));
    }
}
