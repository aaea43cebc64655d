package com.obravia.randomringtones;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import phone.Phone;

/** Puts songs on the phone stand-in, starts the app and walks its screens. */
class App {

	/** A three second, 8 kHz, 8 bit WAV file in the phone's storage. */
	static File song(String name) throws IOException {
		File file = new File(Phone.storage(), name);
		byte[] wav = new byte[44 + 3 * 8000];
		System.arraycopy("RIFF".getBytes(), 0, wav, 0, 4);
		wav[28] = (byte) (8000 & 0xff);
		wav[29] = (byte) (8000 >> 8);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(wav);
		}
		return file;
	}

	static HomeActivity home(String... songs) throws Exception {
		for (String name : songs) {
			song(name);
		}
		return (HomeActivity) Phone.start();
	}

	/** The screen that the activity asked for last, started as the phone would. */
	static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets other threads work until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		idle();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void confirm() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static View row(ListView list, int position) {
		idle();
		return list.getChildAt(position);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, 0);
		idle();
	}

	/** The media store id of the song that is the ringtone, or 0 when none is set. */
	static long ringtone() {
		String uri = Settings.System.getString(RuntimeEnvironment.getApplication()
				.getContentResolver(), Settings.System.RINGTONE);
		return uri == null ? 0 : Long.parseLong(Uri.parse(uri).getLastPathSegment());
	}
}
