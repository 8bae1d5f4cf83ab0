/*
 * Shows the best picks screen full screen and decides on each resume whether the stored race data
 * is stale. If the stored race day is not today and the last download attempt is far enough in the
 * past, it records a new attempt time and hands over to SplashScreenActivity. Otherwise it fills
 * the screen from the application's current race, or picks a race from the database by trying the
 * favourite track, then the default track, then any available race. Race, track list, flags and
 * scratched horses are shared through the OneClickPoneyApplication object, and the OCPDaoManager
 * database is closed whenever the activity stops or is destroyed.
 */
package com.gt.ocp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.gt.ocp.data.OCPApplicationConstants;
import com.gt.ocp.data.Race;
import com.gt.ocp.data.util.ApplicationUtility;
import com.gt.ocp.data.util.URLConnectionHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * App selection chart page
 * 
 */

public class RaceOptionsActivity extends Activity{

	public static int currentPosition = 0;
	public static int maxRaces = 1;
	public  String xmlString = "";
	public  String [] trackListArray = null;
	public  String selectedTrackName = null;	
	public  String defaultTrackName = "";
	
	Button changeTrackButton = null;
	ImageButton rightNavigation = null;
	ImageButton leftNavigation = null;
	/**
	 * Set in onCreate; every later lifecycle method reads it, so it is never used before onCreate
	 * has run.
	 */
	OneClickPoneyApplication ocpApplication = null; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//hiding the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//hiding the status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,                     
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The layout must contain btn_back, btn_generic and the seven pick buttons looked up
		// below, or findViewById returns null and the calls on them fail.
		setContentView(R.layout.best_picks);
		
		// The cast throws ClassCastException unless the manifest's application class is
		// OneClickPoneyApplication.
		ocpApplication = (OneClickPoneyApplication)getApplication();
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, before onResume, so the top bar listeners are attached before the
		// screen content is filled.
		ApplicationUtility.addTopBarListeners(getApplicationContext(), this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the calendar day is compared, so times on the same date count as equal.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date dataDate;
		//Current date on device
		Date dateOnDevice = new Date();
		dataDate = ocpApplication.getRaceDay();
		// With no race day stored, the device date is used, which makes the day check below equal
		// and skips the reload.
		if(dataDate == null || "".equals(dataDate) || "null".equals(dataDate))
			dataDate = dateOnDevice;
		
		
		//Get the time entry in the database when the data download call was made
		Long lastTried = OCPDaoManager.getLastTimeOutAccessed(getApplicationContext(),true);
		// 60 is the elapsed value used when no attempt time is stored (null or 0). Otherwise
		// integer division counts whole 30-second units: an attempt 90 s ago gives 90000/30000 =
		// 3, one 59 s ago gives 1.
		Long lapsedTime = 60L;
		//Elapsed time counted in units of 30 seconds
		if(lastTried!=null && lastTried!=0l)
			lapsedTime = (dateOnDevice.getTime()-lastTried)/(30*1000);
			
		//If data is not initialized on device and last time of update > 30
		if(!formatter.format(dataDate).equalsIgnoreCase(formatter.format(dateOnDevice)) && Math.abs(lapsedTime)>OCPApplicationConstants.MAX_INTERVAL_TO_TRY_RELOAD)
		{
			// A reload needs both a different day and an elapsed count above the limit; Math.abs
			// also treats a stored time in the future as elapsed. The timestamp is written before
			// leaving, so a resume soon after does not start another reload.
			try {
				//Update the last data access time stamp in database
				OCPDaoManager.updateLastTimeOutAccessed(getApplicationContext(),true);
				//Go to SplashScreenActivity
				Intent splashScreenIntent = new Intent(this, SplashScreenActivity.class);
				splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(splashScreenIntent);
				// finish() removes this screen, so the splash screen replaces it instead of
				// sitting on top of stale data.
				finish();
			}  catch (Exception e) {
				// The message can be null if the exception carries none.
				String errorMessage = e.getMessage();
				final Dialog errorDialog = ApplicationUtility.getAlertMessage(getApplicationContext(), this, errorMessage, 1);
				
	    	// Relies on the alert layout having alert_popup_yes_button; its listener only
	    	// dismisses the dialog, leaving this screen as it was.
	    	final Button alertPopUpButton = (Button)errorDialog.findViewById(R.id.alert_popup_yes_button); 
	    	
	    	alertPopUpButton.setText(" OK ");
	    	alertPopUpButton.setPadding(0,0,0,0);
	    	alertPopUpButton.setOnClickListener(new View.OnClickListener() {
	    	      public void onClick(View view) {
	        		errorDialog.dismiss();
	        	}
	        });
	        
	    	errorDialog.show();
			}
		}else{
		
		try {
			updateUIValues();
			Button changeBetButton = (Button)findViewById(R.id.btn_back);
			// The back button is hidden on this screen.
			changeBetButton.setVisibility(View.INVISIBLE);
			
			// The flag lives in the shared application object; when set, the pick buttons are
			// redrawn from the stored scratched horses after updateUI has reset them.
			if(ocpApplication.isBackButtonClicked()){
				
				resetScratchedHorsesOnClickOfBackButton();
			}
			ApplicationUtility.showCredits(this);
		} catch (Exception e) {
			String errorMessage = e.getMessage();
			final Dialog errorDialog = ApplicationUtility.getAlertMessage(getApplicationContext(), this, errorMessage, 1);
			
    	final Button alertPopUpButton = (Button)errorDialog.findViewById(R.id.alert_popup_yes_button); 
    	
    	alertPopUpButton.setText(" OK ");
    	alertPopUpButton.setPadding(0,0,0,0);
    	alertPopUpButton.setOnClickListener(new View.OnClickListener() {
    	      public void onClick(View view) {
        		errorDialog.dismiss();
        	}
        });
        
    	errorDialog.show();
		}
		}
	}
	
