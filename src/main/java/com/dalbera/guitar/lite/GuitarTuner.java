/*
 * Plays reference notes for tuning the six guitar strings. Each radio button swaps the single
 * shared MediaPlayer for one loaded with that string's note, plays it once, and shows only the
 * matching guitar image. Every handler and the lifecycle callbacks share the player field mp and
 * the isPlaying flag, so onPause pauses whatever is loaded and onDestroy releases it. onCreate
 * must run first, since it looks up every view and creates the initial player. The activity also
 * hosts an ad banner and an upgrade button that leads through a dialog to a store listing, plus
 * helpers that map beat values to layout offsets and sound resources.
 */
package com.dalbera.guitar.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;
import com.admob.android.ads.SimpleAdListener;

import java.io.IOException;

public class GuitarTuner extends Activity {
    private ClickRegion cr;
    /**
     * Single player shared by all handlers; play releases it and assigns a new one, so any
     * reference to the old object goes stale once a note is chosen.
     */
    private MediaPlayer mp;
    /**
     * One image per string; hideGuitarImages followed by a single setVisibility call in each note
     * handler keeps at most one of them visible.
     */
    private ImageView background, selected, play, guitarA, guitarB, guitarD, guitarG, guitarLowE, guitarHighE;
    private TextView tvBpm;
    private AdView ad;
    private Button btnRemoveAds;
    /**
     * Number shown by setCenterTextView when the play handler starts playback; it is set to 40 in
     * onCreate and changed nowhere else in this class.
     */
    private int lastBtnNum;
    
    /**
     * Set by play and the note handlers, and cleared when onPause or the play handler pauses the
     * player.
     */
    private boolean isPlaying;
    /**
     * Codes passed to play to choose a note resource; they only need to be distinct, because play
     * compares them one by one and sends any other value to the low E note.
     */
    private static int
    	NOTE_HIGH_E = 0,
    	NOTE_A 		= 1,
    	NOTE_B		= 2,
    	NOTE_D		= 3,
    	NOTE_G		= 4,
    	NOTE_LOW_E	= 5;
    
    private RadioButton btnLowE, btnA, btnG, btnD, btnB, btnHighE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Starting value matches the 40 bpm beat resource loaded into mp below.
        lastBtnNum = 40;
        cr = new ClickRegion();
        tvBpm = findViewById(R.id.textview);
        background = findViewById(R.id.background);
        selected = findViewById(R.id.selected);
        
        ad = findViewById(R.id.ad);
        ad.setAdListener(new MetronomeAdListener());

        btnRemoveAds = findViewById(R.id.upgrade_btn);
        // The button only opens the dialog; the store request waits until the user confirms in
        // dialogClickListener.
        btnRemoveAds.setOnClickListener(upgradeClickListener);
        
        AdManager.setTestDevices( new String[] {
            "265293EF7A38B9807D35DAA32BBF3964",
            });
        
        btnLowE = findViewById(R.id.radio_e_low);
        btnHighE = findViewById(R.id.radio_e_high);
        btnA = findViewById(R.id.radio_a);
        btnB = findViewById(R.id.radio_b);
        btnG = findViewById(R.id.radio_g);
        btnD = findViewById(R.id.radio_d);
        
        // Each string gets its own listener, and all six run the same play, flag, hide, show
        // sequence.
        btnLowE.setOnClickListener(lowEListener);
        btnA.setOnClickListener(aListener);
        btnB.setOnClickListener(bListener);
        btnG.setOnClickListener(gListener);
        btnD.setOnClickListener(dListener);
        btnHighE.setOnClickListener(highEListener);
        
        
        guitarA = findViewById(R.id.guitar_a);
        guitarB = findViewById(R.id.guitar_b);
        guitarD = findViewById(R.id.guitar_d);
        guitarG = findViewById(R.id.guitar_g);
        guitarLowE = findViewById(R.id.guitar_e_low);
        guitarHighE = findViewById(R.id.guitar_e_high);
        
        // No guitar image is shown at start; a note click later reveals exactly one.
        hideGuitarImages();

        cr.setImageView(background);

        // The initial player holds the 40 bpm beat, not a note; the first note click stops and
        // releases it.
        mp = MediaPlayer.create(this, R.raw.beat_low_40bpm);
        mp.setWakeMode(this, PowerManager.SCREEN_DIM_WAKE_LOCK); // keep the CPU running and the screen dimmed while playing
        isPlaying = false;

