/*
 * Shows the cost of an exacta or trifecta bet, boxed or wheeled, on the current race, based on the
 * horses the user selects. onCreate fills numbered pick buttons with the race's distinct best
 * picks. When fewer than three exist, it adds more from OCPDaoManager. onStart loads the base
 * wager and wires every button; each click updates the shared fields BettingType, HorsesType,
 * clickCounter and the per-button flags, then calls calculateWager to redraw the cost. onResume
 * returns to the splash screen when the race date is stale, and the database is closed on stop and
 * on destroy.
 */
package com.gt.ocp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.gt.ocp.data.OCPApplicationConstants;
import com.gt.ocp.data.Race;
import com.gt.ocp.data.util.ApplicationUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;

/**
 * The click listeners, lifecycle methods and calculateWager all read and write the instance fields
 * below, and all of them run on the UI thread.
 */
public class WagerCalculatorActivity extends Activity {

	OneClickPoneyApplication ocpApplication = null;
	/**
	 * Number of numbered pick buttons currently toggled on. Each pick listener adds or removes
	 * one, and calculateWager treats it as the count of selected horses besides the key horse.
	 */
	public int clickCounter = 0 ;
	/**
	 * Amount per combination, loaded in onStart and onResume.
	 * OCPApplicationConstants.DEFAULT_BASE_WAGER replaces a stored value of 0.
	 */
	public int baseWager = 0 ;
	/**
	 * Last cost written to txtView_wagerCost by calculateWager.
	 */
	public int wagerValue = 0 ;


	public boolean isExactaBox = false ;
	public boolean isExactaWheel = false ;
	public boolean isTrifectaBox = false ;
	public boolean isTrifectaWheel = false ;

	public boolean isWheel = false ;
	public boolean isBox = false ;
	public boolean isExacta = false ;
	public boolean isTrifecta = false ;

	/**
	 * TYPE_EXACTA and TYPE_BOX share the value 0 but are stored in separate fields, BettingType
	 * and HorsesType, so the two are never compared.
	 */
	public final static int TYPE_EXACTA = 0 ;
	public final static int TYPE_TRIFECTA = 1 ;
	public int BettingType = TYPE_EXACTA ;
    
	public final static int TYPE_BOX = 0 ;
	public final static int TYPE_WHEEL = 1 ;
	public int HorsesType = TYPE_BOX ;


