// Stand-in for the ad SDK's interstitial ad: it loads nothing and is never ready, so it never shows.
package cn.domob.android.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context, String publisherId, String placementId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
	}

	public void loadInterstitialAd() {
	}

	public boolean isInterstitialAdReady() {
		return false;
	}

	public void showInterstitialAd(Context context) {
	}
}
