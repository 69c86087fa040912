/*
 * Runs the settings screen. onCreate loads the preference XML, wires the listeners and fills the
 * summaries, and onResume refreshes the Bluetooth adapter entry through initialize whenever the
 * app is not offline. The adapter entry reads the paired address from AppConfig, where the string
 * "null" means none, and shows the device name only while that device is bonded. The about entry
 * shows the package version, plus, on non-production builds, a date that getDateByVersionName
 * parses from the version name. onPreferenceChange keeps the language list enabled only when
 * automatic language is off and rewrites the units summary, and emailBody supplies the device
 * report used by both mail helpers.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.draravel.handlers.AppConfig;

/*******************************************************
 * This class is responsible for execution of Settings tab
 ********************************************************/
	
public class FaultAdvisorSettings extends SherlockPreferenceActivity implements OnPreferenceChangeListener
{	
	/**
	 * Keys of entries declared in the preferences XML; each findPreference call below depends on
	 * them matching.
	 */
	private static final String PREF_LANGUAGE_AUTOMATIC = "pref_language_automatic";
	private static final String PREF_BLUETOOTHADAPTER_TITLE = "pref_bluetoothAdapter_title";	
	private static final String PREF_LANGUAGE_SELECTION = "pref_language_selection";
	private static final String PREF_TERMS_OF_SERVICE = "pref_terms_of_service";
	private static final String PREF_MFV_ABOUT = "pref_about_faultadvisor";
	private static final String PREF_FEEDBACK = "pref_about_feedback";
	private static final String PREF_UNITS_OF_MEASURE = "pref_units_of_measure";
	private PreferenceScreen prefs ;
	private ListPreference mLanguageList;
	private CheckBoxPreference mLanguageCheck;
	private CheckBoxPreference mLocationcheck,mMobileNetworkCheck;
	private SharedPreferences sharedPref;
	private Preference preferenceTerms;
	private Preference feedbackPref;
	Context mContext;
	Preference bluetoothAdapterPref;
	private ActionBar actionbar;
	private Preference aboutMFVPref;
	
	/**
	 * initialize sets these only when a bonded device is found; otherwise they keep their earlier
	 * values.
	 */
	String adapterName = null;
	String adapterAddress = null;
	private ListPreference unitsOfMeasure;
	
	  /*==============================================================
	   *  This function will return the date of build using version
	   *==============================================================*/
	  private String getDateByVersionName(String versionName)
	  {
		  // Entries are indexed by the month counter i below, so the list is read as months in
		  // calendar order starting at index zero.
		  String[] monthsArray = getResources().getStringArray(R.array.calender_months_list);
		  // Month lengths for a common year; February is raised to 29 in leap years.
		  int[] daysInMonth = {31,28,31,30,31,30,31,31,30,31,30,31};
		  String pattern = "_";
		  String date ="none";
		  // Dots become underscores so one split yields every segment. The last segment is read as
		  // two year digits followed by the day of the year. For example, "1.2.15045" gives the
		  // segments 1, 2 and 15045, so the year is 2015 and the day is 45.
		  String[] versionDate = versionName.replace('.', '_').split(pattern);
		  // A name with no dot or underscore splits into a single segment, and the result stays
		  // "none".
		  if(versionDate !=null && versionDate .length>1)
				{
					String packageDate = versionDate[versionDate.length-1];
					// The two digits are prefixed with "20", so only years 2000 to 2099 come out;
					// a non-numeric segment throws NumberFormatException.
					int year = Integer.parseInt("20"+packageDate.charAt(0)+packageDate.charAt(1));
					int daysOfYear = Integer.parseInt(packageDate.substring(2, packageDate.length()));
					// Gregorian leap rule: a year divisible by 4 but not by 100, or divisible by
					// 400, is a leap year. So 2016 qualifies and 2100 would not.
					if((year%4==0 && year%100 !=0)||(year%400==0))// To check for leap year, here 366 days calculation
					{
						daysInMonth[1] = daysInMonth[1]+1;
						int i=0;
						// Whole months are subtracted while the remainder exceeds the current
						// month's length, which leaves i at the month and daysOfYear at the day
						// within it. For day 45 of 2015: 45 exceeds 31, so 14 remains with i at 1,
						// which gives the second month name followed by " 14, 2015".
						while(i<monthsArray.length &&(daysOfYear>daysInMonth[i]))
						{
							daysOfYear = daysOfYear-daysInMonth[i];
							i++;
						}
						date = monthsArray[i] +" "+ daysOfYear+ ", "+year;
					}
					else
					{
						// Same walk as the leap-year branch, using the unchanged 28-day February.
						int i=0;
						while(i<monthsArray.length &&(daysOfYear>daysInMonth[i]) )
						{
							daysOfYear = daysOfYear-daysInMonth[i];
							i++;
						}
						date = monthsArray[i] +" "+ daysOfYear+", "+year;
					}
				}
				else
				{
					date = "none";
				}

		  return date;

	  }
	
