// Stand-in for the Tapdaq SDK's rewarded ad listener: it also hears the reward.
package com.tapdaq.sdk.listeners;

public class TMRewardAdListenerBase extends TMAdListenerBase {
    public void didVerify(String placement, String rewardName, double rewardValue) {
    }
}
