// Stand-in for the Play In-App Review API's ReviewInfo (the Play Store, absent here).
package com.google.android.play.core.review;

public class ReviewInfo {
}
