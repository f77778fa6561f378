/*
 * Tests of ShareActivity, reached by saving a framed photo through
 * FrameEditorTest.saveFramedPhoto. Each button runs ImageSetTask, then starts a send intent that
 * carries the saved file as EXTRA_STREAM, aimed at one app's package or wrapped in a chooser. With
 * activity checking on, a target that resolves nowhere ends in a toast instead of a started
 * activity.
 */
package dl.family.frames.activity;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.*;
import dl.family.frames.R;
import dl.family.frames.utils.AppState;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Before
    public void reset() {
        // Reuses the frame editor's reset, since a save happens before every test.
        new FrameEditorTest().reset();
    }

    /** Taps the button, waits for ImageSetTask; what it started. */
    static Intent tap(ShareActivity share, int button) throws Exception {
        share.findViewById(button).performClick();
        // The serial executor runs tasks one at a time in order, so this countdown runs only after
        // ImageSetTask's background work. Idling then delivers its result; the wait is capped at 5
        // s.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void buttonsSendThePictureBackCloses() throws Exception {
        ShareActivity share = FrameEditorTest.saveFramedPhoto();
        Uri file = Uri.parse("file://" + AppState.imagePath);
        // More wraps the send intent in a chooser.
        assertEquals(file, ((Intent) tap(share, R.id.imgShMore).getParcelableExtra(EXTRA_INTENT)).getParcelableExtra(EXTRA_STREAM));
        // From here on, starting an intent that no activity resolves fails instead of being
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int[] buttons = {R.id.imgShWt, R.id.imgShFb, R.id.imgShMsgr, R.id.imgShInsta};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.facebook.orca", "com.instagram.android"};
        for (int i = 0; i < 4; i++) {
            Intent send = new Intent(ACTION_SEND).setType("image/*").setPackage(packages[i]);
            // Registers a handler so the send intent for this package can start.
            shadowOf(share.getPackageManager()).addResolveInfoForIntent(send, new ResolveInfo());
            Intent sent = tap(share, buttons[i]);
            // filterEquals compares action, type and package but not extras, so the stream is
            // checked separately.
            assertTrue(send.filterEquals(sent));
            assertEquals(file, sent.getParcelableExtra(EXTRA_STREAM));
        }
        share.findViewById(R.id.imgBack).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void failureToasts() throws Exception {
        ShareActivity share = FrameEditorTest.saveFramedPhoto();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // No handler is registered for Instagram, so nothing starts.
        assertNull(tap(share, R.id.imgShInsta));
        assertEquals("Instagram not installed", getTextOfLatestToast());
        AppState.imagePath = null;
        assertNull(tap(share, R.id.imgShWt));
        assertEquals("Image not found", getTextOfLatestToast());
        // Drives the failure path directly with "false"; it must also dismiss the progress dialog.
        new ImageSetTask(share).showResult("false");
        assertEquals("Something went wrong", getTextOfLatestToast());
        assertFalse(share.progressDialog.isShowing());
    }
}
