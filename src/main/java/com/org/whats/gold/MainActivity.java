/*
 * Shows the first screen after the language choice in Splash, in the language given by the "lang"
 * extra, and passes that value on to Main2Activity. onCreate initializes ads and loads a banner
 * that reloads after failures, plus an interstitial that reloads after failures and closes. It
 * then sets the texts and wires Next, Rate and More, each of which starts an activity and calls
 * show on the interstitial. The menu opens a privacy policy page, and pressing back sends the
 * whole task to the background and then finishes this activity.
 */
package com.org.whats.gold;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    TextView hiText, midText;
    Button btnNext, btnRate, btnMore;
    InterstitialAd inter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Initialized with a literal application id here, while the other two screens pass a
        // string resource.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Final because the banner's failure listener below captures it in order to reload.
        final AdView adView = findViewById(R.id.adView);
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
        inter.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                inter.loadAd(new AdRequest.Builder().build());
            }
            @Override
            public void onAdClosed() {
                inter.loadAd(new AdRequest.Builder().build());
            }
        });

        // Only this screen retries the banner: each failed load at once starts another with a new
        // request.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                adView.loadAd(new AdRequest.Builder().build());
            }
        });

        btnNext = findViewById(R.id.btnNext);
        btnRate = findViewById(R.id.btnRate);
        btnMore = findViewById(R.id.btnMore);

        hiText = findViewById(R.id.hiText);
        midText = findViewById(R.id.midText);

        // Read after the views are found so the branch below can set their texts; a missing extra
        // gives 0 and a toast.
        final int lang = getIntent().getIntExtra("lang",0);
        // Built once with lang, so every Next tap starts Main2Activity in the same language.
        final Intent i = new Intent(this, Main2Activity.class);
        i.putExtra("lang", lang);

        if (lang == 0){
            Toast.makeText(this, "Failed To Load Languages", Toast.LENGTH_SHORT).show();
        } else if (lang == 1) {
            hiText.setText(R.string.arHi);
            midText.setText(R.string.arMidText);
            btnRate.setText(R.string.arBtnRate);
            btnMore.setText(R.string.arBtnMore);
        } else if (lang == 2){
            hiText.setText(R.string.engHi);
            midText.setText(R.string.engMidText);
            btnRate.setText(R.string.engBtnRate);
            btnMore.setText(R.string.engBtnMore);
        }


        // Unlike Rate and More, Next gets no clicked colour; its background changes only through
        // the hover listener.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(i);
                inter.show();
            }
        });

        // Every hover event, enter or exit, sets the nextblue drawable and is reported as handled
        // by returning true.
        btnNext.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent motionEvent) {
                btnNext.setBackgroundResource(R.drawable.nextblue);
                return true;
            }
        });

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnRate.setBackgroundColor(getResources().getColor(R.color.clicked));
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.org.whats.gold"));
                startActivity(rate);
                inter.show();
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnMore.setBackgroundColor(getResources().getColor(R.color.clicked));
                // Opens a developer page on the store through ACTION_VIEW; this URI differs from
                // the one Main2Activity uses for More.
                Intent more = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                startActivity(more);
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

        // The about item opens the privacy policy; every other item falls through to the
        // superclass.
        if (item.getItemId() == R.id.itemAbout) {

            Toast.makeText(this, "Privacy Policy", Toast.LENGTH_SHORT).show();

            Intent pp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/privacy-policy"));
            startActivity(pp);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // moveTaskToBack(true) moves the task behind others even when this activity is not its
        // root, and finish then removes this screen rather than returning to the Splash still
        // beneath it.
        moveTaskToBack(true);
        finish();
    }
}
