/*
 * Robolectric tests of how the splash activity hands over to the game activity. They move the main
 * looper's clock forward and call LoadActivity's ad callbacks directly. Each check then looks at
 * the next started intent, which must name UnityPlayerNativeActivity, and at whether the splash is
 * finishing. One test builds the game activity from that intent and checks that it comes up.
 */
package com.Pet.Friends.Line.Match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.wamslib.manager.ProviderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    /**
     * Moves the main looper's virtual clock forward, so delayed runnables such as the splash timer
     * run without any real waiting.
     */
    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void assertStartedGame(LoadActivity splash) {
        // getNextStartedActivity takes the intent off the queue, so a caller that needs the intent
        // afterwards must peek at it first.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerNativeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The start: the splash's 10 s timer hands over to the game activity, which comes up. */
    @Test
    public void timerStartsGameActivityWhichComesUp() {
        LoadActivity splash = Robolectric.setupActivity(LoadActivity.class);
        // At 9 s nothing has started yet; two more seconds, 11 s in all, go past the 10 s timer.
        idleSeconds(9);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleSeconds(2);
        // Peeking leaves the intent in the queue for assertStartedGame to take, and keeps a copy
        // to launch the game with.
        Intent started = shadowOf(splash).peekNextStartedActivity();
        assertStartedGame(splash);

        UnityPlayerNativeActivity game =
                Robolectric.buildActivity(UnityPlayerNativeActivity.class, started).setup().get();
        // "resume" in the UnityPlayer log shows that the game activity's resume reached the
        // player.
        assertTrue(UnityPlayerNativeActivityTest.gameGot().contains("resume"));
        // Expected view tree: the player is the content view's first child, and the banner layout
        // is the player's first child.
        assertSame(game.mUnityPlayer, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(game.layout, game.mUnityPlayer.getChildAt(0));
        assertFalse(game.isFinishing());
    }

    @Test
    public void startAdHoldsTheTimerAndItsCloseStartsTheGame() {
        LoadActivity splash = Robolectric.setupActivity(LoadActivity.class);
        // A loaded start ad hides the two texts and the progress bar.
        splash.onAppStartLoaded(5, new ProviderManager());
        assertEquals(View.INVISIBLE, splash.t1.getVisibility());
        assertEquals(View.INVISIBLE, splash.t2.getVisibility());
        assertEquals(View.INVISIBLE, splash.pb.getVisibility());

        // Only the Start action's string counts, so "Other" leaves adDisplayed false.
        splash.onInterstitialShow("Other");
        assertFalse(splash.adDisplayed);
        splash.onInterstitialShow(splash.getString(R.string.Start));
        // The shown Start ad holds the timer: 11 s pass with nothing started, and closing a
        // different action's ad starts nothing either.
        idleSeconds(11);
        splash.onInterstitialClose("Other");
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        splash.onInterstitialClose(splash.getString(R.string.Start));
        assertStartedGame(splash);
    }

    @Test
    public void startAdRequestedWhenReadyAndGameStartsWhenNoneCanBeHad() {
        LoadActivity splash = Robolectric.setupActivity(LoadActivity.class);
        // A false answer starts nothing. With true, WAMS.loadInterstitialAtStart reports
        // onAppStartAllFailed at once, and the game starts.
        splash.onAppStartReady(false);
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.onAppStartReady(true);
        assertStartedGame(splash);

        LoadActivity timedOut = Robolectric.setupActivity(LoadActivity.class);
        idleSeconds(11);
        assertStartedGame(timedOut);
        // The timer has already started the game, so a late all-failed callback starts nothing a
        // second time.
        timedOut.onAppStartAllFailed();
        assertNull(shadowOf(timedOut).getNextStartedActivity());
    }
}
