/*
 * Maps touch points on an ImageView to a fixed set of numbered spots arranged in a ring, and maps
 * those numbers back to pixel positions. Each spot is stored as a fraction of the view's width and
 * height, so getButtonNumber, xFromBpm and yFromBpm scale it by the view's current size at call
 * time. setImageView must run before any other public method, because every pixel calculation
 * reads the stored view.
 */
package com.dalbera.guitar.lite;

import android.widget.ImageView;

public class ClickRegion
{    
	/**
	 * View whose width and height turn the stored fractions into pixels; it stays null until
	 * setImageView is called, so any lookup before then throws a NullPointerException.
	 */
	private ImageView iv;
	    
    //Resolution independent horizontal and vertical measurements of where to calculate touch regions
    private float x40 = .418f;
    private float y40 = .860f;
    
    /**
     * Each x/y pair is named by the number that getButtonNumber returns for it and that xFromBpm
     * and yFromBpm accept.
     */
    private float x42 = .355f;
    private float y42 = .850f;
    
    private float x44 = .3f;
    private float y44 = .826f;
    
    private float x46 = .245f;
    private float y46 = .794f;
    
    private float x48 = .197f;
    private float y48 = .756f;
    
    private float x50 = .159f;
    private float y50 = .708f;
    
    private float x52 = .122f;
    private float y52 = .652f;
    
    private float x54 = .1f;
    private float y54 = .592f;
    
    private float x56 = .084f;
    private float y56 = .535f;

    private float x58 = .081f;
    private float y58 = .474f;
    
    private float x60 = .084f;
    private float y60 = .409f;
    
    private float x63 = .095f;
    private float y63 = .345f;
    
    private float x66 = .122f;
    private float y66 = .292f;
    
    private float x69 = .156f;
    private float y69 = .240f;
    
    private float x72 = .194f;
    private float y72 = .189f;

    private float x76 = .242f;
    private float y76 = .147f;
    
    private float x80 = .297f;
    private float y80 = .112f;
    
    private float x84 = .359f;
    private float y84 = .092f;
    
    private float x88 = .419f;
    private float y88 = .075f;
    
    private float x92 = .484f;
    private float y92 = .072f;

    private float x96 = .547f;
    private float y96 = .075f;
    
    private float x100 = .609f;
    private float y100 = .090f;
    
    private float x104 = .663f;
    private float y104 = .112f;
    
    private float x108 = .722f;
    private float y108 = .148f;
    
    private float x112 = .767f;
    private float y112 = .187f;

    private float x116 = .810f;
    private float y116 = .235f;
    
    private float x120 = .842f;
    private float y120 = .289f;

    private float x126 = .869f;
    private float y126 = .345f;

    private float x132 = .882f;
    private float y132 = .409f;

    private float x138 = .885f;
    private float y138 = .471f;

    private float x144 = .884f;
    private float y144 = .535f;

    private float x152 = .868f;
    private float y152 = .592f;

    private float x160 = .842f;
    private float y160 = .652f;

    private float x168 = .811f;
    private float y168 = .702f;

    private float x176 = .770f;
    private float y176 = .754f;

    private float x184 = .721f;
    private float y184 = .794f;

    private float x192 = .665f;
    private float y192 = .827f;

    private float x200 = .610f;
    private float y200 = .852f;

    private float x208 = .546f;
    private float y208 = .862f;

    /**
     * This pair sits between the 208 and 40 spots along the bottom edge, which closes the ring of
     * positions.
     */
    private float x440 = .484f;
    private float y440 = .866f;

    public void setImageView(ImageView imgView)
    {
    	// Only the reference is kept; width and height are read again on every call, so a later
    	// resize of the view is picked up automatically.
    	iv = imgView;
    }

