/*
 * Shows a splash page from a bundled HTML asset in a full-screen WebView, then hands off to
 * MainActivity. onCreate releases the system splash at once, picks black or white from the
 * night-mode bits for the bars, window background and WebView, hides the system bars and loads the
 * page. When the page finishes loading, a delayed main-looper task opens MainActivity with a fade
 * and finishes this activity, and onDestroy cancels any task still pending.
 */
package com.zenrino.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class SplashActivity extends AppCompatActivity {

    private static final long SPLASH_DURATION = 2500; // 2.5 seconds

    private WebView splashWebView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialize splash screen
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        // The condition returns false, so the system splash screen is dismissed on the first frame
        // rather than held until content is ready.
        splashScreen.setKeepOnScreenCondition(() -> false);

        super.onCreate(savedInstanceState);

        // Determine bar color based on system theme
        int systemBarColor;
        // Masking uiMode keeps only the night bits, so anything other than UI_MODE_NIGHT_YES,
        // including undefined, falls to white.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            systemBarColor = Color.BLACK;
        } else {
            systemBarColor = Color.WHITE;
        }

        // Setup Edge-to-Edge behavior
        EdgeToEdge.enable(this);

        // Disable fitting content to system windows
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        
        // Setup fullscreen mode
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(
            getWindow(), getWindow().getDecorView());
        if (insetsController != null) {
            insetsController.hide(WindowInsetsCompat.Type.systemBars());
            // Hidden bars come back only on a swipe and then hide again.
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
        
        // Force colors on backgrounds and bars
        getWindow().setStatusBarColor(systemBarColor);
        getWindow().setNavigationBarColor(systemBarColor);
        // Matching the decor background to the bars avoids a contrasting flash before the WebView
        // paints.
        getWindow().getDecorView().setBackgroundColor(systemBarColor);

        // Create WebView programmatically
        splashWebView = new WebView(this);
        splashWebView.setBackgroundColor(systemBarColor);
        splashWebView.getSettings().setJavaScriptEnabled(true);
        splashWebView.getSettings().setDomStorageEnabled(true);
        
        // Disable algorithmic darkening (API 33+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Keeps the page's own colors in dark mode instead of letting the WebView darken them.
            splashWebView.getSettings().setAlgorithmicDarkeningAllowed(false);
        }
        splashWebView.setVerticalScrollBarEnabled(false);
        splashWebView.setHorizontalScrollBarEnabled(false);

        splashWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                
                // Start the timer after the content is fully loaded
                startSplashTimer();
            }
        });
        
        splashWebView.loadUrl("file:///android_asset/splash/splash.html");

        setContentView(splashWebView);
    }

    private void startSplashTimer() {
        // The handler is bound to the main looper, so the transition runs on the UI thread.
        handler.postDelayed(() -> {
            // Transition to main
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            
            // Add a smooth fade transition
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            
            finish();
        }, SPLASH_DURATION);
    }

    @Override
    public void onBackPressed() {
        // Prevent going back from splash screen
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, so no transition starts after this activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        if (splashWebView != null) {
            splashWebView.destroy();
        }
        super.onDestroy();
    }
}
