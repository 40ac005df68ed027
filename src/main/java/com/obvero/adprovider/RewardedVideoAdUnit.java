package com.obvero.adprovider;

/**
 * A rewarded video ad unit of a network. No provider offers one yet, so getRewardedVideoAdUnit
 * returns null.
 */
public abstract class RewardedVideoAdUnit {
}
