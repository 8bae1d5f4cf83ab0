/*
 * Runs the credit-purchase screen: onCreate builds the widgets and starts in-app billing setup.
 * When setup succeeds, an inventory query is requested and the buy button is enabled; the query's
 * listener consumes any credit packs still owned. A radio button sets mSku, and the buy button
 * launches a purchase flow with a fresh random payload. The purchase listener checks that payload,
 * sets mPurchaseVerified and consumes the item. onActivityResult hands the result to the helper
 * and, if the flag was set, adds the pack's credits locally, pushes the new total to the credit
 * service, stores the reply and closes the screen.
 */
package com.gt.ocp.billing;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gt.ocp.OCPDaoManager;
import com.gt.ocp.OneClickPoneyApplication;
import com.gt.ocp.R;
import com.gt.ocp.data.util.ApplicationUtility;
import com.gt.ocp.data.util.IabHelper;
import com.gt.ocp.data.util.IabResult;
import com.gt.ocp.data.util.Inventory;
import com.gt.ocp.data.util.Purchase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Lets the user buy credit packs through in-app billing.
 */
public class BillingLayout extends Activity implements View.OnClickListener {
    // Debug tag, for logging
    private static final String TAG = "BillingLayout";

    // Dialog IDs
    private static final int DIALOG_CANNOT_CONNECT_ID = 1;
    private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

    /**
     * Bundle key under which the log view's text is saved as HTML across instance-state changes.
     */
    private static final String LOG_TEXT_KEY = "OCPBILLING_LOG_TEXT";

    private TextView mLogTextView;

    /**
     * Created in setUpIAB and set to null in onDestroy; every asynchronous listener checks it for
     * null first, so callbacks arriving after destruction do nothing.
     */
    IabHelper mHelper;
    
    private Button cancelButton;
    private RadioButton tenCreditsRdBtn = null;
    private RadioButton hundredCreditsRdBtn = null;
    private RadioButton thousandCreditsRdBtn = null;
    private RadioButton androidTestPurchasedRdBtn = null;
    

    // The Handler we use to update our UI from the background thread
    private Handler mHandler;

    private ListView mOwnedItemsTable;
    private Spinner mSelectItemSpinner;

    // Button for initiating purchase
    private Button mBuyButton;

    // The SimpleCursorAdapter used to display which items the user owns
    private SimpleCursorAdapter mOwnedItemsAdapter;

    // A Cursor that manages the owned items table
    private Cursor mOwnedItemsCursor;

    // The set of items the current user has purchased
    private Set<String> mOwnedItems = new HashSet<String>();

    /**
     * mSku and mItemName are set only by the radio-button listeners; mSku stays null until one is
     * checked, and the buy button does nothing while it is null.
     */
    private String mItemName;
    private String mSku;
    /**
     * Owned credit packs gathered by the inventory listener and handed to a single multi-consume
     * call.
     */
    List<Purchase> purchaseList;

    public OneClickPoneyApplication ocpApplication = null;

    /**
     * Regenerated on every purchase launch; a purchase is accepted only if its developer payload
     * equals this exact string.
     */
    private String mPayloadContents = null;

    /**
     * Links the purchase listener to onActivityResult: cleared before handleActivityResult, read
     * right after it, so credits are granted only if the listener verified a purchase during that
     * call.
     */
    private boolean mPurchaseVerified = false;

    int consumptionCount = 0;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove the title bar and go fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature has to come before setContentView, so the title removal happens
        // above this call.
        setContentView(R.layout.main);
        ocpApplication = (OneClickPoneyApplication) getApplication();
        
        // Widgets must exist before setUpIAB, because the setup callback enables mBuyButton.
        setupWidgets();