	public int getButtonNumber(float x, float y)
	{
		// Stays 0 when the touch lands outside every spot's circle.
		int buttonNum = 0;
		// Hit radius in pixels, and it is not scaled with the view. On a 500 by 500 view, spots 40
		// and 42 are about 31.9 px apart (dx 31.5, dy 5), so their 17 px circles overlap by
		// roughly 2 px.
		int pointRad = 17;
		
		// Spots are tested in this fixed order and the first one within range wins, so a touch in
		// an overlap goes to the earlier number. The x and y are expected in the view's own pixel
		// space, since only the stored spot is scaled.
		if (disBetween(x, y, x40, y40) < pointRad) buttonNum = 40;
		else if (disBetween(x, y, x42, y42) < pointRad) buttonNum = 42;
		else if (disBetween(x, y, x44, y44) < pointRad) buttonNum = 44;
		else if (disBetween(x, y, x46, y46) < pointRad) buttonNum = 46;
		else if (disBetween(x, y, x48, y48) < pointRad) buttonNum = 48;
		else if (disBetween(x, y, x50, y50) < pointRad) buttonNum = 50;
		else if (disBetween(x, y, x52, y52) < pointRad) buttonNum = 52;
		else if (disBetween(x, y, x54, y54) < pointRad) buttonNum = 54;
		else if (disBetween(x, y, x56, y56) < pointRad) buttonNum = 56;
		else if (disBetween(x, y, x58, y58) < pointRad) buttonNum = 58;
		else if (disBetween(x, y, x60, y60) < pointRad) buttonNum = 60;
		else if (disBetween(x, y, x63, y63) < pointRad) buttonNum = 63;
		else if (disBetween(x, y, x66, y66) < pointRad) buttonNum = 66;
		else if (disBetween(x, y, x69, y69) < pointRad) buttonNum = 69;
		else if (disBetween(x, y, x72, y72) < pointRad) buttonNum = 72;
		else if (disBetween(x, y, x76, y76) < pointRad) buttonNum = 76;
		else if (disBetween(x, y, x80, y80) < pointRad) buttonNum = 80;
		else if (disBetween(x, y, x84, y84) < pointRad) buttonNum = 84;
		else if (disBetween(x, y, x88, y88) < pointRad) buttonNum = 88;
		else if (disBetween(x, y, x92, y92) < pointRad) buttonNum = 92;
		else if (disBetween(x, y, x96, y96) < pointRad) buttonNum = 96;
		else if (disBetween(x, y, x100, y100) < pointRad) buttonNum = 100;
		else if (disBetween(x, y, x104, y104) < pointRad) buttonNum = 104;
		else if (disBetween(x, y, x108, y108) < pointRad) buttonNum = 108;
		else if (disBetween(x, y, x112, y112) < pointRad) buttonNum = 112;
		else if (disBetween(x, y, x116, y116) < pointRad) buttonNum = 116;
		else if (disBetween(x, y, x120, y120) < pointRad) buttonNum = 120;
		else if (disBetween(x, y, x126, y126) < pointRad) buttonNum = 126;
		else if (disBetween(x, y, x132, y132) < pointRad) buttonNum = 132;
		else if (disBetween(x, y, x138, y138) < pointRad) buttonNum = 138;
		else if (disBetween(x, y, x144, y144) < pointRad) buttonNum = 144;
		else if (disBetween(x, y, x152, y152) < pointRad) buttonNum = 152;
		else if (disBetween(x, y, x160, y160) < pointRad) buttonNum = 160;
		else if (disBetween(x, y, x168, y168) < pointRad) buttonNum = 168;
		else if (disBetween(x, y, x176, y176) < pointRad) buttonNum = 176;
		else if (disBetween(x, y, x184, y184) < pointRad) buttonNum = 184;
		else if (disBetween(x, y, x192, y192) < pointRad) buttonNum = 192;
		else if (disBetween(x, y, x200, y200) < pointRad) buttonNum = 200;
		else if (disBetween(x, y, x208, y208) < pointRad) buttonNum = 208;
		else if (disBetween(x, y, x440, y440) < pointRad) buttonNum = 440;
		
		return buttonNum;

	}

