/*
 * Shared int codes for ringtone, notification, alarm or all, plus ad identifier strings.
 */
package com.obravia.randomringtones;

public interface ConstantValue {
	
	 int RINGTONE = 0;
	 
	 int NOTIFICATION = 1;
	 
	 int ALARM = 2;
	 
	 int ALL = 3;
	 
	 String BannerPosID = "YOUR_BANNER_POS_ID";
	 
	 String APPID = "YOUR_APP_ID";
}
