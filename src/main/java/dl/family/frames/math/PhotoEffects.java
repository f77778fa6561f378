/*
 * Every public effect is a small rule passed to one of four drivers: mapChannels for per-channel
 * arithmetic, mapPixels for whole-pixel rules, mapHsv for hue changes and convolve for 3x3
 * kernels. Each driver copies the pixels out with pixelsOf, applies the rule in row-major order,
 * and builds a fresh bitmap with toBitmap, so the input is only read. Every result goes through
 * pack, which keeps the source alpha and rounds and clamps each channel, so a rule may return any
 * double. No state is kept between calls.
 */
package dl.family.frames.math;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * The photo editor's effects. Each one reads the pixels of its input and returns a new ARGB_8888
 * bitmap of the same size, leaving the input as it was. Alpha is kept; channels are clamped to
 * 0..255.
 */
public class PhotoEffects {

    /** Turns one channel value into another; channel is 1 for red, 2 for green, 3 for blue. */
    private interface ChannelRule {
        double apply(int value, int channel);
    }

    /** Turns one whole ARGB pixel into another. */
    private interface PixelRule {
        int apply(int color);
    }

    /** Changes a pixel's hue, saturation and value in place. */
    private interface HsvChange {
        void apply(float[] hsv);
    }

    public Bitmap invert(Bitmap b) {
        // Example: red 200 becomes 55; alpha is not inverted.
        return mapChannels(b, (v, ch) -> 255 - v);
    }

    /** Multiplies one channel (1 red, 2 green, 3 blue) by 1 + percent, so 1.0 doubles it. */
    public Bitmap boostChannel(Bitmap b, int channel, float percent) {
        // Example: percent 0.5 on red turns 100 into 150 and 200 into 300, which pack clamps to
        // 255; a negative percent dims the channel.
        return mapChannels(b, (v, ch) -> ch == channel ? v * (1 + percent) : v);
    }

    /** Adds value to every channel. */
    public Bitmap adjustBrightness(Bitmap b, int value) {
        return mapChannels(b, (v, ch) -> v + value);
    }

    /** Scales each channel by its factor out of 255: 255 keeps the channel, 0 removes it. */
    public Bitmap colorFilter(Bitmap b, double red, double green, double blue) {
        final double[] factors = {red, green, blue};
        return mapChannels(b, (v, ch) -> v * factors[ch - 1] / 255);
    }

    /** Rounds every channel down to a multiple of bitOffset, leaving 256 / bitOffset levels. */
    public Bitmap reduceColorDepth(Bitmap b, int bitOffset) {
        // Example: bitOffset 32 turns 200 into 192 and 31 into 0.
        return mapChannels(b, (v, ch) -> v - v % bitOffset);
    }

    /**
     * Spreads the channels away from the middle grey by ((100 + value) / 100) squared; a negative
     * value flattens them.
     */
    public Bitmap adjustContrast(Bitmap b, double value) {
        // Example: value 20 gives factor 1.44, so 200 becomes about 232; value -100 gives factor
        // 0, and every channel lands on 127.5, which rounds to 128.
        final double factor = Math.pow((100 + value) / 100, 2);
        return mapChannels(b, (v, ch) -> ((v / 255.0 - 0.5) * factor + 0.5) * 255);
    }

    /** Raised relief: flat areas turn middle grey, edges light on one side and dark on the other. */
    public Bitmap emboss(Bitmap b) {
        // The kernel weights sum to zero, so a flat area sums to 0 and the offset 128 lifts it to
        // middle grey.
        return convolve(b, new int[]{-1, -1, 0, -1, 0, 1, 0, 1, 1}, 1, 128);
    }

    /** Sunken relief: the emboss kernel turned round, so edges are lit the other way. */
    public Bitmap engrave(Bitmap b) {
        return convolve(b, new int[]{1, 1, 0, 1, 0, -1, 0, -1, -1}, 1, 128);
    }

