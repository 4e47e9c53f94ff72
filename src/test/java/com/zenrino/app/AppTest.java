/*
 * Robolectric tests that drive the splash activity, checking its WebView page setup, its day and
 * night colours, and its timed hand-off to the main screen. JUnit builds a fresh instance for each
 * test, so the field initialisers give every test its own set-up splash, controller and WebView.
 */
package com.zenrino.app;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static final String PAGE = "file:///android_asset/splash/splash.html";

    /**
     * setup() runs the activity through create, start and resume before any test body executes.
     */
    private final ActivityController<SplashActivity> controller =
            Robolectric.buildActivity(SplashActivity.class).setup();
    private final SplashActivity splash = controller.get();
    /**
     * Takes the first child of the content frame, so the splash must add its WebView as the root
     * content view.
     */
    private final WebView web = (WebView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);

    /**
     * The same colour is expected on the status bar, navigation bar, window background and
     * WebView: white by day, black under the night qualifier.
     */
    private void assertSplash(int color) throws Exception {
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertFalse(web.getSettings().isAlgorithmicDarkeningAllowed());
        Window window = splash.getWindow();
        assertEquals(color, window.getStatusBarColor());
        assertEquals(color, window.getNavigationBarColor());
        assertEquals(color, ((ColorDrawable) window.getDecorView().getBackground()).getColor());
        assertEquals(color, shadowOf(web).getBackgroundColor());
        // Opening the asset throws if the page is not packaged, which fails the test.
        splash.getAssets().open("splash/splash.html").close();
    }

    @Test
    public void splashShowsPageByDay() throws Exception {
        assertSplash(Color.WHITE);
    }

    @Test
    @Config(qualifiers = "night")
    public void splashShowsPageAtNight() throws Exception {
        assertSplash(Color.BLACK);
    }

    @Test
    public void splashHandsOverToMainAfterPageLoads() {
        ShadowActivity shadow = shadowOf(splash);
        // Idling five seconds before the page finishes must start nothing, so the hand-off waits
        // on page load rather than on time since launch.
        idleMainLooper(5000, MILLISECONDS);
        assertNull(shadow.getNextStartedActivity());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        // Idling 2499 ms and then 1 ms pins the hand-off delay at exactly 2500 ms after
        // onPageFinished.
        idleMainLooper(2499, MILLISECONDS);
        assertNull(shadow.getNextStartedActivity());
        idleMainLooper(1, MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(android.R.anim.fade_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());
        // Destroying the activity must also destroy the WebView.
        controller.destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void splashDestroyedDuringWaitOpensNothing() {
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        // Destroying before the 2500 ms have elapsed must cancel the pending start.
        controller.destroy();
        idleMainLooper(2500, MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backOnSplashDoesNothing() {
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }

    @Test
    public void mainScreenOpensFromSplashIntent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(splash, MainActivity.class)).setup().get();
        // Main's content root must be a FrameLayout, its title the string resource, and it must
        // have no action bar.
        assertEquals(FrameLayout.class, ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).getClass());
        assertEquals(main.getString(R.string.title_activity_main), main.getTitle());
        assertNull(main.getSupportActionBar());
    }
}
