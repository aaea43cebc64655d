// Stand-in for the ad SDK's banner view, which no registry here serves: a View that shows no ad.
package cn.domob.android.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, String publisherId, String placementId) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// no ad, so no room taken
		setMeasuredDimension(0, 0);
	}

	public void setKeyword(String keyword) {
	}

	public void setUserGender(String gender) {
	}

	public void setUserBirthdayStr(String birthday) {
	}

	public void setUserPostcode(String postcode) {
	}

	public void setAdEventListener(AdEventListener listener) {
	}
}
