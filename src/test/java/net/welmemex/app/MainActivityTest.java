/*
 * Tests the start screen under Robolectric: the splash is held and then released, the database
 * copy is made, consent runs before the banner, the interstitial comes before a region quiz, and a
 * tracking request is sent at launch. The tracking test replaces the process-wide HTTPS handler
 * with a fake connection that records the request into static fields, and a latch signals that the
 * response was read.
 */
package net.welmemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import consent.ConsentPlatform;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are static because the fake connection that writes to them is created by a handler
     * factory, outside any test instance.
     */
    private static final ByteArrayOutputStream trackingBody = new ByteArrayOutputStream();
    /**
     * The latch opens once the response is asked for, which happens after the body has been
     * written.
     */
    private static final CountDownLatch trackingSent = new CountDownLatch(1);
    private static String trackingMethod;

    @Test
    public void startKeepsSplashThenShowsButtonsWithPreparedDatabase() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // dispatchOnPreDraw returns true while a listener cancels drawing, so the splash is still
        // held here; 1250 ms later on the clock, drawing goes ahead.
        assertTrue(content.getViewTreeObserver().dispatchOnPreDraw());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));
        assertFalse(content.getViewTreeObserver().dispatchOnPreDraw());

        assertEquals("Europe", ((Button) activity.findViewById(R.id.BEuropa)).getText().toString());
        assertEquals("Asia", ((Button) activity.findViewById(R.id.BAsien)).getText().toString());
        assertEquals("Information", ((Button) activity.findViewById(R.id.bInformation)).getText().toString());
        // A file longer than zero bytes shows that the bundled database was copied to the database
        // path during start-up.
        assertTrue(activity.getDatabasePath("quiz.db").length() > 0);
    }

    @Test
    public void consentFormRunsThenBannerFillsScreenWidth() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Status 3 is set only when the consent form is shown, so this proves the form ran before
        // the banner was added.
        assertEquals(3, ConsentPlatform.getConsentInfo(activity).getStatus());
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        assertEquals(1, container.getChildCount());
        View banner = container.getChildAt(0);
        // The banner ignores the measure spec and takes its size in dp times the display density,
        // rounded. At density 2.0, for example, a 200 dp width gives 400 px, so the two widths
        // match only if the app passes the screen width in dp.
        banner.measure(0, 0);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, banner.getMeasuredWidth());
    }

    @Test
    public void consentUpdateErrorLoadsAdsAtOnce() {
        // ConsentPlatform keeps one ConsentInfo per application context, so a failure set on the
        // application before launch is the one the activity's update meets.
        ConsentPlatform.getConsentInfo(RuntimeEnvironment.getApplication()).failUpdates("offline");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Status stays 2 because the form is never shown when the update fails, and the single
        // banner still shows that ads load anyway.
        assertEquals(2, ConsentPlatform.getConsentInfo(activity).getStatus());
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void regionTapShowsInterstitialThenOpensQuizOfThatRegion() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The interstitial's shown message is printed to System.out, so output is captured just
        // for the click and restored in finally even if the click throws.
        System.setOut(new PrintStream(printed, true));
        try {
            activity.findViewById(R.id.BAsien).performClick();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("mInterstitialAd was shown"));
        // The interstitial reports shown and dismissed during the click itself, so the quiz intent
        // is already queued when the click returns.
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("Asia", quiz.getStringExtra("quiz"));
    }

    @Test
    public void launchPostsTrackingData() throws Exception {
        // The factory can be set only once per JVM, and a second call throws an Error. Returning
        // null for other protocols leaves them with their default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new HttpsURLConnection(url) {
                    @Override
                    public OutputStream getOutputStream() {
                        // The method is recorded when the body stream is requested, which is after
                        // the app has set it.
                        trackingMethod = getRequestMethod();
                        return trackingBody;
                    }

                    @Override
                    public InputStream getInputStream() {
                        // Reading the response marks the request as complete, so the latch only
                        // opens after the body was written.
                        trackingSent.countDown();
                        return new ByteArrayInputStream("ok".getBytes());
                    }

                    @Override
                    public String getCipherSuite() {
                        // These members are abstract in HttpsURLConnection and must be
                        // implemented, even though nothing in the test uses their results.
                        return null;
                    }

                    @Override
                    public Certificate[] getLocalCertificates() {
                        return null;
                    }

                    @Override
                    public Certificate[] getServerCertificates() {
                        return null;
                    }

                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }
                };
            }
        });
        Robolectric.buildActivity(MainActivity.class).setup();
        // The wait runs in real time, up to ten seconds, because the request is sent from another
        // thread rather than from the main looper.
        assertTrue(trackingSent.await(10, TimeUnit.SECONDS));
        assertEquals("POST", trackingMethod);
        // The body is form-encoded, so a space in a value arrives as '+'.
        assertEquals("id=YOUR_APP_ID&lang=en&os=Android&store=Google+Play&app_version=3.0.0.2", trackingBody.toString());
    }
}
