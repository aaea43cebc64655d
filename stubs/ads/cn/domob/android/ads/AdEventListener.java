// Stand-in for the ad SDK's banner listener: the stand-in AdView never calls it.
package cn.domob.android.ads;

import android.content.Context;

public interface AdEventListener {
	void onAdOverlayPresented(AdView adView);

	void onAdOverlayDismissed(AdView adView);

	Context onAdRequiresCurrentContext();

	void onAdFailed(AdView adView, AdManager.ErrorCode errorCode);

	void onEventAdReturned(AdView adView);

	void onAdClicked(AdView adView);

	void onLeaveApplication(AdView adView);
}
