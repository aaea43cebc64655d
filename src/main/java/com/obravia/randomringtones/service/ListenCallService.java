/*
 * Registers a call-state listener with the TelephonyManager on create and unregisters it on
 * destroy. The listener remembers the previous state and acts only on a change into idle from any
 * other state. It rescans the songs through SongProvider before Ringtone picks the new ringtone,
 * so the pick draws on the current library.
 */
package com.obravia.randomringtones.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.obravia.randomringtones.engine.Ringtone;
import com.obravia.randomringtones.engine.SongProvider;

/**
 * Listens to the call state; when a call ends, a new random song of the chosen list becomes the
 * ringtone.
 */
public class ListenCallService extends Service {
	private TelephonyManager tm;
	private PhoneStateListener listener;

	@Override
	public void onCreate() {
		super.onCreate();
		tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		listener = new PhoneStateListener() {
			// Starts idle, so an initial idle report on registration triggers nothing.
			private int lastState = TelephonyManager.CALL_STATE_IDLE;

			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				if (state == TelephonyManager.CALL_STATE_IDLE
						&& lastState != TelephonyManager.CALL_STATE_IDLE) {
					SongProvider.checkAndSetSongs(ListenCallService.this, null);
					Ringtone.setRandomRingtone(ListenCallService.this);
				}
				lastState = state;
			}
		};
		tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		tm.listen(listener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