        setUpIAB();
    }

    /**
     * Reads the signing key from resources and throws if it still holds the placeholder text or
     * the package name is the sample one, then creates the helper and starts setup.
     */
    private void setUpIAB() {
        // The app-specific public key used to verify purchase signatures
        String base64EncodedPublicKey = getString(R.string.base64EncodedPublicKey);

        // Sanity checks that the key and package name were configured
        if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
        }
        if (getPackageName().startsWith("com.example")) {
            throw new RuntimeException("Please change the sample's package name! See README.");
        }

        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // On failure the buy button stays disabled, since it is enabled only on the
                // success path below.
                if (!result.isSuccess()) {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }
                // The button is enabled right after requesting the inventory query, without
                // waiting for the query's result.
                mHelper.queryInventoryAsync(mGotInventoryListener);
                mBuyButton.setEnabled(true);
            }
        });
    }

    // Verifies the developer payload of a purchase.
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        // Returns false whenever no purchase was launched from this activity instance, because
        // mPayloadContents is then null; otherwise the payload must match exactly.
        return mPayloadContents != null && mPayloadContents.equals(payload);
    }

    // Listener that's called when we finish querying the items we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Setup finished.");

            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            // Skips the work if the activity was destroyed while the query ran.
            if (mHelper != null) {
                Log.d(TAG, "Setup successful. Querying inventory.");

                // Consume any credit packs still owned so they can be bought again
                purchaseList = new ArrayList<Purchase>();
                // Only the three credit-pack SKUs are collected; the test SKU never is. Example:
                // if only the 100-pack is owned, purchaseList holds one entry.
                if (inventory.hasPurchase("gt.ocp.counts.10")) {
                    purchaseList.add(inventory.getPurchase("gt.ocp.counts.10"));
                }
                if (inventory.hasPurchase("gt.ocp.counts.100")) {
                    purchaseList.add(inventory.getPurchase("gt.ocp.counts.100"));
                }
                if (inventory.hasPurchase("gt.ocp.counts.1000")) {
                    purchaseList.add(inventory.getPurchase("gt.ocp.counts.1000"));
                }
                // An empty inventory makes no consume call at all.
                if (purchaseList.size() > 0) {
                    mHelper.consumeAsync(purchaseList, mConsumeMultipleFinishedListener);
                }
            }
        }
    };

    // Called when consumption of several purchases is complete
    IabHelper.OnConsumeMultiFinishedListener mConsumeMultipleFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {

        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases,
                List<IabResult> results) {
            // if we were disposed of in the meantime, quit.
            if (mHelper != null) {
                // Only results is walked; the purchases list is not read, so each toast shows just
                // a result.
                for (int i = 0; i < results.size(); i++) {
                    if (results.get(i).isSuccess()) {
                        Toast.makeText(BillingLayout.this, "Counsumed " + String.valueOf(results.get(i)), 4000).show();
                    } else {
                        Toast.makeText(BillingLayout.this, "Error while consuming " + String.valueOf(results.get(i)), 4000).show();
                    }
                }
                Log.d("TAG", "End consumption flow.");
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // if we were disposed of in the meantime, quit.
            if (mHelper != null) {
                // Consuming only makes the pack purchasable again; credits are granted in
                // onActivityResult, not here.
                if (result.isSuccess()) {
                    Toast.makeText(BillingLayout.this, "Counsumed " + result, 4000).show();
                } else {
                    Toast.makeText(BillingLayout.this, "Error while consuming " + result, 4000).show();
                }
                Log.d("TAG", "End consumption flow.");
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper != null) {
                if (result.isFailure()) {
                    complain("Error purchasing: " + result);
                    return;
                }
                // A purchase that succeeded but carries another payload is rejected: it is neither
                // consumed nor credited, and the flag stays false.
                if (!verifyDeveloperPayload(purchase)) {
                    complain("Error purchasing. Authenticity verification failed.");
                    return;
                }
                complain("Purchase successful.");
                // onActivityResult reads this flag right after handleActivityResult returns, so it
                // must be set here before consuming.
                mPurchaseVerified = true;
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the field after dispose is what makes pending listeners skip their work.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    /**
     * Every message, including the success notice, is logged at error level and shown as a toast
     * prefixed with "Error: ".
     */
    void complain(String message) {
        Log.e(TAG, "**** IAB Error: " + message);
        alert("Error: " + message);
    }

    void alert(String message) {
        Toast.makeText(this, message, 4000).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as HTML so bold spans survive recreation; the cast requires the view's text to be
        // Spanned.
        outState.putString(LOG_TEXT_KEY, Html.toHtml((Spanned) mLogTextView.getText()));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the HTML saved under LOG_TEXT_KEY back into styled text.
            mLogTextView.setText(Html.fromHtml(savedInstanceState.getString(LOG_TEXT_KEY)));
        }
    }


    /**
     * Finds all the view components in the main user interface for future use.
     */
    private void setupWidgets() {
        mLogTextView = (TextView) findViewById(R.id.log);
        mBuyButton = (Button) findViewById(R.id.buy_button);
        // Disabled until billing setup succeeds.
        mBuyButton.setEnabled(false);
        mBuyButton.setOnClickListener(this);
        
        cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        tenCreditsRdBtn = (RadioButton) findViewById(R.id.ten_credits_radio_btn);
        hundredCreditsRdBtn = (RadioButton) findViewById(R.id.hundred_credits_radio_btn);
        thousandCreditsRdBtn = (RadioButton) findViewById(R.id.thousand_credits_radio_btn);
        androidTestPurchasedRdBtn = (RadioButton) findViewById(R.id.android_test_purchased_radio_btn);

        // Each listener acts only when its own button becomes checked, so the most recently
        // checked button decides mSku; unchecking never clears it.
        tenCreditsRdBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(tenCreditsRdBtn.isChecked()) {
					mSku = "gt.ocp.counts.10";
					mItemName = BillingLayout.this.getApplication().getString(R.string.ten_credits);
				}
			}
		});
        hundredCreditsRdBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(hundredCreditsRdBtn.isChecked()) {
					mSku = "gt.ocp.counts.100";
					mItemName = BillingLayout.this.getApplication().getString(R.string.hundred_credits);
				}
			}
		});
        thousandCreditsRdBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(thousandCreditsRdBtn.isChecked()) {
					mSku = "gt.ocp.counts.1000";
					mItemName = BillingLayout.this.getApplication().getString(R.string.thousand_credits);
				}
			}
		});
        androidTestPurchasedRdBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(androidTestPurchasedRdBtn.isChecked()) {
					// Reserved test SKU of the billing service, which completes a purchase without
					// a real charge.
					mSku = "android.test.purchased";
					mItemName = BillingLayout.this.getApplication().getString(R.string.android_test_purchased);
				}
			}
		});
    }

    /**
     * Prepends log information to the main log UI component.
     */
    private void prependLogEntry(CharSequence cs) {
        // The newest entry ends up on top: new text, a newline, then the old contents.
        SpannableStringBuilder contents = new SpannableStringBuilder(cs);
        contents.append('\n');
        contents.append(mLogTextView.getText());
        mLogTextView.setText(contents);
    }
    /**
     * Writes a prepared message about a product in the main log UI component.
     */
    private void logProductActivity(String product, String activity) {
        SpannableStringBuilder contents = new SpannableStringBuilder();
        // The product name is made bold by parsing a small HTML fragment; the activity text is
        // appended as plain text.
        contents.append(Html.fromHtml("<b>" + product + "</b>: "));
        contents.append(activity);
        prependLogEntry(contents);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation.
        initializeOwnedItems();
    }

    /**
     * Spawns a new thread which determines which items are owned by the current
     * user.
     */
    private void initializeOwnedItems() {
        // The lookup runs off the UI thread; results come back through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                doInitializeOwnedItems();
            }
        }).start();
    }

    /**
     * Determines which items are owned by the current user.
     */
    private void doInitializeOwnedItems() {
        // No owned-items source is wired up, so there is nothing to load.
        Cursor cursor = null;
        // With cursor null the method returns at once, so mOwnedItems is not filled here.
        if (null == cursor) {
            return;
        }
        final Set<String> ownedItems = new HashSet<String>();
        try {
            final int productIdCol = cursor.getColumnIndexOrThrow("_id");
            while (cursor.moveToNext()) {
                final String productId = cursor.getString(productIdCol);
                ownedItems.add(productId);
            }
        }
        finally {
            // Closed in finally so the cursor is released even if the column lookup throws.
            cursor.close();
        }

        /*
         * Notify the UI thread that there are changes to be updated in the
         * user interface.
         */
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The set is merged on the handler's thread, not on the worker thread.
                mOwnedItems.addAll(ownedItems);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           
            case R.id.buy_button: {
                // Nothing happens until a pack has been chosen.
                if (null != mSku && !mSku.equals("")) {
                    // A new UUID per launch, so a payload from an earlier launch cannot verify
                    // this purchase.
                    mPayloadContents = UUID.randomUUID().toString();
                    String payload = mPayloadContents;
                    mHelper.launchPurchaseFlow(this, mSku, 0, mPurchaseFinishedListener, payload);
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper != null) {
            // Cleared before the helper runs so a true value left from an earlier result cannot
            // grant credits again.
            mPurchaseVerified = false;
            // Results the helper does not recognize go to the default handling.
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                 super.onActivityResult(requestCode, resultCode, data);
               }
            else {
                 Log.d(TAG, "onActivityResult handled by IABUtil.");
               }
        // Failed or unverified purchases return here without closing the screen.
        if (!mPurchaseVerified) {
            return;
        }
        // Reset so the same verification cannot be used twice.
        mPurchaseVerified = false;
        mOwnedItems.add(mSku);
	//setting Application Variables
	ocpApplication.setBillingPurchaseState(OCPBillingConstants.PurchaseState.PURCHASED.ordinal());
	ocpApplication.setProductID(mSku);
	//updating local credits
	String productID = ocpApplication.getProductID();
	// The SKU stored in the application is mapped to a credit amount; a count of zero or less
	// skips all credit updates, but finish still runs.
	int counts = ApplicationUtility.getProductCounts(productID);
	if(counts > 0){
        OCPDaoManager.addCredit(getApplicationContext(), counts, true);
        
        AccountManager am = AccountManager.get(getApplicationContext());
		Account[] accounts = am.getAccountsByType("com.google");
		// The first Google account's name is the user id sent to the credit service.
		String emailID = accounts[0].name;
		/* send the new local credit total to the web service */
		int dbCredit = OCPDaoManager.getCurrentCredit(getApplicationContext());
		// A local total of -9999 or below is not sent.
		if (dbCredit > -9999) {
			// updateUser returns the value it was sent when the call fails, and only a
			// non-negative reply is written back. Example: local 150, service replies 140, local
			// becomes 140; on failure 150 comes back and is stored unchanged.
			int remoteCreditsAfterUpdate = CreditWebService.updateUser(emailID, Integer.toString(dbCredit));
			if (remoteCreditsAfterUpdate >= 0) {
				/* update database with remoteCreditsAfterUpdate value */
				OCPDaoManager.updateCredit(getApplicationContext(), remoteCreditsAfterUpdate, true);
			}
		}
	}
	// The screen closes after every verified purchase, whether or not credits were added.
	finish();
        }
    }
}
