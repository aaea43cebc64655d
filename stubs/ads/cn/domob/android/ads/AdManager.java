// Stand-in for the ad SDK's AdManager: only the error code type that the listeners name.
package cn.domob.android.ads;

public class AdManager {
	public enum ErrorCode {
	}
}
