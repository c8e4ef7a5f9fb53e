/*
 * Shows a screen whose toolbar is titled "Rules and Regulations" and whose web view loads an HTML
 * page bundled in the app's assets folder. The toolbar's up arrow goes through the normal back
 * handling, so it closes the screen the same way the system back key does.
 */
package in.dribble.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.dribble.R;

public class WebActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Rules and Regulations");
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // Guards the up-arrow call so nothing is called on a missing action bar.
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar became the support action bar above, so its navigation icon is the up arrow
        // enabled here, and a tap on it runs onBackPressed.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        WebView webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/rulesAndRegulations.html");
    }
}