        // The listener reports every touch as handled, so touches on the background never reach
        // views beneath it.
        background.setOnTouchListener(backgroundImgListener);
    }
    
    private OnClickListener lowEListener = new OnClickListener() {

        // Order matters: play replaces mp before the flag is set, and hideGuitarImages runs before
        // the matching image is shown, so only this string's image stays visible.
        public void onClick(View v) {
            play(NOTE_LOW_E);
            isPlaying = true;
            hideGuitarImages();
            guitarLowE.setVisibility(View.VISIBLE);
        }
    };
    
    private OnClickListener aListener = new OnClickListener() {

        public void onClick(View v) {
            play(NOTE_A);
            isPlaying = true;
            hideGuitarImages();
            guitarA.setVisibility(View.VISIBLE);
        }
    };
    
    private OnClickListener dListener = new OnClickListener() {

        public void onClick(View v) {
            play(NOTE_D);
            isPlaying = true;
            hideGuitarImages();
            guitarD.setVisibility(View.VISIBLE);
        }
    };
    
    private OnClickListener gListener = new OnClickListener() {

        public void onClick(View v) {
            play(NOTE_G);
            isPlaying = true;
            hideGuitarImages();
            guitarG.setVisibility(View.VISIBLE);
        }
    };
    
    private OnClickListener bListener = new OnClickListener() {

        public void onClick(View v) {
            play(NOTE_B);
            isPlaying = true;
            hideGuitarImages();
            guitarB.setVisibility(View.VISIBLE);
        }
    };
    
    private OnClickListener highEListener = new OnClickListener() {

        public void onClick(View v) {
            play(NOTE_HIGH_E);
            isPlaying = true;
            hideGuitarImages();
            guitarHighE.setVisibility(View.VISIBLE);
        }
    };
    
    /**
     * GONE rather than INVISIBLE makes hidden images give up their layout space.
     */
    private void hideGuitarImages(){
    	guitarA.setVisibility(View.GONE);
        guitarB.setVisibility(View.GONE);
        guitarD.setVisibility(View.GONE);
        guitarG.setVisibility(View.GONE);
        guitarLowE.setVisibility(View.GONE);
        guitarHighE.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a player that is currently sounding is paused, and only then is isPlaying cleared;
        // a stopped or finished player is left as is.
        if (mp != null){
            if (mp.isPlaying()){
                mp.pause();
                isPlaying = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player holds native resources, so it is released with the activity.
        mp.release();
    }

    /** PlayIcon onClick handler */
    private OnClickListener playListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Acts as a toggle: one click pauses, and the next calls start without a reset, so
            // playback resumes from the paused position.
            if (isPlaying) {
                mp.pause();
                isPlaying = false;
            } else {
                // call setCenterTextView so that tvBpm has correct coordinates when attached to Visible
                setCenterTextView(Integer.toString(lastBtnNum));
                // Looping repeats the loaded sound until the player is paused.
                mp.setLooping(true);
                mp.start();
                isPlaying = true;
            }
        }
    };

    /** Consumes all touches on the background image */
    private OnTouchListener backgroundImgListener = new View.OnTouchListener(){
        public boolean onTouch(View v, MotionEvent event){               
            return true;
        };
    };
    
    /**
     * The old player is stopped and released before a new one is created, so only one native
     * player exists at a time; a released player cannot be reused, which is why every branch below
     * reassigns mp.
     */
    private void play(int note){
        mp.stop();
        mp.release();
        try {
            Thread.sleep(0);
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        
        // Example: play(NOTE_D), with NOTE_D equal to 3, fails the first three tests and loads
        // note_d; an unknown code such as 9 reaches the final else and loads the low E note.
        if (note == NOTE_LOW_E){
            mp = MediaPlayer.create(GuitarTuner.this, R.raw.note_e_low);
        }else if (note == NOTE_A){
            mp = MediaPlayer.create(GuitarTuner.this, R.raw.note_a);
        }else if (note == NOTE_B){
            mp = MediaPlayer.create(GuitarTuner.this, R.raw.note_b);
        }else if (note == NOTE_D){
            mp = MediaPlayer.create(GuitarTuner.this, R.raw.note_d);
        }else if (note == NOTE_G){
            mp = MediaPlayer.create(GuitarTuner.this, R.raw.note_g);
        }else if (note == NOTE_HIGH_E){
            mp = MediaPlayer.create(GuitarTuner.this, R.raw.note_e_high);
        }else{
        	mp = MediaPlayer.create(GuitarTuner.this, R.raw.note_e_low);
        }
        
        // Wake mode is a property of each player object, so the new player needs it set again; it
        // does not carry over from the released one.
        mp.setWakeMode(GuitarTuner.this, PowerManager.SCREEN_DIM_WAKE_LOCK);
        if (mp != null){
            try {
                mp.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // With looping off, each click sounds the note once.
            mp.setLooping(false);
            mp.start();
            isPlaying = true;
        }
    }

    /** Move image over the selected number, assume the parameter point value */
    private void setSelectedImage(int bpm){
        int x = (int)cr.xFromBpm(bpm);
        int y = (int)cr.yFromBpm(bpm);
        // Left and top padding position the image, and these offsets shift it 2 pixels up and
        // left; for x 50 and y 30 the padding becomes 48 left and 28 top.
        int adjustX = 2;
        int adjustY = 2;
        selected.setPadding(x-adjustX, y-adjustY, 0, 0);
    }

    /** Set the textview for the selected bpm
     * setPadding works more like "margin" in CSS here
     */
    private void setCenterTextView(String bpm){
        tvBpm.setText(bpm);
        // Sizes come from the background's current layout; before the first layout pass both are
        // 0, so the text size and padding also come out as 0.
        int bckWidth = background.getWidth();
        int bckHeight = background.getHeight();

        // Setting padding each time for portrait and landscape
        // also text alignment for 2 or 3 digits
        tvBpm.setTextSize(bckHeight*0.20f);

        // For a width of 400, two digits give 200 - 72 = 128 and three digits give 200 - 108 = 92,
        // moving wider numbers left so they stay centred.
        int adjustX = (int)(bckWidth/2 - 0.18f*bckWidth);
        if (bpm.length()==3){
            adjustX = (int)(bckWidth /2 - 0.27f*bckWidth); // push left 3 digits
        }
        // For a height of 400 this gives 200 - 88 = 112, and the text size above is 0.20 * 400 =
        // 80.
        int adjustY = (int)(bckHeight/2 - 0.22f*bckHeight);

        if (tvBpm.getVisibility()!=1){
            tvBpm.setVisibility(1);
        }
        // Raising the text view above its siblings keeps the number drawn over the background
        // image.
        tvBpm.bringToFront();
        tvBpm.setPadding(adjustX, adjustY, 0, 0);
    }

    /**
     * Finds the raw resource by exact match on the beat value. Only the listed values produce a
     * player: steps of 2 up to 60, wider steps above that, plus 440. Any other value, such as 41,
     * returns null, so callers have to check the result.
     */
    private MediaPlayer mediaPlayerByBpm(int bpm){
        if (bpm==40){
            return MediaPlayer.create(this, R.raw.beat_low_40bpm);
        }else if (bpm==42){
            return MediaPlayer.create(this, R.raw.beat_low_42bpm);
        }else if (bpm==44){
            return MediaPlayer.create(this, R.raw.beat_low_44bpm);
        }else if (bpm==46){
            return MediaPlayer.create(this, R.raw.beat_low_46bpm);
        }else if (bpm==48){
            return MediaPlayer.create(this, R.raw.beat_low_48bpm);
        }else if (bpm==50){
            return MediaPlayer.create(this, R.raw.beat_low_50bpm);
        }else if (bpm==52){
            return MediaPlayer.create(this, R.raw.beat_low_52bpm);
        }else if (bpm==54){
            return MediaPlayer.create(this, R.raw.beat_low_54bpm);
        }else if (bpm==56){
            return MediaPlayer.create(this, R.raw.beat_low_56bpm);
        }else if (bpm==58){
            return MediaPlayer.create(this, R.raw.beat_low_58bpm);
        }else if (bpm==60){
            return MediaPlayer.create(this, R.raw.beat_low_60bpm);
        }else if (bpm==63){
            return MediaPlayer.create(this, R.raw.beat_low_63bpm);
        }else if (bpm==66){
            return MediaPlayer.create(this, R.raw.beat_low_66bpm);
        }else if (bpm==69){
            return MediaPlayer.create(this, R.raw.beat_low_69bpm);
        }else if (bpm==72){
            return MediaPlayer.create(this, R.raw.beat_low_72bpm);
        }else if (bpm==76){
            return MediaPlayer.create(this, R.raw.beat_low_76bpm);
        }else if (bpm==80){
            return MediaPlayer.create(this, R.raw.beat_low_80bpm);
        }else if (bpm==84){
            return MediaPlayer.create(this, R.raw.beat_low_84bpm);
        }else if (bpm==88){
            return MediaPlayer.create(this, R.raw.beat_low_88bpm);
        }else if (bpm==92){
            return MediaPlayer.create(this, R.raw.beat_low_92bpm);
        }else if (bpm==96){
            return MediaPlayer.create(this, R.raw.beat_low_96bpm);
        }else if (bpm==100){
            return MediaPlayer.create(this, R.raw.beat_low_100bpm);
        }else if (bpm==104){
            return MediaPlayer.create(this, R.raw.beat_low_104bpm);
        }else if (bpm==108){
            return MediaPlayer.create(this, R.raw.beat_low_108bpm);
        }else if (bpm==112){
            return MediaPlayer.create(this, R.raw.beat_low_112bpm);
        }else if (bpm==116){
            return MediaPlayer.create(this, R.raw.beat_low_116bpm);
        }else if (bpm==120){
            return MediaPlayer.create(this, R.raw.beat_low_120bpm);
        }else if (bpm==126){
            return MediaPlayer.create(this, R.raw.beat_low_126bpm);
        }else if (bpm==132){
            return MediaPlayer.create(this, R.raw.beat_low_132bpm);
        }else if (bpm==138){
            return MediaPlayer.create(this, R.raw.beat_low_138bpm);
        }else if (bpm==144){
            return MediaPlayer.create(this, R.raw.beat_low_144bpm);
        }else if (bpm==152){
            return MediaPlayer.create(this, R.raw.beat_low_152bpm);
        }else if (bpm==160){
            return MediaPlayer.create(this, R.raw.beat_low_160bpm);
        }else if (bpm==168){
            return MediaPlayer.create(this, R.raw.beat_low_168bpm);
        }else if (bpm==176){
            return MediaPlayer.create(this, R.raw.beat_low_176bpm);
        }else if (bpm==184){
            return MediaPlayer.create(this, R.raw.beat_low_184bpm);
        }else if (bpm==192){
            return MediaPlayer.create(this, R.raw.beat_low_192bpm);
        }else if (bpm==200){
            return MediaPlayer.create(this, R.raw.beat_low_200bpm);
        }else if (bpm==208){
            return MediaPlayer.create(this, R.raw.beat_low_208bpm);
        }else if (bpm==440){
            return MediaPlayer.create(this, R.raw.a_440);
        }
        return null;
    }

    /**
     * Initiate a prompt for the user to upgrade after selecting a paid feature
     */
    private OnClickListener upgradeClickListener = new OnClickListener() {
        public void onClick(View v) {
            paidFeatureAlert();
        }
    };

    /**
     * Cancel has no listener, so it and a back-press only close the dialog; only the positive
     * button continues to the store.
     */
    private void paidFeatureAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This feature is only available in the paid version, want to upgrade?")
        .setPositiveButton("Yes, Upgrade", dialogClickListener)
        .setNegativeButton("Cancel", null)
        .setOnCancelListener(null)
        .show();
    }

    /**
     * Handle yes/no dialog alert box selection events
     */
    private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Opens the paid app's store listing. Without an installed app that handles this URI,
            // nothing opens.
            Intent paidIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dalbera.guitartuner"));
            try {
                startActivity(paidIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Ad listener that defers to the default handling
     * @see SimpleAdListener
     */
    private class MetronomeAdListener extends SimpleAdListener {
        /**
         * Set on the banner in onCreate. The first ad and each refreshed ad report success and
         * failure through separate callbacks, which is where per-event handling would go.
         */
        @Override
        public void onFailedToReceiveAd(AdView adView) {
            super.onFailedToReceiveAd(adView);
        }
        @Override
        public void onFailedToReceiveRefreshedAd(AdView adView) {
            super.onFailedToReceiveRefreshedAd(adView);
        }
        @Override
        public void onReceiveAd(AdView adView) {
            super.onReceiveAd(adView);
        }
        @Override
        public void onReceiveRefreshedAd(AdView adView) {
            super.onReceiveRefreshedAd(adView);
        }

    }
}
