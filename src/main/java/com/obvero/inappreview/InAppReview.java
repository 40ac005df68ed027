/*
 * Runs the Google Play in-app review flow for the current Unity activity. It first requests a
 * ReviewInfo, and only if that request succeeds does it launch the review flow with it, logging
 * the outcome of each stage. Both steps are asynchronous and chained through completion listeners,
 * so RequestReview returns before either one finishes.
 */
package com.obvero.inappreview;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.unity3d.player.UnityPlayer;

public class InAppReview {
  private static final String TAG = "Unity";

  public void RequestReview() {
    ReviewManager manager = ReviewManagerFactory.create(UnityPlayer.currentActivity);
    Task<ReviewInfo> request = manager.requestReviewFlow();
    request.addOnCompleteListener(task -> {
      if (task.isSuccessful()) {
        Log.i(TAG, "[TDSSDK] ReviewManager.requestReviewFlow() success");
        // getResult is only read on the success branch, where the task holds a ReviewInfo.
        ReviewInfo reviewInfo = task.getResult();
        Task<Void> flow =
            manager.launchReviewFlow(UnityPlayer.currentActivity, reviewInfo);
        flow.addOnCompleteListener(task1 -> {
          if (task1.isSuccessful()) {
            Log.i(TAG, "[TDSSDK] ReviewManager.launchReviewFlow() success");
          } else {
            Log.i(TAG, "[TDSSDK] ReviewManager.launchReviewFlow() failed with exception " +
                       task1.getException());
          }
        });
      } else {
        Exception exception = task.getException();
        // A ReviewException carries a Play error code, which is logged in place of the exception
        // text; any other failure is logged whole.
        if (exception instanceof ReviewException) {
          Log.i(TAG, "[TDSSDK] ReviewManager.requestReviewFlow() failed with error code " +
                         ((ReviewException)exception).getErrorCode());
        } else {
          Log.i(TAG, "[TDSSDK] ReviewManager.requestReviewFlow() failed with exception " +
                         exception);
        }
      }
    });
  }
}
