// The start of the app on the phone stand-in: copies the audio files of -Dsongs=<folder> into the
// phone's storage, starts the launcher activity and prints what the home screen shows.
package phone;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.obravia.randomringtones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		String songs = System.getProperty("songs");
		if (songs != null && !songs.isEmpty()) {
			Phone.copySongs(new File(songs));
		}
		Activity home = Phone.start();
		System.out.println("全部歌曲 "
				+ ((TextView) home.findViewById(R.id.tv_all_song_count)).getText());
		System.out.println("已添加歌曲 "
				+ ((TextView) home.findViewById(R.id.tv_add_song_count)).getText());
		ListView lists = (ListView) home.findViewById(R.id.lv_song_lists);
		for (int i = 0; i < lists.getChildCount(); i++) {
			TextView title = (TextView) lists.getChildAt(i).findViewById(R.id.tv_list_title);
			if (title != null) {
				System.out.println("歌单 " + title.getText() + " "
						+ ((TextView) lists.getChildAt(i).findViewById(R.id.tv_list_count)).getText());
			}
		}
	}
}
