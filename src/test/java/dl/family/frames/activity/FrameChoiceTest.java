/*
 * Tests of picking a background frame. A local FrameServer on port 8765 serves a list of three
 * frames. setUp follows home → Start → EditFrameActivity; the editor's background button opens
 * FrameActivity's grid with request code 12. Thumbnails load asynchronously through ImageLoader,
 * so tests poll until every progress bar hides before tapping a cell. The picked result is then
 * handed back to the editor with receiveResult.
 */
package dl.family.frames.activity;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import dl.family.frames.R;
import dl.family.frames.utils.AppState;
import frameserver.FrameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameChoiceTest {
    FrameServer server;
    EditFrameActivity editor;
    IntentForResult request;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static caches are cleared so the list and the chosen frame always come from this test's
        // server.
        AppState.frameBitmap = AppState.photoBitmap = null;
        EditFrameActivity.frameArray = FrameActivity.frameList = null;
        // Runs first so an ImageLoader left inited by an earlier test is destroyed before this
        // test's screens init it again.
        tearDown();
        server = new FrameServer(8765);
        // Home (it caches the list) -> Start -> the frame editor.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rlStart).performClick();
        editor = Robolectric.buildActivity(EditFrameActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), idling the looper each round so background
     * results reach the views. The final assert makes a timeout fail.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    GridView openGrid() {
        editor.findViewById(R.id.imgBackgound).performClick();
        idle();
        request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FrameActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(12, request.requestCode);
        // The grid activity is built from the captured intent, since Robolectric does not start it
        // on its own.
        return Robolectric.buildActivity(FrameActivity.class, request.intent).setup().get().findViewById(R.id.gridFrames);
    }

    /**
     * An empty grid returns false, so waiting can't end before any cell has been laid out.
     */
    static boolean loaded(GridView grid) { // every bar hidden
        for (int i = 0; i < grid.getChildCount(); i++)
            if (grid.getChildAt(i).findViewById(R.id.progress).getVisibility() != View.GONE) return false;
        return grid.getChildCount() > 0;
    }

    /**
     * Assumes the ImageView holds a BitmapDrawable; returns its top-left pixel.
     */
    static int corner(View v) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Taps a loaded cell, hands the result to the editor. */
    void choose(int pos) throws Exception {
        GridView grid = openGrid();
        waitFor(() -> loaded(grid));
        // The grid's context is the FrameActivity that holds it.
        var frames = (Activity) grid.getContext();
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        // A tap on a loaded cell finishes the grid, so waiting for isFinishing means its result
        // has been set.
        waitFor(frames::isFinishing);
        shadowOf(editor).receiveResult(request.intent, shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());
    }

    void clearList() {
        // Both the cached list in preferences ("Q_ARRAY_SET") and the static array must go for the
        // editor to treat the list as absent.
        editor.prefs.edit().clear().commit();
        EditFrameActivity.frameArray = null;
    }

    @Test
    public void theGridShowsTheServersFrames() throws Exception {
        GridView grid = openGrid();
        assertEquals(3, grid.getAdapter().getCount());
        waitFor(() -> loaded(grid));
        // Expected corner colours of the server's three frames, in grid order.
        int[] colours = {0xFF1E3CC8, 0xFF1EA03C, 0xFFC81E1E};
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(colours[i], corner(cell.findViewById(R.id.image)));
            // 100 means the thumbnail's download completed.
            assertEquals(100, ((ProgressBar) cell.findViewById(R.id.progress)).getProgress());
        }
    }

    @Test
    public void aTapBeforeTheThumbnailHasLoadedAsksToWait() {
        // With loading paused, cell 1 is tapped while still unloaded.
        ImageLoader.getInstance().pause(); // nothing loads yet
        GridView grid = openGrid();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(editor.getString(R.string.msg_pleasewait), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapOnALoadedFrameShowsItInTheEditorSizedByItsAspect() throws Exception {
        choose(1);
        assertEquals(0xFF1EA03C, corner(editor.frameImage));
        // The height follows a 300:400 width-to-height ratio; for example, targetWidth 600 gives
        // 400*600/300 = 800.
        assertEquals(400 * editor.targetWidth / 300, editor.saveLayout.getLayoutParams().height);
    }

    @Test
    public void squareFrameTakesTheScreenHeightAsWidthAndBackChoosesNothing() throws Exception {
        choose(2);
        // A square frame's width is taken from screenHeight.
        assertEquals(editor.screenHeight, editor.saveLayout.getLayoutParams().width);
        // Cleared so the OK-with-no-data result below can't reuse frame 2.
        AppState.frameBitmap = null;
        Activity frames = (Activity) openGrid().getContext();
        frames.findViewById(R.id.imgFrameBack).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(frames).getResultCode());
        // OK with no frame: drawable m1.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(R.drawable.m1, shadowOf(editor.frameImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withNoCachedListOnlineTheListIsDownloadedFirst() {
        clearList();
        assertEquals(3, openGrid().getAdapter().getCount());
        assertNotNull(editor.prefs.getString("Q_ARRAY_SET", null));
    }

    @Test
    public void offlineWithNoListTheNoInternetToastShows() {
        clearList();
        // A null active network makes the device look offline.
        shadowOf(editor.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        editor.findViewById(R.id.imgBackgound).performClick();
        // Offline with no cached list, the grid is never opened.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertEquals(editor.getString(R.string.msg_noInternet), ShadowToast.getTextOfLatestToast());
    }
}
