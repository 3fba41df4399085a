/*
 * Hosts the Unity player as a native activity and forwards lifecycle, configuration, focus, key
 * and touch events to it. A top-aligned LinearLayout sits over the game view, and the ad library
 * places a banner in it once a banner is ready. Ad library callbacks are turned into
 * UnitySendMessage calls to the "WebelinxCMS" object, so user input is switched off while an
 * interstitial shows and switched on again afterwards. Public methods take action names or file
 * paths, and they reply through UnitySendMessage or toasts. They show interstitials, report
 * whether one is loaded, toggle the banner, register saved images in the media store and share
 * images to the Twitter or Instagram app.
 */
package com.Pet.Friends.Line.Match;

import android.Manifest;
import android.app.NativeActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;
import com.wamslib.WAMS;
import com.wamslib.interfaces.WAMSBannerListener;
import com.wamslib.interfaces.WAMSInterstitialListener;
import com.wamslib.interfaces.WAMSReadyListener;
import com.wamslib.manager.ProviderManager;

import java.io.File;

public class UnityPlayerNativeActivity extends NativeActivity implements WAMSReadyListener,WAMSInterstitialListener,WAMSBannerListener
 {
    /**
     * Created in onCreate and quit in onPause when finishing, and again in onDestroy; every
     * forwarded event goes through it.
     */
    protected UnityPlayer mUnityPlayer;
    Context cont;
    String saveporuka;
    String flurryId;
    int resID;
    String tmp;
    String rewardID;
    String exitID;
    String imePozvanogBanera;
    /**
     * Banner container. It is added inside the player view so it draws over the game, and
     * showBanner and hideBanner switch its visibility.
     */
    LinearLayout layout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The native activity is kept from taking the window surface, which leaves drawing to the
        // UnityPlayer view.
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        // If the player settings lack "hide_status_bar", the default true applies and the window
        // goes fullscreen.
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
            getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        layout = new LinearLayout(UnityPlayer.currentActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        layout.setLayoutParams(params);

        // The layout is added to the player before the player becomes the content view, so both
        // are shown together.
        mUnityPlayer.addView(layout);

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        cont = this.getApplicationContext();

        // The same id is used again in onStart to open each analytics session.
        flurryId = getString(R.string.flurry_id);
        FlurryAgent.init(this, flurryId);

        // Resolved once; onInterstitialClose and startAction compare action names against it,
        // ignoring case.
        exitID = getString(R.string.Exit);

        WAMS.getInstance().setContext(this);
        // Loading only starts here; the banner is attached later, in onWAMSBannerReady.
        WAMS.getInstance().loadBanners(this);
        WAMS.getInstance().setShowLog(true);

        // Asks for write access to storage, which SaveToSD relies on for saved pictures.
        CheckForPermission();

    }

    @Override
    public void onInterstitialShow(String action) {
        // Input stays off until onInterstitialClose for a non-exit action or the next onResume
        // switches it back on.
        UnityPlayer.UnitySendMessage("WebelinxCMS", "TurnOffUserInteraction", "");
    }

    @Override
    public void onInterstitialClose(String action) {
        // Closing the exit ad shuts down the ad library and then this activity, which ends the
        // game.
        if (action.equalsIgnoreCase(exitID))
        {
            WAMS.getInstance().finish();
            finish();
        }
        else
        {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "TurnOnUserInteraction", "");
        }
    }


    @Override
    public void onRewardForVideo(String action) {

    }

    @Override
    public void onAppStartLoaded(int rating, ProviderManager providerManager) {

    }

    @Override
    public void onAppStartAllFailed() {

    }

    @Override
    public void onWAMSBannerReady(String bannerAdUnit) {
        // The unit placed is always R.string.Banner, not the bannerAdUnit argument.
        WAMS.getInstance().addBanner(UnityPlayer.currentActivity, layout, getString(R.string.Banner));
    }

    @Override
    public void onWAMSReady(boolean success) {
        // Unity is told only about success; a failed start sends no message.
        if (success){
            UnityPlayer.UnitySendMessage("WebelinxCMS", "onCMSReady","true");
        }
    }

    @Override
    public void onAppStartReady(boolean ready) {

    }

    public void getNativeId(){
        UnityPlayer.UnitySendMessage("WebelinxCMS", "NativeAdsResults", getString(R.string.Native));
    }

    public void showBanner(String actionName)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // View changes must happen on the UI thread, so both banner methods post to it. The
               // actionName argument is not used.
               layout.setVisibility(View.VISIBLE);
                layout.requestFocus();

            }
        });


    }

    public void hideBanner(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout.setVisibility(View.GONE);

            }
        });
    }


    void startAction(String actionName){
        // actionName is the name of a string resource, not the action itself; for example "Exit"
        // resolves to the text of R.string.Exit. A name with no resource gives 0, and getString
        // then throws Resources.NotFoundException. The resID field is overwritten by each call
        // here and in isActionLoaded.
        resID = getResources().getIdentifier(actionName, "string", getPackageName());
        final String action = getString(resID);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no ad to show for the exit action, close right away
                if (!WAMS.getInstance().showInterstitial(UnityPlayerNativeActivity.this, action, UnityPlayerNativeActivity.this)) {
                    if (action.equalsIgnoreCase(exitID)) {
                        WAMS.getInstance().finish();
                        finish();
                    }
                }
            }
        });

    }

    public void isActionLoaded(String actionName){
        resID = getResources().getIdentifier(actionName, "string", getPackageName());
        tmp = getString(resID);
        if (WAMS.getInstance().isInterstitialReadyForAction(this,tmp)){
            // The reply carries the resource name, not its resolved text, so the Exit action
            // answers "Ready#Exit" or "NotReady#Exit".
            UnityPlayer.UnitySendMessage("WebelinxCMS", "isActionLoadedResult","Ready#"+actionName);
        }else{
            UnityPlayer.UnitySendMessage("WebelinxCMS", "isActionLoadedResult","NotReady#"+actionName);
        }
    }


    /**
     * Back does nothing here; the game is left through the exit action handled in startAction and
     * onInterstitialClose.
     */
    @Override public void onBackPressed() {

    }

    @Override protected void onDestroy ()
    {
        // The player is shut down before the activity itself is torn down.
        mUnityPlayer.quit();

        super.onDestroy();
        WAMS.getInstance().onDestroy(this);
    }

    @Override public void onStart() {
        // The analytics session opens before super.onStart and closes in onStop after
        // super.onStop, so each visible period gets one session.
        FlurryAgent.onStartSession(this, flurryId);
        super.onStart();
        WAMS.getInstance().onStart();
    }

    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        // When finishing, the player quits at pause rather than waiting for onDestroy.
        if (isFinishing() ){
            mUnityPlayer.quit();
        }
        WAMS.getInstance().onPause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        // Input is switched back on at every resume, for example after returning from an ad or a
        // share app.
        UnityPlayer.UnitySendMessage("WebelinxCMS", "TurnOnUserInteraction", "");
        WAMS.getInstance().onResume();
    }

    @Override public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        WAMS.getInstance().onStop();
    }

    /**
     * Request code that ties CheckForPermission to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int WRITE_EXTERNAL_PERMISSION = 200;

    public void CheckForPermission(){
        if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(UnityPlayer.currentActivity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},WRITE_EXTERNAL_PERMISSION);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_PERMISSION:
                // An empty result array, as when the request is cancelled, counts as denied and
                // shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Do nothing
                } else {
                    Toast.makeText(getApplicationContext(),"NO PERMISSION TO SAVE PICTURES",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to the player; the rest go through normal dispatch,
        // which reaches the onKeyDown and onKeyUp overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * The player's return value decides whether the event counts as handled.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)  { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)  { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)         { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

  

    /**
     * Holds the last path handed to SaveToSD.
     */
    public String pom = "";

    /**
     * Registers an image already at path with the media store as PNG; the file itself is not
     * written here. The UI thread uses this call's own path and message, and any failure is only
     * logged.
     */
    public void SaveToSD(final String path,final String message)
    {

                pom = path;
                saveporuka = message;
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Log.v("Unity", path);
                            Log.v("Unity", Environment.getExternalStorageDirectory().toString());
                            ContentValues values = new ContentValues();
                            // The DATA column points the new media store row at the existing file,
                            // so gallery apps can list it.
                            values.put(MediaStore.Images.ImageColumns.DATA, path);
                            values.put("mime_type", "image/png");
                            Log.v("Unity", MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
                            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
                            // The caller's message is shown only after the insert succeeds; if it
                            // throws, the exception is logged and no toast appears.
                            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.v("Unity", "GRESKA");
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * The file is shared only when the Twitter app is installed; otherwise a toast on the UI
     * thread reports that it is missing.
     */
    public void ShareToTwitter(String path_t,String message_t){
        Log.v("Unity", "PathTwitter: "+ path_t);
        Log.v("Unity", "ShareToTwitter: "+ message_t);
        FlurryAgent.logEvent("TWITTER");

        if (twitterInstalledOrNot(getApplicationContext())) {
            // These fields are shared with ShareToInstagram and keep the last share's path and
            // message.
            pomPath = path_t;
            pomMessage = message_t;
            shareTwitter(Uri.fromFile(new File(pomPath)),getApplicationContext(),pomMessage);
        }
        else{
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(),"Twitter not installed.",Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void shareTwitter(Uri myUri, Context c,String message) {
        Intent shareIntentT = new Intent(Intent.ACTION_SEND);
        shareIntentT.setType("image/*");
        shareIntentT.putExtra(Intent.EXTRA_STREAM, myUri);
        shareIntentT.putExtra(Intent.EXTRA_TEXT,message);
        // setPackage limits the target to this single app; without the installed check,
        // startActivity would throw ActivityNotFoundException.
        shareIntentT.setPackage("com.twitter.android");
        // NEW_TASK is required because the intent is started from the application context rather
        // than from an activity.
        shareIntentT.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(shareIntentT);
    }

    public static boolean twitterInstalledOrNot(Context c) {
        PackageManager pm = c.getPackageManager();
        boolean t_installed;
        try {
            // Throws NameNotFoundException when the package is absent, which is the only way the
            // result becomes false.
            pm.getApplicationInfo("com.twitter.android", 0);
            t_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            t_installed = false;
        }
        return t_installed;
    }

    public String pomPath;
    public String pomMessage;
    /**
     * Same steps as ShareToTwitter, aimed at the Instagram app.
     */
    public void ShareToInstagram(String pathI,String messageI){
        Log.v("Unity", "PathInstagram: " + pathI);
        Log.v("Unity","ShareToInstagram: "+ messageI);
        FlurryAgent.logEvent("INSTAGRAM");

        if (instagramInstalledOrNot(getApplicationContext())) {
            pomPath = pathI;
            pomMessage = messageI;
            shareInstagram(Uri.fromFile(new File(pomPath)),getApplicationContext(),pomMessage);
        }
        else{
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(),"Instagram not installed.",Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void shareInstagram(Uri myUri, Context c, String message) {
        Intent shareIntentI = new Intent(Intent.ACTION_SEND);
        shareIntentI.setType("image/*");
        shareIntentI.putExtra(Intent.EXTRA_STREAM,myUri);
        shareIntentI.putExtra(Intent.EXTRA_TEXT,message);
        // As in shareTwitter, only the named app can receive the intent, and NEW_TASK lets the
        // application context start it.
        shareIntentI.setPackage("com.instagram.android");
        shareIntentI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(shareIntentI);
    }

    public static boolean instagramInstalledOrNot(Context c) {
        PackageManager pm = c.getPackageManager();
        boolean i_installed;
        try {
            // A missing package throws, and that is the case that returns false.
            pm.getApplicationInfo("com.instagram.android", 0);
            i_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            i_installed = false;
        }
        return i_installed;
    }

}