	/**
	 * Selection flags for btn_horse1 through btn_horse6 in order. Each one flips when its button
	 * is clicked, in step with clickCounter.
	 */
	public boolean isOptionButton1Clicked = false ;
	public boolean isOptionButton2Clicked = false;
	public boolean isOptionButton3Clicked = false;
	public boolean isOptionButton4Clicked = false;
	public boolean isOptionButton5Clicked = false;
	public boolean isOptionButton6Clicked = false ;
	public String[] trackListArray = null ;
	/**
	 * Base context set in onCreate. toggleExactaTrifecta and toggleBoxWheel read its package name,
	 * so they must not run before onCreate.
	 */
	Context context = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);            
		setContentView(R.layout.exacta_trifecta);
		context =getBaseContext();

		try
		{
			ApplicationUtility.addTopBarListeners(getApplicationContext(), this);
			
			ocpApplication = (OneClickPoneyApplication)getApplication();
			// The screen starts in trifecta box mode, and the first calculateWager, run from
			// onStart, uses these values.
			BettingType = TYPE_TRIFECTA ;
			HorsesType = TYPE_BOX ;
			

			
			Button pickThreeButton= ((Button) findViewById(R.id.btn_generic));
			pickThreeButton.setText("Pick Three");
			pickThreeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				Intent pickThreeIntent = new Intent("com.gt.ocp.VIEW_PICK_THREE");
				startActivity(pickThreeIntent);
				}
			});
			Race ocpRace = ocpApplication.getCurrentRace();
			

			String recommandedButtonString = "btn_horse" ;
			
				// A LinkedHashSet drops repeated horses and keeps insertion order. The key horse,
				// added first, therefore lands at index 0, and a horse that tops several
				// categories appears only once. Several null picks collapse into one null entry.
				LinkedHashSet bestPicksSet = new LinkedHashSet() ;
				bestPicksSet.add(ocpApplication.getKeyHorse()) ;
				bestPicksSet.add(ocpRace.getBestBetToWin());
				bestPicksSet.add(ocpRace.getBestValueToWin());
				bestPicksSet.add(ocpRace.getLiveLongShot());
				bestPicksSet.add(ocpRace.getBestSpeed());
				bestPicksSet.add(ocpRace.getBestForm());
				bestPicksSet.add(ocpRace.getBestRecentForm());
				bestPicksSet.add(ocpRace.getBestClass());
				
				Object[] bestPicks = bestPicksSet.toArray() ;
			
			// index 0 is the key horse, the other picks fill btn_horse1, btn_horse2, ...
			for(int i=1; i<bestPicks.length; i++){
				
				// Example: i = 2 gives the name btn_horse2, and its id is resolved by name at run
				// time.
				recommandedButtonString = recommandedButtonString + i ;
				int picks_result_btn_id = getApplicationContext().getResources().getIdentifier(recommandedButtonString, "id", getPackageName());
				Button recommandedButton = (Button)findViewById(picks_result_btn_id);
				
				// A pick is shown only when it is non-null, non-empty and not a suffix of the text
				// null. Otherwise its button is hidden, so no blank slot appears.
				if(bestPicks[i] != null && !"".equals(bestPicks[i].toString()) && !"null".endsWith(bestPicks[i].toString())){
					ApplicationUtility.updateButtonUI(context, this, recommandedButton, bestPicks[i].toString());
					recommandedButton.setVisibility(View.VISIBLE);
				}else {
					recommandedButton.setVisibility(View.GONE);
				}
				// The name is reset after each pass; without the reset the next index would be
				// appended to the old name, producing btn_horse12.
				recommandedButtonString = "btn_horse" ;
			}				
			
			// Minimum number of pick buttons to fill.
			int defaultRecommPicks = 3 ;
			// The count leaves out the key horse at index 0. When only the key horse exists it is
			// 0, so btn_horse1 to btn_horse3 get filled.
			int align_available_picks = bestPicks.length - 1;

			if(align_available_picks < defaultRecommPicks) {
				
				ArrayList alternatePicks = null;
				
				// Example: bestPicks holds the key horse and one pick, so align_available_picks is
				// 1, two alternates are requested, and they fill btn_horse2 and btn_horse3.
				int numberToAcquire = (defaultRecommPicks - align_available_picks) ;
				alternatePicks = OCPDaoManager.getRecommendedPicks(ocpRace, numberToAcquire, getBaseContext());
				
				int start_from_count = 0 ;
				
				// Alternates that already appear among the best picks are dropped before filling,
				// so the same horse is not offered twice. The fill then reads alternatePicks from
				// index 0 upward.
				removeBestPicks(alternatePicks, bestPicks);
				// fill the remaining buttons from the alternate picks
				
				for(int ii=align_available_picks ; ii <defaultRecommPicks; ii++){
					recommandedButtonString = recommandedButtonString + (ii + 1);
					int picks_result_btn_id = getApplicationContext().getResources().getIdentifier(recommandedButtonString, "id", getPackageName());
					Button recommandedButton = (Button)findViewById(picks_result_btn_id);
					
					ApplicationUtility.updateButtonUI(context, this, recommandedButton, alternatePicks.get(start_from_count).toString());
					recommandedButton.setVisibility(View.VISIBLE);
					
					recommandedButtonString="btn_horse" ;
					start_from_count ++;
				}
 
			}

		}	catch(Exception e){
			
			// Any exception while building the screen leads to one generic message. The dialog
			// comes from ApplicationUtility.getAlertMessage, and its OK button only dismisses it.
			// Buttons filled before the failure keep their state.
			String alertError = "Application Error." ;
			final Dialog alert_applicationerror = ApplicationUtility.getAlertMessage(getApplicationContext(), WagerCalculatorActivity.this, alertError, 1);
			
			Button okButton = (Button)alert_applicationerror.findViewById(R.id.alert_popup_yes_button);
			okButton.setText(" OK ");
			okButton.setPadding(0, 0, 0, 0);
			
			
			okButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					alert_applicationerror.dismiss();
				}
			});
		}
	}

	
	
   /**
    * Removes from mainArray every entry that is also contained in topArray.
    *  
    * @param mainArray -java.util.ArrayList
    * @param topArray -java.lang.Object[]
    * 
    * 
    * */
	public void removeBestPicks(ArrayList mainArray, Object[] topArray){
		// Membership is tested on the string form of each top entry, where String.valueOf turns
		// null into the text null. Removal passes the entry itself, which drops the first equal
		// element. A null or empty topArray leaves mainArray untouched.
		if(topArray != null && topArray.length > 0) {
			for(int i=0; i< topArray.length; i++){
				Object tempValue = topArray[i];
				if(mainArray.contains(String.valueOf(tempValue))){
					mainArray.remove(tempValue);
				}
			}
		}
	}
	
	
	/**
	 * Clears only the displayed cost; wagerValue and clickCounter keep their values.
	 */
	public void resetWagerValue() {
		((TextView) findViewById(R.id.txtView_wagerCost)).setText("$ 0")  ;
	}
	
	

	@Override
	protected void onStart() {
		super.onStart();
		try
		{
			// A stored base wager of 0 counts as unset.
			baseWager = OCPDaoManager.getBaseWager(getApplicationContext(), true);
			if(baseWager == 0)
				baseWager = OCPApplicationConstants.DEFAULT_BASE_WAGER ;
			// baseWager must be set first, because addWagerCalculationListeners calls
			// calculateWager at once. This runs on every start; setOnClickListener replaces
			// earlier listeners, and the selection flags and clickCounter persist on the instance.
			addWagerCalculationListeners();
			ApplicationUtility.addTopBarListeners(getApplicationContext(), this);
			
		}	catch(Exception e){
			
			String alertError = "Application Error." ;
			final Dialog alert_applicationerror = ApplicationUtility.getAlertMessage(getApplicationContext(), WagerCalculatorActivity.this, alertError, 1);
			
			Button okButton = (Button)alert_applicationerror.findViewById(R.id.alert_popup_yes_button);
			okButton.setText(" OK ");
			okButton.setPadding(0, 0, 0, 0);
			
			
			okButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					alert_applicationerror.dismiss();
				}
			});
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date presentDate = new Date();
		
		Date raceDate = ocpApplication.getRaceDay();
		
		// A missing race day falls back to today, which makes the two formatted days equal, so no
		// reload happens.
		if(raceDate == null || "".equals(raceDate) || "null".equals(raceDate)) {
			raceDate = presentDate ; 
		}
		Long last_accessed_time = OCPDaoManager.getLastTimeOutAccessed(getApplicationContext(), true) ;
		// 60 is used when no access time is stored.
		Long lapsedTime = 60L;//default
		// lapsedTime counts 30-second periods. Example: 10 minutes since the last access gives
		// 600000 / 30000 = 20.
		if(last_accessed_time != 0L && last_accessed_time != null)
			lapsedTime = (presentDate.getTime() - last_accessed_time) / (30 * 1000);
		// race data is from another day and the last check is old enough: restart from the splash screen
		if(!formatter.format(raceDate).equalsIgnoreCase(formatter.format(presentDate)) && Math.abs(lapsedTime) > OCPApplicationConstants.MAX_INTERVAL_TO_TRY_RELOAD) {
			// The access time is stamped before restarting, so the next check measures from now.
			// The splash screen opens in a new task, this screen finishes, and any exception here
			// is ignored.
			try{
				OCPDaoManager.updateLastTimeOutAccessed(getApplicationContext(), true);
				Intent sendIntent =  new Intent(WagerCalculatorActivity.this, SplashScreenActivity.class);
				sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(sendIntent);
				finish();
					}catch(Exception e){
					
				}
			
		} else {
			
	 		try
			{
				// Only the field is refreshed; the displayed cost changes on the next
				// calculateWager call.
				baseWager = OCPDaoManager.getBaseWager(getApplicationContext(), true);
				if(baseWager == 0)
					baseWager = OCPApplicationConstants.DEFAULT_BASE_WAGER ;
				
				
				
			}	catch(Exception e){
				
				String alertError = "Application Error." ;
				final Dialog alert_applicationerror = ApplicationUtility.getAlertMessage(getApplicationContext(), WagerCalculatorActivity.this, alertError, 1);
				
				Button okButton = (Button)alert_applicationerror.findViewById(R.id.alert_popup_yes_button);
				okButton.setText(" OK ");
				okButton.setPadding(0, 0, 0, 0);
				
				
				okButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						alert_applicationerror.dismiss();
					}
				});
			}
      }	
  }

	/**
	 * Every button follows one pattern: update the state field, redraw the highlight or toggle,
	 * then recalculate the cost.
	 */
	public void addWagerCalculationListeners(){
		
		final Button exacta_button 	= (Button)findViewById(R.id.btn_exacta);
		final Button trifecta_button 	= (Button)findViewById(R.id.btn_trifecta);
		final Button box_button 	= (Button)findViewById(R.id.btn_box);
		final Button wheel_button 	= (Button)findViewById(R.id.btn_wheel);

		ocpApplication 	= (OneClickPoneyApplication)getApplication();
		// initial calculation
		calculateWager();
		// add listeners
		wheel_button.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The type field is set before toggleBoxWheel reads it, so the highlight matches
				// the new mode; the other three type buttons keep the same order.
				HorsesType=TYPE_WHEEL;
				toggleBoxWheel();
				calculateWager();

			}
		});

		box_button.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				HorsesType=TYPE_BOX;
				toggleBoxWheel();
				calculateWager();

			}
		});

		exacta_button.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				BettingType=TYPE_EXACTA;
				toggleExactaTrifecta();         
				calculateWager();
			}
		});

		trifecta_button.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				BettingType=TYPE_TRIFECTA;
				toggleExactaTrifecta();
				calculateWager();
			}
		});
		
		 final Button option_button1 = (Button)findViewById(R.id.btn_horse1);
		// button 1
		 option_button1.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					
					// Toggling on adds one to clickCounter and toggling off removes one, so
					// clickCounter stays equal to the number of true flags among the six. Buttons
					// 2 to 6 repeat this pattern.
					if( !isOptionButton1Clicked) {
						isOptionButton1Clicked=true;
						ApplicationUtility.toggleButton(option_button1, getApplication(), isOptionButton1Clicked);
						clickCounter++;
						calculateWager();
												
					} else {
						isOptionButton1Clicked = false;
						ApplicationUtility.toggleButton(option_button1, getApplication(), isOptionButton1Clicked);
						clickCounter--;
						calculateWager();
					}
				}
			});
		 
		 final Button option_button2 = (Button)findViewById(R.id.btn_horse2);
		// button 2
		 option_button2.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					if( !isOptionButton2Clicked) {
						isOptionButton2Clicked=true;
						ApplicationUtility.toggleButton(option_button2, getApplication(), isOptionButton2Clicked);
						clickCounter++;
						calculateWager();
												
					} else {
						isOptionButton2Clicked = false;
						ApplicationUtility.toggleButton(option_button2, getApplication(), isOptionButton2Clicked);
						clickCounter--;
						calculateWager();
					}
				}
			});
		 
		 final Button option_button3 = (Button)findViewById(R.id.btn_horse3);
		// button 3
		 option_button3.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					if( !isOptionButton3Clicked) {
						isOptionButton3Clicked=true;
						ApplicationUtility.toggleButton(option_button3, getApplication(), isOptionButton3Clicked);
						clickCounter++;
						calculateWager();
												
					} else {
						isOptionButton3Clicked = false;
						ApplicationUtility.toggleButton(option_button3, getApplication(), isOptionButton3Clicked);
						clickCounter--;
						calculateWager();
					}
				}
			});
		 
		 final Button option_button4 = (Button)findViewById(R.id.btn_horse4);
		// button 4
		 option_button4.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					if( !isOptionButton4Clicked) {
						isOptionButton4Clicked=true;
						ApplicationUtility.toggleButton(option_button4, getApplication(), isOptionButton4Clicked);
						clickCounter++;
						calculateWager();
												
					} else {
						isOptionButton4Clicked = false;
						ApplicationUtility.toggleButton(option_button4, getApplication(), isOptionButton4Clicked);
						clickCounter--;
						calculateWager();
					}
				}
			});
		 
		 final Button option_button5 = (Button)findViewById(R.id.btn_horse5);
		// button 5
		 option_button5.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					if( !isOptionButton5Clicked) {
						isOptionButton5Clicked=true;
						ApplicationUtility.toggleButton(option_button5, getApplication(), isOptionButton5Clicked);
						clickCounter++;
						calculateWager();
												
					} else {
						isOptionButton5Clicked = false;
						ApplicationUtility.toggleButton(option_button5, getApplication(), isOptionButton5Clicked);
						clickCounter--;
						calculateWager();
					}
				}
			});
		 
		 final Button option_button6 = (Button)findViewById(R.id.btn_horse6);
		// button 6
		 option_button6.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					if( !isOptionButton6Clicked) {
						isOptionButton6Clicked=true;
						ApplicationUtility.toggleButton(option_button6, getApplication(), isOptionButton6Clicked);
						clickCounter++;
						calculateWager();
					} else {
						isOptionButton6Clicked = false;
						ApplicationUtility.toggleButton(option_button6, getApplication(), isOptionButton6Clicked);
						clickCounter--;
						calculateWager();
					}
				}
			});

		 
		// See Picks
		 
		 
		 Button pickThreeButton= ((Button) findViewById(R.id.btn_generic));
			pickThreeButton.setText("Pick Three");
			pickThreeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				Intent pickThreeIntent = new Intent("com.gt.ocp.VIEW_PICK_THREE");
				startActivity(pickThreeIntent);
				}
			});
			Race ocpRace = ocpApplication.getCurrentRace();
			
			// Left panel listeners and values are bound to the race current at start time.
			ApplicationUtility.addLeftPanelActionListeners(ocpRace, getApplicationContext(), this) ;
			ApplicationUtility.updateLeftPanelValues(ocpRace, getApplicationContext(), this) ;
			
			Button keyhorse_button = ((Button) findViewById(R.id.btn_keyHorse));
			keyhorse_button.setText(ocpApplication.getKeyHorse());
			ApplicationUtility.updateButtonUI(getApplicationContext(), this, keyhorse_button, ocpApplication.getKeyHorse()) ;
	    	// The key horse button is always drawn as selected and never changes clickCounter. The
	    	// box formulas include it through their clickCounter + 1 terms.
	    	ApplicationUtility.toggleButton(keyhorse_button, context, true);

			
	    	Button wagerOptions =(Button) findViewById(R.id.btn_options);
	    	wagerOptions.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the base wager screen through an intent action.
					Intent wagerOptions = new Intent("com.gt.ocp.CHANGE_BASE_WAGER");
					startActivity(wagerOptions);
					
				}
			});
			
		 
	}
	
	
	
	/**
	 * Do calculation for betting
	 */
	public void calculateWager() {
		
		
		
		TextView wagerValueTextView = (TextView) findViewById(R.id.txtView_wagerCost);
		
		// Exacta box: n = clickCounter + 1 horses in ordered pairs gives n(n-1), which is (c+1)c.
		// With baseWager 2 and two picks selected: 2 * 3 * 2 = 12. With no picks the cost is 0.
		if(BettingType == TYPE_EXACTA && HorsesType == TYPE_BOX){
			wagerValue = (baseWager *  (clickCounter + 1) *  clickCounter );	
		} else if(BettingType == TYPE_TRIFECTA && HorsesType == TYPE_BOX ){
			// $1 Trifecta Box Horses = n(n-1)(n-2) 
			if(clickCounter >= 2) {
				// Here n = clickCounter + 1, so n(n-1)(n-2) becomes (c+1)c(c-1). With baseWager 1
				// and c = 3: 4 * 3 * 2 = 24. With fewer than two picks the cost is 0.
				wagerValue = (baseWager *  (clickCounter + 1) * clickCounter * (clickCounter - 1));
			} else {
				wagerValue = 0 ;
			}
		} else if(BettingType == TYPE_EXACTA && HorsesType == TYPE_WHEEL ) {
			// $1 Exacta Wheel  horses = n
			wagerValue = (baseWager * clickCounter );
		} else if(BettingType == TYPE_TRIFECTA && HorsesType == TYPE_WHEEL  ) {
			// $1 Trifecta Wheel horses = n(n-1)
			if(clickCounter >= 2) {
				// With baseWager 2 and clickCounter 3, this is 2 * 3 * 2 = 12. Any other pair of
				// types leaves wagerValue at its previous value.
				wagerValue = baseWager *  clickCounter * (clickCounter - 1 ) ;
				
			}else {
				wagerValue = 0 ;
			}
		}
		
		// Shown in whole units with a "$ " prefix, for example "$ 12".
		wagerValueTextView.setText("$ "+String.valueOf(wagerValue)) ;
		
		
	}
	
	/**
	 * From Given int Value calculates factorial.
	 * 
	 * @param numberN
	 *            int value to be calculate
	 * @return
	 * 			int as factorial of numberN
	 */
	public static int nfactorial(int numberN) {

		// An input of 0 or less skips the loop and returns 1. int arithmetic wraps for inputs
		// above 12, because 13! exceeds the int range.
		int fact = 1 ;
		for (int i = 1; i <= numberN; i++) {
			fact = fact * i;
		}
		return fact;
	}
	
	@Override
	public void onBackPressed() {
		// Flags the back press on the application, then finishes without calling
		// super.onBackPressed().
		ocpApplication.setBackButtonClicked(true);
		finish();
	}
	
		
	/**
	 * Toggles Exacta and Trifecta Buttons in Options Panel
	 */
	public void toggleExactaTrifecta() {
		Button exacta_button 	= (Button)findViewById(R.id.btn_exacta);
		Button trifecta_button 	= (Button)findViewById(R.id.btn_trifecta);

		if(BettingType==TYPE_TRIFECTA) {			
			// Drawables are looked up by name on each call: the selected type gets ligtbule_button
			// and the other gets blackgrd_button. A BettingType outside the two constants changes
			// nothing.
			int blackgrddrawable = getResources().getIdentifier("blackgrd_button", "drawable", context.getPackageName());
			exacta_button.setBackgroundResource(blackgrddrawable);
			
			int lightBlueDrawable = getResources().getIdentifier("ligtbule_button", "drawable", context.getPackageName());
			trifecta_button.setBackgroundResource(lightBlueDrawable);
			
			
		} else if(BettingType==TYPE_EXACTA) {

			int blackgrddrawable = getResources().getIdentifier("blackgrd_button", "drawable", context.getPackageName());
			trifecta_button.setBackgroundResource(blackgrddrawable);
			
			// Highlights the selected button
			int lightBlueDrawable = getResources().getIdentifier("ligtbule_button", "drawable", context.getPackageName());
			exacta_button.setBackgroundResource(lightBlueDrawable);    	

		}
	}

	/**
	 * Toggles TYPE_WHEEL and TYPE_BOX Buttons in Options Panel
	 */
	public void toggleBoxWheel() {
		
		Button box_button 	= (Button)findViewById(R.id.btn_box);
		Button wheel_button 	= (Button)findViewById(R.id.btn_wheel);

		// Same scheme as toggleExactaTrifecta, keyed on HorsesType.
		if(HorsesType==TYPE_BOX) {			
			int blackgrddrawable = getResources().getIdentifier("blackgrd_button", "drawable", context.getPackageName());
			wheel_button.setBackgroundResource(blackgrddrawable);
			
			int lightBlueDrawable = getResources().getIdentifier("ligtbule_button", "drawable", context.getPackageName());
			box_button.setBackgroundResource(lightBlueDrawable);
			
			
		} else if(HorsesType==TYPE_WHEEL) {

			int blackgrddrawable = getResources().getIdentifier("blackgrd_button", "drawable", context.getPackageName());
			box_button.setBackgroundResource(blackgrddrawable);
			
			// Highlights the selected button
			int lightBlueDrawable = getResources().getIdentifier("ligtbule_button", "drawable", context.getPackageName());
			wheel_button.setBackgroundResource(lightBlueDrawable);    	

		}
	
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Passes every key straight to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {	
		super.onStop();
		// onStop and onDestroy both close the database, so a stop followed by a destroy calls
		// closeDatabse twice.
		OCPDaoManager.closeDatabse();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
	
		super.onDestroy();
		OCPDaoManager.closeDatabse();
	}
}
