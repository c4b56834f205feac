/*
 * Bridges a Cordova app's JavaScript calls to Google Play in-app billing through an IabHelper.
 * execute stores the caller's callback context and first argument in fields, then dispatches to
 * init, has, buy or consume. Each of these starts an asynchronous helper operation whose listener
 * later reports OK or ERROR on the stored callback. init must run first, because the other actions
 * use the mHelper it creates. buy registers this plugin for activity results, so that
 * onActivityResult can hand the purchase outcome back to the helper.
 */
package com.obdaro.inappbilling;

import android.content.Intent;
import android.content.IntentFilter;

import com.obdaro.inappbilling.util.IabBroadcastReceiver;
import com.obdaro.inappbilling.util.IabHelper;
import com.obdaro.inappbilling.util.IabResult;
import com.obdaro.inappbilling.util.Inventory;
import com.obdaro.inappbilling.util.Purchase;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class InAppBilling extends CordovaPlugin {


	/**
	 * Holds the context of the most recent execute call, and every listener replies through it. A
	 * new call made before an earlier asynchronous one finishes therefore receives that earlier
	 * result.
	 */
	CallbackContext callback;
	boolean activityOpen=false;


	String v_public_key;
	/**
	 * Read by the listeners when they run, not when the operation started.
	 */
	String v_product_id;



	// THE HELPER OBJECT
	IabHelper mHelper;

    // Provides purchase notification while this app is running
    IabBroadcastReceiver mBroadcastReceiver;




	/**
	 * Answers has with a boolean telling whether the inventory holds a purchase of v_product_id.
	 * When inventory is null, no reply is sent.
	 */
	IabHelper.QueryInventoryFinishedListener mAllInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				callback.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,result.toString()));
			} else {
				if (inventory != null){
					callback.sendPluginResult(new PluginResult(PluginResult.Status.OK,inventory.hasPurchase(v_product_id)));
				}
			}
		}
	};


	/**
	 * Answers buy, and a success message is "OK" directly followed by the result text, with no
	 * separator.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				callback.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,"ERROR: "+result.toString()));
				return;
			}else{
				callback.sendPluginResult(new PluginResult(PluginResult.Status.OK,"OK"+result.toString()));
			}
		}
	};



	/**
	 * Replies plain OK once consumption finishes, without reading result.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			callback.sendPluginResult(new PluginResult(PluginResult.Status.OK,"OK"));
			return;
		}
	};




	/**
	 * First stage of consume: when the queried inventory owns v_product_id, its Purchase goes to
	 * consumeAsync, and mConsumeFinishedListener sends the reply. ERROR is sent here only when
	 * another helper operation is still in progress.
	 */
	IabHelper.QueryInventoryFinishedListener mConsumeInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Consume the product if it is owned
			if (inventory.hasPurchase(v_product_id)) {
				try {
					mHelper.consumeAsync(inventory.getPurchase(v_product_id), mConsumeFinishedListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					callback.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,e.toString()));
				}
				return;
			}
		}
	};






	/**
	 * Returns true for every action, including unknown ones, which get no reply. A missing first
	 * argument makes getString throw JSONException.
	 */
	public boolean execute(String action, JSONArray args,final CallbackContext callbackContext) throws JSONException {
		this.callback=callbackContext;

		if (action.equals("init")) {
			this.v_public_key=args.getString(0);
			init();
		}else if (action.equals("has")) {
			this.v_product_id=args.getString(0);
			has();
		}else if (action.equals("buy")) {
			this.v_product_id=args.getString(0);
			buy();
		}else if (action.equals("consume")) {
			this.v_product_id=args.getString(0);
			consume();
		}
		return true;
	}


	public void startActivity(){
		// Makes Cordova route the next activity result to this plugin's onActivityResult.
		cordova.setActivityResultCallback(this);
		activityOpen=true;
	}

	public void endActivity(){
		activityOpen=false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBroadcastReceiver != null) {
			cordova.getActivity().unregisterReceiver(mBroadcastReceiver);
		}
		// very important:
		if (mHelper != null) {
			mHelper.disposeWhenFinished();
			mHelper = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		endActivity();
		// A true return means the result belonged to the purchase flow, and the helper then calls
		// mPurchaseFinishedListener. Otherwise the default handling runs.
		if (mHelper.handleActivityResult(requestCode, resultCode, intent)){
			return;
		}else{
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}


	public void init(){
		// Uses the application context and the key passed to init.
		mHelper = new IabHelper(cordova.getActivity().getApplicationContext(), v_public_key);

		mHelper.enableDebugLogging(true);


		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					callback.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,"Problem setting up in-app billing: " +result));
					return;
				}
				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null){
					callback.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,"mHelper == null"));
					return;
				}
				// Important: Dynamically register for broadcast messages about updated purchases.
				// The receiver is registered after IabHelper is set up.
				mBroadcastReceiver = new IabBroadcastReceiver(new IabBroadcastReceiver.IabBroadcastListener() {
					public void receivedBroadcast() {
					}
				});
				IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
				cordova.getActivity().registerReceiver(mBroadcastReceiver, broadcastFilter);
				// OK is sent only after the receiver is registered, so JavaScript waiting on init
				// sees a fully set-up helper.
				callback.sendPluginResult(new PluginResult(PluginResult.Status.OK,"OK"));
			}
		});


	}




	/**
	 * Reports to the callback whether the product has been bought.
	 */
	public void has() {


		try {
			mHelper.queryInventoryAsync(mAllInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			callback.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,e.toString()));
		}
	}

	public void buy() {

		startActivity();


		try {

			// 10001 is the request code for the purchase activity, and its result comes back
			// through onActivityResult.
			mHelper.launchPurchaseFlow(cordova.getActivity(), v_product_id, 10001, mPurchaseFinishedListener, "");
		} catch (IabHelper.IabAsyncInProgressException e) {
			callback.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,e.toString()));
		}
	}

	public void consume() {
		try {
			mHelper.queryInventoryAsync(mConsumeInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			callback.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,e.toString()));
		}
	}


}
