/*
 * Runs the options screen where the user picks a favourite track and a base wager from popup
 * lists, saves them, reloads today's race data or opens the credits purchase screen. onCreate
 * reads the stored values from OCPDaoManager and shows them on the two buttons. showPopups writes
 * each pick back onto its button, and updateOptions later reads those button texts to persist
 * them. Reloading runs on a worker thread that records its outcome in isNoRaceForTheDay or the
 * application's current exception, then posts to handler, which picks the next screen on the UI
 * thread. The lifecycle methods hold a screen wake lock while the screen is visible, and onResume
 * may redirect to the splash screen when the loaded data is stale.
 */
package com.gt.ocp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gt.ocp.data.OCPApplicationConstants;
import com.gt.ocp.data.util.ApplicationUtility;
import com.gt.ocp.data.util.OCPXMLProcessor;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description: Class that has the options controls like changing base wager and favourite track.
 */
public class OptionsActivity extends Activity {
	
	/**
	 * Choices for the base wager popup. updateOptions parses the chosen text with
	 * Integer.parseInt, so every entry must be a plain integer.
	 */
	String [] wagerValuesArray={"1","2","5","10","20","50","100"};
	/**
	 * Filled in onCreate from the stored track list and used as the favourite-track popup's items.
	 */
	String [] trackList = null;
	private ProgressDialog progressDialog;
	/**
	 * Text of the row last picked in either popup, written by the item listener in showPopups.
	 */
	String selectedValue = "";
	OneClickPoneyApplication ocpApplication = null;
	OCPDataBaseHelper ocpDbHelper = null;
	/**
	 * Set by the reload worker when no data exists for today, and read by handler to show the
	 * no-race dialog instead of reopening the screen directly.
	 */
	boolean isNoRaceForTheDay = false;
	String dbFavouriteTrack = "";
	/**
	 * Zero means no wager is stored, and onCreate then shows
	 * OCPApplicationConstants.DEFAULT_BASE_WAGER instead.
	 */
	int dbBaseWager = 0;
	TextView versionNumber = null;
	
