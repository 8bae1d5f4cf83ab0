/*
 * Full-screen activity that shows the pending error stored on the application object in a popup
 * layout, and closes when either button is pressed.
 */
package com.gt.ocp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.gt.ocp.data.OCPApplicationConstants;

public class MessageDialogActivity extends Activity implements View.OnClickListener {

	OneClickPoneyApplication ocpApplication = null;
	private Dialog errorDialog = null;
	Button yesButton = null;
	Button noButton = null;
	TextView messageTextView = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requesting to Cancel Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Making it Fullscreen without Notification Bar...
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ocpApplication = (OneClickPoneyApplication) getApplication();

		setContentView(R.layout.alert_popup_layout);

		yesButton = (Button) findViewById(R.id.alert_popup_yes_button);
		noButton = (Button) findViewById(R.id.alert_popup_no_button);

		messageTextView = (TextView) findViewById(R.id.alert_user_message);

		// The exception is read only in onCreate; one set after this activity starts is not shown
		// until the activity is created again.
		Throwable throwable = ocpApplication.getCurrentException();
		if (throwable != null && throwable instanceof OCPApplicationException) {
			OCPApplicationException ocpExceptionObject = (OCPApplicationException) throwable;
			// Only APPLICATION_ERROR exceptions show their message and the yes button; any other
			// error code leaves the layout's default text and keeps the exception pending.
			if (ocpExceptionObject.getErrorCode() == OCPApplicationConstants.APPLICATION_ERROR) {
				yesButton.setVisibility(View.VISIBLE);
				messageTextView.setText(ocpExceptionObject
						.getExceptionMessage());

				// Clearing the pending exception makes the message show once, so later
				// getCurrentException checks, such as the loader's post-execute step, see no
				// error.
				ocpApplication.setCurrentException(null);

			}
		}

		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();

		// Yes and No both just finish; clicks from any other view are ignored.
		switch (id) {
		case R.id.alert_popup_yes_button:
			finish();
			break;
		case R.id.alert_popup_no_button:
			finish();
			break;
		default:
			break;

		}

	}
}
