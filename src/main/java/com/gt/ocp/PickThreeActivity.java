/*
 * Shows a three-race combination bet: the current race's key horse plus up to three candidate
 * horses for each of the next two races from OCPDaoManager.getPickThreeRaces. onCreate fills the
 * second and third legs and wires their toggle buttons. onStart loads the stored base wager.
 * onResume then either restarts at the splash screen when the data is stale or redraws the left
 * panel and the wager total. Each toggle changes a per-leg pick counter and calls calculateWager,
 * which multiplies the base wager by both counters. onStop and onDestroy close the database.
 */
package com.gt.ocp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * This class will be launched to display the 'Pick Three' data on a screen.
 */

public class PickThreeActivity extends Activity {
	
	/**
	 * Shared application object holding the current race, key horse, race day and base wager; it
	 * is reassigned in onCreate, onResume and showData, and onBackPressed relies on one of those
	 * having run.
	 */
	OneClickPoneyApplication ocpApplication = null;
	/**
	 * Set in onStart from the stored value, or the default when that is 0; onResume may then
	 * replace it with the application's value, and because onResume runs after onStart, that
	 * replacement wins.
	 */
	public int                baseWager 	= 0;
	/**
	 * Always baseWager times both pick counters, so it stays 0 until at least one horse is picked
	 * in each of the two later legs.
	 */
	public int                wagerValue 	= 0; 
	/**
	 * Number of selected buttons in the second leg, 0 to 3; each increment or decrement is paired
	 * with flipping one button flag, so it cannot leave that range.
	 */
	public int                pickCounterRace2 = 0;
	public int                pickCounterRace3 = 0;
	/**
	 * Selection flags, one per leg button: isBestToWin1Clicked, isBestValueToWin2Clicked and
	 * isLiveLongShot2Clicked belong to the second-race buttons; the three flags ending in 3 belong
	 * to the third-race buttons.
	 */
	public boolean            isBestToWin1Clicked = false;
	public boolean            isBestValueToWin2Clicked = false;
	public boolean            isLiveLongShot2Clicked = false;
	public boolean            isBestToWin3Clicked = false;
	public boolean            isBestValueToWin3Clicked = false;
	public boolean            isLiveLongShot3Clicked = false;
    public String[]           trackListArray = null;
    Context                   context = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //This code will hide the title bar and the notification bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window calls come before setContentView, because requestWindowFeature throws an
        // AndroidRuntimeException once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Layout for the Pick Three screen.
        setContentView(R.layout.pick_three);
		try
		{
			//Adds the listeners for top bar elements.
			ApplicationUtility.addTopBarListeners(getApplicationContext(),PickThreeActivity.this);
			
			ocpApplication = (OneClickPoneyApplication)getApplication();
			// Only the first two races in this list are used, as the second and third legs; later
			// entries are iterated but ignored. With only one race, the third-leg views are left
			// untouched, pickCounterRace3 stays 0, and the wager shows 0.
			final ArrayList<Race> pickThreeList = OCPDaoManager.getPickThreeRaces(ocpApplication.getCurrentRace(), getApplicationContext());
			if(pickThreeList != null && pickThreeList.size() > 0)
			{
				 Iterator<Race> pickThreeListItr = pickThreeList.iterator();
				 // One-based position in the race list, so 1 maps to the second leg because the
				 // first leg is the current race shown in the left panel.
				 int counter = 1;
				 if(pickThreeListItr != null && pickThreeListItr.hasNext())
				 {
		        	while(pickThreeListItr.hasNext())
		        	{
		        		Race race = pickThreeListItr.next();
		        		if(counter == 1) // here we need to update second race labels and buttons
		        		{
		        			final TextView race2_label = (TextView) findViewById(R.id.txtView_raceTwo);
		        			final TextView race2_time_label = (TextView) findViewById(R.id.txtView_secondRaceTime);
		        			final Button race2_button1 = (Button) findViewById(R.id.btn_secondRaceHorse1);
		        			final Button race2_button2 = (Button) findViewById(R.id.btn_secondRaceHorse2);
		        			final Button race2_button3 = (Button) findViewById(R.id.btn_secondRaceHorse3);
		        			// The three buttons are made visible only for a leg that actually has
		        			// a race.
		        			race2_button1.setVisibility(View.VISIBLE);
		        			race2_button2.setVisibility(View.VISIBLE);
		        			race2_button3.setVisibility(View.VISIBLE);
		        			race2_label.setText(" RACE " + race.getRaceNum());
		        			race2_time_label.setText(race.getPostTime() + " EST");
		        			
		        			// The LinkedHashSet keeps insertion order and drops repeats. For
		        			// example, speed "4", class "4" and form "7" give {"4","7"}, so a
		        			// horse that leads two ratings fills only one button.
		        			LinkedHashSet<String> pickThreeSecondLegHorseSet = new LinkedHashSet<String>();
		        			// Values are skipped when null, empty or the literal text "null", so
		        			// missing ratings never reach a button.
		        			if(race.getBestSpeed() != null && !"".equals(race.getBestSpeed()) && !"null".equals(race.getBestSpeed())) 
		        				pickThreeSecondLegHorseSet.add(race.getBestSpeed());
		        			if(race.getBestClass() != null && !"".equals(race.getBestClass()) && !"null".equals(race.getBestClass())) 
		        				pickThreeSecondLegHorseSet.add(race.getBestClass());
		        			if(race.getBestForm() != null && !"".equals(race.getBestForm()) && !"null".equals(race.getBestForm())) 
		        				pickThreeSecondLegHorseSet.add(race.getBestForm());
		        			
		        			if(pickThreeSecondLegHorseSet.size() < 3)
		        			{
		        				// Tops the set up from the recommended picks until it holds 3 or
		        				// the list runs out. Repeats are absorbed by the set: with
		        				// {"4","7"} and recommendations ["4","2"], "4" is ignored and "2"
		        				// becomes the third horse.
		        				ArrayList recommendedPicks = OCPDaoManager.getRecommendedPicks(race,0,getApplicationContext());
		        				for(int i = 0; i < recommendedPicks.size() && pickThreeSecondLegHorseSet.size() < 3; i++)
		        					pickThreeSecondLegHorseSet.add(recommendedPicks.get(i).toString());
		        			}
		        			
		        			// The set never exceeds 3 entries, since at most three ratings are
		        			// added and the top-up stops at 3, so k stays within the three
		        			// buttons.
		        			Button[] horseNumberButtons = {race2_button1, race2_button2, race2_button3};
		        			Iterator<String> setIterator = pickThreeSecondLegHorseSet.iterator();
		        			int k = 0;
		        			if(setIterator != null && setIterator.hasNext())
		        			{
		        				while(setIterator.hasNext())
		        				{
		        					ApplicationUtility.updateButtonUI(getApplicationContext(),PickThreeActivity.this,horseNumberButtons[k], setIterator.next());
				        			k++;
		        				}
		        			}
		        			// Each leg button toggles: the first click marks it selected and
		        			// raises the leg counter, the second click unmarks it and lowers the
		        			// counter, and either way the wager is recomputed.
		        			race2_button1.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(!isBestToWin1Clicked){
										isBestToWin1Clicked = true;
										ApplicationUtility.toggleButton(race2_button1, getApplicationContext(), isBestToWin1Clicked);
										pickCounterRace2++;
									}
									else{
										isBestToWin1Clicked = false;
										ApplicationUtility.toggleButton(race2_button1, getApplicationContext(), isBestToWin1Clicked);
										pickCounterRace2--;
									}
									calculateWager(v);
								}
							});
		        			race2_button2.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(!isBestValueToWin2Clicked){
										isBestValueToWin2Clicked = true;
										ApplicationUtility.toggleButton(race2_button2, getApplicationContext(), isBestValueToWin2Clicked);
										pickCounterRace2++;
									}
									else{
										isBestValueToWin2Clicked = false;
										ApplicationUtility.toggleButton(race2_button2, getApplicationContext(), isBestValueToWin2Clicked);
										pickCounterRace2--;
									}
									calculateWager(v);
								}
							});
		        			race2_button3.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(!isLiveLongShot2Clicked){
										isLiveLongShot2Clicked = true;
										ApplicationUtility.toggleButton(race2_button3, getApplicationContext(), isLiveLongShot2Clicked);
										pickCounterRace2++;
									}
									else{
										isLiveLongShot2Clicked = false;
										ApplicationUtility.toggleButton(race2_button3, getApplicationContext(), isLiveLongShot2Clicked);
										pickCounterRace2--;
									}
									calculateWager(v);
								}
							});
		        		}
		        		// The third leg repeats the second-leg steps with its own views, flags and
		        		// pickCounterRace3.
		        		if(counter == 2) // here we need to update third race labels and buttons
		        		{
		        			final TextView race3_label = (TextView) findViewById(R.id.txtView_raceThree);
		        			final TextView race3_time_label = (TextView) findViewById(R.id.txtView_thirdRaceTime);
		        			final Button race3_button1 = (Button) findViewById(R.id.btn_thirdRaceHorse1);
		        			final Button race3_button2 = (Button) findViewById(R.id.btn_thirdRaceHorse2);
		        			final Button race3_button3 = (Button) findViewById(R.id.btn_thirdRaceHorse3);
		        			race3_button1.setVisibility(View.VISIBLE);
		        			race3_button2.setVisibility(View.VISIBLE);
		        			race3_button3.setVisibility(View.VISIBLE);
		        			race3_label.setText(" RACE " + race.getRaceNum());
		        			race3_time_label.setText(race.getPostTime() + " EST");
		        			
		        			LinkedHashSet<String> pickThreeThirdLegHorseSet = new LinkedHashSet<String>();
		        			if(race.getBestSpeed() != null && !"".equals(race.getBestSpeed()) && !"null".equals(race.getBestSpeed())) pickThreeThirdLegHorseSet.add(race.getBestSpeed());
		        			if(race.getBestClass() != null && !"".equals(race.getBestClass()) && !"null".equals(race.getBestClass())) pickThreeThirdLegHorseSet.add(race.getBestClass());
		        			if(race.getBestForm() != null && !"".equals(race.getBestForm()) && !"null".equals(race.getBestForm())) pickThreeThirdLegHorseSet.add(race.getBestForm());
		        			
		        			// The same top-up rule as the second leg applies, capped at three
		        			// distinct horses.
		        			if(pickThreeThirdLegHorseSet.size() < 3)
		        			{
		        				ArrayList recommendedPicks = OCPDaoManager.getRecommendedPicks(race,0,getApplicationContext());
		        				for(int i = 0; i < recommendedPicks.size() && pickThreeThirdLegHorseSet.size() < 3; i++) pickThreeThirdLegHorseSet.add(recommendedPicks.get(i).toString());
		        			}
		        			
		        			Button[] horseNumberButtons = {race3_button1, race3_button2, race3_button3};
		        			Iterator<String> setIterator = pickThreeThirdLegHorseSet.iterator();
		        			int k = 0;
		        			if(setIterator != null && setIterator.hasNext())
		        			{
		        				while(setIterator.hasNext())
		        				{
		        					ApplicationUtility.updateButtonUI(getApplicationContext(),PickThreeActivity.this,horseNumberButtons[k], setIterator.next());
				        			k++;
		        				}
		        			}
		        			race3_button1.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(!isBestToWin3Clicked){
										isBestToWin3Clicked = true;
										ApplicationUtility.toggleButton(race3_button1, getApplicationContext(), isBestToWin3Clicked);
										pickCounterRace3++;
									}
									else{
										isBestToWin3Clicked = false;
										ApplicationUtility.toggleButton(race3_button1, getApplicationContext(), isBestToWin3Clicked);
										pickCounterRace3--;
									}
									calculateWager(v);
								}
							});
		        			race3_button2.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(!isBestValueToWin3Clicked){
										isBestValueToWin3Clicked = true;
										ApplicationUtility.toggleButton(race3_button2, getApplicationContext(), isBestValueToWin3Clicked);
										pickCounterRace3++;
									}
									else{
										isBestValueToWin3Clicked = false;
										ApplicationUtility.toggleButton(race3_button2, getApplicationContext(), isBestValueToWin3Clicked);
										pickCounterRace3--;
									}
									calculateWager(v);
								}
							});
		        			race3_button3.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(!isLiveLongShot3Clicked){
										isLiveLongShot3Clicked = true;
										ApplicationUtility.toggleButton(race3_button3, getApplicationContext(), isLiveLongShot3Clicked);
										pickCounterRace3++;
									}
									else{
										isLiveLongShot3Clicked = false;
										ApplicationUtility.toggleButton(race3_button3, getApplicationContext(), isLiveLongShot3Clicked);
										pickCounterRace3--;
									}
									calculateWager(v);
								}
							});
		        			
		        		}
		        		// Advances after every race, so only the first two iterations match a leg
		        		// branch.
		        		counter++;
		        	}
				}
			}
		}
		catch(Exception e)
		{
			// Any exception during setup, such as a failed DAO call or missing view, leaves the
			// screen partly filled and shows a single error dialog whose OK button only dismisses
			// it.
			String alertMessage = "Application Error.";
			final Dialog appErrorDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),PickThreeActivity.this,alertMessage,1);
			Button alertPopUpButton = (Button)appErrorDialog.findViewById(R.id.alert_popup_yes_button);
			alertPopUpButton.setText(" OK ");
			alertPopUpButton.setPadding(0,0,0,0);
			alertPopUpButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					appErrorDialog.dismiss();
				}
			});
		}
    }

	/**
	 * Derives the displayed cost from the shared fields. With baseWager 2, two picks in race two
	 * and three in race three, the result is 2 × 2 × 3 = 12, shown as "$ 12". If either leg has no
	 * picks, it shows "$ 0".
	 */
	public void calculateWager(View v) {
		wagerValue = baseWager * pickCounterRace2 * pickCounterRace3;
		TextView wagerValueTextView = (TextView)findViewById(R.id.txtView_wagerCost);
		wagerValueTextView.setText("$ " + String.valueOf(wagerValue));
	}
    
     
    @Override
    protected void onResume() {
    	super.onResume();
    	ocpApplication = (OneClickPoneyApplication) getApplication();
    	// Dates are compared as yyyy-MM-dd strings, so any two times on the same calendar day
    	// match.
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    	Date dateOnDevice = new Date();
    	
    	// Capture the date for which the odds are published.
		Date dataDate = ocpApplication.getRaceDay();
		
		// With no race day stored, the device date is used; the date test below then passes, and
		// no reload happens on date grounds.
		if(dataDate == null || "".equals(dataDate) || "null".equals(dataDate)) dataDate = dateOnDevice;
		
		// Calculate the time for which the applications have been idle, in 30 second units.
		Long lastTried = OCPDaoManager.getLastTimeOutAccessed(getApplicationContext(),true);
		Long lapsedTime;
		// With no recorded time the gap is taken as 60 units, which is 30 minutes. Otherwise the
		// integer division truncates, so 95,000 ms becomes 3 units.
		if(lastTried == 0l || lastTried == null) lapsedTime = 60l;
		else lapsedTime = ((dateOnDevice.getTime() - lastTried)/(30 * 1000));

		// If the date for which the data is fetched is not equal to system date on one hand,
    	//  and the application has been idle for more than 30 units (or the lapsed
		// time is that far negative), then we should hard refresh the application.
		if( ! formatter.format(dataDate).equalsIgnoreCase(formatter.format(dateOnDevice)) && 
				Math.abs(lapsedTime) > OCPApplicationConstants.MAX_INTERVAL_TO_TRY_RELOAD )
		{
			try
			{
				// The access time is refreshed before restarting, so the next resume measures its
				// idle gap from this reload instead of triggering another one at once.
				OCPDaoManager.updateLastTimeOutAccessed(getApplicationContext(),true);
				// Restarts at the splash screen to reload the day's data; finish removes this
				// screen so back does not return to the stale data.
				Intent genericIntent = new Intent(this, SplashScreenActivity.class);
		    	genericIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
		    			Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	     	    startActivity(genericIntent);
	     	    finish();
			}
			catch(Exception e)
			{
			}
		}
		else
		{	
			try
			{
		        // The bet-type button is tinted and disabled to mark Pick Three as the active
		        // screen.
		        Button pickThree = (Button) findViewById(R.id.btn_generic);
		        pickThree.setBackgroundResource(R.drawable.blue_light);
		        pickThree.setEnabled(false);
		        // showData runs before the wager is recomputed, so the panel is filled even when
		        // the application holds no base wager.
		        showData();
		        // A nonzero base wager on the application, for example one changed through the
		        // options screen, replaces the value onStart loaded. The pick counters survive in
		        // fields, so the total reflects the current selections.
		        if(ocpApplication.getBaseWager() != 0)
		        {
		        	baseWager = ocpApplication.getBaseWager();
		    		wagerValue = baseWager * pickCounterRace2 * pickCounterRace3;
		    		TextView wagerValueTextView = (TextView)findViewById(R.id.txtView_wagerCost);
		    		wagerValueTextView.setText("$ " + String.valueOf(wagerValue));
		        }
			}
			catch(Exception e)
			{
				String alertMessage = "Application Error.";
				final Dialog appErrorDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),PickThreeActivity.this,alertMessage,1);
				Button alertPopUpButton = (Button)appErrorDialog.findViewById(R.id.alert_popup_yes_button);
				alertPopUpButton.setText(" OK ");
				alertPopUpButton.setPadding(0,0,0,0);
				alertPopUpButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						appErrorDialog.dismiss();
					}
				});
			}
		}
    }

    @Override
    public void onBackPressed() {
    	// Records the back press on the shared application object before closing this screen.
    	ocpApplication.setBackButtonClicked(true);
     	finish();
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		
		try
		{
			// onStart runs again each time the screen returns to view, for example after the wager
			// options screen, so the stored base wager is reread. A stored 0 means none, and the
			// default applies instead.
			baseWager = OCPDaoManager.getBaseWager(getApplicationContext(),true);
			if(baseWager == 0) baseWager = OCPApplicationConstants.DEFAULT_BASE_WAGER;
			// Top-bar listeners are attached here as well as in onCreate, so they are set again
			// each time the screen restarts.
			ApplicationUtility.addTopBarListeners(getApplicationContext(),PickThreeActivity.this);
		}
		catch(Exception e)
		{
			String alertMessage = "Application Error.";
			final Dialog appErrorDialog = ApplicationUtility.getAlertMessage(getApplicationContext(),PickThreeActivity.this,alertMessage,1);
			Button alertPopUpButton = (Button)appErrorDialog.findViewById(R.id.alert_popup_yes_button);
			alertPopUpButton.setText(" OK ");
			alertPopUpButton.setPadding(0,0,0,0);
			alertPopUpButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					appErrorDialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Fills the left panel from the current race, shows the key horse button as selected, and sets
	 * the current race's post time. The later legs are filled only in onCreate.
	 */
	public void showData() {
		context = getApplicationContext(); //Gets the context of the application.
        ocpApplication = (OneClickPoneyApplication)getApplication();
        ApplicationUtility.updateLeftPanelValues(ocpApplication.getCurrentRace(),getApplicationContext(),PickThreeActivity.this);
        Button keyhorse_button = (Button)findViewById(R.id.btn_keyHorse);
        ApplicationUtility.updateButtonUI(getApplicationContext(),PickThreeActivity.this,keyhorse_button,ocpApplication.getKeyHorse());
        ApplicationUtility.toggleButton(keyhorse_button, getApplicationContext(), true);
        final TextView race1_time_label = (TextView) findViewById(R.id.txtView_currentRaceTime);
        race1_time_label.setText(ocpApplication.getCurrentRace().getPostTime() + " EST");
        ApplicationUtility.addLeftPanelActionListeners(ocpApplication.getCurrentRace(),getApplicationContext(),PickThreeActivity.this);
        
        final Button wagerOptionsButton = (Button) findViewById(R.id.btn_options);
		wagerOptionsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The options screen is started by the action string alone, so it must be matched
				// by an intent filter declared for that action.
				Intent changeWageroptionsIntent = new Intent("com.gt.ocp.CHANGE_BASE_WAGER");
		 	    startActivity(changeWageroptionsIntent);
			}
		});
		
        //Code to modify the main button that performs the particular mentioned betting activity.
		final Button pickThreeButton = (Button) findViewById(R.id.btn_generic);
        // The bet button is relabelled and also made non-clickable, in addition to being disabled
        // in onResume.
        pickThreeButton.setText("Pick Three");
        pickThreeButton.setClickable(false);
    }
    
	@Override
	protected void onStop() {
		super.onStop();
		// The database is closed whenever the screen stops being visible; the DAO calls in onStart
		// and onResume follow when it comes back.
		OCPDaoManager.closeDatabse();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database is closed again here when the activity is destroyed, after the close in
		// onStop.
		OCPDaoManager.closeDatabse();
	}
}
