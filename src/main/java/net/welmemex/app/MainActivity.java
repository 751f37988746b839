/*
 * Runs the start screen: it holds a splash briefly, prepares app files, lets the user pick Europe
 * or Asia, and starts QuizActivity with that region, showing a loaded interstitial first when
 * there is one. A consent update on start decides whether the consent form appears or the banner
 * and interstitial load at once. The button handlers and the ad callbacks share europeSelected and
 * mInterstitialAd, so the quiz opens for whichever region was clicked last. A background task
 * posts launch details to an analytics endpoint.
 */
package net.welmemex.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.MobileAds;

import ads.BannerSize;
import ads.BannerView;
import ads.BaseBannerView;
import ads.FullScreenCallback;
import ads.FullScreenError;
import ads.LoadError;
import ads.LoadRequest;
import assets.AssetLoader;
import consent.ConsentInfo;
import consent.ConsentPlatform;
import consent.ConsentRequest;
import interstitial.FullScreenAd;
import interstitial.FullScreenAdLoadCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class MainActivity extends AppCompatActivity {
    /**
     * Set once in onCreate and read again by the consent callbacks and showConsentForm to check
     * the latest status.
     */
    private ConsentInfo consentInformation;
    private FrameLayout adContainer;

    /**
     * True for Europe, false for Asia. The buttons set it just before launchQuizFromButton, and
     * openQuiz reads it later, possibly after an ad is dismissed.
     */
    private boolean europeSelected = true;
    /**
     * Polled by the splash screen's keep-on-screen condition, so the splash stays until the
     * delayed post clears it.
     */
    private boolean showSplash = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // Keep the splash screen while showSplash is set
        SplashScreen.installSplashScreen(this).setKeepOnScreenCondition(() -> showSplash);
        // The Handler posts to the main thread; 1250 ms later the flag clears and the splash ends
        // at its next check, so it lasts about that long even when the layout is ready sooner.
        new Handler().postDelayed(() -> showSplash = false, 1250);

        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        // Set content view to main activity
        setContentView(R.layout.activity_main);

        // edge-to-edge: pad the view by the window insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Prepare the app's files, failing hard on errors
        try {
            // Must finish before anything reads app files; an IOException is rethrown unchecked so
            // the activity stops instead of running without them.
            AssetLoader.prepare(this);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Get views
        Button europaButton = findViewById(R.id.BEuropa);
        Button asienButton = findViewById(R.id.BAsien);
        Button bInformation = findViewById(R.id.bInformation);

        // Set listeners
        europaButton.setOnClickListener(v -> {
            europeSelected = true;
            launchQuizFromButton();
        });

        asienButton.setOnClickListener(v -> {
            europeSelected = false;
            launchQuizFromButton();
        });

        bInformation.setOnClickListener(v -> startActivity(new Intent(this, InformationActivity.class)));

        // Initialize adContainer
        adContainer = findViewById(R.id.ad_view_container);

        // Set up consent-information
        ConsentRequest params = new ConsentRequest.Builder()
                .setUnderAgeOfConsent(false)
                .build();

        // Ads load on every path except when a form is available; there showConsentForm decides
        // after the form, based on the resulting status.
        consentInformation = ConsentPlatform.getConsentInfo(this);
        consentInformation.requestUpdate(
                this,
                params,
                () -> {
                    if (consentInformation.isFormAvailable()) {
                        showConsentForm();
                    } else {
                        loadBannerAd();
                        loadInterstitialAd();
                    }
                },
                formError -> {
                    System.err.println("CONSENT FORM ERROR:" + formError.getMessage());
                    loadBannerAd();
                    loadInterstitialAd();
                }
        );

        // Runs on each onCreate, so recreating the activity, for example on a configuration
        // change, sends another launch report.
        trackAppLaunch();
    }

    /**
     * Opens the quiz at once only when no interstitial is loaded. Otherwise the ad's dismiss or
     * show-failure callback opens it, so the region must be set before this call.
     */
    private void launchQuizFromButton(){
        // The interstitial's callbacks open the quiz once it is dismissed or fails to show.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            openQuiz();
        }
    }



    private void trackAppLaunch() {
        new TrackingTask().execute();
    }

    private BannerSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, truncating: 1080 px at density 2.75 gives
        // 392.7, so 392 is passed as the banner width.
        int adWidth = (int) (widthPixels / density);

        return BannerSize.forWidth(this, adWidth);
    }

    private void openQuiz() {
        // The string extra "quiz" carries "Europe" or "Asia", the two values QuizActivity compares
        // the region against.
        if(europeSelected) {
            // Launch Europe
            Intent i = new Intent(MainActivity.this, QuizActivity.class);
            i.putExtra("quiz", "Europe");
            startActivity(i);
        } else {
            // Launch Asia
            Intent i = new Intent(MainActivity.this, QuizActivity.class);
            i.putExtra("quiz", "Asia");
            startActivity(i);
        }
    }

    private void loadBannerAd() {
        // Create a new ad view.
        BaseBannerView adView = new BannerView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // Add the ad view to your container
        adContainer.addView(adView); // Add the AdView to the container

        // Start loading the ad in the background.
        LoadRequest adRequest = new LoadRequest.Builder().build();
        // Size and load are applied after the view is in the container; the width from getAdSize
        // fits the banner to the full screen width.
        adView.setAdSize(getAdSize());
        adView.load(adRequest);
    }

    public void showConsentForm() {
        // Once the form loads, status 2 shows it, and after dismissal this method runs again to
        // re-read the status, repeating while the status stays 2. Status 1 or 3 loads both ads;
        // any other status, or a load error, loads no ads.
        ConsentPlatform.loadForm(this,
                consentForm -> {
                    if (consentInformation.getStatus() == 2) {
                        consentForm.show(this, formError -> {
                            // Check the consent status again
                            showConsentForm();
                        });
                    } else if (consentInformation.getStatus() == 1
                            || consentInformation.getStatus() == 3) {
                        loadBannerAd();
                        loadInterstitialAd();

                    }
                },
                formError -> {
                    // Errors are ignored
                });
    }

    public void loadInterstitialAd() {
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(
                this,
                initializationStatus -> {
                });

        // Create an ad request.
        LoadRequest adRequest = new LoadRequest.Builder().build();

        // Cleared before loading so that clicks open the quiz directly until a new ad arrives,
        // rather than showing an earlier one.
        mInterstitialAd = null;
        FullScreenAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new FullScreenAdLoadCallback() {
            @Override
            public void onFailedToLoad(LoadError loadAdError) {
                // Handle the error
                System.out.println("mInterstitialAd failed to load");
                System.err.println(loadAdError.getMessage());
                mInterstitialAd = null;
            }

            @Override
            public void onLoaded(FullScreenAd interstitialAd) {
                System.out.println("mInterstitialAd loaded");
                // Storing the ad here makes the next button click show it instead of opening the
                // quiz.
                mInterstitialAd = interstitialAd;

                // Listen for the ad's full screen events.
                mInterstitialAd.setCallback(new FullScreenCallback() {

                    // Clearing the reference means this ad shows at most once. No new one is
                    // loaded here, so later clicks go straight to the quiz.
                    @Override
                    public void onDismissed() {
                        // Called when the ad dismissed full screen content
                        mInterstitialAd = null;
                        System.out.println("InterstitialAd wurde geschlossen");
                        // Launch the QuizActivity
                        openQuiz();
                    }

                    @Override
                    public void onFailedToShow(FullScreenError adError) {
                        // Called when the ad failed to show full screen content
                        mInterstitialAd = null;
                        System.out.println("mInterstitialAd failed to load: onAdFailedToShowFullScreenContent");
                        // The quiz still opens when the ad cannot be shown, so a click always
                        // leads to the quiz.
                        openQuiz();
                    }

                    @Override
                    public void onShown() {
                        // Called when the ad showed full screen content.
                        System.out.println("mInterstitialAd was shown");
                    }
                });
            }
        });
    }

    /**
     * Null while no ad is ready. The load and full-screen callbacks write it, and
     * launchQuizFromButton reads it.
     */
    private FullScreenAd mInterstitialAd;

    /**
     * Static, so the task holds no reference to the activity while the request runs off the main
     * thread.
     */
    private static class TrackingTask extends AsyncTask {

        /**
         * Builds a form-encoded body, POSTs it and returns the last line of the response. It
         * returns "unknown-fail" when the body is empty and "network-fail" on any exception; the
         * varargs are not read.
         */
        protected String sendTrackingRequest(String... params) {
            try {
                String app_id = "YOUR_APP_ID";
                String lang = Locale.getDefault().getLanguage();
                String os = "Android";
                String store = "Google Play";
                String app_version = "3.0.0.2"; //The build version

                // REQUEST PART
                // Construct data
                String data = "id=" + app_id + "&lang=" + URLEncoder.encode(lang, "utf-8") + "&os=" + URLEncoder.encode(os, "utf-8") + "&store=" + URLEncoder.encode(store, "utf-8") + "&app_version=" + URLEncoder.encode(app_version, "utf-8");
                // Send data
                URL url = new URL("https://analytics.vendor.example/pushApp.php");
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Counts characters, which equals the bytes written only while the body stays
                // ASCII, as the URL-encoded fields are.
                conn.setRequestProperty("Content-Length", String.valueOf(data.length()));

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                // The body is flushed and closed before the response stream is opened, because
                // reading the input ends the request.
                wr.close();

                // RESPONSE PART
                // Get the server response
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                String result = "unknown-fail";
                // Read Server Response, keeping the last line
                while ((line = rd.readLine()) != null) {
                    // Each line overwrites the one before, so a response of "a" then "b" yields
                    // "b".
                    result = line;
                }

                rd.close();              // Close Stream

                return result;
            } catch (Exception e) {
                System.err.println("Error in trackActivityTask: " + e);
                return "network-fail";
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendTrackingRequest();
        }
    }
}
