/*
 * Tests the information screen under Robolectric: its version label, the web pages its links open,
 * the licence screen it starts and the up arrow. Each tap is read back through the
 * started-activity queue of the shadow activity, and the licence screen is then built from the
 * intent that the tap produced.
 */
package net.welmemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly created, started and
     * resumed activity.
     */
    private final InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();

    private Intent tap(int id) {
        // getNextStartedActivity takes the intent off the queue, so each later tap returns only
        // its own intent, or null when it started nothing.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsVersionAndOpensEachUrl() {
        assertEquals("Version 3.0.0.2", ((TextView) activity.findViewById(R.id.TVVersion)).getText().toString());
        Intent imprint = tap(R.id.tVImprint);
        // Links open as implicit view intents whose data is the page's address, not as screens of
        // the app.
        assertEquals(Intent.ACTION_VIEW, imprint.getAction());
        assertEquals("https://vendor.example/imprint", imprint.getDataString());
        assertEquals("https://vendor.example/privacy-policy", tap(R.id.tVPrivacyPolicy).getDataString());
        assertEquals("https://vendor.example", tap(R.id.iVLvBSoftware).getDataString());
    }

    @Test
    public void openSourceOpensLicencesScreenWithTitleAndLibraries() {
        Intent licences = tap(R.id.tVOpenSource);
        OssLicensesMenuActivity screen = Robolectric.buildActivity(OssLicensesMenuActivity.class, licences).setup().get();
        assertEquals("Open-source licences", screen.getSupportActionBar().getTitle());
        // The licence screen sets a bare ListView as its content, so that list is the content
        // view's first child.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("AndroidX AppCompat: Apache License 2.0", list.getAdapter().getItem(0));
        // Seven items means one for each line of the raw licence list, with its first line as the
        // first item.
        assertEquals(7, list.getAdapter().getCount());
    }

    @Test
    public void upArrowFinishesScreen() {
        // The up arrow only appears when this display option bit is set; the click below goes
        // through the same home menu item it sends.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