	/**
	 * Returns the screen position in pixels of one of the default bpm options
	 * @param startBpm - one of the default bpm options
	 * @return x - position in pixels
	 */
	public float xFromBpm(int startBpm)
	{
		// An unlisted value keeps -1, so the method returns minus the view width, a position to
		// the left of the view.
		float x = -1f;
		if (startBpm == 40) x = x40;
		else if (startBpm == 42) x = x42;
		else if (startBpm == 44) x = x44;
		else if (startBpm == 46) x = x46;
		else if (startBpm == 48) x = x48;
		else if (startBpm == 50) x = x50;
		else if (startBpm == 52) x = x52;
		else if (startBpm == 54) x = x54;
		else if (startBpm == 56) x = x56;
		else if (startBpm == 58) x = x58;
		else if (startBpm == 60) x = x60;
		else if (startBpm == 63) x = x63;
		else if (startBpm == 66) x = x66;
		else if (startBpm == 69) x = x69;
		else if (startBpm == 72) x = x72;
		else if (startBpm == 76) x = x76;
		else if (startBpm == 80) x = x80;
		else if (startBpm == 84) x = x84;
		else if (startBpm == 88) x = x88;
		else if (startBpm == 92) x = x92;
		else if (startBpm == 96) x = x96;
		else if (startBpm == 100) x = x100;
		else if (startBpm == 104) x = x104;
		else if (startBpm == 108) x = x108;
		else if (startBpm == 112) x = x112;
		else if (startBpm == 116) x = x116;
		else if (startBpm == 120) x = x120;
		else if (startBpm == 126) x = x126;
		else if (startBpm == 132) x = x132;
		else if (startBpm == 138) x = x138;
		else if (startBpm == 144) x = x144;
		else if (startBpm == 152) x = x152;
		else if (startBpm == 160) x = x160;
		else if (startBpm == 168) x = x168;
		else if (startBpm == 176) x = x176;
		else if (startBpm == 184) x = x184;
		else if (startBpm == 192) x = x192;
		else if (startBpm == 200) x = x200;
		else if (startBpm == 208) x = x208;
		else if (startBpm == 440) x = x440;

		
		
		// Scales the fraction by the current width; for example, 120 on a 400 px wide view gives
		// .842 × 400 = 336.8.
		return iv.getWidth() * x;
	}

	/**
	 * Works like xFromBpm but on the vertical axis, returning the spot's y position in pixels.
	 */
	public float yFromBpm(int startBpm)
	{
		// An unlisted value keeps -1, so the result is minus the view height, a position above the
		// view.
		float y = -1f;
		if (startBpm == 40) y = y40;
		else if (startBpm == 42) y = y42;
		else if (startBpm == 44) y = y44;
		else if (startBpm == 46) y = y46;
		else if (startBpm == 48) y = y48;
		else if (startBpm == 50) y = y50;
		else if (startBpm == 52) y = y52;
		else if (startBpm == 54) y = y54;
		else if (startBpm == 56) y = y56;
		else if (startBpm == 58) y = y58;
		else if (startBpm == 60) y = y60;
		else if (startBpm == 63) y = y63;
		else if (startBpm == 66) y = y66;
		else if (startBpm == 69) y = y69;
		else if (startBpm == 72) y = y72;
		else if (startBpm == 76) y = y76;
		else if (startBpm == 80) y = y80;
		else if (startBpm == 84) y = y84;
		else if (startBpm == 88) y = y88;
		else if (startBpm == 92) y = y92;
		else if (startBpm == 96) y = y96;
		else if (startBpm == 100) y = y100;
		else if (startBpm == 104) y = y104;
		else if (startBpm == 108) y = y108;
		else if (startBpm == 112) y = y112;
		else if (startBpm == 116) y = y116;
		else if (startBpm == 120) y = y120;
		else if (startBpm == 126) y = y126;
		else if (startBpm == 132) y = y132;
		else if (startBpm == 138) y = y138;
		else if (startBpm == 144) y = y144;
		else if (startBpm == 152) y = y152;
		else if (startBpm == 160) y = y160;
		else if (startBpm == 168) y = y168;
		else if (startBpm == 176) y = y176;
		else if (startBpm == 184) y = y184;
		else if (startBpm == 192) y = y192;
		else if (startBpm == 200) y = y200;
		else if (startBpm == 208) y = y208;
		else if (startBpm == 440) y = y440;

		
		// Scales the fraction by the current height; for example, 120 on a 600 px high view gives
		// .289 × 600 = 173.4.
		return iv.getHeight() * y;
	}
	
	/**
	 * Only the second point is converted from fractions to pixels; the first must already be in
	 * pixels, which is how getButtonNumber calls it.
	 */
	private float disBetween(float x1, float y1, float x2, float y2)
	{
		x2 = xScreenVal(x2);
		y2 = yScreenVal(y2);
		
		float a = Math.abs(x1-x2);
		float b = Math.abs(y1-y2);
		
		// Straight-line distance. For example, a touch at (200, 420) against spot 40 at (209, 430)
		// on a 500 by 500 view gives sqrt(81 + 100) ≈ 13.45, which is under 17, so the touch
		// counts as 40.
		return (float)Math.sqrt(a*a + b*b);
	}
	
	private float xScreenVal(float x)
	{
		// Uses the width at the moment of the call; if the view has width 0, every spot maps to x
		// 0.
		return iv.getWidth() * x;
	}
	
	private float yScreenVal(float y)
	{
		// Same as xScreenVal but uses the view's current height, so a zero-height view puts every
		// spot at y 0.
		return iv.getHeight() * y;
	}


}
