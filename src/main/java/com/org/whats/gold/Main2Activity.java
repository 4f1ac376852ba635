/*
 * Shows the second screen of the flow, in the language given by the integer "lang" extra from the
 * first screen, and passes that same value on to Main3Activity when Next is tapped. onCreate loads
 * a banner and one interstitial, and the interstitial's listener reloads it after each failure or
 * close. It then wires three buttons, each of which starts an activity and calls show on the
 * interstitial. The menu inflated in onCreateOptionsMenu supplies the item that
 * onOptionsItemSelected answers by opening a privacy policy page through ACTION_VIEW.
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

public class Main2Activity extends AppCompatActivity {

    TextView txtTop,txtMid;
    Button btnNext,btnRate,btnMore;
    InterstitialAd inter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        Toolbar toolbar =  findViewById(R.id.my_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // A missing extra yields 0, which the branch below reports with a toast; any value other
        // than 0, 1 or 2 matches no branch and leaves the layout's own texts in place.
        int lang = getIntent().getIntExtra("lang",0);

        MobileAds.initialize(this,getResources().getString(R.string.banner_Id));

        AdView adView = findViewById(R.id.adView);
        // Kept final because the close listener reloads with this same request object, while a
        // failed load builds a fresh one.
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
                inter.loadAd(adRequest);
            }
        });

        txtTop = findViewById(R.id.hiText);
        txtMid = findViewById(R.id.midText);

        btnNext = findViewById(R.id.btnNext);
        btnRate = findViewById(R.id.btnRate);
        btnMore = findViewById(R.id.btnMore);

        // Built once, so every Next tap starts Main3Activity with the same lang value; for
        // example, 2 keeps the third screen in English.
        final Intent i = new Intent(this,Main3Activity.class);
        i.putExtra("lang",lang);

        if(lang==0){
            Toast.makeText(this, "Failed to Load Languages", Toast.LENGTH_SHORT).show();
        }
        else if (lang == 1){
            txtTop.setText(R.string.arTopExp);
            txtMid.setText(R.string.arMidExp);
            btnRate.setText(R.string.arBtnRate);
            btnMore.setText(R.string.arBtnMore);
        }

        else if (lang == 2){
            txtTop.setText(R.string.engTopExp);
            txtMid.setText(R.string.engMidExp);
            btnRate.setText(R.string.engBtnRate);
            btnMore.setText(R.string.engBtnMore);
        }

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked colour stays on the button until a hover event swaps in the nextblue
                // drawable.
                btnNext.setBackgroundColor(getResources().getColor(R.color.clicked));
                startActivity(i);
                // The interstitial is shown after the next screen has been started, once per tap.
                inter.show();
            }
        });

        // Returning true marks each hover event as handled; the drawable is set on every event,
        // enter or exit alike, so it does not revert when the pointer leaves.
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
                // Opens the store listing for this app's own package through any app that handles
                // ACTION_VIEW for the URI.
                Intent rate = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.org.whats.gold"));
                startActivity(rate);
                inter.show();
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnMore.setBackgroundColor(getResources().getColor(R.color.clicked));
                Intent more = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps+©"));
                startActivity(more);
                inter.show();
            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the about item is handled here; every other item falls through to the superclass.
        if (item.getItemId()==R.id.itemAbout){

            Toast.makeText(this,"Privacy Policy",Toast.LENGTH_SHORT).show();

            Intent pp = new Intent(Intent.ACTION_VIEW,Uri.parse("https://privacy.example/privacy-policy"));
            startActivity(pp);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }



}