    /** Each pixel becomes the mean of its 3x3 neighbourhood. */
    public Bitmap smooth(Bitmap b) {
        return convolve(b, new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1}, 9, 0);
    }

    /** Each pixel moves away from its four neighbours; flat areas stay as they are. */
    public Bitmap sharpen(Bitmap b) {
        return convolve(b, new int[]{0, -1, 0, -1, 5, -1, 0, -1, 0}, 1, 0);
    }

    /** Gamma correction per channel: 255 * (v / 255) ^ (1 / gamma); above 1 brightens. */
    public Bitmap adjustGamma(Bitmap b, double red, double green, double blue) {
        final double[] gammas = {red, green, blue};
        // Example: gamma 2 turns 64 into about 128; 0 and 255 stay put for any gamma.
        return mapChannels(b, (v, ch) -> 255 * Math.pow(v / 255.0, 1 / gammas[ch - 1]));
    }

    /** Shifts each channel so that its mean over the picture becomes the middle grey 128. */
    public Bitmap removeMean(Bitmap b) {
        // Means are summed as doubles over every pixel and divided by the pixel count before the
        // shift; example: a mean red of 100 adds 28 to every red.
        final double[] means = new double[3];
        int[] pixels = pixelsOf(b);
        for (int c : pixels) {
            means[0] += Color.red(c);
            means[1] += Color.green(c);
            means[2] += Color.blue(c);
        }
        for (int i = 0; i < 3; i++) {
            means[i] /= pixels.length;
        }
        return mapChannels(b, (v, ch) -> v - means[ch - 1] + 128);
    }

    /** Turns the hue of every pixel by degree degrees. */
    public Bitmap adjustHue(Bitmap b, int degree) {
        // The float remainder keeps the sign of the sum, so adding 360 and taking the remainder
        // again brings it into 0..360: 350 + 20 gives 10, and 10 - 30 gives 340.
        return mapHsv(b, hsv -> hsv[0] = ((hsv[0] + degree) % 360 + 360) % 360);
    }

    /** Every channel becomes the pixel's luminance. */
    public Bitmap grayscale(Bitmap b) {
        return mapPixels(b, c -> pack(c, luminance(c), luminance(c), luminance(c)));
    }

    /** Two tones: pixels darker than the middle grey turn black, the others white. */
    public Bitmap blackFilter(Bitmap b) {
        // Pure red has luminance about 76 and turns black; pure green, about 150, turns white.
        return mapPixels(b, c -> luminance(c) < 128 ? pack(c, 0, 0, 0) : pack(c, 255, 255, 255));
    }

    /** Adds to each pixel one random offset, up to amount * 32 either way, on all channels. */
    public Bitmap addNoise(Bitmap b, int amount) {
        final Random random = new Random();
        final int range = amount * 32;
        return mapPixels(b, c -> {
            // nextInt(2 * range + 1) gives 0..2 * range, so n spans -range..range; amount 2 gives
            // range 64, and amount 0 always gives 0. One n per pixel shifts all three channels
            // alike.
            int n = random.nextInt(2 * range + 1) - range;
            return pack(c, Color.red(c) + n, Color.green(c) + n, Color.blue(c) + n);
        });
    }

    /**
     * Turns the picture grey, then tones it: each channel is the luminance times its factor,
     * lifted by depth.
     */
    public Bitmap sepiaToning(Bitmap b, int depth, double red, double green, double blue) {
        return mapPixels(b, c -> {
            double gray = luminance(c);
            // Example: grey 100 with factor 1.0 and depth 20 gives 120 on that channel.
            return pack(c, gray * red + depth, gray * green + depth, gray * blue + depth);
        });
    }

    /** Gives every pixel the hue degree, keeping its saturation and brightness. */
    public Bitmap tint(Bitmap b, double degree) {
        // Example: -30 gives 330 and 400 gives 40.
        final float hue = (float) (((degree % 360) + 360) % 360);
        return mapHsv(b, hsv -> hsv[0] = hue);
    }

    /** Multiplies each channel by the same channel of shadeColor out of 255. */
    public Bitmap shade(Bitmap b, int shadeColor) {
        final int[] shades = {Color.red(shadeColor), Color.green(shadeColor), Color.blue(shadeColor)};
        // Example: a shade colour with green 128 roughly halves every green, and one with blue 0
        // removes blue.
        return mapChannels(b, (v, ch) -> v * shades[ch - 1] / 255.0);
    }

    /**
     * Moves each channel away from the pixel's luminance by (100 + level) percent of its
     * distance: level 100 doubles the colour, -100 leaves grey.
     */
    public Bitmap adjustSaturation(Bitmap b, int level) {
        // Example: level 100 gives factor 2, so red 200 beside luminance 100 becomes 300 and is
        // clamped to 255; level 0 gives factor 1 and changes nothing.
        final double factor = (100 + level) / 100.0;
        return mapPixels(b, c -> {
            double gray = luminance(c);
            return pack(c, gray + (Color.red(c) - gray) * factor, gray + (Color.green(c) - gray) * factor,
                    gray + (Color.blue(c) - gray) * factor);
        });
    }

    private static double luminance(int c) {
        // The weights sum to 1, so a grey pixel keeps its own value as luminance.
        return 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c);
    }

    /** The pixel with c's alpha and the given channels, rounded and clamped. */
    private static int pack(int c, double red, double green, double blue) {
        return Color.argb(Color.alpha(c), clamp(red), clamp(green), clamp(blue));
    }

    private static int clamp(double value) {
        // Math.round takes halves up before the clamp: -3.6 becomes 0, 127.5 becomes 128 and 300
        // becomes 255.
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    private static int[] pixelsOf(Bitmap b) {
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        // The stride equals the width, so pixel (x, y) sits at index y * width + x, the layout
        // convolve relies on.
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return pixels;
    }

    private static Bitmap toBitmap(Bitmap b, int[] pixels) {
        Bitmap result = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return result;
    }

    private static Bitmap mapPixels(Bitmap b, PixelRule rule) {
        int[] pixels = pixelsOf(b);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = rule.apply(pixels[i]);
        }
        return toBitmap(b, pixels);
    }

    private static Bitmap mapChannels(Bitmap b, ChannelRule rule) {
        // pack reads alpha from the original pixel, so a channel rule never sees or changes it.
        return mapPixels(b, c -> pack(c, rule.apply(Color.red(c), 1), rule.apply(Color.green(c), 2),
                rule.apply(Color.blue(c), 3)));
    }

    /** Hands each pixel's hue, saturation and value to change, then packs them again. */
    private static Bitmap mapHsv(Bitmap b, HsvChange change) {
        return mapPixels(b, c -> {
            float[] hsv = new float[3];
            // colorToHSV carries no alpha, so the original alpha is passed back to HSVToColor on
            // its own.
            Color.colorToHSV(c, hsv);
            change.apply(hsv);
            return Color.HSVToColor(Color.alpha(c), hsv);
        });
    }

    /**
     * A 3x3 convolution per channel: the weighted sum of the neighbours (rows from the top)
     * divided by divisor, plus offset. Pixels past the border repeat the edge.
     */
    private static Bitmap convolve(Bitmap b, int[] kernel, int divisor, int offset) {
        int w = b.getWidth(), h = b.getHeight();
        // Output goes to a separate array, so every sum reads unchanged source pixels and never a
        // neighbour already filtered.
        int[] source = pixelsOf(b), result = new int[source.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double red = 0, green = 0, blue = 0;
                for (int k = 0; k < 9; k++) {
                    // k / 3 gives the kernel row and k % 3 its column, each minus 1 for an offset
                    // of -1..1; clamping repeats the edge, so at (0, 0) the top-left weight reads
                    // (0, 0) itself.
                    int ny = Math.max(0, Math.min(h - 1, y + k / 3 - 1));
                    int nx = Math.max(0, Math.min(w - 1, x + k % 3 - 1));
                    int c = source[ny * w + nx];
                    red += Color.red(c) * kernel[k];
                    green += Color.green(c) * kernel[k];
                    blue += Color.blue(c) * kernel[k];
                }
                result[y * w + x] = pack(source[y * w + x], red / divisor + offset,
                        green / divisor + offset, blue / divisor + offset);
            }
        }
        return toBitmap(b, result);
    }
}
