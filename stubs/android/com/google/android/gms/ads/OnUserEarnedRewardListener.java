// Stand-in for the AdMob SDK (not served by any registry): no ad is ever served; loads report failure.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