	/***********************************************************************************************************************************************************************************************************
	 * This function is used to get the message body for feedback mail
	 ***********************************************************************************************************************************************************************************************************/
	
	public String emailBody()
	{
		// Builds an HTML fragment listing the device's manufacturer, brand, model, product, build
		// display string and SDK level, placed after a run of empty lines. The callers convert it
		// with Html.fromHtml before sending.
		String emailBody = "";
		emailBody += "<html><body>";	
		emailBody += "<br><br><br><br><br><br><p>";
									 
		emailBody += "Make : " + android.os.Build.MANUFACTURER + "<br>";
		emailBody += "Brand : " + android.os.Build.BRAND + "<br>";				    	
		emailBody += "Model : " + android.os.Build.MODEL + "<br>";
		emailBody += "Product : " + android.os.Build.PRODUCT + "<br>";
		emailBody += "Build : " + android.os.Build.DISPLAY + "<br>";		
		emailBody += "OS Version : " + android.os.Build.VERSION.SDK_INT + "<br>";
				    
	    emailBody += "-------------------------";				    
		emailBody += "<br>"+"Visit <a href =\"http://www.acme.example\">acme.example</a> or download Acme Fault Code Advisor for your Android Device from the Play store."+ "</p>";		    

	emailBody += "</body></html>";
		return emailBody;		
	}	
	public void initialize()
	{
		// getDefaultAdapter returns null on devices without Bluetooth, and the first test below
		// handles that case.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		String mDeviceAddress = AppConfig.pairedDeviceAddress ;
		// Order matters. The null and enabled checks guard the adapter calls, and the "null"
		// marker test must come before getRemoteDevice, which throws IllegalArgumentException for
		// a string that is not a valid hardware address.
		if( null != bluetoothAdapter && bluetoothAdapter.isEnabled() && !(mDeviceAddress.equalsIgnoreCase("null")) && (bluetoothAdapter.getRemoteDevice(mDeviceAddress).getBondState() == BluetoothDevice.BOND_BONDED))														
		{												
			adapterName = bluetoothAdapter.getRemoteDevice(mDeviceAddress).getName(); 
			adapterAddress = bluetoothAdapter.getRemoteDevice(mDeviceAddress).getAddress(); 
			bluetoothAdapterPref.setTitle(adapterName);
			bluetoothAdapterPref.setSummary(R.string.pref_bluetoothAdapter_summary);	
		}
		else
		{
			// Without a bonded device, the entry falls back to the generic title with no summary.
			bluetoothAdapterPref.setTitle(R.string.pref_bluetoothAdapter_title);
			bluetoothAdapterPref.setSummary(null);
		}
	}
	public void loadDefaultPrefs()
	{		
		// Defaults to true when the key was never stored, so on a first run the manual language
		// list starts disabled.
		if(sharedPref.getBoolean("pref_language_automatic", true))
		{			
			mLanguageList.setEnabled(false);
		}
		else
			mLanguageList.setEnabled(true);
	}
	@SuppressLint("InflateParams") 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		actionbar = getSupportActionBar();	
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);	//Shows the custom title view		
		LayoutInflater inflator = getLayoutInflater();
		View customView = inflator.inflate(R.layout.customactionbarprefs, null);	
		actionbar.setCustomView(customView);	
		TextView textView = (TextView)customView.findViewById(R.id.MainHeading2);		
		textView.setOnLongClickListener(new LogMenuLongClickListener(this));
		mContext = this;

		addPreferencesFromResource(R.xml.preferences);	// Loads the preference from xml file
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		prefs = this.getPreferenceScreen();
		PreferenceCategory preferenceCategory = (PreferenceCategory)prefs.findPreference("category_about");
		// The logcat launcher entry is removed from the about category on every creation, so it
		// never appears in the list.
		preferenceCategory.removePreference(prefs.findPreference("pref_logcat_activity_launch"));
		
		unitsOfMeasure = (ListPreference)prefs.findPreference(PREF_UNITS_OF_MEASURE);
		unitsOfMeasure.setOnPreferenceChangeListener(this);
		// The summary resource is a format string that receives the currently stored unit value.
		String summary = String.format(getString(R.string.pref_unitsOfMeasure_summary), unitsOfMeasure.getValue());
		unitsOfMeasure.setSummary(summary);

		bluetoothAdapterPref = prefs.findPreference(PREF_BLUETOOTHADAPTER_TITLE);
		// In offline mode no Bluetooth lookup is done, and the entry keeps the title from the XML.
		if(!AppConfig.offlineMode)
		{
			initialize();
		}
		bluetoothAdapterPref.setOnPreferenceClickListener(new BluetoothAdapterClickListener(this));

		preferenceTerms = prefs.findPreference(PREF_TERMS_OF_SERVICE);
		preferenceTerms.setOnPreferenceClickListener(new TermsOfServiceClickListener(this));

		feedbackPref = prefs.findPreference(PREF_FEEDBACK);
		feedbackPref.setOnPreferenceClickListener(new FeedbackClickListener(this));
		
		String versionName = "none";
		String versionDate = "none";
		try {
			
			versionName =  getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// The build date is derived only for non-production builds, which matches the summary
			// format chosen below.
			if(!AppConfig.productionBuild)
			versionDate = getDateByVersionName(versionName);
		} catch (NameNotFoundException e) {
			// If the package lookup fails, both strings stay "none" and still fill the summary.
			Log.e("Exception ", " "+e.toString());
		}
		
		aboutMFVPref = prefs.findPreference(PREF_MFV_ABOUT);
		if(AppConfig.productionBuild)
		{
			aboutMFVPref.setSummary(String.format(getResources().getString(R.string.cumminsFaultAdvisorSummaryProduction),versionName));
		}
		else 
		{
			aboutMFVPref.setSummary(String.format(getResources().getString(R.string.cumminsFaultAdvisorSummary),versionName,versionDate ));
		}
		
		Intent intent = new Intent(this, IntroductionMain.class);
		// Because the intent is attached to the about entry, the framework starts IntroductionMain
		// when the entry is tapped. It carries a "CLASS_LOAD_CHECK" extra of "OK" and a
		// "fromSettings" flag of true.
		intent.putExtra("CLASS_LOAD_CHECK", "OK");
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromSettings", true);
		intent.putExtras(bundle);
		aboutMFVPref.setIntent(intent);

		/******************************************
		 * Manual Language Change Option in Preferences	
		 *******************************************/ 

		mLanguageCheck = (CheckBoxPreference) prefs.findPreference(PREF_LANGUAGE_AUTOMATIC);
		mLanguageList = (ListPreference) prefs.findPreference(PREF_LANGUAGE_SELECTION);
		
	

		mLanguageCheck.setOnPreferenceChangeListener(this);
		mLanguageList.setOnPreferenceChangeListener(this);
		
		// The automatic checkbox is disabled so it cannot be toggled here. loadDefaultPrefs must
		// run after mLanguageList is assigned, because it sets the list's enabled state from the
		// stored flag.
		mLanguageCheck.setEnabled(false);
		loadDefaultPrefs();
		
	}	 

	// This function will be called when preferences change
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) 
	{
		if(preference==mLanguageCheck)
		{
			// A checkbox passes a Boolean, so its string form is compared to "true". A checked box
			// disables manual selection.
			if(newValue.toString().equalsIgnoreCase("true"))
			{
				mLanguageList.setEnabled(false);
			}
			else
			{
				mLanguageList.setEnabled(true);
			}
			return true;
		}
		else if(preference==mLocationcheck)
		{
			return true;
		}
		else if(preference==mMobileNetworkCheck)
		{
			return true;
		}
		else if(preference == unitsOfMeasure){
			// The value is stored here directly, and the false returned below tells the framework
			// not to apply it a second time.
			unitsOfMeasure.setValue(newValue.toString());						
			String summary = String.format(getString(R.string.pref_unitsOfMeasure_summary), unitsOfMeasure.getValue());
			unitsOfMeasure.setSummary(summary);
		}
		return false;
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Refreshing on resume updates the adapter entry after returning from the adapter screen,
		// where the device may have been forgotten or changed.
		if(!AppConfig.offlineMode)
		{
			initialize();
		}
	}

	/************************
	 * send email 
	 */
	public void sendEmail()
	{				
		Intent intent = new Intent(android.content.Intent.ACTION_SEND); 
		intent.putExtra(Intent.EXTRA_SUBJECT, "Acme Fault Code Advisor Status");
		intent.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(emailBody()));
		// The second setType replaces the first, so the intent is sent as message/rfc822, the type
		// that mail apps handle.
		intent.setType("text/html");
		intent.setType("message/rfc822"); 
		Intent finalIntent = Intent.createChooser(intent ,"Email choose one"); 
		startActivity(finalIntent);	
	}
	/******************************
	 * Send feedback through email
	 */

	protected void sendFeedback() 
	{
			
		// Uses the same body as sendEmail, but this intent also sets a single fixed recipient and
		// a support subject.
		Spanned emailBodyData = Html.fromHtml(emailBody()) ;
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { "ServiceToolSupport@acme.example" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Acme Fault Code Advisor Support");
		
		emailIntent.putExtra(Intent.EXTRA_TEXT,emailBodyData);
		emailIntent.setType("message/rfc822");
		startActivity(Intent.createChooser(emailIntent, "Select one"));
		
	}
}
