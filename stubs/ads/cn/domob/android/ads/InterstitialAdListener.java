// Stand-in for the ad SDK's interstitial listener: the stand-in InterstitialAd never calls it.
package cn.domob.android.ads;

public interface InterstitialAdListener {
	void onInterstitialAdReady();

	void onLandingPageOpen();

	void onLandingPageClose();

	void onInterstitialAdPresent();

	void onInterstitialAdDismiss();

	void onInterstitialAdFailed(AdManager.ErrorCode errorCode);

	void onInterstitialAdLeaveApplication();

	void onInterstitialAdClicked(InterstitialAd ad);
}
