/*
 * Checks that AdElementTask runs its element, and that when the element throws it catches the
 * throwable and logs it under the ErrorReporter tag instead of passing it on.
 */
package io.bidmachine.rendering.internal.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdElementTaskTest {
    @Test
    public void executesTheElementAndReportsWhatItThrows() {
        // A one-element array lets the lambda count its runs.
        int[] runs = {0};
        new AdElementTask(() -> runs[0]++).run();
        assertEquals(1, runs[0]);

        var error = new OutOfMemoryError("no room");
        new AdElementTask(() -> { throw error; }).run();
        new AdElementTask(() -> { throw new IllegalStateException(); }).run();

        var reported = ShadowLog.getLogsForTag("ErrorReporter");
        // Both an Error and a RuntimeException are caught and reported, with the OutOfMemoryError
        // first and as the same object.
        assertEquals(2, reported.size());
        assertSame(error, reported.get(0).throwable);
    }
}
