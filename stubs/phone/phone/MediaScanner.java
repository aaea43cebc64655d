// Stand-in for the phone's media scanner: MediaStoreProvider reads the storage folder on every
// query, so a scan has nothing to index and each path is reported scanned at once.
package phone;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaScannerConnection.class)
public class MediaScanner {

	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
			MediaScannerConnection.OnScanCompletedListener callback) {
		for (String path : paths) {
			if (callback != null) {
				callback.onScanCompleted(path, null);
			}
		}
	}
}
