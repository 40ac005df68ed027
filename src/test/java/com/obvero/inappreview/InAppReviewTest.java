/*
 * Checks, through the messages logged under the Unity tag, that a review request runs both the
 * request step and the launch step when the Play Store package is installed, and logs only the
 * failure code when it is not.
 */
package com.obvero.inappreview;

import static org.junit.Assert.assertEquals;

import com.obvero.GameTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class InAppReviewTest extends GameTest {
    /**
     * Keeps only the message texts, in log order, so whole sequences can be compared with List.of.
     */
    private static List<String> reviewLogs() {
        List<String> logs = new ArrayList<>();
        for (var item : ShadowLog.getLogsForTag("Unity")) {
            logs.add(item.msg);
        }
        return logs;
    }

    @Test
    public void requestsAndLaunchesTheFlow() {
        installPackage("com.android.vending");
        new InAppReview().RequestReview();
        idle();

        assertEquals(List.of("[TDSSDK] ReviewManager.requestReviewFlow() success",
                "[TDSSDK] ReviewManager.launchReviewFlow() success"), reviewLogs());
    }

    @Test
    public void withoutThePlayStoreTheErrorCodeIsLogged() {
        new InAppReview().RequestReview();
        idle();

        assertEquals(List.of("[TDSSDK] ReviewManager.requestReviewFlow() failed with error code -1"), reviewLogs());
    }
}
