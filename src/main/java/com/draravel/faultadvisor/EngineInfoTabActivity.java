/*
 * Shows one piece of equipment's data in a tabbed view pager, with a header of fault counts and a
 * spinner of history labels, all read from the launching intent's extras. Menu actions and the
 * snapshot button start background handlers for device refresh, history reload, deletions and
 * fault clearing. Those handlers call back into the result methods here, which relaunch
 * MainActivity, another screen, or this activity with updated extras. Cross-screen state lives in
 * static AppConfig flags, and AppConfig.pgnFetchRunning blocks every handled menu action. The
 * current pager tab survives a relaunch through the "PagerItemInformation" preference: it is
 * written before the relaunch, then read once and cleared by setPagerTab.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;
import com.draravel.handlers.HistoryNavigator;
import com.draravel.models.CustomIcsSpinner;
import com.draravel.models.DeviceDataList;
import com.draravel.models.DeviceDataModel;
import com.draravel.models.FaultsDataModel;
import com.draravel.models.PGNDataModel;
import com.draravel.models.UnitConverter;
import com.draravel.snapshot.EquipmentHistoryDatabase;
import com.draravel.snapshot.FaultHistoryItem;
import com.draravel.snapshot.FaultsDatabase;
import com.viewpagerindicator.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

@SuppressLint({ "InflateParams", "InlinedApi" })
public class EngineInfoTabActivity extends SherlockFragmentActivity {

	/* Local Variables */
	private Context mContext;

	// Static, so it is visible across instances; cleared at the end of onCreate and set true just
	// before MainActivity is launched from a refresh or history result.
	public static boolean bRefreshFaults = false;
	// Set in onPause and cleared in onRestart. onRestart runs before onResume after a stop, so
	// onResume only sees true when the activity was paused without being stopped, and then it
	// restarts itself.
	boolean activityPaused = false;
	boolean bSelected = false;
	// Filled by onPrepareOptionsMenu from FaultsDatabase.getLatestFault when equipment is stored;
	// the latest-snapshot menu item does nothing while it is null.
	private FaultHistoryItem latestSnapshotHelper=null;
	// Turned on once refreshConnection starts a device fetch, then sent to MainActivity as the
	// "removeLatestSnapshot" extra.
	private boolean latestSnapshotNeedToHide=false;
	private TabPageIndicator indicator=null;

	// Overlay that onWindowFocusChanged shows when focus is lost to the menu or a location
	// request, and hides again when focus returns.
	private CustomImageView disableBackground=null;
	// Checked, and reset to false, only when the window loses focus.
	boolean menuPressed=false;

	SnapshotAnimationTask snapshotAnimation=null;
    private TextView getNewSnapshotText=null;
    private RelativeLayout getNewSnapshotLayout=null;
    // Animator over the snapshot layout, text and image. It is started with true during a PGN
    // fetch and with false from getNewSnapshot.
    private SnapshotRefreshAnimator getNewSnapshotRotation=null;
    private ImageView getNewSnapshotImage=null;
    
    ViewPager pager;
	private ActionBar actionbar;

	ClearDeviceCompletionDialog clearDeviceDialogFinal=null;

	// Menu kept from onCreateOptionsMenu so the hardware menu key can trigger the navigate item;
	// it stays null until the menu is first created.
	private Menu actionbarMenuHandling;
	private ArrayList<String> historyArr;
	MenuItem menuShare = null;
	private MenuItem clearDeviceFaultCodes=null;
	private MenuItem menuDeleteThisHistory=null;
	private MenuItem menuDeleteAllHistory=null;
	private MenuItem menuDeleteEquip=null;

	private MenuItem menuSwitchToMetric=null;
	private MenuItem menuLatestSnapshot=null;
	private MenuItem menuEquipHistory=null;
	private MenuItem menuAbout=null;
	private MenuItem menuSettings=null;
	private MenuItem menuContactCummins=null;
	private MenuItem menuClearLog=null;
	private MenuItem menuShowLog=null;
	private MenuItem menuSaveLog=null;

	// Read from the "equipmentID" extra in onCreate.
	long equipID=0L;
	String equipName;
	String rowItem;
	// folder and file stay null until deleteRecordPost assigns them; both async starters send them
	// to their handler along with the address.
	String folder;
	String file;

	/**
	 * Asynchronous task which will call the device data handler to load data
	 * in the back ground.
	 * 
	 *@param - selected device adress.
	 */
	public void callAsyncTask(String deviceAddress, boolean reselect) {

		// reselect is passed for both of the handler's boolean arguments. The three execute
		// parameters are the address and the current folder and file fields.
		new EngineInfoDeviceDataHandler(this, this, reselect, reselect).execute(deviceAddress, folder, file);

	}
	/**
	 * Asynchronous task which will call the device data delete handler to load data
	 * in the back ground.
	 * 
	 *@param - selected device adress.
	 */
	public void callAsyncTaskForDeleteHistory(String deviceAddress, boolean reselect) {

		// Called from deleteRecordPost with an empty address, after folder and file have been set
		// to the record that was just deleted.
		new EngineInfoDeviceDataDeleteHandler(this, this, reselect, reselect).execute(deviceAddress, folder, file);

	}
	/**
	 * <b>public void onCreate(Bundle savedInstanceState)</b> - <br>
	 * Sets up the action bar, the view pager and the header content.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.engineinfotabactivity);
		// Keeps the display awake for as long as this window is shown.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		getNewSnapshotLayout=(RelativeLayout)findViewById(R.id.getNewSnapshotLayout);
		getNewSnapshotText=(TextView) findViewById(R.id.getNewSnapshotText);
		getNewSnapshotImage=(ImageView) findViewById(R.id.getNewSnapshotImage);
		// Must follow the findViewById calls above, because the animator is built from those views
		// plus the refresh bitmap.
		getNewSnapshotRotation=new SnapshotRefreshAnimator(BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_refresh), EngineInfoTabActivity.this, getNewSnapshotLayout, getNewSnapshotText,getNewSnapshotImage);
		
		// During a PGN fetch the snapshot animator starts at once with true. The getNewSnapshot path
		// starts it with false.
		if(AppConfig.pgnFetchRunning){
         	getNewSnapshotRotation.start(true);
        }
		
		disableBackground=(CustomImageView) findViewById(R.id.disableBackground);
		
		/* Replacing the ActionBar by own implemented actionbar  */

		actionbar = getSupportActionBar();
		// Only the custom view is displayed, so title and home icon are replaced by the inflated
		// layout below.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View customView = getLayoutInflater().inflate(R.layout.customactionbar, null);
		customView.findViewById(R.id.imageViewBackArrow).setVisibility(View.VISIBLE);
		customView.findViewById(R.id.imageViewBackArrow).setOnClickListener(new EngineInfoBackListener(this));
		actionbar.setCustomView(customView);

		/* Created view pager
		 */
		EngineInfoPagerAdapter pageradapter = new EngineInfoPagerAdapter(
				this, getSupportFragmentManager());

		pager = (ViewPager) findViewById(R.id.engineinfopager);
		pager.setAdapter(pageradapter);

		/* Created view pager indicator
		 */
		indicator = (TabPageIndicator) findViewById(R.id.engineinfoindicator);
		// The indicator is bound after the adapter is set, so it can read its tab titles from the
		// pager.
		indicator.setViewPager(pager);
		Intent intent = getIntent();
 		boolean fromNotification = intent.getBooleanExtra("fromNotification", false);
		if(fromNotification)
		{
			// A launch from a notification clears every notification this app has posted.
			NotificationManager ntfyMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			ntfyMgr.cancelAll();
		}
		
		boolean refresh=intent.getBooleanExtra("refresh", false);
		// The intent must carry extras, because getExtras() is dereferenced with no null check.
		equipID=intent.getExtras().getLong("equipmentID");
		equipName=intent.getExtras().getString("equipName");
		// A relaunch from restartThisActivity restores the tab it was on; setPagerTab below then
		// overrides this if a tab was saved in preferences.
		if(refresh){
			int currentItem=intent.getIntExtra("currentItem", 0);
			pager.setCurrentItem(currentItem);
		}
		setPagerTab();
		setHeaderContent();
		bRefreshFaults =false;


	}
	// Fills the header from the intent extras: equipment name, active and inactive fault counts,
	// and the history spinner with the previously selected label.
	private void setHeaderContent(){
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			((LinearLayout)findViewById(R.id.HistoryDisplaysView)).setVisibility(View.VISIBLE);
			TextView truckName = (TextView)findViewById(R.id.EngineTruckName);
			truckName.setText(extras.getString("truckName"));
			DeviceDataModel deviceData=extras.getParcelable("equipmentDeviceData");
			if(deviceData!=null){
			String name = deviceData.getControllerName();
			TextView nameTxt = (TextView)findViewById(R.id.SelectedEquipName);
			nameTxt.setText(name);

			EngineInfoTabCustomTextView faultsCount = (EngineInfoTabCustomTextView)findViewById(R.id.active_faults_title);
			EngineInfoTabCustomTextView inactivefaultsCount = (EngineInfoTabCustomTextView)findViewById(R.id.inactive_faults_title);

			int faultCount = 0;
			int activeFaultCount = 0;
			int inactiveFaultCount = 0;
			int activeTemp = 0;
			int inactiveTemp = 0;

			// Negative counts are left out of the total. For example, active -1 and inactive 3
			// give faultCount 3, and the else branch still passes the raw -1 to the active
			// display.
			activeTemp = deviceData.getActiveFaultsCount();
			if(activeTemp >= 0) {
				activeFaultCount += activeTemp;
			}
			faultCount += activeFaultCount;

			inactiveTemp = deviceData.getInactiveFaultsCount();
			if(inactiveTemp >= 0) {
				inactiveFaultCount += inactiveTemp;
			}
			faultCount += inactiveFaultCount;

			/* Set the data into the fault code displays */
			if (faultCount == 0) {    		    
				// With no faults at all, only the inactive display is set, to a plain "0" in
				// white; the active display keeps its layout state.
				inactivefaultsCount.setfaultsCount(R.color.color_white, "",0,"0",false);
			} else{                         
				faultsCount.setfaultsCount(R.color.active_faults_red_color, this.getResources().getString(R.string.str_equipsummary_activefaults),deviceData.getActiveFaultsCount(),"",true);
				inactivefaultsCount.setfaultsCount(R.color.inactive_faults_yellow_color, this.getResources().getString(R.string.str_equipsummary_inactivefaults),deviceData.getInactiveFaultsCount(),"",true);
			}

			}
			historyArr = new ArrayList<String>();
			// The label list comes from the "historySpinner" extra that refereshData writes before
			// relaunching.
			historyArr = extras.getStringArrayList("historySpinner");
			String selHistoryItem = extras.getString("selDeviceHistoryItem");

			CustomIcsSpinner spin = (CustomIcsSpinner) findViewById(R.id.HistorySpinner);
			SnapshotSpinnerAdapter historyAdapter = new SnapshotSpinnerAdapter(this,this, R.layout.datashown_layout, historyArr);
			spin.setAdapter(historyAdapter);
			// indexOf gives -1 when the selected label is not in the list.
			spin.setSelection(historyArr.indexOf(selHistoryItem));
			spin.setOnItemSelectedListener(new EngineInfoFolderSelectionListener(this));
		}
	}
	// Applies a tab saved by refreshConnection or refereshData, then clears the preference so the
	// saved value is used only once. A stored 0 is the same as nothing saved.
	private void setPagerTab(){
		SharedPreferences savePagerTabPreference = getSharedPreferences(
				"PagerItemInformation", Context.MODE_PRIVATE);
		int savedCurrentTab = savePagerTabPreference.getInt(
				"EngineTabActivityPager", 0);
		if(savedCurrentTab!=0){
			pager.setCurrentItem(savedCurrentTab);
			/*
			 * using shareprefernce we are maintaing last inviewpager we can use
			 * this wherever we want .
			 */
			SharedPreferences.Editor pagerEditor = savePagerTabPreference.edit();
			pagerEditor.clear();
			pagerEditor.commit();
		}
	}
		public String getEmailDateFormat(String input)
		{    
			// Reorders "MMM dd, yyyy" style text. For "Jan 05, 2015", the comma split gives "Jan
			// 05" and " 2015", and the result is "05 Jan  2015" with two spaces, because the year
			// part keeps its leading space. Input without a comma or without a space before it
			// throws.
			String[] dates = input.split(",");
			String[] dates1 = dates[0].split(" ");
			return  (dates1[1] + " " +  dates1[0] + " "+ dates[1]);
		}

		@SuppressLint("DefaultLocale") 
		public String emailBody() {
			String body = "";

			body = body + "<html><body>";
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				ArrayList<DeviceDataModel> allDeviceData = extras.getParcelableArrayList("allDevicesData");
				/* Getting the truck name */

				String truckName = extras.getString("truckName");


				if (allDeviceData != null) {
					/* Loop iterates through the equipments count and get the informations from the each equipment */
					for (int iCount = 0; iCount < allDeviceData.size(); iCount++) {

						DeviceDataModel deviceData = allDeviceData.get(iCount);

						body = body + "<p>The Northwind Engine Assistant is connected to "+truckName+", "+deviceData.getControllerName()+" and has retrieved the following information on " 
								+ getEmailDateFormat(deviceData.getConnectionDate())+ " at "+ deviceData.getConnectionTime() + ".";
						body=body + "<br>";
						/* Added the informations to the string builder in format */

						body = body + "<br>" + "<b><font size=12 >INFORMATION : </font></b>";
						body = body+"<br>Make : " + deviceData.getMake() + "<br>";
						body= body+"Model : " + deviceData.getModel() + "<br>";
						body= body+"Serial : " + deviceData.getSerialNumber() + "<br>";
						// Location is included only when the automatic region preference is on.
						// Latitude and longitude both "0.0" count as no location.
						if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_region_automatic", false)){
							String lat=deviceData.getLatitude();
							String lon=deviceData.getLongitude();
							if (lat.equalsIgnoreCase("0.0") && lon.equalsIgnoreCase("0.0")) {
								body=body+"Location : Not Available<br><br>";
							} else{
								body=body+"Location : " + deviceData.getLatitude() +  ", " +  deviceData.getLongitude() + " (No GPS. Location is approximate.)<br><br>";
							}
						}
						else{
							body=body+"<br><br>";
						}

						// If getPgnData throws, historyPGNs stays null and Collections.sort
						// throws. The outer catch then skips the whole PGN section, and the
						// diagnostics section still follows.
						try { 
							EquipmentHistoryDatabase equipHisDB =EquipmentHistoryDatabase.getInstance(mContext); 
							ArrayList<PGNDataModel> historyPGNs=null; 
							try { 
								equipHisDB.openReadable(); 
								historyPGNs=equipHisDB.getPgnData(deviceData.getReportRowId(),deviceData.getDeviceAddress()); 
								}
							catch (Exception e) { 
								e.printStackTrace(); 
								} 
							finally { 
								// The database is closed whether or not the read succeeded.
								EquipmentHistoryDatabase.closeDatabase(equipHisDB ==null?null:equipHisDB.getDatabase()); 
							} 
							// Sorted by PGNDataModel's own ordering before listing.
							Collections.sort(historyPGNs); 
							for (int ipgn = 0; ipgn < historyPGNs.size(); ipgn++) {

								PGNDataModel model = historyPGNs.get(ipgn); 
								if(model!=null){
									// "Not Available" and "Error" are printed as they are, because
									// they are not numbers to convert.
									if ((model.getValue().equalsIgnoreCase("Not Available")) || (model.getValue().equalsIgnoreCase("Error"))){
										body=body+model.getValue()+" - "+model.getName()+"<br>";
									}
									else{
										// The converter returns a map whose "value" and "units"
										// entries hold the value in the user's chosen unit system.
										HashMap<String,String>hashmap=UnitConverter.convertValue(this, model.getValue().trim(), model.getUnit().trim());
										body=body+hashmap.get("value")+" "+hashmap.get("units")+" - "+model.getName()+"<br>";
									} 
								} 
							} 
							// A blank line follows only when at least one PGN was listed.
							if(historyPGNs.size()>0){ 
								body=body+"<br>"; 
							} 
						}

						catch (Exception e) { 
							e.printStackTrace(); 
						} 

						/* Got information from the history database and added in the string builder */

						body = body + "<b><font size=12 >DIAGNOSTICS : </font></b><br>";
						ArrayList<FaultsDataModel> faultarr = deviceData.getFaults();
						for (int icount = 0; icount < faultarr.size(); icount++) {

							FaultsDataModel faultsData = faultarr.get(icount);
							body = body +faultsData.getSpn()+" - "+ faultsData.getSpnName()+"<br>";
							body=body + faultsData.getFmi() + " - "+ faultsData.getFmiName()+"<br>";
							// Capitalizes only the first letter, so "ACTIVE" becomes "Active". The
							// status must be non-empty, since substring(0, 1) throws on "" and
							// this part is not inside a try.
							String status=(faultsData.getStatus()).substring(0, 1).toUpperCase()+(faultsData.getStatus()).substring(1).toLowerCase();
							body=body+"Status : "+status+", Count : "+faultsData.getOccurrenceCount()+"<br>";
							body=body+"<br>";
						}
					}
					body = body +"<br></p>";
					body = body +"<p>--------------------------</p>";
					body = body +"<p>Visit <a href =\"http://www.northwind.example\">Northwind.example</a> or download Northwind Engine Assistant for your Android Device from the Play store.</p>";
				}
			}
			body=body+"</body></html>";
			return body;
		}

		/**
		 * <b>private void shareData()</b> - <br>
		 * this method is for share the information.
		 * 
		 */
		private void shareData() {


		    // The HTML body is turned into a Spanned so that mail apps get formatted text.
		    Spanned msg = Html.fromHtml(emailBody());
		    Intent sendIntent = new Intent(Intent.ACTION_SEND);    
		    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Northwind Engine Assistant Status");
		    sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
			sendIntent.setType("text/html");
			// This second setType replaces the first, so the intent goes out as message/rfc822.
			sendIntent.setType("message/rfc822");

			// The chooser is shown every time, even if a default app for sending is set.
			startActivity(Intent.createChooser(sendIntent, "Select one"));
		    
		}


		@Override
		public void onBackPressed() {
			super.onBackPressed();
		}

		public void backtrace(View view)
		{
			
		}
		@Override
		protected void onRestart() {
			// Cleared before refereshData, which finishes this instance and starts a fresh one
			// with a rebuilt history list.
			activityPaused = false;
			refereshData(true);
			((MainApplication) getApplication()).onRestart();
			super.onRestart();
		}

		@Override
		protected void onStart() {
			super.onStart();
		}

		@Override
		protected void onStop() {
			((MainApplication) getApplication()).onStop(this);
			super.onStop();
		}
		/**
		 * <b>public void onWindowFocusChanged(boolean hasFocus)</b> - <br>
		 */
		@Override
		public void onWindowFocusChanged(boolean hasFocus)
		{
			// Gaining focus always hides the overlay. Losing it shows the overlay only for a
			// location request or after the menu key, and menuPressed is reset so it counts once.
			if (hasFocus) {  
				if(disableBackground!=null){
					disableBackground.setVisibility(View.INVISIBLE);   
				}
			}
			else if (AppConfig.requireLocation || menuPressed){ 
				menuPressed=false;  
				if(disableBackground!=null){
					disableBackground.setVisibility(View.VISIBLE);    	
				}
			}
			super.onWindowFocusChanged(hasFocus);

		}

		@Override
		public void onResume(){
			super.onResume();
			// Makes onPrepareOptionsMenu run again, so log items, the latest snapshot and
			// equipment history reflect current preferences and database contents.
			this.supportInvalidateOptionsMenu();
			appInPauseState(false);
			// True here means onPause ran but onRestart did not, so the activity is relaunched to
			// reload its data.
			if(activityPaused) {
				restartThisActivity();
			} 
		}
		// Relaunches with the same intent plus "refresh" and "currentItem", which onCreate uses to
		// return to the current tab.
		public void restartThisActivity(){
		    finish();
		    Intent intent = getIntent();
		    intent.putExtra("refresh", true);
		    intent.putExtra("currentItem", pager.getCurrentItem());
		    startActivity(intent);
		    // This runs on the finishing instance before the new one is created. Any saved tab is
		    // therefore applied here and cleared, and the new instance depends on the
		    // "currentItem" extra.
		    setPagerTab();
		}
		/* * 
		 * This will store the status of application whether is paused or not */
		 
		private void appInPauseState(boolean appInPause) {

			// getPreferences is private to this activity, and commit writes the "appInPause" flag
			// synchronously.
			SharedPreferences pausePreference = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor pauseEditor = pausePreference
					.edit();
			pauseEditor.putBoolean("appInPause", appInPause);
			pauseEditor.commit();
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getSupportMenuInflater().inflate(R.menu.main_child_menu, menu);

			// Kept for onKeyUp, and the items below are kept so the greyout methods can restyle
			// them later.
			actionbarMenuHandling  = menu;

			menuShare = menu.findItem(R.id.Menu_Share);
			menuLatestSnapshot = menu.findItem(R.id.Menu_LatestSnapshot);
			menuEquipHistory = menu.findItem(R.id.Menu_EquipHistory);
			menuAbout = menu.findItem(R.id.Menu_About);
			menuSettings = menu.findItem(R.id.Menu_Settings);
			menuContactCummins = menu.findItem(R.id.Menu_ContactCummins);
			menuClearLog=menu.findItem(R.id.Menu_clearLog);
			menuShowLog=menu.findItem(R.id.Menu_showLog);
			menuSaveLog=menu.findItem(R.id.Menu_saveLog);

			menuSwitchToMetric = menu.findItem(R.id.Menu_Switch_to_Metric);
			clearDeviceFaultCodes = menu.findItem(R.id.Menu_ClearDeviceFaultcodes);
			menuDeleteThisHistory = menu.findItem(R.id.Menu_DeleteThisHistory);
			menuDeleteAllHistory = menu.findItem(R.id.Menu_DeleteAllHistory);
			menuDeleteEquip = menu.findItem(R.id.Menu_Delete_Equip);



			MenuItem navigate = menu.findItem(R.id.menuNavigate);
			// The navigate item gets a listener that holds the whole menu, so it can open the
			// overflow items from there.
			navigate.setOnMenuItemClickListener(new EngineInfoMenuItemListener(this,menu));

			return true;
		}

		/**
		 * Event Triggered when a menu item is selected.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Every case the switch handles returns true to consume the event. Only unknown items
			// go to the superclass.
			boolean returncode;

			// During a PGN fetch every handled item shows the unavailable dialog instead of running its
			// action.
			switch (item.getItemId()) {
			case R.id.Menu_LatestSnapshot:
				if(AppConfig.pgnFetchRunning){
					showPGNDownloadingDialog();
				}
				else{
				// Does nothing when onPrepareOptionsMenu found no latest snapshot.
				if(latestSnapshotHelper!=null){
					latestSnapshotHelper.loadHistory(this,true);
				}
			}
				returncode = true;
				break;
			case R.id.Menu_EquipHistory:
				if(AppConfig.pgnFetchRunning){
					showPGNDownloadingDialog();
				}
				else{
					new HistoryNavigator(this).openHistory();
				}
				returncode = true;
				break;
			case R.id.Menu_About:
				if(AppConfig.pgnFetchRunning){
					showPGNDownloadingDialog();
				}
				else{
					Intent introintent = new Intent(this, IntroductionMain.class);

					introintent.putExtra("CLASS_LOAD_CHECK", "OK");
					startActivity(introintent);

				}
				returncode = true;
				break;
			case R.id.Menu_Settings:
				if(AppConfig.pgnFetchRunning){
					showPGNDownloadingDialog();
				}
				else{
					startActivity(new Intent(this, FaultAdvisorSettings.class));
				}
				returncode = true;
				break;
			case R.id.Menu_ContactCummins:
				if(AppConfig.pgnFetchRunning){
					showPGNDownloadingDialog();
				}
				else{
					startActivity(new Intent(this,ContactCummins.class));
				}
				returncode = true;
				break;
			case R.id.Menu_clearLog:{
				if(AppConfig.pgnFetchRunning){
					showPGNDownloadingDialog();
				}
				else{
					new ClearLogDialog(this).show(getSupportFragmentManager(), "Alert_Dialog");
				}
				returncode=true;
				break;
			}
			case R.id.Menu_showLog:{
				if(AppConfig.pgnFetchRunning){
					showPGNDownloadingDialog();
				}
				else{
					startActivity(new Intent(this,LogDisplayActivity.class));
				}
				returncode=true;
				break;
			}
			case R.id.Menu_saveLog:{
				if(AppConfig.pgnFetchRunning){
					showPGNDownloadingDialog();
				}
				else{
					LogDisplayActivity.saveLogFileExternal(this);
				}
				returncode=true;
				break;
			}
			case R.id.Menu_new_snapshot:{
				if(AppConfig.pgnFetchRunning){
					showPGNDownloadingDialog();
				}
				else{
				// Resetting clearFaultsDeviceId to -1 marks this refresh as a plain snapshot and
				// not a fault clear.
				AppConfig.clearFaultsDeviceId = -1;
				this.refreshConnection();}
				returncode = true;
				break;
			}
			case R.id.Menu_Share:
				if(AppConfig.pgnFetchRunning){
					showPGNDownloadingDialog();
				}
				else{
					this.shareData();
				}
				returncode = true;
				break;
			case R.id.Menu_Switch_to_Metric:
				if(AppConfig.pgnFetchRunning){
					showPGNDownloadingDialog();
				}
				else{
					new UnitsOfMeasureDialog(this).show(getSupportFragmentManager(),"Alert_Dialog");
				}
				returncode = true;
				break;
			case R.id.Menu_ClearDeviceFaultcodes:
				if(AppConfig.pgnFetchRunning){
					showPGNDownloadingDialog();
				}
				else{
					new ClearDeviceDialog(this).show(getSupportFragmentManager(), "Alert_Dialog");
				}
				returncode = true;
				break;
			case R.id.Menu_Delete_Equip:
				if(AppConfig.pgnFetchRunning){
					showPGNDownloadingDialog();
				}
				else{
					new DeleteEquipmentDialog(this).show(getSupportFragmentManager(), "Alert_Dialog");
				}
				returncode = true;
				break;
			case R.id.Menu_DeleteThisHistory:
				if(AppConfig.pgnFetchRunning){
					showPGNDownloadingDialog();
				}
				else{
					new DeleteGuardDialog(this).show(getSupportFragmentManager(), "Alert_Dialog");
				}
				returncode = true;
				break;
			case R.id.Menu_DeleteAllHistory:
				if(AppConfig.pgnFetchRunning){
					showPGNDownloadingDialog();
				}
				else{
					new DeleteAllGuardsDialog(this).show(getSupportFragmentManager(), "Alert_Dialog");
				}
				returncode = true;
				break;
			default:
				returncode = super.onOptionsItemSelected(item);
				break;
			}
			return returncode;
		}
		/**
		 * <b>public void refreshViewPageAdapter()</b> - <br>
		 * This method refreshing the view page adapter.
		 */
		public void refreshViewPageAdapter(){
			// Does nothing before onCreate has set the pager. The refresh is posted to the UI
			// thread, so background handlers can call this method.
			if(pager !=null){
				runOnUiThread(new EngineInfoPagerRefreshRunnable(this));
			}

		}
		/**
		 * <b>public boolean onPrepareOptionsMenu(Menu menu)</b> - <br>
		 */
		@Override
		public boolean onPrepareOptionsMenu(Menu menu) {
			// Copies the log preference into AppConfig.logEnabled on every menu preparation,
			// and the three log items follow it.
			boolean presetLogEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_logcat_activity_launch", false);  

			if(presetLogEnabled){
				AppConfig.logEnabled=true;
				menu.findItem(R.id.Menu_showLog).setVisible(true);
				menu.findItem(R.id.Menu_clearLog).setVisible(true);
				menu.findItem(R.id.Menu_saveLog).setVisible(true);
			}
			else{
				AppConfig.logEnabled=false;
				menu.findItem(R.id.Menu_showLog).setVisible(false);
				menu.findItem(R.id.Menu_clearLog).setVisible(false);
				menu.findItem(R.id.Menu_saveLog).setVisible(false);

			}
			// Hidden first, and shown again below only when stored equipment has a latest
			// snapshot.
			menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);
			if(!AppConfig.showContactCummins)
			{
				menu.findItem(R.id.Menu_ContactCummins).setVisible(false);
			}
			// Queries the database each time the menu is prepared, and records the result in the
			// shared AppConfig.equipmentStored flag.
			FaultsDatabase faultsDB = FaultsDatabase.getInstance(this);
			AppConfig.equipmentStored = faultsDB.hasEquipmentDevices();
			if (!AppConfig.equipmentStored){
				menu.findItem(R.id.Menu_EquipHistory).setVisible(false);
			}
			if(AppConfig.equipmentStored){
				latestSnapshotHelper =faultsDB.getLatestFault();
				menu.findItem(R.id.Menu_LatestSnapshot).setVisible(latestSnapshotHelper!=null?true:false);
			}
			return true;
		}
		/**
		 * <b>public void onPause()</b> - <br>
		 * This Triggered to do the process when application is in recent tasks
		 */
		@Override
		public void onPause() {
			super.onPause();
			// Both flags are set on every pause. onResume and onRestart decide from activityPaused
			// whether the activity reloads.
			activityPaused=true;
			appInPauseState(true);
		}

		final void deleteEquipmentPost(boolean status,long equipID){
			// Only a success with a positive id returns RESULT_OK and the "deleteEquipment" extra
			// to the caller, then closes. Any other result leaves the screen open. The parameter
			// hides the equipID field.
			if(status && equipID >0){
				
				Intent equipDeleteIntent=new Intent();
				Bundle extras=new Bundle();
				extras.putBoolean("deleteEquipment", true);
				equipDeleteIntent.putExtras(extras);
				setResult(RESULT_OK, equipDeleteIntent);
				finish();
			}

		}

		/**
		 * Asynchronous task which will delete the equipment 		 *
		 */
		public void deleteEquipment(long equipID) {
			// Any exception while starting the handler is printed and dropped, and no result
			// callback follows.
			try{
				new EngineInfoEquipmentDeleteHandler(this,this,equipID).execute();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}


		// Takes a View so it can be bound as a layout onClick handler. snapshotRequested is set before
		// the pgnFetchRunning check, so it is set in both branches.
		public void getNewSnapshot(View view) {
			AppConfig.snapshotRequested=true;
			if(AppConfig.pgnFetchRunning){
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setTitle(R.string.pgnInfo);
				builder.setIcon(R.drawable.cumminslogo);
				builder.setMessage(getResources().getString(R.string.newSnapshotNotAvailableMessage));
				builder.setCancelable(true);
				builder.setPositiveButton("Ok",null);
				
				builder.create().show();
			}
			else
			{
				// Only the refresh animation is started here; -1 again marks a plain snapshot
				// rather than a fault clear.
				AppConfig.clearFaultsDeviceId = -1;
				getNewSnapshotRotation.start(false);
				
			}
			
			
		}

		/* *
		 * public void refreshConnection() - <br>
		 * This will refresh the connecting with selected device. */
		 
		public void refreshConnection() {
			// A tab other than the first is saved so that setPagerTab can restore it after
			// MainActivity relaunches this screen.
			int currentItem=pager.getCurrentItem();
			if(currentItem!=0){
				SharedPreferences savePagerTabPreference = getSharedPreferences(
						"PagerItemInformation", Context.MODE_PRIVATE);
				SharedPreferences.Editor pagerEditor = savePagerTabPreference.edit();
				pagerEditor.clear();
				pagerEditor.putInt("EngineTabActivityPager", currentItem);
				pagerEditor.commit();
			}
			// The paired address must be non-null, not the literal text "null", and non-empty.
			// Otherwise the user is sent to AvailableAdapters to pick a device.
			if(AppConfig.pairedDeviceAddress != null && !AppConfig.pairedDeviceAddress.equalsIgnoreCase("null") && AppConfig.pairedDeviceAddress.length()>0) { 
				latestSnapshotNeedToHide=true;
				this.callAsyncTask(AppConfig.pairedDeviceAddress,false);  		
			}
			else
			{
				System.out.println("Device Address is NULL");
				Intent pairIntent=new Intent(mContext,AvailableAdapters.class);
				pairIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(pairIntent);
			}
		}
		/* *
		 * @param success is boolean value and returns accurate status
		 * @param deviceList  helps to get Device List
		 * This is Triggered when done with the process of the refresh connection */
		 
		protected void refreshDeviceDataIntent(boolean success, DeviceDataList deviceList) {
			// A success with at least one device opens MainActivity with the new data and the
			// header's current equipment name. A success with no devices only logs, and a failure
			// goes to the pairing screen.
			if (success) {

				if(deviceList.getDeviceList().size()>0) {
					Intent messageIntent = new Intent(mContext,MainActivity.class);
					Bundle extras = new Bundle();
					extras.putParcelableArrayList("currentEquipmentData", deviceList.getDeviceList());
					extras.putBoolean("fromEngineHistory",false);
					extras.putBoolean("removeLatestSnapshot", latestSnapshotNeedToHide);
					bRefreshFaults =true;
					TextView nameTxt = (TextView)findViewById(R.id.SelectedEquipName);
					extras.putString("refreshDeviceName", nameTxt.getText().toString());
					messageIntent.putExtras(extras);
					messageIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(messageIntent);
				} else {
					System.out.println("Problem in Connection--1");
				}
			} else {
				System.out.println("Problem in Connection--2");
				
				Intent pairIntent=new Intent(mContext,AvailableAdapters.class);
				pairIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(pairIntent);
			}
		}

		/* *
		 * To delete all the history record
		 * */
		public void deleteAllHistoryRecord(long equipID){
			try{
				// The true argument asks the handler to remove all records for this equipment, not
				// a single snapshot.
				new EngineInfoDeleteRecordByIdHandler(this,this,equipID,true).execute();
			}catch (Exception e) {
				e.printStackTrace();
			}

		}

		final void deleteRecordPost(boolean status,boolean isOverviewNeeded,String folder,String file){
			// A failed delete does nothing. After a success, either the history overview replaces
			// this screen or the snapshot list is reloaded for the deleted record's folder and
			// file.
			if(status){
			    				if(isOverviewNeeded){
					Intent intent=new Intent(mContext,EquipmentHistoryOverView.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
				}else{
					this.folder=folder;
					this.file=file;
					callAsyncTaskForDeleteHistory("", true);
				}

			}
		}

		/*
		 * To delete selected history record from the database. */
		 
		public void deleteHistoryRecord(String folder, String file){
			try{
				new EngineInfoDeleteRecordHandler(this,this,folder,file).execute();
			}catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Like refreshDeviceDataIntent, but MainActivity is opened in history mode with rowItem as
		// the selected label. A failure has no handling here.
		protected void historyDeviceDataIntent(boolean success, DeviceDataList deviceList) {
			if (success) {
				if(deviceList.getDeviceList().size()>0) {
					bRefreshFaults = true;
					Intent messageIntent = new Intent(mContext,MainActivity.class);
					Bundle extras = new Bundle();
					extras.putParcelableArrayList("currentEquipmentData", deviceList.getDeviceList());
					extras.putBoolean("fromDeviceHistory",true);
					extras.putString("selDeviceHistoryItem", rowItem);

					TextView nameTxt = (TextView)findViewById(R.id.SelectedEquipName);
					extras.putString("refreshDeviceName", nameTxt.getText().toString());

					// forOfflineHistory takes precedence, so at most one of the two flags is added.
					if(AppConfig.forOfflineHistory)
					{
						messageIntent.putExtra("FOR_OFFLINE_HISTORY", true);
					}
					else if(AppConfig.forLastConnectedEquipment)
					{
						messageIntent.putExtra("FOR_LAST_CONNECTED_EQUIPMENT", true);
					}

					messageIntent.putExtras(extras);
					messageIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(messageIntent);
				} else {
					System.out.println("Problem in getting data from history");
				}
			}
		}

		public void historyDeviceDataIntentForDelete(boolean success, DeviceDataList deviceList) {
			if (success) {
				if(deviceList.getDeviceList().size()>0) {
					Intent messageIntent = new Intent(mContext,MainActivity.class);
					Bundle extras = new Bundle();
					ArrayList<DeviceDataModel> allEquipmentData =deviceList.getDeviceList();
					extras.putParcelableArrayList("currentEquipmentData", allEquipmentData);
					extras.putBoolean("fromDeviceHistory",true);
					// The selected label is rebuilt from the first device, so "Jan 05, 2015" with
					// time "10:30" gives "January 05, 2015 - 10:30".
					String timeStamp = getFormattedTimeStamp(allEquipmentData.get(0).getConnectionDate()) + " - " + allEquipmentData.get(0).getConnectionTime();
					extras.putString("selDeviceHistoryItem", timeStamp);
					if(AppConfig.forOfflineHistory)
					{
						messageIntent.putExtra("FOR_OFFLINE_HISTORY", true);
					}
					else if(AppConfig.forLastConnectedEquipment)
					{
						messageIntent.putExtra("FOR_LAST_CONNECTED_EQUIPMENT", true);
					}

					messageIntent.putExtras(extras);
					messageIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					messageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// This instance finishes before the new one starts, and
					// overridePendingTransition(0, 0) then removes the switch animation.
					finish();
					startActivity(messageIntent);
					overridePendingTransition(0, 0);
				} else {
					System.out.println("Problem in gettind data from history--5");
				}
			}
		}

		// Expands the month, so "Jan 05, 2015" becomes "January 05, 2015". Locale.ENGLISH keeps
		// month names in English on every device, and text that fails to parse gives "".
		final String getFormattedTimeStamp(String str){

			String convertedString="";
			try{
				SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy",Locale.ENGLISH);
				SimpleDateFormat sdfnew = new SimpleDateFormat("MMMM dd, yyyy",Locale.ENGLISH);
				Date convertedDate = sdf.parse(str);
				convertedString=sdfnew.format(convertedDate);
			}catch(Exception e){
				e.printStackTrace();
			}
			return convertedString;
		}



		// Looks up the ec ids stored for this make, model and serial, then their history labels.
		// If either call throws, an empty list is returned.
		private ArrayList<String> getHistoryArray(String make,String model,String serialNumber){
			ArrayList<String> historyList=new ArrayList<String>();
			historyList.clear();
			EquipmentHistoryDatabase equipHisDB =EquipmentHistoryDatabase.getInstance(mContext); 
			try{
				equipHisDB.openReadable();
				ArrayList<Integer>ecIdArray=new ArrayList<Integer>();
				ecIdArray=equipHisDB.getEcIdsByEquipment(make, model, serialNumber);
				historyList=equipHisDB.getHistoryLabels(ecIdArray);

			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				EquipmentHistoryDatabase.closeDatabase(equipHisDB ==null?null:equipHisDB.getDatabase());
			}
			return historyList;
		}

		// Saves the current tab, rebuilds the history labels from the database, writes them into
		// the intent and relaunches the activity. The extras must be non-null, since the puts
		// below dereference them.
		public void refereshData(boolean isForCurrent){

			int currentItem=pager.getCurrentItem();
			if(currentItem!=0){
				SharedPreferences savePagerTabPreference = getSharedPreferences(
						"PagerItemInformation", Context.MODE_PRIVATE);
				SharedPreferences.Editor pagerEditor = savePagerTabPreference.edit();
				pagerEditor.clear();
				pagerEditor.putInt("EngineTabActivityPager", currentItem);
				pagerEditor.commit();
			}
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			ArrayList<String> historyArr=new ArrayList<String>();
			historyArr.clear();
			if (extras != null) {
				DeviceDataModel deviceData=extras.getParcelable("equipmentDeviceData");
				if(deviceData!=null){
					EquipmentHistoryDatabase equipHisDB =EquipmentHistoryDatabase.getInstance(mContext); 
					equipHisDB.openReadable();
					// The report row id leads to the equipment key, whose MAKE, MODEL and
					// SERIAL_NUMBER entries select that equipment's history.
					Hashtable<String,String> equipDetail=equipHisDB.getEquipmentKey(deviceData.getReportRowId());
					if(equipDetail!=null){
						historyArr=getHistoryArray(equipDetail.get("MAKE"), equipDetail.get("MODEL"), equipDetail.get("SERIAL_NUMBER"));
					}
				}
			}
			// When not for the current snapshot, the first label of the rebuilt list, if any,
			// becomes the selected item.
			if(!isForCurrent && !historyArr.isEmpty()){
				String selectedHistoryItem =historyArr.get(0);
				extras.putString("selDeviceHistoryItem", selectedHistoryItem);
			}
			extras.putStringArrayList("historySpinner", historyArr);
			// getExtras returns a copy, so the changed bundle must be written back with putExtras
			// before the relaunch.
			intent.putExtras(extras);
			this.finish();
			startActivity(intent);
		}

		public void resultAfterClearedFaultCodes(boolean success, DeviceDataList deviceDataList){
			if(success) {
				if(deviceDataList.getDeviceList().size()>0) {
					// Keeps the new device data in this activity's intent, then calls
					// refereshData(false), so the relaunch selects the first label of the rebuilt
					// list.
					Intent engineTabInfo=getIntent();
					Bundle engineTabInfoExtras=engineTabInfo.getExtras();
					engineTabInfoExtras.putParcelableArrayList("currentEquipmentData", deviceDataList.getDeviceList());
					engineTabInfo.putExtras(engineTabInfoExtras);
					refereshData(false);
				}
			}
			else
			{
				// A failed clear sends the user to the pairing screen, the same as a failed
				// refresh.
				System.out.println("Problem in Connection history");
				System.out.println("Problem in Connection--2");
				Intent pairIntent=new Intent(mContext,AvailableAdapters.class);
				pairIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(pairIntent);
			}

		}

		// This converts dp to pixels. 10 at density 1.5 gives 15, and fractions
		// are dropped, so 3 gives 4.
		public int dipToPixels (final int dips) {

			return ((int) (dips * getResources().getDisplayMetrics().density));         
		}
		public void startGreyoutMenuItems(){

			// Greys titles with a color taken from a string resource, and tints icons gray.
			// mutate() keeps the tint off other users of the same drawable resources, and null
			// checks cover calls made before the menu exists.
			String hideColor=this.getResources().getString(R.string.customDrawable_hide_color);
			if (menuShare != null){
				menuShare.setTitle(Html.fromHtml("<font color='"+hideColor+"'>"+getResources().getString(R.string.menu_share)+"</font>"));
			}

			Drawable arrowIcon = this.getResources().getDrawable(R.drawable.menu_arrow);
			arrowIcon.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
			Drawable trashIcon = this.getResources().getDrawable(R.drawable.trash);
			trashIcon.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
			Drawable metricIcon = this.getResources().getDrawable(R.drawable.switch_to_metric);
			metricIcon.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

			if (clearDeviceFaultCodes != null){
				clearDeviceFaultCodes.setTitle(Html.fromHtml("<font color='"+hideColor+"'>"+getResources().getString(R.string.menu_ClearAllFaultcodes)+"</font>"));
				clearDeviceFaultCodes.setIcon(arrowIcon);
			}

			if (menuDeleteThisHistory != null){
				menuDeleteThisHistory.setTitle(Html.fromHtml("<font color='"+hideColor+"'>"+getResources().getString(R.string.menu_DeleteThisHistory)+"</font>"));
				menuDeleteThisHistory.setIcon(arrowIcon);
			}
			if (menuDeleteAllHistory != null){
				menuDeleteAllHistory.setTitle(Html.fromHtml("<font color='"+hideColor+"'>"+getResources().getString(R.string.menu_DeleteAllHistory)+"</font>"));
				menuDeleteAllHistory.setIcon(arrowIcon);
			}
			if (menuDeleteEquip != null){
				menuDeleteEquip.setTitle(Html.fromHtml("<font color='"+hideColor+"'>"+getResources().getString(R.string.menu_delete_eqip)+"</font>"));
				menuDeleteEquip.setIcon(trashIcon);
			}
			if(menuEquipHistory!=null){
				menuEquipHistory.setTitle(Html.fromHtml("<font color='"+hideColor+"'>"+getResources().getString(R.string.menu_equipHistory)+"</font>"));
				menuEquipHistory.setIcon(arrowIcon);
			}
			if(menuAbout!=null){
				menuAbout.setTitle(Html.fromHtml("<font color='"+hideColor+"'>"+getResources().getString(R.string.menu_about)+"</font>"));
				menuAbout.setIcon(arrowIcon);
			}
			if(menuSettings!=null){
				menuSettings.setTitle(Html.fromHtml("<font color='"+hideColor+"'>"+getResources().getString(R.string.menu_settings)+"</font>"));
				menuSettings.setIcon(arrowIcon);
			}
			if(menuContactCummins!=null){
				menuContactCummins.setTitle(Html.fromHtml("<font color='"+hideColor+"'>"+getResources().getString(R.string.menu_contactCummins)+"</font>"));
				menuContactCummins.setIcon(arrowIcon);
			}
			if(menuLatestSnapshot!=null){    	
				menuLatestSnapshot.setTitle(Html.fromHtml("<font color='"+hideColor+"'>"+getResources().getString(R.string.datashown_latest_snapshot)+"</font>"));
				menuLatestSnapshot.setIcon(arrowIcon);
			}
			if(menuShowLog!=null){						
				menuShowLog.setTitle(Html.fromHtml("<font color='"+hideColor+"'>"+getResources().getString(R.string.menu_showLog)+"</font>"));
				menuShowLog.setIcon(arrowIcon);		
			}
			if(menuClearLog!=null){
				menuClearLog.setTitle(Html.fromHtml("<font color='"+hideColor+"'>"+getResources().getString(R.string.menu_clearLog)+"</font>"));
				menuClearLog.setIcon(arrowIcon);
			}
			if(menuSaveLog!=null){
				menuSaveLog.setTitle(Html.fromHtml("<font color='"+hideColor+"'>"+getResources().getString(R.string.menu_saveLog)+"</font>"));
				menuSaveLog.setIcon(arrowIcon);
			}
			if(menuSwitchToMetric!=null){
				menuSwitchToMetric.setTitle(Html.fromHtml("<font color='"+hideColor+"'>"+getResources().getString(R.string.menu_switch_to_metric)+"</font>"));
				menuSwitchToMetric.setIcon(metricIcon);
			}
		}
		public void stopGreyoutMenuItems(){
			// Restores the white titles, and loads fresh drawables, which have no tint because the
			// grey ones were mutated copies.
			String showColor=this.getResources().getString(R.string.customDrawable_white_color);
			if (menuShare != null){
				menuShare.setTitle(Html.fromHtml("<font color='"+showColor+"'>"+getResources().getString(R.string.menu_share)+"</font>"));
			}
			Drawable arrowIcon = this.getResources().getDrawable(R.drawable.menu_arrow);
			Drawable trashIcon = this.getResources().getDrawable(R.drawable.trash);
			Drawable metricIcon = this.getResources().getDrawable(R.drawable.switch_to_metric);

			if (clearDeviceFaultCodes != null){
				clearDeviceFaultCodes.setTitle(Html.fromHtml("<font color='"+showColor+"'>"+getResources().getString(R.string.menu_ClearAllFaultcodes)+"</font>"));
				clearDeviceFaultCodes.setIcon(arrowIcon);
			}
			if (menuDeleteThisHistory != null){
				menuDeleteThisHistory.setTitle(Html.fromHtml("<font color='"+showColor+"'>"+getResources().getString(R.string.menu_DeleteThisHistory)+"</font>"));
				menuDeleteThisHistory.setIcon(arrowIcon);
			}
			if (menuDeleteAllHistory != null){
				menuDeleteAllHistory.setTitle(Html.fromHtml("<font color='"+showColor+"'>"+getResources().getString(R.string.menu_DeleteAllHistory)+"</font>"));
				menuDeleteAllHistory.setIcon(arrowIcon);
			}
			if (menuDeleteEquip != null){
				menuDeleteEquip.setTitle(Html.fromHtml("<font color='"+showColor+"'>"+getResources().getString(R.string.menu_delete_eqip)+"</font>"));
				menuDeleteEquip.setIcon(trashIcon);
			}
			if(menuEquipHistory!=null){
				menuEquipHistory.setTitle(Html.fromHtml("<font color='"+showColor+"'>"+getResources().getString(R.string.menu_equipHistory)+"</font>"));
				menuEquipHistory.setIcon(arrowIcon);
			}
			if(menuAbout!=null){
				menuAbout.setTitle(Html.fromHtml("<font color='"+showColor+"'>"+getResources().getString(R.string.menu_about)+"</font>"));
				menuAbout.setIcon(arrowIcon);
			}
			if(menuSettings!=null){
				menuSettings.setTitle(Html.fromHtml("<font color='"+showColor+"'>"+getResources().getString(R.string.menu_settings)+"</font>"));
				menuSettings.setIcon(arrowIcon);
			}
			if(menuContactCummins!=null){
				menuContactCummins.setTitle(Html.fromHtml("<font color='"+showColor+"'>"+getResources().getString(R.string.menu_contactCummins)+"</font>"));
				menuContactCummins.setIcon(arrowIcon);
			}
			if(menuLatestSnapshot!=null){    	
				menuLatestSnapshot.setTitle(Html.fromHtml("<font color='"+showColor+"'>"+getResources().getString(R.string.datashown_latest_snapshot)+"</font>"));
				menuLatestSnapshot.setIcon(arrowIcon);
			}
			if(menuShowLog!=null){						
				menuShowLog.setTitle(Html.fromHtml("<font color='"+showColor+"'>"+getResources().getString(R.string.menu_showLog)+"</font>"));
				menuShowLog.setIcon(arrowIcon);		
			}
			if(menuClearLog!=null){
				menuClearLog.setTitle(Html.fromHtml("<font color='"+showColor+"'>"+getResources().getString(R.string.menu_clearLog)+"</font>"));
				menuClearLog.setIcon(arrowIcon);
			}
			if(menuSaveLog!=null){
				menuSaveLog.setTitle(Html.fromHtml("<font color='"+showColor+"'>"+getResources().getString(R.string.menu_saveLog)+"</font>"));
				menuSaveLog.setIcon(arrowIcon);
			}
			if(menuSwitchToMetric!=null){
				menuSwitchToMetric.setTitle(Html.fromHtml("<font color='"+showColor+"'>"+getResources().getString(R.string.menu_switch_to_metric)+"</font>"));
				menuSwitchToMetric.setIcon(metricIcon);
			}
		}
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			boolean returnCode;
			switch(keyCode) {
			// The hardware menu key triggers the navigate item and is consumed even when the menu
			// is not created yet.
			case KeyEvent.KEYCODE_MENU :
			{
				if (actionbarMenuHandling != null){
					actionbarMenuHandling.performIdentifierAction(R.id.menuNavigate, 0);
				}
				returnCode = true;
			}
			break;
			default:
				returnCode = super.onKeyUp(keyCode, event);
			break;
			}
			return returnCode;
		}
		/**
		 * Shows an informational dialog with an Ok button while actions are not available.
		 */
		public void showPGNDownloadingDialog() {
			// Used by every handled menu action while a PGN fetch runs. The dialog only informs,
			// and its Ok button just dismisses it.
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle(R.string.pgnInfo);
			builder.setIcon(R.drawable.cumminslogo);
			builder.setMessage(getResources().getString(R.string.deleteNotAvailableMessage));
			builder.setCancelable(true);
			builder.setPositiveButton("Ok",null);
			
			builder.create().show();
		}
		
		
	}