	private PowerManager devicePowerManager = null;  
	private PowerManager.WakeLock wakeLock = null;
    /**
     * Created with the main thread's looper when the activity is built, so handleMessage runs on
     * the UI thread and may touch dialogs. It receives the empty message posted at the end of the
     * reload worker.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if(OCPDaoManager.isDatabaseOpened()) {
        		OCPDaoManager.closeDatabse();
        	}
            // onStop clears progressDialog, so it can be null when the worker finishes after the
            // screen has stopped.
            if (progressDialog != null) {        
            	progressDialog.dismiss();
            }
            
            if(ocpApplication.getCurrentException() != null) {
            	// A failed reload is shown on the error screen, as the loader service does.
            	startActivity(new Intent(OptionsActivity.this, MessageDialogActivity.class));
            }else if(isNoRaceForTheDay) {
            	String alertMessage = "No data found. There may not be any race,\n previous days' data will be displayed";
            	final Dialog noRaceDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),OptionsActivity.this,alertMessage, 1);
            	noRaceDialog.show();
            	Button alertPopUpButton = (Button) noRaceDialog.findViewById(R.id.alert_popup_yes_button);
            	alertPopUpButton.setText(" OK ");
            	
            	alertPopUpButton.setPadding(0,0,0,0);
            	alertPopUpButton.setOnClickListener(new OnClickListener() {
    				
    				public void onClick(View v) {
    					
    					noRaceDialog.dismiss();
    					try {
    					
						// Starts the options screen action again with NEW_TASK and CLEAR_TOP so
						// the screen reads the freshly loaded data. Any failure in starting it
						// falls into the catch below.
						Intent optionsScreenIntent = new Intent("com.gt.ocp.VIEW_RACE_OPTIONS");
						optionsScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						optionsScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(optionsScreenIntent);
    					}catch (Exception e) {
							
							String alertMessage = "Application Error.";
		    	        	final Dialog appErrorDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),OptionsActivity.this,alertMessage,1);
		    	        	Button alertPopUpButton = (Button) appErrorDialog.findViewById(R.id.alert_popup_yes_button);
		    	        	alertPopUpButton.setText(" OK ");
		    	        	
		    	        	alertPopUpButton.setPadding(0,0,0,0);
		    	        	alertPopUpButton.setOnClickListener(new OnClickListener() {
		    					
		    					public void onClick(View v) {
		    						appErrorDialog.dismiss();
		    					}
		    				});
						}
    					}
    				});
            }else{
            	Intent optionsScreenIntent = new Intent("com.gt.ocp.VIEW_RACE_OPTIONS");
				optionsScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				optionsScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(optionsScreenIntent);
            			}
            	
        	}
    };
	
	/**
	 * Window features and flags are set before setContentView, which Android requires for
	 * requestWindowFeature. The flags make the screen fullscreen, let it show over the lock screen
	 * and keep it on.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
   		super.onCreate(savedInstanceState);
   		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		devicePowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);  
		// Acquired here and again in onRestart, released in onStop; the isHeld check avoids
		// acquiring it twice.
		wakeLock =devicePowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
		if(wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
        }
		setContentView(R.layout.options);
		try {
			ApplicationUtility.addTopBarListeners(getApplicationContext(),this);
			ocpApplication = (OneClickPoneyApplication) getApplication();
			trackList =  OCPDaoManager.getTrackList(getApplicationContext(),true);
			final Button favTrackBtn = (Button) findViewById(R.id.btn_changeFavTrack);
			final Button baseWagerBtn = (Button) findViewById(R.id.btn_baseWager);
			Button buyCredtisBtn = (Button) findViewById(R.id.buy_credits_btn);
			dbFavouriteTrack = OCPDaoManager.getFavouriteTrack(getApplicationContext(),true);
			// A stored favourite that is null, empty or the literal text "null" leaves the button
			// with its layout text.
			if(dbFavouriteTrack == null || "".equals(dbFavouriteTrack) || "null".equalsIgnoreCase(dbFavouriteTrack)){
				//do nothing
			}else{
				favTrackBtn.setText(dbFavouriteTrack);
			}
			dbBaseWager = OCPDaoManager.getBaseWager(getApplicationContext(),true);
			DisplayMetrics metrics = new DisplayMetrics(); 
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Screen size is captured in final locals for the listeners. The track popup list is
			// two thirds of the width and half the height, so a 480x800 screen gives 320x400. The
			// wager list is a fixed 240 pixels wide.
			final int heightOfScreen = metrics.heightPixels; 
			final int widthOfScreen = metrics.widthPixels;
			if(dbBaseWager != 0){
				baseWagerBtn.setText(String.valueOf(dbBaseWager));
			}else{
				baseWagerBtn.setText(String.valueOf(OCPApplicationConstants.DEFAULT_BASE_WAGER));
			}
			favTrackBtn.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					showPopups(favTrackBtn,trackList,li,getApplicationContext(),OptionsActivity.this,new int[]{((widthOfScreen * 2)/3),heightOfScreen/2});
				}
			});
			baseWagerBtn.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					showPopups(baseWagerBtn,wagerValuesArray,li,getApplicationContext(),OptionsActivity.this,new int[]{240,heightOfScreen/2});
				}
			});
			
			
			Button saveButton = (Button) findViewById(R.id.btn_save);
			Button cancelButton = (Button) findViewById(R.id.btn_cancel);
			Button reloadButton = (Button) findViewById(R.id.btn_reload);
			
			// Persists the current button texts first, then shows a confirmation whose OK button
			// also closes the screen.
			saveButton.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					updateOptions();
            		String alertMessageString = "\tChanges Saved\t\t";
	    			final Dialog trackDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),OptionsActivity.this,alertMessageString,1);
	    			Button alertPopUpYesButton = (Button) trackDialog.findViewById(R.id.alert_popup_yes_button);
	    			alertPopUpYesButton.setVisibility(View.VISIBLE);
	    			alertPopUpYesButton.setText(" OK ");
	    			alertPopUpYesButton.setOnClickListener(new OnClickListener() {
	    				public void onClick(View v) {
	    					trackDialog.dismiss();
	    					finish();
	    				}
	    			});
	    			trackDialog.show();
					
				}
			});
			cancelButton.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					finish();
				}
			});
			
			// Asks for confirmation first. Yes starts the background reload, which returns at
			// once, then clears the application's cached state and marks that a reload was
			// requested.
			reloadButton.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					String alertMessage = "Reload data may take few minutes.\n\t\t\t\tContinue.. ?";
	    			final Dialog alertMessageDialog =  ApplicationUtility.getAlertMessage(getApplicationContext(),OptionsActivity.this,alertMessage,2);	// Yes No alert
		            
		            Button alertPopUpYesButton = (Button) alertMessageDialog.findViewById(R.id.alert_popup_yes_button);
					alertPopUpYesButton.setVisibility(View.VISIBLE);
		            alertPopUpYesButton.setOnClickListener(new OnClickListener() {				
						public void onClick(View v) {
							reloadRaceData(getApplicationContext());
							ocpApplication.clearAll();
							ocpApplication.setReloadClicked(true);
							alertMessageDialog.dismiss();
							
						}
					});
					
					Button alertPopUpNoButton = (Button) alertMessageDialog.findViewById(R.id.alert_popup_no_button);
		            alertPopUpNoButton.setVisibility(View.VISIBLE);
		            alertPopUpNoButton.setOnClickListener(new OnClickListener() {
		    			
		    			public void onClick(View v) {
		    				alertMessageDialog.dismiss();
		    			}
		    		});
					
					alertMessageDialog.show();
				}
			});
			/*lisener for buy credits button*/
			buyCredtisBtn.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					final String alertMessage = " Do You Want To Buy Credits? ";
	    			final Dialog marketAlertDialog =  ApplicationUtility.getAlertMessage(getApplicationContext() , OptionsActivity.this ,  alertMessage , 2);
	    			Button noButton = (Button) marketAlertDialog.findViewById(R.id.alert_popup_no_button);
	    			noButton.setText("No");
	    			noButton.setVisibility(View.VISIBLE);
	    			noButton.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							marketAlertDialog.dismiss();
						}
					});
	    			Button yesButton = (Button) marketAlertDialog.findViewById(R.id.alert_popup_yes_button);
	    			yesButton.setText("Yes");
	    			yesButton.setVisibility(View.VISIBLE);
	    			yesButton.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							marketAlertDialog.dismiss();
							try{
							// Opens the billing screen by action name. Any exception from
							// startActivity is swallowed, so the dialog simply closes.
							Intent nextActivity = new Intent("com.gt.ocp.billing.BILLING_VIEW"); 
							startActivity(nextActivity);
							}catch (Exception e) {
								//Do nothing
							}
						}
					});
	    			marketAlertDialog.show();
				}
			});
			
			versionNumber = (TextView) findViewById(R.id.version_number);
			// Shows versionCode, then versionName, for example "Version :  3 - 1.2". A
			// NameNotFoundException from getPackageInfo falls into the catch below like any other
			// setup failure.
			versionNumber.setText("Version :  "+getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(),0).versionCode+" - "+getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(),0).versionName);
			
		}catch (Exception e) {
			// Any exception during setup stops the remaining wiring at that point and shows a
			// one-button error dialog. Listeners attached before the failure stay active.
			String alertMessage = "Application Error.";
        	final Dialog appErrorDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),OptionsActivity.this,alertMessage,1);
        	
        	Button alertPopUpButton = (Button) appErrorDialog.findViewById(R.id.alert_popup_yes_button);
        	alertPopUpButton.setText(" OK ");
        	
        	alertPopUpButton.setPadding(0,0,0,0);
        	alertPopUpButton.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					appErrorDialog.dismiss();
				}
			});
			appErrorDialog.show();
		}
	}
	
	/**
	 * Reads the texts currently shown on the two buttons rather than selectedValue, so picks made
	 * in both popups are saved together. Each value is skipped when its text is empty or "null".
	 * Otherwise the wager is stored and mirrored into the application object, and the track is
	 * stored trimmed.
	 */
	public void updateOptions(){
		Button baseWager = (Button) findViewById(R.id.btn_baseWager);
		Button favTrack = (Button) findViewById(R.id.btn_changeFavTrack);
		if("".equals(baseWager.getText().toString()) || baseWager.getText().toString() == null || "null".equalsIgnoreCase(baseWager.getText().toString())){
		}else{
			// The wager text comes either from wagerValuesArray or from a stored int, so
			// Integer.parseInt gets digits in those cases.
			OCPDaoManager.updateBaseWager(Integer.parseInt(baseWager.getText().toString()),getApplicationContext());
			ocpApplication.setBaseWager(Integer.parseInt(baseWager.getText().toString()));
		}
		if("".equals(favTrack.getText().toString()) || favTrack.getText().toString() == null || "null".equalsIgnoreCase(favTrack.getText().toString())){
		}else{
			OCPDaoManager.updateFavouriteTrack(favTrack.getText().toString().trim(),getApplicationContext());
		}
	}
	
	/**
	 * Shows an indeterminate, non-cancelable progress dialog, so the user cannot act until handler
	 * dismisses it. The work itself runs on a new thread and returns immediately.
	 */
	public void reloadRaceData(final Context context){
		progressDialog = ProgressDialog.show(OptionsActivity.this, " Please wait...", "  Loading data", true,false);
		
		new Thread() {
            public void run() {
            	Date toDay = new Date();
            	SimpleDateFormat xmlDayFormatter = new SimpleDateFormat("MMddyyyy");
            	// Today's date as month, day and four-digit year with no separators is the key
            	// used to look up and load the day's data.
            	String xmlDayString = xmlDayFormatter.format(toDay);
            	try{
            		if(OCPXMLProcessor.isDataExist(xmlDayString)){
            			// Read before updateLastAccessed below overwrites it, so the comparison below
            			// sees the previous load day, not today.
            			String lastAccessed = OCPDaoManager.getLastAccessed(context,true);
                		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    	String toDayString =sdf.format(toDay);
                    	
                        // Old rows are cleared before loading. If loadData throws, the tables stay
                        // cleared and the last-accessed day is not updated.
                        OCPDaoManager.clearData(context,true);
                        OCPXMLProcessor.loadData(context, xmlDayString);
                        OCPDaoManager.updateLastAccessed(toDayString,context);
                        
                        if(toDayString.equals(lastAccessed)){
                        	// Reached only when the previous load was also today, so a same-day
                        	// reload resets the access flag.
                        	OCPDaoManager.resetAceessFlag(context);
                        }
            		}else{
            			// Existing data is left untouched, and only the flag tells handler to warn
            			// the user.
            			isNoRaceForTheDay = true;
            			
            		}
            		
            	}catch(IOException io){
            		// The IOException is stored on the application object, where handler finds it
            		// and opens the error screen.
            		ocpApplication.setCurrentException(new OCPApplicationException(
            				"Operating System Error.\nStart the Application once again.", io, "", OCPApplicationConstants.APPLICATION_ERROR));
            	}
            	// Posted after the success path, the no-data path and a caught IOException alike,
            	// so the progress dialog is dismissed in each of those cases.
            	handler.sendEmptyMessage(0);
        	}
        }.start();
	}
	
	/**
	 * Builds a cancelable, blurred popup listing itemList. size holds the list's width and height
	 * in pixels. Picking a row copies its text onto deligatedView, which must be a Button, records
	 * it in selectedValue and closes the popup. Touching outside the popup or pressing back closes
	 * it without changing anything.
	 */
	public void showPopups(final View deligatedView,String[] itemList,LayoutInflater li,Context context,Activity currentActivity,int [] size){
		final Dialog trackDialog= new Dialog(currentActivity);
		trackDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    	trackDialog.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    	trackDialog.setCanceledOnTouchOutside(true);
    	trackDialog.setCancelable(true);
        final View dialogView = li.inflate(R.layout.fitsize_viewcategory, null);
        trackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        trackDialog.setContentView(dialogView);
       
        trackDialog.show();
        
        final ListView itemListView = (ListView) dialogView.findViewById(R.id.fitsize_listView);
		final LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(size[0], size[1]);
		itemListView.setLayoutParams(lParams);
        ArrayAdapter<String> trackAdapter = new ArrayAdapter<String>(context,R.layout.fitsize_list_item_view, itemList);
        itemListView.setAdapter(trackAdapter);
        itemListView.setScrollBarStyle(8);
        itemListView.setVerticalScrollBarEnabled(false);
        itemListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ArrayAdapter with only a layout resource requires each row to be a TextView,
				// which is why this cast holds.
				selectedValue = (String) ((TextView) view).getText();
				Button sourceTextBox = (Button)deligatedView;
				sourceTextBox.setText(selectedValue);
				trackDialog.dismiss();
			}
		});
	}
	
	@Override
    protected void onStart() {
    	super.onStart();
		try {
			// The top bar listeners are attached again on every start, not only at creation.
			ApplicationUtility.addTopBarListeners(getApplicationContext(),this);
		} catch (Exception e) {
			String alertMessage = "Application Error.";
        	final Dialog appErrorDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),OptionsActivity.this,alertMessage,1);
        	
        	Button alertPopUpButton = (Button) appErrorDialog.findViewById(R.id.alert_popup_yes_button);
        	alertPopUpButton.setText(" OK ");
        	
        	alertPopUpButton.setPadding(0,0,0,0);
        	alertPopUpButton.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					appErrorDialog.dismiss();
				}
			});
		}
    }
	@Override
	public void onBackPressed() {
		// Records on the application object that the user left with back, for the screens that
		// read the flag.
		ocpApplication.setBackButtonClicked(true);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date dateOnDevice = new Date();
		Date dataDate = ocpApplication.getRaceDay();
		
		if(dataDate == null || "".equals(dataDate) ||"null".equals(dataDate)){
			// With no race day known, the device day is used, so the day comparison matches and no
			// redirect happens.
			dataDate = dateOnDevice;
		}
		
		Long lastTried = OCPDaoManager.getLastTimeOutAccessed(getApplicationContext(),true);
		Long lapsedTime;
		if(lastTried != null && lastTried != 0){
			// Elapsed time in 30-second units: 30 units is 900 seconds, so the check below needs
			// more than 15 minutes since the last attempt.
			lapsedTime = ((dateOnDevice.getTime() - lastTried) / (30 * 1000));
		}else{
			// With no recorded attempt, 60 units (30 minutes) is assumed, so only the day check
			// decides.
			lapsedTime =  60l;
		}
		
		if(!formatter.format(dataDate).equalsIgnoreCase(formatter.format(dateOnDevice)) && (Math.abs(lapsedTime) > OCPApplicationConstants.MAX_INTERVAL_TO_TRY_RELOAD) ){
			try {
				OCPDaoManager.updateLastTimeOutAccessed(getApplicationContext(),true);
				Intent splashScreenIntent = new Intent(OptionsActivity.this,SplashScreenActivity.class);
				splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(splashScreenIntent);
	        	this.finish();
			} catch (Exception e) {
				//Do nothing
			}
		}
	}
	/**
	 * Dropping the progress dialog reference makes handler skip the dismiss if the reload finishes
	 * later. The database is closed and the wake lock is released while the screen is hidden.
	 */
	protected void onStop() {
		super.onStop();
		progressDialog = null;
		OCPDaoManager.closeDatabse();
		if(wakeLock != null && wakeLock.isHeld()){
			wakeLock.release();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		try {
			progressDialog = null;
			OCPDaoManager.closeDatabse();
			if(wakeLock != null &&  wakeLock.isHeld()){
				wakeLock.release(); 
				wakeLock = null;
			}
	  		}catch (Exception e) {
	  		}
			
	 }
}
