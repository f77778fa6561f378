/*
 * Checks PhotoEffects under Robolectric's native graphics mode. Each case goes through at1, which
 * builds a 3x3 picture, applies one effect and returns the centre pixel; rule is the flat case.
 * Per-pixel effects use flat pictures, convolutions a differing left column, and noise is checked
 * only against bounds.
 */
package dl.family.frames.math;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import java.util.function.UnaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEffectsTest {
    final PhotoEffects fx = new PhotoEffects();
    static final int IN = 0xFFC86432, RED = 0xFFFF0000, G100 = 0xFF646464, G120 = 0xFF787878;

    /** A 3x3 picture, column 0 left and the rest right: the effect's new pixel at (1, 1). */
    static int at1(UnaryOperator<Bitmap> effect, int left, int right) {
        Bitmap src = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        src.eraseColor(right);
        // Width 1 and stride 1 put the values at x = 0, rows 0 to 2, giving the centre three left
        // and six right neighbours.
        src.setPixels(new int[]{left, left, left}, 0, 1, 0, 0, 1, 3);
        Bitmap out = effect.apply(src);
        // An effect must return a new bitmap and leave its source unchanged.
        assertNotSame(src, out);
        assertEquals(right, src.getPixel(1, 1));
        return out.getPixel(1, 1);
    }

    static void rule(UnaryOperator<Bitmap> effect, int in, int expected) {
        assertEquals(expected, at1(effect, in, in));
    }

    @Test
    public void pixelEffectsMapAFlatPictureByTheirRules() {
        // Each channel of 200, 100, 50 becomes 255 minus it: 55, 155, 205.
        rule(fx::invert, IN, 0xFF379BCD);
        rule(b -> fx.boostChannel(b, 3, 3f), IN, 0xFFC864C8);
        // 200, 100, 50 plus 80 is 280, 180, 130, with 280 clamped to 255.
        rule(b -> fx.adjustBrightness(b, 80), IN, 0xFFFFB482);
        rule(b -> fx.colorFilter(b, 0, 255, 0), IN, 0xFF006400);
        rule(b -> fx.reduceColorDepth(b, 64), IN, 0xFFC04000);
        rule(b -> fx.adjustContrast(b, 70), IN, 0xFFFF3000);
        rule(b -> fx.adjustGamma(b, 1.8, 1.8, 1.8), IN, 0xFFDF9867);
        rule(fx::removeMean, IN, 0xFF808080);
        rule(fx::grayscale, IN, 0xFF7C7C7C);
        rule(fx::blackFilter, IN, 0xFF000000);
        rule(b -> fx.sepiaToning(b, 10, 1.5, 0.6, 0.12), IN, 0xFFC45519);
        rule(b -> fx.shade(b, 0xFF00FFFF), IN, 0xFF006432);
        rule(b -> fx.adjustSaturation(b, 100), IN, 0xFFFF4C00);
        rule(b -> fx.adjustHue(b, 120), RED, 0xFF00FF00);
        rule(b -> fx.tint(b, 240), RED, 0xFF0000FF);
    }

    @Test
    public void convolutionsWeighTheNeighbours() {
        rule(fx::emboss, IN, 0xFF808080);
        rule(fx::smooth, IN, IN);
        // Grey 120 with grey 100 in the left column of its 3x3 neighbourhood:
        assertEquals(0xFF717171, at1(fx::smooth, G100, G120));  // (3 * 100 + 6 * 120) / 9
        assertEquals(0xFF8C8C8C, at1(fx::sharpen, G100, G120)); // 5 * 120 - 3 * 120 - 100
        assertEquals(0xFFA8A8A8, at1(fx::emboss, G100, G120));  // 128 + 2 * 120 - 2 * 100
        assertEquals(0xFF585858, at1(fx::engrave, G100, G120)); // 128 - 40
    }

    @Test
    public void noiseMovesAPixelsChannelsTogetherWithinItsAmount() {
        int c = at1(b -> fx.addNoise(b, 1), G100, G100) & 0xFFFFFF;
        // Times 0x10101 copies the low byte into all three channels, so every channel must carry
        // the same value, within 32 of 100.
        assertTrue(c == (c & 0xFF) * 0x10101 && Math.abs((c & 0xFF) - 100) <= 32);
    }
}
