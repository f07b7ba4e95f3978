/*
 * An activity that shows the consent layout and turns each of its four buttons into a consent
 * action. Yes and no store personalized or non-personalized status through a new AdMobEUConsent
 * and then finish. Close finishes without storing anything, so the status stays as it was. About
 * opens the privacy policy link in a viewing app and keeps the dialog open.
 */
package com.admob.eu.consent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import lc.lcsdk.LogLc;
import lc.lcsdk.MainActivity;
import lc.lcsdk.R;
import lc.lcsdk.ads.AdsId;
import lc.lcsdk.lc.ApplicationLc;

public class EuConsentDialog extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consent_view);
        // A portrait game gets a portrait dialog; any other orientation forces landscape.
        if (MainActivity.main_orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            LogLc.Log("portrait");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            LogLc.Log("landscape");
        }
        // Registers this activity with the shared ApplicationLc instance.
        ApplicationLc.getInstance().addActivity(this);

        // Closing stores nothing, so a status still UNKNOWN lets a later update check show the
        // dialog again.
        Button btn_close = findViewById(R.id.close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        Button btn_consent_no = findViewById(R.id.consent_no);
        btn_consent_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consentNo();
            }
        });

        Button btn_consent_yes = findViewById(R.id.consent_yes);
        btn_consent_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consentYes();
            }
        });

        Button btn_consent_about = findViewById(R.id.consent_about);
        btn_consent_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consentAbout();
            }
        });
    }

    private void closeDialog(){
        this.finish();
    }

    private void consentNo(){
        // A fresh instance is enough because the flag it changes is static and the status is
        // stored by the library.
        new AdMobEUConsent().setConsentStatusNonP();
        closeDialog();
    }

    private void consentYes(){
        new AdMobEUConsent().setConsentStatusP();
        closeDialog();
    }

    private void consentAbout(){
        // Any failure, such as no app able to open the link, is caught and printed, and the dialog
        // stays open.
        try{
            LogLc.Log(AdsId.privacyPolicyUrl);
            Uri uri = Uri.parse(AdsId.privacyPolicyUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