	@Override
    public void onBackPressed() {
		finish();
    }
	
	
	/**
	 * Reuses the application's current race when one is set; otherwise loads the active track list
	 * and chooses a race in order: favourite track (if non-empty and active, with
	 * getFavoriteRaceInfo as a second try), default track, then getNotNullRace. The chosen race's
	 * listeners and values are then pushed into the main and left panels, and the generic button
	 * is turned into an Options button.
	 */
	public void updateUIValues(){
		if(ocpApplication.getCurrentRace() != null)
		{
			Race changedRaceTrack = ocpApplication.getCurrentRace();
			ApplicationUtility.updateUI(changedRaceTrack,getApplicationContext(),this);
			ApplicationUtility.addLeftPanelActionListeners(changedRaceTrack,getApplicationContext(),this);
			ApplicationUtility.updateLeftPanelValues(changedRaceTrack,getApplicationContext(),this);
		}
		else
		{
			
			// The list is stored in the application even when null or empty; in that case the
			// early return leaves the Options button unconfigured.
			trackListArray = OCPDaoManager.getActiveTrackList(getApplicationContext(),true);
			ocpApplication.setTrackList(trackListArray);
			
			if(trackListArray == null || trackListArray.length <= 0){
				ApplicationUtility.showCredits(this);
				return;
			}
			ocpApplication.setTrackList(trackListArray);
			
			String favoriteTrack = OCPDaoManager.getFavouriteTrack(getApplicationContext(),true);
			boolean isFavTrackActive = OCPDaoManager.isActiveTrack(favoriteTrack,getApplicationContext());
			Race race;
			if(!"".equals(favoriteTrack) && favoriteTrack != null && isFavTrackActive){
				race = OCPDaoManager.getRaceInfo(favoriteTrack,getApplicationContext());
				ocpApplication.setFavoriteTrack(true);
				if(race == null)
				{
					 race = OCPDaoManager.getFavoriteRaceInfo(favoriteTrack,getApplicationContext());
				}
			}
			else
			{
				defaultTrackName = OCPDaoManager.getDefaultRaceTrack(getApplicationContext(),true);
				race = OCPDaoManager.getRaceInfo(defaultTrackName,getApplicationContext());
				ocpApplication.setDefaultTrack(true);
			}
			// Reached after either branch fails to find a race; the fallback race is always
			// flagged as the default track.
			if(race == null)
			{
			 race = OCPDaoManager.getNotNullRace(getApplicationContext());
			 ocpApplication.setDefaultTrack(true);
			}
			if(race!=null)
			{
				// The logo lookup uses the trimmed display name, so a null display name would
				// throw here.
				race.setRaceTrackLogo(URLConnectionHelper.getTrackLogo(race.getTrackDisplayName().trim()));
			}
			ApplicationUtility.setOCPApplicationDate(getApplicationContext(), ocpApplication);
			
			ApplicationUtility.addLeftPanelActionListeners(race,getApplicationContext(),this);
			ApplicationUtility.updateUI(race,getApplicationContext(),this);
			ApplicationUtility.updateLeftPanelValues(race,getApplicationContext(),this);
		}
		
		// Reached from both branches, so the Options button is set up whenever the screen has a
		// race or a current race.
		final  Button optionsButton = (Button)findViewById(R.id.btn_generic);		
		//Modify the Generic Button to be as Options button and navigate to ChangeBaseWager Screen
		optionsButton.setText(" Options ");
		optionsButton.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View view) {
		    	  //Navigate to ChangeBaseWager Screen
		    	  Intent optionsIntent = new Intent("com.gt.ocp.CHANGE_BASE_WAGER");
		    	  startActivity(optionsIntent);
		      }
		});
		
	}
	
	/**
	 * Reset the back ground images 
	 */
	private void resetScratchedHorsesOnClickOfBackButton()
	{
		// Raw map keyed by pick button id names; each value is the horse string passed to
		// updateButtonUI. Missing keys give null and leave that button untouched.
		HashMap scratchedHorses= ocpApplication.getScratchedHorses();
		if(scratchedHorses!=null && scratchedHorses.size()>0)
		{
			String bestBetToWinHorse= (String)scratchedHorses.get("btn_bestBet");
			String bestValueToWinHorse= (String)scratchedHorses.get("btn_bestValue");
			String liveLongShotHorse = (String)scratchedHorses.get("btn_liveLong");
			String bestClassHorse = (String)scratchedHorses.get("btn_bestClass");
			String bestSpeedHorse = (String)scratchedHorses.get("btn_bestSpeed");
			String bestForm = (String)scratchedHorses.get("btn_bestForm");
			String bestRecentForm = (String)scratchedHorses.get("btn_bestRecentForm");
			
			Button best_bet_button = (Button)findViewById(R.id.btn_bestBet);
			Button best_value_button = (Button)findViewById(R.id.btn_bestValue);			
			Button best_form_button = (Button)findViewById(R.id.btn_bestForm);
			Button live_long_button = (Button)findViewById(R.id.btn_liveLong);
			Button best_class_button = (Button)findViewById(R.id.btn_bestClass);
			Button best_speed_button = (Button)findViewById(R.id.btn_bestSpeed);
			Button best_recentform_button = (Button)findViewById(R.id.btn_bestRecentForm);
			
			if(bestBetToWinHorse!=null)
			{
				ApplicationUtility.updateButtonUI(getApplicationContext(),this,best_bet_button, bestBetToWinHorse);
			}
			if(bestValueToWinHorse!=null)
			{
				ApplicationUtility.updateButtonUI(getApplicationContext(),this,best_value_button, bestValueToWinHorse);
			}
			if(liveLongShotHorse!=null)
			{
				ApplicationUtility.updateButtonUI(getApplicationContext(),this,live_long_button, liveLongShotHorse);
			}
			if(bestClassHorse!=null)
			{
				ApplicationUtility.updateButtonUI(getApplicationContext(),this,best_class_button, bestClassHorse);
			}
			if(bestSpeedHorse!=null)
			{
				ApplicationUtility.updateButtonUI(getApplicationContext(),this,best_speed_button,bestSpeedHorse);
			}
			if(bestForm!=null)
			{
				ApplicationUtility.updateButtonUI(getApplicationContext(),this,best_form_button,bestForm);
			}
			if(bestRecentForm!=null)
			{
				ApplicationUtility.updateButtonUI(getApplicationContext(),this,best_recentform_button,bestRecentForm);
			}
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The database is closed here and again in onDestroy, so nothing stays open while the
		// activity is not visible.
		OCPDaoManager.closeDatabse();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		OCPDaoManager.closeDatabse();
	}
	
}
