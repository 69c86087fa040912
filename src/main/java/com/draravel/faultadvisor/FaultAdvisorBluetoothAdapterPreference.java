/*
 * Shows one paired Bluetooth adapter, whose name and address come from the "Adapter_Name" and
 * "Adapter_Address" extras of the launching intent, and offers two actions on it. onCreate loads
 * the screen from XML, fills in the adapter entry and registers this activity as the click
 * listener for the forget and change entries. onPreferenceClick tells those two entries apart by
 * reference. Forgetting unbonds the device, clears the saved address in shared preferences and in
 * AppConfig, and closes the screen. Changing opens the saved dongle list.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.draravel.handlers.AppConfig;

public class FaultAdvisorBluetoothAdapterPreference extends  SherlockPreferenceActivity implements OnPreferenceClickListener
{
	
	private static final String PREF_BLUETOOTH_NAME = "pref_bluetooth_name";
	private static final String PREF_FORGET_ADAPTER = "pref_bluetooth_settings";
	private static final String PREF_CHANGE_ADAPTER = "pref_change_adapter";
	
	private PreferenceScreen prefs ;
	private Preference forgetAdapter;
	private Preference changeAdapter;
	private Context mContext;
	private ActionBar actionbar;
	

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		actionbar = getSupportActionBar();	
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);	//Shows the custom title view		
		LayoutInflater inflator = getLayoutInflater();
		View customView = inflator.inflate(R.layout.customactionbarprefs, null);		
		TextView textView = (TextView)customView.findViewById(R.id.MainHeading2);
		textView.setText(getString(R.string.pref_bluetoothAdapter_ActionBar_title));		
		actionbar.setCustomView(customView);	
		
		mContext = this;
		
		addPreferencesFromResource(R.xml.bluetooth_preferences);	// Loads the preference from xml file
		prefs = this.getPreferenceScreen();
		// The cast requires the XML entry with this key to be a
		// FaultAdvisorBluetoothIconPreferenceScreen.
		bluetoothName = (FaultAdvisorBluetoothIconPreferenceScreen) prefs.findPreference(PREF_BLUETOOTH_NAME);
		bluetoothName.setIcon(getResources().getDrawable(R.drawable.ic_volume_bluetooth_in_call)); // To set the bluetooth icon in   preferences screen
	    bluetoothName.setTitle(getIntent().getStringExtra("Adapter_Name")); // To set the bluetooth device name 
	    bluetoothName.setSummary(getIntent().getStringExtra("Adapter_Address")); //  To set the bluetooth device address
		forgetAdapter = prefs.findPreference(PREF_FORGET_ADAPTER);
		changeAdapter = prefs.findPreference(PREF_CHANGE_ADAPTER);
		changeAdapter.setOnPreferenceClickListener(this);
		forgetAdapter.setOnPreferenceClickListener(this);
		
		
	}
	private FaultAdvisorBluetoothIconPreferenceScreen bluetoothName;
	
	@Override
	public boolean onPreferenceClick(Preference preference)
	{		
		// Identity comparison is enough because this listener is registered only on the two fields
		// assigned in onCreate.
		if(preference == forgetAdapter)
		{			
			try 
			{
				BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				BluetoothDevice device = bluetoothAdapter.getRemoteDevice(getIntent().getStringExtra("Adapter_Address"));
				// removeBond is looked up by name at run time. A failure in the lookup or the call
				// jumps to the catch below, which skips the following steps, so the stored address
				// stays and the screen stays open.
				Method unpairDeviceMethod = device.getClass().getMethod("removeBond"); //In order to remove the paired device programmatically without going to bluetooth settings 
				unpairDeviceMethod.invoke(device);
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
				Editor e = sharedPref.edit();
				// Storing null for a key removes it, so later readers see the address as absent.
				e.putString("pairedDeviceAddress", null);
				e.commit();
				// The literal string "null" is the no-device marker that
				// FaultAdvisorSettings.initialize tests before using the address.
				AppConfig.pairedDeviceAddress="null";
				finish();	
			} 
			catch (Exception ex) 
			{ 
				Log.e("Bluetooth_Remove", " "+ex.toString());
			}
            
           // True is returned even when unpairing failed, so the click counts as handled.
           return true;
		}
		else if(preference == changeAdapter)
		{ 
			// The dongle list opens on top of this screen, which stays in the back stack.
			Intent changeDevice = new Intent(this, SavedDongleList.class);
			startActivity(changeDevice);
			return true;
		}
		return false;
	}	
	
}
