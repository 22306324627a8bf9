/*
 * Robolectric tests of the permission flow. With permissions not granted, a main-screen button
 * shows a dialog, and its Next button starts the permission screen for a result. The test builds
 * that screen from the captured intent and feeds it a grant or a denial through
 * onRequestPermissionsResult. Robolectric does not pass results between activities by itself, so
 * the test hands the screen's result code back to the main screen with receiveResult. Each test
 * then checks the static flag MainActivity.permissionsGranted.
 */
package com.ralrelix.createmusic.sound_generator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import app.generator.PlaybackHelper;
import com.ralrelix.createmusic.sound_generator.activPermissions.PermissionsActivity;
import com.ralrelix.createmusic.sound_generator.activTableProect.TableProectActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** With a permission missing, Visual and Project lead through PermissionDialog to PermissionsActivity. */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {
    /**
     * main is built fresh for each test. next() stores the intent it captures in request, so
     * returnToMain can answer that same intent.
     */
    private MainActivity main;
    private Intent request;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Precondition for every test: the flag must start false, or the buttons would skip the
        // permission dialog this class exercises.
        assertFalse(MainActivity.permissionsGranted);
    }

    @After
    public void tearDown() {
        // PlaybackHelper is reached statically, so it outlives the activity and is released after
        // each test.
        PlaybackHelper.release();
    }

    /** A main-screen button, then Next in PermissionDialog: the permission screen opens and asks. */
    private ActivityController<PermissionsActivity> next(int mainButton) {
        main.findViewById(mainButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnPermission_Next).performClick();
        assertFalse(dialog.isShowing());
        // The Next button must start the screen for a result with request code 100.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        request = started.intent;
        // setup() runs the screen through create, start and resume. It must have asked for
        // permissions by then.
        ActivityController<PermissionsActivity> controller =
                Robolectric.buildActivity(PermissionsActivity.class, request).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        // The screen asks with request code 0 for exactly the array the main screen holds.
        assertArrayEquals(main.permissions, asked.requestedPermissions);
        return controller;
    }

    private void answer(PermissionsActivity screen, int result) {
        // The same answer is given for every position of main.permissions, three entries in all.
        screen.onRequestPermissionsResult(0, main.permissions, new int[] {result, result, result});
    }

    private void returnToMain(PermissionsActivity screen) {
        // The screen must have finished itself before its result code is handed back; no result
        // intent is passed.
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), null);
    }

    @Test
    public void grantedReturnsAndProjectOpensItsDialog() {
        PermissionsActivity screen = next(R.id.btnMain_project).get();
        // Granting in the shadow application makes later permission checks see the permissions as
        // granted. The int array passed to answer() alone changes no package state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(main.permissions);
        answer(screen, PackageManager.PERMISSION_GRANTED);
        // A grant ends the screen with result code 0; Exit after a denial gives 1.
        assertEquals(0, shadowOf(screen).getResultCode());
        returnToMain(screen);
        assertTrue(MainActivity.permissionsGranted);
        // Now that the flag is set, the same button opens the project dialog instead of the
        // permission dialog.
        main.findViewById(R.id.btnMain_project).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_savenewproject).isShown());
    }

    @Test
    public void deniedOffersSettingsAndExit() {
        ActivityController<PermissionsActivity> controller = next(R.id.btnMain_visual);
        PermissionsActivity screen = controller.get();
        // Kept so the test can later show that resuming the screen made no new request.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        answer(screen, PackageManager.PERMISSION_DENIED);
        // After a denial the screen stays open and offers Settings and Exit.
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.btnPermission_Seting).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        // Settings opens this app's details page, with the app named by a package URI.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        // Back from the settings without a grant: the screen stays and does not ask at once.
        controller.pause().resume();
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.btnPermission_exit).performClick();
        // Exit finishes the screen with result code 1, and the flag stays false.
        assertEquals(1, shadowOf(screen).getResultCode());
        returnToMain(screen);
        assertFalse(MainActivity.permissionsGranted);
    }

    @Test
    public void projectTableResultLeavesPermissionsDenied() {
        // The table's own row in the project dialog opens it; its result must not grant anything.
        main.handleMenuItem(1);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The table is built from the started intent; its Exit button finishes it with a result.
        TableProectActivity table = Robolectric.buildActivity(TableProectActivity.class, started.intent).setup().get();
        table.findViewById(R.id.btnTable_exit).performClick();
        shadowOf(main).receiveResult(started.intent, shadowOf(table).getResultCode(), shadowOf(table).getResultIntent());
        assertFalse(MainActivity.permissionsGranted);
    }

    @Test
    public void closeOnlyDismisses() {
        main.findViewById(R.id.btnMain_visual).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Close only dismisses the dialog: no activity is started and the flag is unchanged.
        dialog.findViewById(R.id.btnPermission_Close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(MainActivity.permissionsGranted);
    }
}
