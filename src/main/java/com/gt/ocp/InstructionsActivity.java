/*
 * Shows the bundled about page in a full-screen WebView with a back button and the user's credits,
 * and falls back to an alert dialog if building the screen throws. On each resume it checks
 * whether the loaded race day differs from today's date and enough time has passed since the last
 * reload attempt. If both hold, it updates the stored attempt time and restarts at the splash
 * screen. The database is closed on both stop and destroy.
 */
package com.gt.ocp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.gt.ocp.data.OCPApplicationConstants;
import com.gt.ocp.data.util.ApplicationUtility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InstructionsActivity extends Activity {

    OneClickPoneyApplication ocpApplication = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Requesting to Cancel Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Making it Fullscreen without Notification Bar...
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            setContentView(R.layout.wb_view);

            WebView w = (WebView) findViewById(R.id.my_webview);
            w.loadUrl("file:///android_asset/about.html");

            final Button infoButton = (Button) findViewById(R.id.btn_info);
            // INVISIBLE rather than GONE keeps the button's space, so the other views keep their
            // positions.
            infoButton.setVisibility(View.INVISIBLE);

            final Button backButton = (Button) findViewById(R.id.btn_back);
            backButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    onBackPressed();
                }
            });

            ApplicationUtility.showCredits(this);

        } catch (Exception e) {

            final String alertMessage = "Application Error.";
            final Dialog appErrorDialog = ApplicationUtility.getAlertMessage(
                    getApplicationContext(), this, alertMessage, 1);

            Button alertPopUpButton = (Button) appErrorDialog
                    .findViewById(R.id.alert_popup_yes_button);
            alertPopUpButton.setText(" OK ");
            alertPopUpButton.setPadding(0, 0, 0, 0);

            // The OK button only dismisses the dialog; the activity stays open with whatever part
            // of the screen was built before the failure.
            alertPopUpButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // This is the dismiss implementation...
                    appErrorDialog.dismiss();

                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date dateOnDevice = new Date();

        ocpApplication = (OneClickPoneyApplication) getApplication();

        // A missing race day falls back to the device date, so the day comparison below cannot
        // trigger a reload.
        Date dataDate = ocpApplication.getRaceDay();
        if (dataDate == null || "".equals(dataDate)
                || "null".equals(dataDate)) {
            dataDate = dateOnDevice;
        }

        Long lastTried = OCPDaoManager.getLastTimeOutAccessed(
                getApplicationContext(), true);

        Long lapsedTime;
        if (lastTried != null && lastTried != 0) {
            // Elapsed time is counted in 30-second units: 5 minutes since the last attempt is
            // 300000 ms / 30000 = 10.
            lapsedTime = (dateOnDevice.getTime() - lastTried) / (1000 * 30);

        } else {
            // With no recorded attempt, the lapse is taken as 60 units, which is 30 minutes.
            lapsedTime = 60L;
        }
        lapsedTime = Math.abs(lapsedTime);

        // Both conditions must hold: a stale day alone does not reload until the lapse exceeds the
        // interval, which keeps repeated resumes from restarting the splash screen each time.
        if (!formatter.format(dataDate).equalsIgnoreCase(
                formatter.format(dateOnDevice))
                && Math.abs(lapsedTime) > OCPApplicationConstants.MAX_INTERVAL_TO_TRY_RELOAD) {
            // Data is out of date, restart from the Splash Screen
            try {

                OCPDaoManager.updateLastTimeOutAccessed(
                        getApplicationContext(), true);

                Intent splashScreenIntent = new Intent(this,
                        SplashScreenActivity.class);
                splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(splashScreenIntent);
                // finish removes this screen, so it is not left behind the splash screen showing
                // stale data.
                finish();
            } catch (Exception e) {
            }
        }

    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
    @Override
    protected void onStop() {
        super.onStop();

        /*
         * Closing the database connections is done, while stopping the Activity
         */

        OCPDaoManager.closeDatabse();

    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        OCPDaoManager.closeDatabse();

    }
}
