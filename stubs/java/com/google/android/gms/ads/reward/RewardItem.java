// Stand-in for Google Mobile Ads' RewardItem (not served by any registry here): the reward of a watched video.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
