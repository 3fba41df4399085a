/*
 * Robolectric tests of the game activity. Each test sets up UnityPlayerNativeActivity and calls
 * its banner, ad, permission, saving, sharing and input methods directly. What reached the game is
 * read back from the log lines UnityPlayer writes under its tag. Toasts, started intents and
 * content-resolver inserts are checked as well. WAMS is a singleton whose loadedActions set
 * decides which actions have an interstitial ready. Tests add to that set, and tearDown empties
 * it.
 */
package com.Pet.Friends.Line.Match;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.wamslib.WAMS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
    /**
     * The controller is kept so that a test can drive later lifecycle steps, such as pause, on the
     * same activity.
     */
    private ActivityController<UnityPlayerNativeActivity> controller;
    private UnityPlayerNativeActivity activity;

    /** What reached the game, as the engine stand-in logs it. */
    static List<String> gameGot() {
        List<String> got = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) got.add(item.msg);
        return got;
    }

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so the permission request and
        // the startup messages to the game already exist when each test begins.
        controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Empties the singleton's set so that an action marked loaded in one test does not count
        // as ready in the next.
        WAMS.getInstance().loadedActions.clear();
    }

    @Test
    public void comesUpFullScreenWithBannerPermissionRequestAndInput() {
        int flags = activity.getWindow().getAttributes().flags;
        // Checks the fullscreen bit among the window flags. The other flags may hold any value.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(activity.getString(R.string.Banner),
                ((TextView) activity.layout.getChildAt(0)).getText().toString());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 200 is the request code that the permission-result test later passes back.
        assertEquals(200, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertTrue(gameGot().contains("WebelinxCMS.TurnOnUserInteraction()"));
    }

    @Test
    public void showAndHideBanner() {
        // Hiding sets the banner layout to GONE, not INVISIBLE, so it takes up no space.
        activity.hideBanner();
        assertEquals(View.GONE, activity.layout.getVisibility());
        activity.showBanner("any");
        assertEquals(View.VISIBLE, activity.layout.getVisibility());
    }

    @Test
    public void exitActionFinishesAtOnceWithNoAd() {
        // loadedActions is empty, so no Exit interstitial is ready and the activity finishes at
        // once.
        activity.startAction("Exit");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitAdTurnsInputOffAndItsCloseFinishes() {
        String exit = activity.getString(R.string.Exit);
        // Marking the Exit string as loaded makes WAMS.showInterstitial call onInterstitialShow
        // and return true. The activity then turns game input off and stays open while the ad
        // shows.
        WAMS.getInstance().loadedActions.add(exit);
        activity.startAction("Exit");
        assertTrue(gameGot().contains("WebelinxCMS.TurnOffUserInteraction()"));
        assertFalse(activity.isFinishing());

        ShadowLog.clear();
        // Closing any ad turns game input back on, but only closing the Exit ad finishes the
        // activity.
        activity.onInterstitialClose(activity.getString(R.string.levelEnd));
        assertEquals(List.of("WebelinxCMS.TurnOnUserInteraction()"), gameGot());
        assertFalse(activity.isFinishing());
        activity.onInterstitialClose(exit);
        assertTrue(activity.isFinishing());

        // The action name is looked up as a string resource, so an unknown name throws
        // Resources.NotFoundException.
        assertThrows(Resources.NotFoundException.class, () -> activity.startAction("noSuchAction"));
    }

    @Test
    public void isActionLoadedAnswersWithTheResourceName() {
        // The reply carries the name that was passed in, not the resource's value. Before the
        // resource string is marked loaded the reply is "NotReady#levelEnd"; after, it is
        // "Ready#levelEnd".
        activity.isActionLoaded("levelEnd");
        assertTrue(gameGot().contains("WebelinxCMS.isActionLoadedResult(NotReady#levelEnd)"));
        WAMS.getInstance().loadedActions.add(activity.getString(R.string.levelEnd));
        activity.isActionLoaded("levelEnd");
        assertTrue(gameGot().contains("WebelinxCMS.isActionLoadedResult(Ready#levelEnd)"));
    }

    @Test
    public void nativeIdAndReadyMessages() {
        // Clearing the log allows an exact-list comparison. getNativeId sends the Native string,
        // onWAMSReady(false) sends nothing, and onWAMSReady(true) sends onCMSReady(true).
        ShadowLog.clear();
        activity.getNativeId();
        activity.onWAMSReady(false);
        activity.onWAMSReady(true);
        assertEquals(List.of("WebelinxCMS.NativeAdsResults(" + activity.getString(R.string.Native) + ")",
                "WebelinxCMS.onCMSReady(true)"), gameGot());
    }

    @Test
    public void permissionDenialOrEmptyAnswerToasts() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A granted answer shows no toast. A denied answer shows the toast, and so does an empty
        // result array once the toast record is reset.
        activity.onRequestPermissionsResult(200, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());
        activity.onRequestPermissionsResult(200, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("NO PERMISSION TO SAVE PICTURES", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.onRequestPermissionsResult(200, permissions, new int[0]);
        assertEquals("NO PERMISSION TO SAVE PICTURES", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveToSdRegistersTheImage() {
        // Robolectric's fake media store refuses _data, which Android takes from an app targeting 23:
        // with no provider, the resolver only records the insert.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        activity.SaveToSD("/sdcard/shot.png", "Saved");
        ShadowContentResolver.InsertStatement insert =
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        // The path is stored as given in the DATA column, and the MIME type is "image/png".
        assertEquals("/sdcard/shot.png", values.getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals("image/png", values.getAsString("mime_type"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToTwitterAndInstagram() {
        // With neither app installed, each share only shows a "not installed" toast.
        activity.ShareToTwitter("/sdcard/a.png", "hi");
        assertEquals("Twitter not installed.", ShadowToast.getTextOfLatestToast());
        activity.ShareToInstagram("/sdcard/a.png", "hi");
        assertEquals("Instagram not installed.", ShadowToast.getTextOfLatestToast());

        // Once the packages are installed, each share sends ACTION_SEND addressed to that package.
        install("com.twitter.android");
        install("com.instagram.android");
        activity.ShareToTwitter("/sdcard/t.png", "tweet");
        assertShared("com.twitter.android", "/sdcard/t.png", "tweet");
        activity.ShareToInstagram("/sdcard/i.png", "post");
        assertShared("com.instagram.android", "/sdcard/i.png", "post");
    }

    /**
     * Registers a minimal PackageInfo with the shadow package manager, so that a lookup by this
     * package name finds an installed app.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private void assertShared(String packageName, String path, String message) {
        // Takes the next recorded started intent, so successive calls check successive shares in
        // order.
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(packageName, sent.getPackage());
        assertEquals(message, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(new File(path)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void inputReachesTheGameBackDoesNothingAndFinishingPauseQuits() {
        ShadowLog.clear();
        // Key down, key up, a multi-character key event, a touch and a hover each return true and
        // each logs one injectEvent, five in all.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
        assertEquals(5, gameGot().stream().filter(m -> m.startsWith("injectEvent")).count());

        // The back button leaves the activity open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // A pause that comes after finish() makes the activity quit the player, which the log
        // shows as "quit".
        activity.finish();
        controller.pause();
        assertTrue(gameGot().contains("quit"));
    }
}
