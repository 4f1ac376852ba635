/*
 * Starts the app: after a package name check, it loads an interstitial, shows a progress bar for
 * four seconds, then shows a language dialog whose buttons start MainActivity with lang 1 or 2 and
 * call show on the interstitial. The dialog's cancel and dismiss listeners show it again, so it
 * stays up while this activity lives. The Handler field is shared by onCreate, which posts the
 * delayed step, and onDestroy, which clears it.
 */
package com.org.whats.gold;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends AppCompatActivity {

    ProgressBar pb;

    /**
     * These three parts are joined in onCreate and compared with the running package name.
     */
    String prefix = "com.org";
    String middle = ".whats";
    String suffix = ".gold";

    InterstitialAd inter;

    Handler h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Deliberately crash when running under a different package name
        if (getPackageName().compareTo(((prefix + middle + suffix).toString())) != 0) {
            String c = null;
            c.getBytes();
        }

        // This request is reused only for reloads after a close; the first load and the failure
        // retries each build their own.
        final AdRequest adRequest = new AdRequest.Builder().build();

        inter = new InterstitialAd(this);
        inter.setAdUnitId(getResources().getString(R.string.interstitial_Id));
        inter.loadAd(new AdRequest.Builder().build());

        inter.setAdListener(new AdListener(){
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

        Toast.makeText(this, "Loading...", Toast.LENGTH_SHORT).show();
        pb = findViewById(R.id.progressBar);

        // One intent serves both buttons; putExtra overwrites lang, so the button tapped last
        // decides the value sent.
        final Intent i = new Intent(this, MainActivity.class);
        // Inflated with no parent because the dialog takes it through setView.
        View langView = getLayoutInflater().inflate(R.layout.langlayout,null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(langView);
        final AlertDialog dialog = builder.create();

        final Button btnArab = langView.findViewById(R.id.btnArab);
        final Button btnEng = langView.findViewById(R.id.btnEng);

        btnArab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Splash.this,"مرحبا",Toast.LENGTH_SHORT).show();
                btnArab.setBackgroundColor(getResources().getColor(R.color.clicked));
                // The value 1 selects the Arabic texts in later screens, matching their lang
                // checks.
                i.putExtra("lang",1);
                startActivity(i);
                inter.show();
            }
        });

        btnEng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Splash.this,"Welcome",Toast.LENGTH_SHORT).show();
                btnEng.setBackgroundColor(getResources().getColor(R.color.clicked));
                i.putExtra("lang",2);
                startActivity(i);
                inter.show();
            }
        });


        // Both this listener and the dismiss listener show the dialog again, so neither cancelling
        // nor dismissing it leaves the screen without a language choice.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.show();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.show();
            }
        });

        h = new Handler();
        // After 4000 ms the progress bar is removed and the dialog appears; this delay sets how
        // long the splash lasts.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {

                pb.setVisibility(View.GONE);
                dialog.show();
            }
        },4000);


    }

    // A splash left before its 4 s must not show the dialog once it is gone.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        h.removeCallbacksAndMessages(null);
    }
}
