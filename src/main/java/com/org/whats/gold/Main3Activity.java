/*
 * Shows the last screen of the flow, in the language given by the "lang" extra from Main2Activity,
 * with one button that opens a store page. onCreate loads a banner and an interstitial whose
 * listener reloads it after a failure or a close, then sets texts by lang and wires the button.
 * Unlike the other screens, choosing the privacy menu item here also calls show on the
 * interstitial.
 */
package com.org.whats.gold;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Main3Activity extends AppCompatActivity {

    Button btnDown;
    TextView txtTop, txtMid;
    InterstitialAd inter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Final because the click listener reads it again to choose the toast language; a missing
        // extra gives 0, and a later button click then shows no toast at all.
        final int lang = getIntent().getIntExtra("lang", 0);

        MobileAds.initialize(this, getResources().getString(R.string.banner_Id));

        AdView adView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        inter = new InterstitialAd(this);
        inter.setAdUnitId(getResources().getString(R.string.interstitial_Id));
        inter.loadAd(adRequest);

        inter.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                inter.loadAd(new AdRequest.Builder().build());
            }
        });

        // Only the last listener set is kept, so this one retries a failed load too.
        inter.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                inter.loadAd(new AdRequest.Builder().build());
            }
            @Override
            public void onAdClosed() {
                // Each close starts a new load with a fresh request, whereas Main2Activity reuses
                // its first request for this.
                inter.loadAd(new AdRequest.Builder().build());
            }
        });

        txtTop = findViewById(R.id.hiText);
        txtMid = findViewById(R.id.midText);

        btnDown = findViewById(R.id.btnDown);

        // Values other than 0, 1 and 2 match no branch and keep the layout's default texts, with
        // no toast.
        if (lang == 0) {
            Toast.makeText(this, "Failed To Load Languages...", Toast.LENGTH_SHORT).show();
        } else if (lang == 1) {
            txtTop.setText(R.string.arLast);
            txtMid.setText(R.string.arAskRate);
            btnDown.setText(R.string.arDownload);
        } else if (lang == 2) {
            txtTop.setText(R.string.engLast);
            txtMid.setText(R.string.engAskRate);
            btnDown.setText(R.string.engDownload);
        }


        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnDown.setBackgroundColor(getResources().getColor(R.color.clicked));

                // The toast language follows lang again here; 0 or any unknown value shows nothing
                // but still opens the store page below.
                if (lang == 1) {
                    Toast.makeText(Main3Activity.this, "حمل آخر نسخة", Toast.LENGTH_SHORT).show();
                } else if (lang == 2) {
                    Toast.makeText(Main3Activity.this, "Download Latest Version", Toast.LENGTH_SHORT).show();
                }

                // Opens the store page for the package named in the URI through ACTION_VIEW, then
                // calls show on the interstitial.
                Intent down = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                startActivity(down);
                inter.show();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.itemAbout) {

            Toast.makeText(this, "Privacy Policy", Toast.LENGTH_SHORT).show();

            Intent pp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/privacy-policy"));
            startActivity(pp);
            // The interstitial is shown after the browser intent is started, which the menu
            // handlers of the other screens do not do.
            inter.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
