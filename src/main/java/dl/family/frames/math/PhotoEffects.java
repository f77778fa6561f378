package dl.family.frames.math;

import android.graphics.Bitmap;

// SKELETON: to be written in full.
public class PhotoEffects {
    public Bitmap invert(Bitmap b) { return b; }
    public Bitmap boostChannel(Bitmap b, int channel, float percent) { return b; }
    public Bitmap adjustBrightness(Bitmap b, int value) { return b; }
    public Bitmap colorFilter(Bitmap b, double red, double green, double blue) { return b; }
    public Bitmap reduceColorDepth(Bitmap b, int bitOffset) { return b; }
    public Bitmap adjustContrast(Bitmap b, double value) { return b; }
    public Bitmap emboss(Bitmap b) { return b; }
    public Bitmap engrave(Bitmap b) { return b; }
    public Bitmap smooth(Bitmap b) { return b; }
    public Bitmap sharpen(Bitmap b) { return b; }
    public Bitmap adjustGamma(Bitmap b, double red, double green, double blue) { return b; }
    public Bitmap removeMean(Bitmap b) { return b; }
    public Bitmap adjustHue(Bitmap b, int degree) { return b; }
    public Bitmap grayscale(Bitmap b) { return b; }
    public Bitmap blackFilter(Bitmap b) { return b; }
    public Bitmap addNoise(Bitmap b, int amount) { return b; }
    public Bitmap sepiaToning(Bitmap b, int depth, double red, double green, double blue) { return b; }
    public Bitmap tint(Bitmap b, double degree) { return b; }
    public Bitmap shade(Bitmap b, int shadeColor) { return b; }
    public Bitmap adjustSaturation(Bitmap b, int level) { return b; }
}
