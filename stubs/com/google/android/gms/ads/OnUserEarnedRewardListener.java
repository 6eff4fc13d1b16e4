/* Stand-in for the Google Mobile Ads (AdMob) SDK's reward listener, which cannot be had here. */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
