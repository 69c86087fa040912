/*
 * Application object holding process-wide state for the screens: it loads the saved paired device
 * address at start, supplies history labels for a piece of equipment, and reroutes the user after
 * a long absence. Activities call onStop with themselves and onRestart when they come back. When
 * at least eight hours have passed since the last recorded stop, navigateScreen finishes the
 * stopped activity and opens equipment history, the saved dongle list or the device list. The stop
 * time and the stopped activity are the state shared between those calls.
 */
package com.draravel.faultadvisor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.draravel.handlers.AppConfig;
import com.draravel.snapshot.EquipmentHistoryDatabase;
import com.draravel.snapshot.FaultsDatabase;

import java.util.ArrayList;

public class MainApplication extends Application {
	/**
	 * Last activity passed to onStop; navigateScreen finishes it and then clears this reference.
	 */
	private Activity currentlyPausedActivity = null;
	/**
	 * Zero until the first onStop, so an onRestart before any stop sees a very large gap and
	 * navigates.
	 */
	private long stopTime = 0;
	/**
	 * 8 h × 60 min × 60 s × 1000 ms = 28,800,000 ms.
	 */
	private long hours8 =  8 * 60 * 60 * 1000;
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	
	@Override
    public void onCreate() {
        super.onCreate();
        // Offline mode is reset to the log flag on every process start.
        AppConfig.offlineMode = AppConfig.logEnabled;
        
        SharedPreferences keyStoredPrefs =  PreferenceManager.getDefaultSharedPreferences(this);
		
		// Defaults to the text "null", not a Java null, which is why onResume in the entry screen
		// and navigateScreen also compare against that string.
		String pairedDeviceAddress = keyStoredPrefs.getString(
				"pairedDeviceAddress", "null");
		
		if (pairedDeviceAddress != null) {
			AppConfig.pairedDeviceAddress = pairedDeviceAddress;
		}
        
    }
	// Method returns histroy list arraylist
	public ArrayList<String> getHistroyArray(String componentId, String make, String model) {		
		// Looks up the equipment entry ids for the component, make and model, then the labels for
		// those ids. If anything throws, dispLabels is never reassigned and the empty list made
		// here is returned.
		ArrayList<String> dispLabels = new ArrayList<String>();
		dispLabels.clear();
		
		EquipmentHistoryDatabase equipmentDb = EquipmentHistoryDatabase.getInstance(this);
		ArrayList<Integer> ecIds = null;
		SQLiteDatabase db = null;
		
		try {
			equipmentDb.openReadable();
			ecIds = equipmentDb.getEcIdsByEquipment(componentId, make, model);			
			dispLabels = equipmentDb.getHistoryLabels(ecIds);				
		} 
		catch (Exception ex) {
			ex.printStackTrace();	
		}
		finally {
			// The finally block closes the underlying database whether or not the lookup failed.
			if (equipmentDb != null) {
				db = equipmentDb.getDatabase();
			}
			EquipmentHistoryDatabase.closeDatabase(db);	
		}		
		
		return dispLabels;
	}
	
	public void navigateScreen(Activity activityIn) {
		// The equipment flag is refreshed first because it decides the destination below.
		AppConfig.equipmentStored = FaultsDatabase.getInstance(this).hasEquipmentDevices();
		
		String currentVersionCode = "none";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// The version code string becomes a preference key; version code 42, for example,
			// reads key "42". If the package lookup fails the key is "none".
			currentVersionCode = pInfo.versionCode + "";
		} catch (PackageManager.NameNotFoundException e1) {
			Log.e("Exception ", " " + e1.toString());
		}
		
		SharedPreferences sharedPrefforShowingPairWithYourEngine = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// Nothing happens unless the flag stored under this version key is true; the put of true
		// below writes back that same value.
		if(sharedPrefforShowingPairWithYourEngine.getBoolean(currentVersionCode, false)){
			
			if(activityIn != null)
				activityIn.finish();
			
			currentlyPausedActivity = null;
			SharedPreferences.Editor editorPairWithYourEngine = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
			editorPairWithYourEngine.putBoolean(currentVersionCode, true);
			
			// Writing false here keeps the pairing prompt in IntroductionMechvsElec.onResume
			// hidden from now on.
			editorPairWithYourEngine.putBoolean("showPairWithYouEngineNow", false);
			editorPairWithYourEngine.commit();
			
			// Once equipment is stored this flag is saved as true and never cleared here. Later
			// navigations keep going to equipment history even if the database check turns false.
			boolean needToDisplayEquipmentHistory = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("needToDisplayEquipmentHistory", false);
			if(!needToDisplayEquipmentHistory){
				if(AppConfig.equipmentStored){
					SharedPreferences.Editor editor2 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
					editor2.putBoolean("needToDisplayEquipmentHistory", true);
					editor2.commit();
					needToDisplayEquipmentHistory = true;				
				}
				
			}
			if(needToDisplayEquipmentHistory) {
				Intent intentEquipmentOverViewActivity = new Intent(MainApplication.this, EquipmentHistoryOverView.class);
				intentEquipmentOverViewActivity.putExtra("fromMainApplication", true);
		        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the
		        // Application context rather than an activity; CLEAR_TOP removes screens above an
		        // existing instance of the target.
		        intentEquipmentOverViewActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				startActivity(intentEquipmentOverViewActivity);
			}  
			else if(AppConfig.pairedDeviceAddress != null && !AppConfig.pairedDeviceAddress.equalsIgnoreCase("null")){
				Intent intentPairedEquipmentConnectActivity = new Intent(MainApplication.this, SavedDongleList.class);
				intentPairedEquipmentConnectActivity.putExtra("fromMainApplication", true);
		        intentPairedEquipmentConnectActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				startActivity(intentPairedEquipmentConnectActivity);
			}
			else {
				AvailableDevices.doAvailableListDiscovery = true;
				Intent intentAvailableDevicesActivity = new Intent(MainApplication.this, AvailableDevices.class);
				intentAvailableDevicesActivity.putExtra("fromMainApplication", true);
				intentAvailableDevicesActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentAvailableDevicesActivity);
			}

		}
	}
	
	public void onRestart() {
		// Example: a stop at time T and a restart at T + 28,800,000 ms give a difference equal to
		// hours8, and that already triggers navigation.
		if (System.currentTimeMillis() - stopTime >= hours8) {
			navigateScreen(currentlyPausedActivity);
		}
	}
	
	/**
	 * Called from the onStop of the screens with the activity itself; each later stop overwrites
	 * both the activity and the time.
	 */
	public void onStop(Activity paused) {
		currentlyPausedActivity = paused;
		stopTime = System.currentTimeMillis();
	}
}
