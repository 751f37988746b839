// Small replacement for the open-source licences screen of Play services, which no registry here
// serves. The library builds its list at build time; here the app's res/raw/third_party_licenses.txt,
// written by hand, names each library the app ships with its licence, one a line.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class OssLicensesMenuActivity extends AppCompatActivity {
    private static String activityTitle;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
        int id = getResources().getIdentifier("third_party_licenses", "raw", getPackageName());
        List<String> libraries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(id)))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                libraries.add(line);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, libraries));
        setContentView(list);
    }
}
