/*
 * Shows an information screen. It lays out under the system bars, writes a fixed version string,
 * and wires views to open external pages through the system or the library screen that lists
 * open-source licenses. The toolbar's up arrow closes the screen.
 */
package net.welmemex.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

public class InformationActivity extends AppCompatActivity {

    /**
     * Leaves the choice of app to the system through ACTION_VIEW; if no installed app can handle
     * the URI, startActivity throws.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the window is already edge-to-edge when content is set.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_information);

        // edge-to-edge: pad the view by the window insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Returning the insets unconsumed lets child views still receive them.
            return insets;
        });

        //set current version
        TextView version = findViewById(R.id.TVVersion);
        // Kept equal to the app_version literal that MainActivity's tracking request sends, since
        // both repeat the same value.
        String versionName = "3.0.0.2"; //The build version
        version.setText(String.format("Version %s", versionName));

        // Imprint button
        findViewById(R.id.tVImprint).setOnClickListener(v -> openUrl(getString(R.string.information_imprint_url)));

        // Privacy policy button
        findViewById(R.id.tVPrivacyPolicy).setOnClickListener(v -> openUrl(getString(R.string.information_privacy_policy_url)));

        // show open-source licenses
        findViewById(R.id.tVOpenSource).setOnClickListener(v -> {
            //set the title/header text of the screen to our (translatable) string
            OssLicensesMenuActivity.setActivityTitle(getString(R.string.information_open_source));
            startActivity(new Intent(getApplicationContext(), OssLicensesMenuActivity.class));
        });

        // developer logo
        findViewById(R.id.iVLvBSoftware).setOnClickListener(v -> openUrl("https://vendor.example"));

    }

    // handle the navigation arrow at the top of the screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled: finishing returns to whichever screen started this one,
        // and other items get the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
