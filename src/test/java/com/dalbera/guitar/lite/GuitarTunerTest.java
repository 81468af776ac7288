/*
 * Drives the app from its launcher activity under Robolectric and checks what a user sees and
 * hears: the views shown at start, the note and image a string button brings up, the upgrade
 * dialog's two answers, how players are paused and released over the lifecycle, and that touches
 * on the guitar are consumed. Setup records every MediaPlayer the app creates, so a test reads the
 * newest one as the app's current player and can still check older ones after they are replaced.
 * Each test starts from a freshly set-up activity whose controller it may move through pause,
 * resume, stop and destroy.
 */
package com.dalbera.guitar.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.admob.android.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuitarTunerTest {
    /**
     * The six string images, low E first; tests expect at most one of them to be visible at a
     * time.
     */
    private static final int[] STRING_IMAGES = {R.id.guitar_e_low, R.id.guitar_a, R.id.guitar_d,
        R.id.guitar_g, R.id.guitar_b, R.id.guitar_e_high};

    /** Every player the app creates, newest last. */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Kept so a test can move the lifecycle on from the resumed state that setup leaves.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    @Before
    public void startFromLauncher() throws Exception {
        // A device's decoder would know each clip; here every clip is two seconds long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(2000, 0));
        // Each player is recorded as Robolectric creates it, so the list order is creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Context context = RuntimeEnvironment.getApplication();
        // The activity is found from the launcher intent instead of being named, so the first test
        // can check that launching the package reaches GuitarTuner.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
            Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so views are laid out and shown before each test.
        controller = Robolectric.buildActivity(launcher, launch).setup();
        activity = controller.get();
    }

    private MediaPlayer currentPlayer() {
        // Throws if no player exists yet; every test relies on the one created during setup.
        return players.get(players.size() - 1);
    }

    private void assertOnlyImageShown(int shown) {
        for (int id : STRING_IMAGES) {
            // Passing 0 matches no id, so then every string image must be GONE.
            assertEquals(id == shown ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void launcherStartsTunerWithItsViewsAndStringImagesHidden() {
        assertTrue(activity instanceof GuitarTuner);
        for (int id : new int[] {R.id.background, R.id.radio_e_low, R.id.radio_a, R.id.radio_d,
                R.id.radio_g, R.id.radio_b, R.id.radio_e_high, R.id.upgrade_btn}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertTrue(activity.findViewById(R.id.ad) instanceof AdView);
        assertOnlyImageShown(0);
        // At launch the current player holds the 40 bpm beat clip although no string is picked.
        assertEquals(R.raw.beat_low_40bpm, shadowOf(currentPlayer()).getSourceResId());
    }

    @Test
    public void pickedStringPlaysItsNoteOnceAndShowsOnlyItsImage() {
        activity.findViewById(R.id.radio_a).performClick();
        MediaPlayer a = currentPlayer();
        assertEquals(R.raw.note_a, shadowOf(a).getSourceResId());
        assertTrue(a.isPlaying());
        assertFalse(a.isLooping());
        assertOnlyImageShown(R.id.guitar_a);

        activity.findViewById(R.id.radio_e_high).performClick();
        MediaPlayer highE = currentPlayer();
        assertEquals(R.raw.note_e_high, shadowOf(highE).getSourceResId());
        assertTrue(highE.isPlaying());
        assertFalse(highE.isLooping());
        // A second pick releases the first note's player instead of reusing it, so each note gets
        // a new player.
        assertEquals(State.END, shadowOf(a).getState());
        assertOnlyImageShown(R.id.guitar_e_high);
    }

    @Test
    public void upgradeYesOpensStoreListingAndCancelStartsNothing() {
        activity.findViewById(R.id.upgrade_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This feature is only available in the paid version, want to upgrade?",
            shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Button handlers may post work to the main looper; idling it runs that work before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=com.dalbera.guitartuner"), started.getData());

        activity.findViewById(R.id.upgrade_btn).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel starts nothing; the earlier intent was already taken by the first
        // getNextStartedActivity call.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingPausesSoundingNoteAndLeavesSilentPlayerAsItIsClosingReleasesIt() {
        controller.pause();
        // With no string picked the beat player was never started, so pausing leaves it PREPARED,
        // not PAUSED.
        assertEquals(State.PREPARED, shadowOf(currentPlayer()).getState());
        controller.resume();

        activity.findViewById(R.id.radio_d).performClick();
        controller.pause();
        assertEquals(State.PAUSED, shadowOf(currentPlayer()).getState());
        // Only stop and destroy bring the note player to END, so it is released there and not on
        // pause.
        controller.stop().destroy();
        assertEquals(State.END, shadowOf(currentPlayer()).getState());
    }

    @Test
    public void touchOnGuitarIsConsumed() {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN near the top-left corner of the guitar image.
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // True means the view consumed the touch, yet no string image appears.
        assertTrue(activity.findViewById(R.id.background).dispatchTouchEvent(touch));
        assertOnlyImageShown(0);
    }
}
