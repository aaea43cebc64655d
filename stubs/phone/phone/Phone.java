// Stand-in for the phone that hosts the app under Robolectric: it puts songs into the phone's
// storage, sets up the media store, scanner and player stand-ins, runs the services that the app
// starts and binds, and starts the manifest's launcher activity.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class Phone {
	/** The services that the app has started or bound, by class name. */
	public static final Map<String, ServiceController<? extends Service>> services =
			new HashMap<String, ServiceController<? extends Service>>();

	/** The phone's storage, where the media store finds songs. */
	public static File storage() {
		File storage = Environment.getExternalStorageDirectory();
		storage.mkdirs();
		return storage;
	}

	/** Copies the audio files of a folder into the phone's storage. */
	public static void copySongs(File folder) throws IOException {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (MediaStoreProvider.mimeType(file) != null) {
				Files.copy(file.toPath(), new File(storage(), file.getName()).toPath());
			}
		}
	}

	/**
	 * A file's playing time: a WAV file's from its byte rate and the 44 bytes of its header, any
	 * other's at 128 kbit/s.
	 */
	static int duration(File file) {
		int bytesPerSecond = 16000;
		long length = file.length();
		try (InputStream in = new FileInputStream(file)) {
			byte[] header = new byte[32];
			if (in.read(header) == 32 && new String(header, 0, 4).equals("RIFF")) {
				bytesPerSecond = (header[28] & 0xff) | (header[29] & 0xff) << 8
						| (header[30] & 0xff) << 16 | (header[31] & 0xff) << 24;
				length -= 44;
			}
		} catch (IOException e) {
			return 0;
		}
		return (int) (length * 1000 / bytesPerSecond);
	}

	/**
	 * Sets up the stand-ins and starts the launcher activity, as a phone does when its icon is
	 * tapped; the services that it starts run, and the looper runs until nothing is left to do.
	 */
	public static Activity start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		storage();
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ShadowMediaPlayer.setMediaInfoProvider(source ->
				new ShadowMediaPlayer.MediaInfo(
				duration(new File((String) ReflectionHelpers.getField(source, "dataSource"))), 0));
		services.clear();
		// Binding creates the service; its binder is what bindService hands the app.
		String music = app.getPackageName() + ".service.MusicService";
		ServiceController<? extends Service> controller = Robolectric.buildService(
				Class.forName(music).asSubclass(Service.class)).create();
		services.put(music, controller);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, music),
				controller.get().onBind(new Intent()));

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup();
		runServices();
		return activity.get();
	}

	/** Creates each service that the app has started since, and runs its start command. */
	public static void runServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> controller = services.get(name);
			if (controller == null) {
				controller = Robolectric.buildService(
						Class.forName(name).asSubclass(Service.class), intent).create();
				services.put(name, controller);
			}
			controller.withIntent(intent).startCommand(0, services.size());
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
