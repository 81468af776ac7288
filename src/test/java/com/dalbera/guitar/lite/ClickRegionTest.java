/*
 * Checks ClickRegion's mapping from a bpm option to a point on the tuner's background, and its hit
 * test from a touch back to that bpm. Setup lays the real activity's background out at 480 by 320
 * and hands it to the region, so every position is in that frame.
 */
package com.dalbera.guitar.lite;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class ClickRegionTest {
    private final ClickRegion region = new ClickRegion();

    @Before
    public void layOutTheTunersBackground() {
        // Robolectric's MediaPlayer shadow needs media info for each clip, or the players the
        // activity makes while it is built fail.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(2000, 0));
        ImageView background = Robolectric.buildActivity(GuitarTuner.class).setup().get()
            .findViewById(R.id.background);
        background.layout(0, 0, 480, 320);
        region.setImageView(background);
    }

    @Test
    public void touchOnAnOptionsPointGivesItsBpm() {
        assertEquals(40, region.getButtonNumber(region.xFromBpm(40), region.yFromBpm(40)));
        assertEquals(440, region.getButtonNumber(region.xFromBpm(440), region.yFromBpm(440)));
    }

    @Test
    public void onlyATouchWithinSeventeenPixelsCounts() {
        float x = region.xFromBpm(440), y = region.yFromBpm(440);
        assertEquals(440, region.getButtonNumber(x, y + 16.5f));
        // A touch 16.5 pixels below the point still hits, 17 misses, and the view's centre hits no
        // option; a miss gives 0.
        assertEquals(0, region.getButtonNumber(x, y + 17));
        assertEquals(0, region.getButtonNumber(240, 160));
    }

    @Test
    public void whereTwoCirclesOverlapTheFirstListedWins() {
        float x = (region.xFromBpm(40) + region.xFromBpm(42)) / 2;
        float y = (region.yFromBpm(40) + region.yFromBpm(42)) / 2;
        assertEquals(40, region.getButtonNumber(x, y));
    }

    @Test
    public void optionPositionIsItsFractionOfTheViewAndUnlistedIsMinusTheSize() {
        assertEquals(0.418f * 480, region.xFromBpm(40), 0.01f);
        assertEquals(0.860f * 320, region.yFromBpm(40), 0.01f);
        // 41 has no point, so each coordinate is minus the view's size, which places it outside
        // the view.
        assertEquals(-480, region.xFromBpm(41), 0);
        assertEquals(-320, region.yFromBpm(41), 0);
    }
}
