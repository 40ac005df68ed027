// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener (an ad service, absent here).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
