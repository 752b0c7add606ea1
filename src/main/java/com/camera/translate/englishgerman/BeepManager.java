/*
 * Gives scan feedback: updatePrefs copies two preference switches into fields, and
 * playBeepSoundAndVibrate plays a notification-stream tone and vibrates according to them.
 * updatePrefs must run first, because both fields start false and nothing else sets them.
 */
package com.camera.translate.englishgerman;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;

/**
 * Plays a short beep and a short vibration, each only when the settings have it on.
 */
public final class BeepManager {
    private static final int BEEP_DURATION_MS = 150;
    private static final long VIBRATE_DURATION_MS = 200L;

    private final Activity activity;
    private boolean playBeep;
    private boolean vibrate;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    /** Reads preferences_play_beep and preferences_vibrate, both on unless set off. */
    public void updatePrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        playBeep = prefs.getBoolean("preferences_play_beep", true);
        vibrate = prefs.getBoolean("preferences_vibrate", true);
    }

    public void playBeepSoundAndVibrate() {
        if (playBeep) {
            // A new generator is made on every call, and the task posted below releases it, so
            // each beep owns its own native player.
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
            // The generator holds a native player: free it once the tone is over.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 300 ms after the tone starts, which is twice the 150 ms tone, so
                    // release never cuts the beep short.
                    tone.release();
                }
            }, BEEP_DURATION_MS * 2);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms. The service is looked up on every call rather than kept in a
            // field.
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
    }
}
