/*
 * Tests of MainActivity, the home screen. A local FrameServer on port 8765 answers the launch-time
 * requests, whose replies are cached in default preferences ("Q_ARRAY_SET"),
 * EditFrameActivity.frameArray and AppState.adApps. Start and Editor first check three runtime
 * permissions, request code 100; a denial shows a snackbar whose action opens app settings. Rate,
 * More apps and exit-dialog rows open store pages only after a Yes. setUp clears the static caches
 * and makes AsyncTasks run inline, so each test sees only its own server's answers.
 */
package dl.family.frames.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import dl.family.frames.R;
import dl.family.frames.utils.AppState;
import frameserver.FrameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * Order matters: filterDeniedPermissions returns the denied ones in this order.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    final Application app = RuntimeEnvironment.getApplication();
    FrameServer server;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppState.adApps = null;
        EditFrameActivity.frameArray = null;
        server = new FrameServer(8765);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    MainActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs whatever the launch posted to the main looper, so cached lists and views are ready.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void launcherOpensHomeWithItsButtonsAndCachesTheServerLists() throws Exception {
        MainActivity home = launch();
        for (int id : new int[]{R.id.rlStart, R.id.rlLibrary, R.id.rlRate, R.id.rlEditor, R.id.imgMore, R.id.imgShare}) {
            assertTrue(home.findViewById(id).isShown());
        }
        assertEquals(3, new org.json.JSONArray(PreferenceManager.getDefaultSharedPreferences(app)
                .getString("Q_ARRAY_SET", null)).length());
        assertEquals(3, EditFrameActivity.frameArray.length());
        // The first app in the server's list is this app's own package.
        assertEquals("dl.family.frames", AppState.adApps.getJSONObject(0).getString("p_name"));
    }

    @Test
    public void startOpensTheFrameEditorOnceThePermissionsAreHeld() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity home = launch();
        home.findViewById(R.id.rlStart).performClick();
        assertEquals(EditFrameActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsShowTheSnackbarWhoseActionOpensSettings() {
        MainActivity home = launch();
        home.findViewById(R.id.rlStart).performClick();
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        // The permission request is recorded as a started activity; draining it lets the null
        // check below see only what the result starts.
        shadowOf(home).getNextStartedActivity(); // the system's permission dialog
        // 0 is granted and -1 denied; one denial out of three is enough to block the editor.
        home.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, -1, 0});
        assertNull(shadowOf(home).getNextStartedActivity());
        TextView text = home.findViewById(R.id.snackbar_text);
        assertEquals(home.getString(R.string.runtime_permission_msg), text.getText().toString());
        ((ViewGroup) text.getParent()).getChildAt(1).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:dl.family.frames", settings.getDataString());
    }

    @Test
    public void permissionResultRules() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = launch();
        // Only CAMERA is held, so two remain, in input order.
        String[] missing = home.filterDeniedPermissions(PERMISSIONS);
        assertEquals(2, missing.length);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, missing[0]);
        // An interrupted request (no answers) counts as denied.
        home.onRequestPermissionsResult(200, new String[0], new int[0]);
        assertTrue(home.findViewById(R.id.snackbar_text).isShown());
        // With every permission granted under request 200, a dialog shows instead of the snackbar.
        home.onRequestPermissionsResult(200, PERMISSIONS, new int[]{0, 0, 0});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editorButtonAsksForPermissionsThenOffersGalleryOrCamera() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity home = launch();
        home.findViewById(R.id.rlEditor).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Gallery", items.getAdapter().getItem(0).toString());
        assertEquals("Camera", items.getAdapter().getItem(1).toString());
    }

    /**
     * Presses a dialog button, idles, and checks the dialog closed. It then compares the next
     * activity's data URL, or null if nothing started.
     */
    void answer(int button, String expectedUrl, MainActivity home) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(expectedUrl, next == null ? null : next.getDataString());
    }

    @Test
    public void rateAndMoreAppsOpenTheirPagesOnlyAfterYes() {
        MainActivity home = launch();
        home.findViewById(R.id.rlRate).performClick();
        // No opens no page.
        answer(DialogInterface.BUTTON_NEGATIVE, null, home);
        home.findViewById(R.id.rlRate).performClick();
        answer(DialogInterface.BUTTON_POSITIVE,
                "https://play.google.com/store/apps/details?id=dl.family.frames", home);
        home.findViewById(R.id.imgMore).performClick();
        answer(DialogInterface.BUTTON_POSITIVE, AppState.moreAppsUrl, home);
    }

    @Test
    public void shareAppSendsTheStoreLinkThroughTheChooser() {
        MainActivity home = launch();
        home.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=dl.family.frames",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Reads which drawable resource the row's install image was created from.
     */
    static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.btnAdAppInstall)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void backShowsTheExitDialogWithTheServerApps() {
        MainActivity home = launch();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        ListView list = exit.findViewById(R.id.listAdApp);
        View own = list.getAdapter().getView(0, null, list);
        View other = list.getAdapter().getView(1, null, list);
        assertEquals("Family Cards", ((TextView) other.findViewById(R.id.txtAdAppTitle)).getText().toString());
        // The row for this app's own package shows a rate star; other apps show a download icon.
        assertEquals(R.drawable.ic_star_rate, icon(own));
        assertEquals(R.drawable.ic_download, icon(other));
        // Tapping another app's row asks first; Yes opens its store page.
        list.performItemClick(other, 1, 1);
        answer(DialogInterface.BUTTON_POSITIVE,
                "https://play.google.com/store/apps/details?id=dl.family.cards", home);
        // No only dismisses; a second back and Yes finishes home.
        exit.findViewById(R.id.cadbtnNo).performClick();
        assertFalse(exit.isShowing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cadbtnYes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutAnAppListTheExitDialogHidesItAndAFailedAnswerCachesNothing() {
        // Stopped before launch, so the requests fail and both caches stay null.
        server.stop();
        MainActivity home = launch();
        assertNull(AppState.adApps);
        assertNull(EditFrameActivity.frameArray);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, exit.findViewById(R.id.listAdApp).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.viewExtra).getVisibility());
    }
}
