/*
 * Shows one equipment snapshot: a header with summed active and inactive fault counts, one
 * tappable row per device, the equipment's stored name, description and photo, and a spinner of
 * earlier snapshots. The device list arrives in the launching intent's extras under
 * currentEquipmentData. Methods such as historyDeviceDataIntent and refreshDeviceDataIntent
 * relaunch this activity over itself with a new device list. Name and description are stored in
 * EquipmentHistoryDatabase under the engine device's make, model and serial, and the photo is a
 * JPEG in an external images folder named from the same three values. While
 * AppConfig.pgnFetchRunning is set, menu actions show an info dialog instead of running.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;
import com.draravel.handlers.HistoryNavigator;
import com.draravel.handlers.ImageContentProvider;
import com.draravel.models.CustomIcsSpinner;
import com.draravel.models.DeviceDataList;
import com.draravel.models.DeviceDataModel;
import com.draravel.models.FaultsDataModel;
import com.draravel.models.PGNDataModel;
import com.draravel.models.UnitConverter;
import com.draravel.snapshot.EquipmentHistoryDatabase;
import com.draravel.snapshot.FaultHistoryItem;
import com.draravel.snapshot.FaultsDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements MenuItem.OnMenuItemClickListener so that every item registered in onCreateOptionsMenu
 * reports its clicks to onMenuItemClick, which passes them on to onOptionsItemSelectedCustom.
 */
@SuppressLint("InlinedApi")
public class MainActivity extends SherlockFragmentActivity implements MenuItem.OnMenuItemClickListener
{	
	private ActionBar actionbar;
	/**
	 * Found in rootView during onCreate, so it is null before then; onConfigurationChanged checks
	 * for that.
	 */
	private CustomIcsSpinner historySpinner;
	/**
	 * historyArr is forwarded to the fault detail screen by faultDataIntent. historyArray backs
	 * the spinner and is forwarded when a picked history snapshot relaunches this activity.
	 */
	private ArrayList<String> historyArr,historyArray;
	/**
	 * rowItem holds the history label last picked in the spinner and becomes selDeviceHistoryItem
	 * on relaunch. selectedHistoryItem is read from the intent extras.
	 */
	private String rowItem, selectedHistoryItem;
	/**
	 * Forwarded as fromDeviceHistory when a history snapshot relaunches this screen; set by
	 * spinner picks after the first.
	 */
	private Boolean isNotCurrentData = false;
	/**
	 * False until the spinner's first selection callback. That callback is swallowed so the
	 * initial selection does not start a history load.
	 */
	private boolean bSelected = false;
	ClearDeviceDoneDialogFragment clearDeviceDialogFinal=null;
	View rootView;
	private Menu actionbarMenuHandling;
	/**
	 * Overlay shown by onWindowFocusChanged while the window lacks focus after the overflow menu
	 * opens or while location is required.
	 */
	private CustomImageView disableBackground;
	/**
	 * Set when the overflow opens and cleared on the next focus loss, so one menu open shows the
	 * overlay once.
	 */
	private boolean menuPressed;
	private Context mContext;
	String equipName; 
	private boolean isAppExpired = false;
	/**
	 * Filled in onPrepareOptionsMenu from FaultsDatabase and used by the latest snapshot menu
	 * action.
	 */
	private FaultHistoryItem latestSnapshotHelper = null;
    /**
     * Set by refreshConnection and forwarded as removeLatestSnapshot, which keeps the latest
     * snapshot item hidden on the reloaded screen.
     */
    private boolean latestSnapshotNeedToHide = false;
    /**
     * Copied from EngineInfoTabActivity.bRefreshFaults in onCreate. When true,
     * displayAllFaultsData reopens the fault screen for the device named refreshDeviceName.
     */
    private boolean bRefreshDeviceInfo = false;
    /**
     * Forwarded to the fault screen as loadedDeviceHistory; displayAllFaultsData sets it for any
     * launch that carries extras.
     */
    private Boolean loadedFromHistory = false;
    private String refreshDeviceName = "";
    private DeviceDataModel refreshedDeviceInfo = null;
    /**
     * Date and time parts passed as the second and third strings to the background handlers. A
     * history pick sets them to values such as "March 5, 2014" and "10:15 am". They are null until
     * a pick or deleteRecordPost sets them.
     */
    private String folder, file;
    
    String addInfoDialog = "AddEquipDialog";
    String replaceInfoDialog = "ReplaceEquipDialog";
    /**
     * Whether a photo file exists for the current equipment. nameYourEquipment uses it to choose
     * between the replace and add dialog types.
     */
    Boolean bTruckImage = false;
    /**
     * Holds NAME and DESC for the equipment dialog. removeImage reads both with toString, so
     * displayEquipDetails or startCameraIntent must have put them first.
     */
    Bundle dialogData = new Bundle();
    /**
     * Routes the photo chooser result in onActivityResult. Request code 0 is used separately by
     * faultDataIntent for the fault detail screen.
     */
    private static final int PHOTO_REQUEST_CODE = 199;
	private static final int DIALOG_REQ_CODE = 1;
	boolean phototaken = false;
	/**
	 * Resolved once, when the activity object is constructed, from the external storage root and
	 * the AppConfig folder names. onActivityResult creates it if it is missing.
	 */
	File imagesfolder = new File(Environment.getExternalStorageDirectory().toString() + AppConfig.externalBasePath + File.separator +
            AppConfig.appFolderName + File.separator + AppConfig.imagesFolderName);
	/**
	 * Set from the device at address 0 in displayAllFaultsData. Together these form the database
	 * key and the photo file name; they stay null until an engine row is seen.
	 */
	String viewingEquipEngineMake = null;
	String viewingEquipEngineModel = null;
	String viewingEquipEngineSrNo = null;
	
	private MenuItem MenuNewSnapshot = null;
	private MenuItem MenuShare = null;

	private ImageView imageView;
	
	
	/**
	 * Created the first time the overflow menu opens, once MenuNewSnapshot and MenuShare exist.
	 */
	private SnapshotAnimationTask snapshotAnimation = null;
	
	/**
	 * Read from the equipmentID extra, with 0 when absent, and forwarded to the fault screen.
	 */
	long equipID = 0;

	private TextView getNewSnapshotText = null;
	/**
	 * Built in onCreate. It is started when a snapshot is requested, and started again or stopped
	 * around restart and stop while a download runs.
	 */
	private SnapshotRefreshAnimator getNewSnapshotRotation = null;
	private RelativeLayout getNewSnapshotLayout = null;
	private ImageView getNewSnapshotImage = null;
	
	private MenuItem nameYourEquipmentMenuItem = null;
	private MenuItem clearAllFaultCodes = null;
	private MenuItem MenuDeleteThisHistory = null;
	private MenuItem MenuDeleteAllHistory = null;
	private MenuItem MenuDeleteEquip = null;
	private MenuItem MenuSwitchToMetric = null;
	private MenuItem MenuEquipHistory = null;
	private MenuItem MenuAbout = null;
	private MenuItem MenuSettings = null;
	private MenuItem MenuContactCummins = null;
	private MenuItem MenuLatestSnapshot = null;

	private MenuItem MenuFrameRateTest = null;
	private MenuItem MenuShowLog = null;
	private MenuItem MenuClearLog = null;
	private MenuItem MenuSaveLog = null;

	
	/**
	 * String resource for the name item's title. It is recomputed each time the overflow opens and
	 * reused by both grey-out methods so they keep the same wording.
	 */
	private int nameYourEquipmentMenuItemCurrentText = R.string.str_name_your_equipment;
	
	/**
	 * Fills the header and one row per device from the currentEquipmentData extra. It also loads
	 * the engine's stored name and photo, and may jump straight to one device's fault screen after
	 * a refresh. Any exception is printed and leaves whatever rows were already added.
	 */
	@SuppressLint("InflateParams")
	private void displayAllFaultsData()
	{
		LayoutInflater inflater = getLayoutInflater();

		ArrayList<DeviceDataModel> myDevices = new ArrayList<DeviceDataModel>(); 

		// Rebuilt on each call and filled in row order with every listed device address, so its
		// order matches the rows.
		AppConfig.listedDeviceIds = new ArrayList<Integer>();
		AppConfig.listedDeviceIds.clear();
		try
		{
			Bundle data = getIntent().getExtras();

			if(data != null){
				equipID = data.getLong("equipmentID");
				myDevices = data.getParcelableArrayList("currentEquipmentData");
				// Set for any launch that carries extras, so the history block below runs whenever
				// extras are present.
				loadedFromHistory = true;
				if (loadedFromHistory) {
               	 historyArr = new ArrayList<String>();
               	 ArrayList<DeviceDataModel> tempdeviceList = data.getParcelableArrayList("currentEquipmentData");
               	 String engineMake = "";
               	 String engineModel = "";
               	 String engineSRNo = "";
               	 
               	 // The engine is the device at address 0. If several devices have that address the
               	 // last one wins, and with none the history lookup uses empty strings.
               	 for (int i=0;i<tempdeviceList.size();i++){
						DeviceDataModel device = tempdeviceList.get(i);
						if (device.getDeviceAddress() == 0){
						  engineMake = device.getMake();
						  engineModel = device.getModel();
						  engineSRNo = device.getSerialNumber();
						}
               	 }
               	 historyArr = ((MainApplication) getApplication()).getHistroyArray(engineMake, engineModel, engineSRNo);
               	 selectedHistoryItem =data.getString("selDeviceHistoryItem");
				}
                // Only a refresh launch carries the controller name of the device whose fault
                // screen should reopen.
                if (bRefreshDeviceInfo) {
              	 refreshDeviceName =data.getString("refreshDeviceName");
				}
			}

			TableLayout faultScreenHeader = (TableLayout)rootView.findViewById(R.id.allFaultsTableHeader);
			LinearLayout headerRowLayout = (LinearLayout)inflater.inflate(R.layout.currentfaultsheader,null);  		

			CurrentFalutsCustomTextView titleTextView = (CurrentFalutsCustomTextView) headerRowLayout.findViewById(R.id.equipment_active_faults_title);
			
			
			if (myDevices != null && myDevices.size() > 0) {  

				// The totals skip negative counts: devices reporting 2, -1 and 3 active faults
				// give 5.
				int activeCount = 0;
				int inactiveCount = 0;
				for (int i=0;i<myDevices.size();i++){
					DeviceDataModel device = myDevices.get(i);				
					activeCount = activeCount  + (device.getActiveFaultsCount() >= 0 ? device.getActiveFaultsCount() : 0);
					inactiveCount = inactiveCount +  (device.getInactiveFaultsCount() >= 0 ? device.getInactiveFaultsCount() : 0);
				}
				
				// With no faults at all the title shows a plain zero count instead of separate
				// active and inactive totals.
				if (activeCount == 0 && inactiveCount == 0) {
					titleTextView.setText("Faults");
					titleTextView.setFaultsCount(0, "Faults", true);
				}
				else {
					titleTextView.setFaultsCount(this.getResources().getString(R.string.str_equipsummary_activefaults), activeCount,this.getResources().getString(R.string.str_equipsummary_inactivefaults),inactiveCount);
				}					
				
				faultScreenHeader.addView(headerRowLayout);                         

				TableLayout faultScreenData = (TableLayout)rootView.findViewById(R.id.allFaultsTableData);

				for (int i=0;i<myDevices.size();i++){
					DeviceDataModel device = myDevices.get(i);
					LinearLayout rowLayout = (LinearLayout)inflater.inflate(R.layout.currentfaultstablerow,null);

					// The viewing fields are set before retrieveECUserInfoFromDB because that call
					// ends in displayEquipDetails, which names the photo file from them and writes
					// the name and description back under the same key.
					if (device.getDeviceAddress() == 0){
						viewingEquipEngineMake = device.getMake();
						viewingEquipEngineModel = device.getModel();
						viewingEquipEngineSrNo = device.getSerialNumber();
						if(viewingEquipEngineMake != null && viewingEquipEngineSrNo != null){
							retrieveECUserInfoFromDB(viewingEquipEngineMake, viewingEquipEngineModel, viewingEquipEngineSrNo);
						}
					}
					
					// The row id is the list index, matching the position of its address in
					// AppConfig.listedDeviceIds.
					rowLayout.setId(i);
					ImageView listImage    = (ImageView) rowLayout.findViewById(R.id.allfaultsList_Image);
					TextView listTitle     = (TextView)  rowLayout.findViewById(R.id.allfaultsList_title);
					TextView activefaultsCount =(TextView) rowLayout.findViewById(R.id.activefaults_number);
					TextView inactivefaultsCount = (TextView) rowLayout.findViewById(R.id.inactivefaults_number);
					TextView activefaultsText  = (TextView) rowLayout.findViewById(R.id.activefaults_text);
					TextView inactivefaultsText = (TextView) rowLayout.findViewById(R.id.Inactivefaults_text);

					AppConfig.listedDeviceIds.add(device.getDeviceAddress());
					
					listImage.setImageResource(getDeviceIcon(device.getDeviceAddress()));

					listTitle.setText(device.getControllerName());     

					// Counts are shown as they are, so an error count appears as "-1" until the
					// checks below hide it.
					activefaultsCount.setText(Integer.toString(device.getActiveFaultsCount()));
					inactivefaultsCount.setText(Integer.toString(device.getInactiveFaultsCount()));                           
					
					if(device.getActiveFaultsCount() == 0){
						activefaultsText.setText(R.string.str_equipsummary_noactivefaults);
						activefaultsCount.setVisibility(View.INVISIBLE);
					}

					if(device.getInactiveFaultsCount() == 0){
						inactivefaultsText.setText(R.string.str_equipsummary_noinactivefaults);
						inactivefaultsCount.setVisibility(View.INVISIBLE);
					}
					
					// When both counts are zero, the counts panel is replaced by the no-faults
					// panel; when both are -1, the same panel shows a retrieval error text. The
					// checks compare the TextView text, so they depend on the Integer.toString
					// values set above.
					if(activefaultsCount.getText().toString().equalsIgnoreCase("0") && inactivefaultsCount.getText().toString().equalsIgnoreCase("0")){
						LinearLayout faultsView = (LinearLayout)rowLayout.findViewById(R.id.faultsView);
						faultsView.setVisibility(View.GONE);
						LinearLayout noFaultsView = (LinearLayout) rowLayout.findViewById(R.id.nofaultsView);
						noFaultsView.setVisibility(View.VISIBLE);
					}
					
					else if(activefaultsCount.getText().toString().equalsIgnoreCase("-1")
							&& inactivefaultsCount.getText().toString().equalsIgnoreCase("-1")){
						LinearLayout faultsView = (LinearLayout)rowLayout.findViewById(R.id.faultsView);
						faultsView.setVisibility(View.GONE);
						LinearLayout noFaultsView = (LinearLayout) rowLayout.findViewById(R.id.nofaultsView);
						TextView noFaultsText = (TextView) rowLayout.findViewById(R.id.nofaultsText);
						noFaultsText.setText(R.string.str_equipsummary_error_Retrievingfaults);
						noFaultsView.setVisibility(View.VISIBLE);
					}
					
					// Tapping a row hands this activity and that device to FaultDataClickListener.
					rowLayout.setOnClickListener(new FaultDataClickListener(this,device));

					// 5 dip above and 10 below; at density 2.0 that is 10 and 20 pixels.
					rowLayout.setPadding(0, dipToPixels(5), 0, dipToPixels(10));

					faultScreenData.addView(rowLayout);
					// The controller name match ignores case; if several devices share the name,
					// the last one is used.
					if(bRefreshDeviceInfo && refreshDeviceName.equalsIgnoreCase(device.getControllerName())){
						refreshedDeviceInfo = device;
					}

				}
				// This runs after the loop so every row, and the engine name from the database, is
				// in place before faultDataIntent reads the TruckName label and builds the email
				// body.
				if(bRefreshDeviceInfo && refreshedDeviceInfo != null){
					faultDataIntent(refreshedDeviceInfo, rootView);
				}
			}                   

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		} 
	}
	
	
	
	/**
	 * Shows the name and description, with placeholder strings when either is empty, and shows the
	 * photo when one exists. Both strings are stored in dialogData. This method only makes the
	 * info panel visible and does not hide it. When the engine make and serial are known, both
	 * strings are saved back through saveUserInfoIntoDB, so a call with empty strings stores empty
	 * values.
	 */
	final void displayEquipDetails(String EqName, String EqDesc)
	{
		try
		{
			LinearLayout infoView=(LinearLayout)rootView.findViewById(R.id.DetailsInfoView);
			TextView txt_enginename=(TextView)rootView.findViewById(R.id.TruckName);
			TextView txt_enginedesc=(TextView)rootView.findViewById(R.id.TruckDesc);
			int infoAvailable =0;

			if(!EqName.equalsIgnoreCase(""))
			{
				txt_enginename.setText(EqName);
				infoAvailable=1;
			}
			else
			{
				txt_enginename.setText(R.string.str_equipsummary_name);

			}
			if(!EqDesc.equalsIgnoreCase(""))
			{
				txt_enginedesc.setText(EqDesc);
				infoAvailable =1;
			}
			else
			{
				txt_enginedesc.setText(R.string.str_equipsummary_desc);			
			}
			dialogData.putString("NAME", EqName);
			dialogData.putString("DESC",EqDesc);

			ImageView truckImage	=(ImageView) rootView.findViewById(R.id.TruckImage);   
			// The photo is looked up by the make, model and serial fields, so those must be set
			// before this call.
			Bitmap equipImage=getImageFromFolder();
			if(equipImage!=null){
				truckImage.setImageBitmap(equipImage);
				bTruckImage =true;
			}else
				bTruckImage=false;

			if(infoAvailable==1 || bTruckImage)
			{
				infoView.setVisibility(View.VISIBLE);
				if(bTruckImage)
				{
					truckImage.setVisibility(View.VISIBLE);

				}
				else
				{
					truckImage.setVisibility(View.GONE);
				}
			}

			if(viewingEquipEngineMake != null && viewingEquipEngineSrNo != null){
				saveUserInfoIntoDB(EqName, EqDesc);
			}

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	}
	
	/**
	 * Maps a device address to a row icon through a switch. Any value not listed, such as 0x01,
	 * 0x11 or a negative number, keeps the engine drawable it starts with.
	 */
	private int getDeviceIcon(int deviceType)
	{
		int image = R.drawable.equip_engine;
		switch (deviceType)
		{
		case 0x00:
			image = R.drawable.equip_engine;
			break;

		case 0x02:
			image = R.drawable.equip_turbo;
			break;

		case 0x03:
		case 0x04:
		case 0x05:
		case 0x06:
		case 0x3B:
		case 0x3C:
		case 0x43:
			image = R.drawable.equip_transmission;
			break;

		case 0x07:
		case 0x10:
		case 0x24:
			image = R.drawable.equip_drivershaft;
			break;

		case 0x08:
		case 0x09:
		case 0x0A:
		case 0x14:
		case 0x15:
		case 0x16:
		case 0x2F:
		case 0x33:
		case 0x3E:
		case 0x40:
			image = R.drawable.equip_wheels;
			break;

		case 0x0B:
		case 0x0C:
		case 0x0D:
		case 0x0E:
		case 0x2D:
		case 0x50:
			image = R.drawable.equip_brakes;
			break;

		case 0x12:
			image = R.drawable.equip_fuel;
			break;

		case 0x13:
		case 0x17:
		case 0x19:
		case 0x1C:
		case 0x26:
		case 0x28:
		case 0x2A:
		case 0x31:
		case 0x32:
		case 0x36:
		case 0x37:
		case 0x3A:
		case 0x44:
		case 0x45:
		case 0x4A:
		case 0x4B:
		case 0x4C:
		case 0x4D:
		case 0x4F:
		case 0x53:
		case 0x54:
		case 0x58:
			image = R.drawable.equip_cab;
			break;

		case 0x18:
		case 0x1D:
		case 0x22:
		case 0x25:
		case 0x27:
		case 0x2B:
		case 0x41:
		case 0xF8:
		case 0xF9:
		case 0xFA:
		case 0xFB:
			image = R.drawable.equip_otherelectronics;
			break;

		case 0x1A:
		case 0x1E:
		case 0x1F:
		case 0x34:
		case 0x35:
		case 0x49:	
			image = R.drawable.equip_electric;
			break;

		case 0x1B:
		case 0x20:
		case 0x21:
		case 0x23:
		case 0x38:
		case 0x42:
		case 0x47:
		case 0x48:
			image = R.drawable.equip_chasis;
			break;

		case 0x29:
		case 0x2C:
		case 0x3D:
		case 0x51:
		case 0x52:		
		case 0x55:
		case 0x56:
		case 0x57:
			image = R.drawable.equip_exhaust;
			break;
		
		case 0x2E:
		case 0x30:
		case 0x5A:
		case 0x5B:
		case 0x5C:
		case 0x5D:
		case 0x5E:
		case 0x5F:
		case 0x60:
		case 0x61:
		case 0x62:
		case 0x63:
		case 0x64:
		case 0x65:
		case 0x66:
		case 0x67:
		case 0x68:
		case 0x69:
		case 0x6A:
		case 0x6B:
		case 0x6C:
		case 0x6D:
		case 0x6E:
		case 0x6F:
		case 0x70:
		case 0x71:
		case 0x72:
		case 0x73:
		case 0x74:
		case 0x75:
		case 0x76:
		case 0x77:
		case 0x78:
		case 0x79:
		case 0x7A:
		case 0x7B:
		case 0x7C:
		case 0x7D:
		case 0x7E:
		case 0x7F:
		case 0xFC:
		case 0xFD:
		case 0xFE:
		case 0xFF:
			image = R.drawable.equip_othermechanical;
			break;
		}
		return image;
	}
	
	
	/**
	 * Looks in imagesfolder for make_model_serial.jpg, built from the viewing fields; while they
	 * are still null the name is null_null_null.jpg. Returns the file decoded toward 100 pixels by
	 * decodeSampledBitmapFromPath, or null when the file is absent.
	 */
	private Bitmap getImageFromFolder(){
		String name = viewingEquipEngineMake + "_" + viewingEquipEngineModel + "_" + viewingEquipEngineSrNo + ".jpg";
		File file = new File(imagesfolder, name);
		Bitmap bmp = null;
		if(file.exists())
		{
			 bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
           return decodeSampledBitmapFromPath(file.getAbsolutePath(), 100, 100);
		}
		return bmp;
	}
	
	/**
	 * Reads TruckImage.jpg from the app files directory, the file startCameraIntent creates before
	 * the camera opens, downsampled toward 100 pixels. Returns null when the file is missing or
	 * decoding throws.
	 */
	private Bitmap getTruckImage()
    {
  	  Bitmap bmp = null;
  	  try{
  		  File file = new File(mContext.getFilesDir(), "TruckImage.jpg");
  		  if (file.exists())
  		  {
               return decodeSampledBitmapFromPath(file.getAbsolutePath(), 100, 100);
  		 }
  		    		  
  	  }
  	  catch (Exception ex){ex.printStackTrace();}
  	  
  	return bmp;
    }
	
	/**
	 * Checks whether the EC user info exists for the current EC.
	 * @param ecMake	EC make to check.
	 * @param ecModel	EC model to check.
	 * @param ecSrNo	EC serial number to check.
	 * @return <b>true</b> if the EC user info exists, <b>false</b> otherwise.
	 */
	private boolean isECUserInfoExists(String ecMake, String ecModel, String ecSrNo)
	{
		EquipmentHistoryDatabase dbInstance = null;
		dbInstance = EquipmentHistoryDatabase.getInstance(mContext);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String ecName = "", ecDesc = "";
		
		try
		{
			dbInstance.openWritable();
			cursor = dbInstance.queryEcInfo(ecMake, ecModel, ecSrNo);

			if (cursor != null)
			{
				// Only the last row's values are left after the loop.
				if (cursor.moveToFirst())
				{
					do
					{
						ecName = cursor.getString(0);
						ecDesc = cursor.getString(1);
					}
					while (cursor.moveToNext());
				}
			}

			EquipmentHistoryDatabase.closeCursor(cursor);
			
			// A non-empty name or a non-empty description is enough. Returning here still runs the
			// finally block that closes the database.
			if (!ecName.equalsIgnoreCase(""))
				return true;
			if (!ecDesc.equalsIgnoreCase(""))
				return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			EquipmentHistoryDatabase.closeDatabase(dbInstance != null ? dbInstance.getDatabase() : db);
		}
		
		return false;
	}
	
	/**
	 * Reads the stored name and description for the equipment and derives equipName: the name
	 * first, then the description, else the placeholder string. For example, an empty name and the
	 * description "Blue truck" give equipName "Blue truck". Both strings then go to
	 * displayEquipDetails, including when both are empty.
	 */
	private void retrieveECUserInfoFromDB(String ecMake, String ecModel, String ecSrNo)
	{
		EquipmentHistoryDatabase dbInstance = null;
		dbInstance = EquipmentHistoryDatabase.getInstance(mContext);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String ecName = "", ecDesc = "";
		
		try
		{
			dbInstance.openWritable();
			cursor = dbInstance.queryEcInfo(ecMake, ecModel, ecSrNo);

			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					do
					{
						ecName = cursor.getString(0);
						ecDesc = cursor.getString(1);
					}
					while (cursor.moveToNext());
				}
			}

			EquipmentHistoryDatabase.closeCursor(cursor);

			if(ecName.equals("") && ecDesc.equals(""))
			{
			   equipName = getString(R.string.str_equipsummary_desc);
			}
		    else if(!ecName.equals(""))
			{
		    	equipName = ecName;
			}
		    else if(!ecDesc.equals(""))
			{
				equipName = ecDesc;
			}
			
			displayEquipDetails(ecName, ecDesc);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			EquipmentHistoryDatabase.closeDatabase(dbInstance != null ? dbInstance.getDatabase() : db);
		}
	}
	
	/*
	 * 
	 * this method saves the name and description in the database
	 */
	private void saveUserInfoIntoDB(String ecNameString, String ecDescString) 
	{
		// The row is chosen by the viewing make, model and serial fields, not by parameters, so
		// callers check make and serial for null before calling.
		EquipmentHistoryDatabase dbInstance = null;
		dbInstance = EquipmentHistoryDatabase.getInstance(mContext);
		SQLiteDatabase db = null;
		
		try
		{
			dbInstance.openWritable();

			ContentValues values = new ContentValues();
			values.put("EC_NAME", ecNameString);
			values.put("EC_DESC", ecDescString);

			dbInstance.updateEquipment(viewingEquipEngineMake, viewingEquipEngineModel, viewingEquipEngineSrNo, values);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			EquipmentHistoryDatabase.closeDatabase(dbInstance != null ? dbInstance.getDatabase() : db);
		}
	}
	
	/*
	 *  Display dialog to add details
	 */
	EquipmentNameDialogFragment addEquipInfoDialog=null;

	/**
	 * Refreshes bTruckImage from the photo file, then shows one reused dialog. On the first call
	 * it is built with bData and DIALOG_REQ_CODE and made non-cancelable. On later calls its
	 * buttons are refreshed, and it is shown again if it was dismissed. Only the first call passes
	 * bData to the dialog.
	 */
	public void  addDetailsButtonClicked(String type, Bundle bData)
	{
		Bitmap equipImage=getImageFromFolder();
		if(equipImage!=null){
			bTruckImage =true;
		}else
			bTruckImage=false;

		try
		{
			if(addEquipInfoDialog==null)
			{
				addEquipInfoDialog=new EquipmentNameDialogFragment(this);
				addEquipInfoDialog.setSavedState(bData, DIALOG_REQ_CODE);
				addEquipInfoDialog.setCancelable(false);
				addEquipInfoDialog.show(getSupportFragmentManager(),"imagedialog");

			}
			else 
			{
				if(addEquipInfoDialog.getDialog().isShowing())
				{
					addEquipInfoDialog.updateDialogButtons();	
				}
				else
				{
					addEquipInfoDialog.show(getSupportFragmentManager(),"imagedialog");
					addEquipInfoDialog.updateDialogButtons();
				}
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Scales by the shorter side only. For a 400 x 300 image and a 100 x 100 target, the width is
	 * larger, so the factor is round(300 / 100) = 3. A 120 x 90 image gives round(0.9) = 1, and
	 * images within both limits keep 1.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}
	
	/**
	 * History loads show no progress message (-1). A refresh started by getNewSnapshot sets
	 * clearFaultsDeviceId to -1, which switches to the download message. The folder and file fields must
	 * be set before this call.
	 */
	public void callAsyncTask(String refreshURL, boolean forHistory) 
	{
		int message = -1;
		if(!forHistory)
			message = R.string.clar_device_falut_code_loading_message;
		if(AppConfig.clearFaultsDeviceId == -1 && !forHistory)
			message = R.string.downloading_snapshot_loading_message;
		// The handler receives the URL, folder and file as its three strings. For a history load
		// the URL is empty and folder and file name the snapshot.
		new DeviceDataResultHandler(this,this,forHistory,message,forHistory).execute(new String[]{refreshURL,folder,file});
	}
	
	/**
	 * Call a method to delete deice history record. 
	 */
	public void callAsyncTaskForDeleteHistory(String refreshURL, boolean forDeleteHistory) 
	{
		// Passes the same three strings as callAsyncTask; deleteRecordPost sets folder and file to
		// the record's date and time first.
		new HistoryDeleteResultHandler(this,this,forDeleteHistory,forDeleteHistory).execute(new String[]{refreshURL,folder,file});
	}
	
	/**
	 * Offers the gallery picker with camera capture added as an extra choice. The camera is told
	 * to write to ImageContentProvider.CONTENT_URI, and whichever app is picked reports back under
	 * PHOTO_REQUEST_CODE.
	 */
	public void chooseIntentType(Bundle bData){

		final List<Intent> cameraIntents = new ArrayList<Intent>();
		final Intent captureIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntents.add(captureIntent);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageContentProvider.CONTENT_URI);
		// Build the 'Select Camera' chooser.
		final Intent galleryIntent = new Intent(
				Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		Intent chooserIntent = Intent.createChooser(galleryIntent,"Select one");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				cameraIntents.toArray(new Parcelable[] {}));
		startActivityForResult(chooserIntent, PHOTO_REQUEST_CODE);
	}
		  
	/// decode and resize bitmap
    public Bitmap decodeSampledBitmapFromPath(String imagePath, int reqWidth,
			int reqHeight) {
		// The first pass only fills in the image size, with no pixels allocated. The second pass
		// decodes at the computed sample size. Returns null when the file cannot be decoded.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}
     
    /**
     * Delete all history record for device.
     * @param equipmentID 
     * 
     */
    public void deleteAllHistoryRecord(long equipmentID)
  	{
  		try
  		{
  			// The work runs in DeleteRecordLongHandler with no string arguments; the catch only
  			// covers starting it.
  			new DeleteRecordLongHandler(this,this,equipmentID,true).execute(new String[]{});
  		}
  		catch (Exception e)
  		{
  			e.printStackTrace();
  		}
  	}
    
    /**
	 * Delete the equipment from equipment list. And then redirect to previous screen.
	 * @param equipmentID
	 */
  	public void deleteEquipment(long equipmentID)
  	{
  		try
  		{
  			// Runs in DeleteEquipmentTask; deleteEquipmentPost holds the navigation that follows a
  			// successful delete.
  			new DeleteEquipmentTask(this,this,equipmentID).execute(new String[]{});
  		}
  		catch (Exception e)
  		{
  			e.printStackTrace();
  		}
  	}
  	
  	/**
  	 * Call a method to delete the single history record for device.
  	 * @param recordDate
  	 * @param recordTime
  	 */
  	public void deleteHistoryRecord(String recordDate,String recordTime)
  	{
  		try
  		{
  			// Runs in DeleteRecordStringHandler with the record's date and time given to its
  			// constructor.
  			new DeleteRecordStringHandler(this,this,recordDate,recordTime).execute(new String[]{});
  		}
  		catch (Exception e)
  		{
  			e.printStackTrace();
  		}
  	}

  	/**
  	 * Builds an HTML report used for sharing and passed to the fault screen. For each device it
  	 * adds a connection sentence, make, model and serial, an optional location, stored readings
  	 * and the fault list, then one footer at the end. Without extras or a device list it returns
  	 * only the empty html and body tags. The equipment name is taken from the TruckName label, so
  	 * it matches what displayEquipDetails last set.
  	 */
  	@SuppressLint("DefaultLocale")
	public String emailBody( )
	{
		String body= "";
		ArrayList<DeviceDataModel> deviceList;
		
		String headerSize = "12";
		String lineBreak = "<br>";

		String headerFontTag="<font size="+headerSize+" >";
		String fontEndTag="</font>";


		body = body + "<html><body>";
		Bundle arguments = getIntent().getExtras();
		deviceList = arguments != null ? arguments.<DeviceDataModel>getParcelableArrayList("currentEquipmentData") : null;        

		if (deviceList != null) {
			TextView equipLabel = (TextView) findViewById(R.id.TruckName);
			String equipName = equipLabel.getText().toString();

			for (int i=0;i<deviceList.size();i++){
				DeviceDataModel device = deviceList.get(i);
				body = body + "<p>The Fault Advisor is connected to " + equipName + ", " 
						+ device.getControllerName() +
						" and has retrieved the following information on "  
						+ getEmailDateFormat(device.getConnectionDate()) + " at " + device.getConnectionTime() + ".";

				body = body + lineBreak;
				body = body + lineBreak;
				String infoTitle="<b>" + headerFontTag +"INFORMATION : " + fontEndTag+"</b>";
				body = body + "<br>"+infoTitle+"<br>";
				body = body + "Make : " + device.getMake() + lineBreak;
				body = body + "Model : " + device.getModel() + lineBreak;
				body = body + "Serial : " + device.getSerialNumber() + lineBreak;

				SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(this);

				// Location lines appear only when the automatic region preference is on. A device
				// whose latitude and longitude both read "0.0" gets "Not Available"; any other
				// pair is printed as approximate.
				if(settings.getBoolean("pref_region_automatic", false))
				{
					String sNoLocation = "Location : Not Available"+"<br><br>";
					String sApproxLocation = "Location : "+device.getLatitude()+", "+device.getLongitude()+" (No GPS. Location is approximate.)"+"<br><br>";

					if((!device.getLatitude().equalsIgnoreCase("0.0"))||(!device.getLongitude().equalsIgnoreCase("0.0")))
					{
						body += sApproxLocation;
					}
					else
					{
						body += sNoLocation;
					}
				}
				else
					body += lineBreak +lineBreak;

				//display PGNs
				try
				{           
					// Readings for this device are fetched by report row id and device address,
					// and the database is closed before they are formatted.
					EquipmentHistoryDatabase dbInstance = EquipmentHistoryDatabase.getInstance(mContext);
					ArrayList<PGNDataModel> pgnData = null;

					try {
						dbInstance.openReadable(); 
						pgnData = dbInstance.getPgnData(device.getReportRowId(), device.getDeviceAddress());
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						EquipmentHistoryDatabase.closeDatabase(dbInstance == null ? null : dbInstance.getDatabase());
					}
					
					// sort pgn values
					Collections.sort(pgnData);
					
					if (pgnData != null) {
						for (int j=0;j<pgnData.size();j++){
							PGNDataModel data = pgnData.get(j);
							if (data != null) {
								// Values other than "Not Available" and "Error" go through
								// UnitConverter, which returns the value and units to print; those
								// two markers are printed as they are.
								if((!data.getValue().equalsIgnoreCase("Not Available")) && (!data.getValue().equalsIgnoreCase("Error")))									
								{
									HashMap<String, String> resultMap = UnitConverter.convertValue(this, data.getValue().trim(), data.getUnit().trim());
									body = body + resultMap.get("value") + " " + resultMap.get("units") + " - " +data.getName() + lineBreak;
								}
								else
								{
									body = body + data.getValue() + " - " +data.getName()+lineBreak;
								}	
							}
						}
						// A blank line separates a non-empty readings list from what follows.
						if(pgnData.size() > 0)
							body = body + lineBreak;
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}

				//display Faults
				if (device.getFaults() != null)
				{
					// The diagnostics section appears only for a device with at least one fault.
					if (device.getFaults().size() > 0 )
					{
						String diagnosticsTitle= "<b>" + headerFontTag+"DIAGNOSTICS : " + fontEndTag + "</b>";       
						body = body + "<br>"+diagnosticsTitle+"<br>";
						ArrayList<FaultsDataModel> faultData = device.getFaults();

						for (int k=0; k < faultData.size();k++)
						{
							FaultsDataModel faultinfo = faultData.get(k);

							body = body + faultinfo.getSpn() + " - " +faultinfo.getSpnName()+lineBreak;
							
							//display FMI
							body = body + faultinfo.getFmi() + " - " + faultinfo.getFmiName() + lineBreak;
							String status = faultinfo.getStatus();
							// The status must be non-empty. It is printed with the first
							// letter upper-case and the rest lower-case, so "ACTIVE" becomes
							// "Active".
							status = status.substring(0, 1).toUpperCase() + status.substring(1).toLowerCase();
							body = body + "Status : "+status+", Count : " + faultinfo.getOccurrenceCount() + lineBreak;
							body = body + lineBreak;
						}
					}
				}
			}
			// The closing break, rule and contact paragraph are added once, after every device.
			body = body + lineBreak + "</p>";
			body = body + "<p>---------------------------------</p>";
			body = body + "<p>" + getString(R.string.str_contact_cummins) + "</p>";
		}
		body = body + "</body></html>";
		return body;
	}
	
	/**
	 * Showing diagnostic data for faults and source address on  selection of 
	 * pGN Data.
	 */
	
	protected void faultDataIntent(DeviceDataModel deviceInfo, View v){

		
		// Clears the shared refresh flag, so the next instance of this screen does not reopen the
		// fault screen again from onCreate.
		if (EngineInfoTabActivity.bRefreshFaults) {
			EngineInfoTabActivity.bRefreshFaults = false;
		}

		// The report is built now, from the current screen state, and travels with the intent.
		String myMsg = emailBody();
		TextView equipLabel = (TextView) v.findViewById(R.id.TruckName);
		String equipName = equipLabel.getText().toString();

		Intent faultDataIntent = new Intent(mContext,EngineInfoTabActivity.class);

		Bundle arguments = new Bundle();


		arguments.putString("truckName", equipName);
		arguments.putString("emailContent", myMsg);
		arguments.putLong("equipmentID", equipID);
		arguments.putParcelable("equipmentDeviceData",deviceInfo);

		// this.equipName is the name chosen in retrieveECUserInfoFromDB, while truckName is the
		// label text, which may be a placeholder.
		arguments.putString("equipName",this.equipName);
		// pass device data
		Bundle data = getIntent().getExtras();
		if(data != null){
			arguments.putParcelableArrayList("allDevicesData", data.getParcelableArrayList("currentEquipmentData"));
		}
		
		arguments.putBoolean("loadedDeviceHistory",loadedFromHistory);
		if (loadedFromHistory){
			if (selectedHistoryItem != null) {
				// Converts the long month to the short one for the detail screen: "March 05, 2014
				// - 10:15 am" becomes "Mar 5, 2014 - 10:15 am". The label must contain " - ", and
				// the field itself is overwritten with the result.
				String []splitArr = selectedHistoryItem.split(" - ");
				selectedHistoryItem = getFormattedTimeStampForDataShown(splitArr[0]) + " - " + splitArr[1];
			}
			arguments.putString("selDeviceHistoryItem", selectedHistoryItem);
			arguments.putStringArrayList("historySpinner", historyArr);
		}
		faultDataIntent.putExtras(arguments);
		// A refresh launch uses startActivity with no result. Otherwise request code 0 lets
		// onActivityResult act on a deleteEquipment result.
		if(bRefreshDeviceInfo)
			startActivity(faultDataIntent);
		else

			startActivityForResult(faultDataIntent,0);
	}

	/**
	 * Reorders a date such as "Mar 5, 2014". Splitting on the comma gives "Mar 5" and " 2014", so
	 * the result is "5 Mar" plus " " plus " 2014", with the space before the year kept. The input
	 * needs a comma and a space in its first part, or an index error reaches the caller.
	 */
	public String getEmailDateFormat(String date){

		String[] StringParts  = date.split(",");
		String day  = StringParts[0].split(" ")[1] ;
		String month = StringParts[0].split(" ")[0] ;
		String year  = StringParts[1];

		return day + " " + month + " " + year;
	}

	/*
	 * This method will return us the date in given format
	 */
	public String getFormattedTimeStamp(String oldTime) 
	{
		String newTime = "";
		
		try
		{
			// Expands the month to its full English name: "Mar 05, 2014" becomes "March 05, 2014".
			// Locale.ENGLISH keeps month names the same in every device locale, and a parse
			// failure is printed and gives an empty string.
			SimpleDateFormat inFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
			SimpleDateFormat outFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
			newTime = outFormat.format(inFormat.parse(oldTime));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return newTime;
	}

	public String getFormattedTimeStampForDataShown(String oldTime) 
	{
		String newTime = "";
		
		try
		{
			// Reverse of getFormattedTimeStamp, then drops a leading zero from the day: "March 05,
			// 2014" becomes "Mar 05, 2014" and then "Mar 5, 2014". setupDataShown converts the
			// selected label this way before looking it up in the spinner list.
			SimpleDateFormat inFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
			SimpleDateFormat outFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
			newTime = outFormat.format(inFormat.parse(oldTime));
			newTime = newTime.replace(" 0", " ");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return newTime;
	}
	
	
	
	
	 public String getGalleryImgPath(Uri imgUri) 
	    {
	    	String imgPath = null;
	    	try
	    	{
	    		// Get the file path from URI
	    		String[] filePathColumn = { MediaStore.Images.Media.DATA };
	    		// managedQuery ties the cursor to this activity's lifecycle. The path is read from
	    		// the DATA column of the first row, and any failure, such as an empty result,
	    		// gives null.
	    		Cursor cursor = managedQuery(imgUri, filePathColumn, null, null, null);
	    		startManagingCursor(cursor);

	    		int colIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
	    		cursor.moveToFirst();
	    		imgPath = cursor.getString(colIndex);
	    	}
	    	catch (Exception e)
	    	{
	    		e.printStackTrace();
	    	}
	    	
	    	return imgPath;
	    }
	
	/**
	 * Finds the engine device at address 0 in the extras and asks MainApplication for its history
	 * labels. The extras and device list must be present.
	 */
	public ArrayList<String> getHistoryArray(){
		Bundle data=getIntent().getExtras();
		ArrayList<DeviceDataModel> tempdeviceList = data.getParcelableArrayList("currentEquipmentData"); 		
		String engineMake = "";
		String engineModel = "";
		String engineSRNo = "";

		for (int i=0;i<tempdeviceList.size();i++){
			DeviceDataModel device = tempdeviceList.get(i);    
			if (device.getDeviceAddress() == 0){			
				engineMake = device.getMake();
				engineModel = device.getModel();
				engineSRNo = device.getSerialNumber();
			}
		}            
		return ((MainApplication) getApplication()).getHistroyArray(engineMake,engineModel,engineSRNo);
	}

	/**
	 * Builds a label from the first device: its connection date passed through
	 * getFormattedTimeStampForDataShown, then " - " and the connection time. Returns an empty
	 * string without extras or devices.
	 */
	public String getLatestDataShown() 
	{
		String strLatestDateShown = "";
		Bundle data=getIntent().getExtras();
		if (data != null)
		{
			ArrayList<DeviceDataModel> tempdeviceList = data.getParcelableArrayList("currentEquipmentData");
			if(tempdeviceList.size() > 0)
			{
				String latestTime = tempdeviceList.get(0).getConnectionTime();
				String latestDate = tempdeviceList.get(0).getConnectionDate(); 
				latestDate = getFormattedTimeStampForDataShown(latestDate);          
				strLatestDateShown = latestDate + " - " + latestTime;		
			}
		}
		return strLatestDateShown;
	}
	
	/**
	 * Marks a snapshot as requested. If a reading download is running, it shows the info dialog.
	 * Otherwise it sets clearFaultsDeviceId to -1, which makes callAsyncTask show the downloading
	 * message, and starts the refresh animator. The menu path calls it with null.
	 */
	@SuppressLint("NewApi")
	public void getNewSnapshot(View view)
	{
	    AppConfig.snapshotRequested = true;
		if (AppConfig.pgnFetchRunning)
			showPGNDownloadingDialog();
		else
		{
			AppConfig.clearFaultsDeviceId = -1;
			getNewSnapshotRotation.start(false);
		}
	}
	
	/**
	 * Multiplies by the display density and truncates: 5 dip at density 1.5 is 7.5, returned as 7.
	 */
	public int dipToPixels(int dips){
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dips * scale);
	}
	
	/**
	 * Needs the extras; returns null when the key is absent.
	 */
	public String getSelHistoryItem(){
	    return getIntent().getExtras().getString("selDeviceHistoryItem");
	}
	
	/**
	 * Relaunches this activity over itself with the loaded snapshot. The three branches put the
	 * same extras and differ only in the mode flag, offline history or last connected equipment,
	 * added to the intent. CLEAR_TOP reuses the existing entry and the zero transition hides the
	 * swap. A failed load does nothing; an empty list only prints a message.
	 */
	public void historyDeviceDataIntent(boolean success,DeviceDataList deviceList)
	{                

		if (success ){

			if (deviceList.getDeviceList().size() > 0){

				Intent infoIntent = new Intent(mContext,MainActivity.class);
				Bundle arguments = new Bundle();

				if (AppConfig.forOfflineHistory) {

					arguments.putParcelableArrayList("currentEquipmentData", deviceList.getDeviceList());
					arguments.putBoolean("fromDeviceHistory", isNotCurrentData);
					arguments.putString("selDeviceHistoryItem", rowItem);
					arguments.putStringArrayList("historySpinner", historyArray);
					infoIntent.putExtra("FOR_OFFLINE_HISTORY", true);
					infoIntent.putExtras(arguments);
					infoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					infoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(infoIntent);
					overridePendingTransition(0, 0);

				} 
				
				else if (AppConfig.forLastConnectedEquipment) {

					arguments.putParcelableArrayList("currentEquipmentData", deviceList.getDeviceList());
					arguments.putBoolean("fromDeviceHistory", isNotCurrentData);
					arguments.putString("selDeviceHistoryItem", rowItem);
					arguments.putStringArrayList("historySpinner", historyArray);

					infoIntent.putExtra("FOR_LAST_CONNECTED_EQUIPMENT", true);
					infoIntent.putExtras(arguments);
					infoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					infoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(infoIntent);
					overridePendingTransition(0, 0);

				} else {

					arguments.putParcelableArrayList("currentEquipmentData", deviceList.getDeviceList());
					arguments.putBoolean("fromDeviceHistory", isNotCurrentData);
					arguments.putString("selDeviceHistoryItem", rowItem);
					arguments.putStringArrayList("historySpinner", historyArray);

					infoIntent.putExtras(arguments);
					infoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					infoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(infoIntent);
					overridePendingTransition(0, 0);
				}

			}
			else {
				System.out.println("Problem in gettind data from history--4");
			}
		}
	}
	
	/**
	 * Redirect to MainActivty for Faults tab.
	 * @param success
	 * @param deviceList
	 */
public void historyDeviceDataIntentForDelete(boolean success, DeviceDataList deviceList) 
   {       
		SQLiteDatabase db = null;
		if (success) 
		{
			if (deviceList.getDeviceList().size() > 0) 
			{
				Intent infoIntent = new Intent(mContext, MainActivity.class);
				Bundle arguments = new Bundle();
				ArrayList<DeviceDataModel> deviceListNew=deviceList.getDeviceList();
				arguments.putParcelableArrayList("currentEquipmentData",deviceListNew);
				arguments.putBoolean("fromDeviceHistory", true);
				// The selected label is the first device's date with the long month plus its time,
				// for example "March 05, 2014 - 10:15 am".
				arguments.putString("selDeviceHistoryItem",
						getFormattedTimeStamp(deviceListNew.get(0).getConnectionDate()) + " - "
								+ deviceListNew.get(0).getConnectionTime());
				
				String engineMake = "";
              	 String engineModel = "";
              	 String engineSRNo = "";
              	 
              	 for (int i=0;i<deviceListNew.size();i++){
						DeviceDataModel device = deviceListNew.get(i);
						if (device.getDeviceAddress() == 0){
						  engineMake = device.getMake();
						  engineModel = device.getModel();
						  engineSRNo = device.getSerialNumber();
						}
              	 }
              	 
				ArrayList<String> historyArr = new ArrayList<String>();
				historyArr.clear();
				EquipmentHistoryDatabase dbInstance = EquipmentHistoryDatabase.getInstance(mContext);

				try
				{
					dbInstance.openReadable();

					// The labels are read directly from EquipmentHistoryDatabase for the engine's
					// make, model and serial, so the list is rebuilt from the stored records.
					historyArr = dbInstance.getHistoryLabels(dbInstance.getEcIdsByEquipment(engineMake, engineModel, engineSRNo));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					EquipmentHistoryDatabase.closeDatabase(dbInstance != null ? dbInstance.getDatabase() : db);
				}

				arguments.putStringArrayList("historySpinner", historyArr);
				// Carries over whichever AppConfig mode is active, as historyDeviceDataIntent
				// does.
				if (AppConfig.forOfflineHistory) 
				{
					infoIntent.putExtra("FOR_OFFLINE_HISTORY", true);
				} 
				else if (AppConfig.forLastConnectedEquipment)
				{
					infoIntent.putExtra("FOR_LAST_CONNECTED_EQUIPMENT", true);
				}
				infoIntent.putExtras(arguments);
				infoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				infoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(infoIntent);
				overridePendingTransition(0, 0);

			} 
			else
			{
				System.out.println("Problem in gettind data from history--5");
			}
		}
	}

	
	/*
	 * Display dialog on click of name your equipment button
	 */
	public void nameYourEquipment(){


		// Opens the replace mode dialog when a photo exists and the add mode dialog otherwise.
		addDetailsButtonClicked(bTruckImage ? replaceInfoDialog : addInfoDialog, dialogData);
	}


	/**
	 * Handles two results. PHOTO_REQUEST_CODE saves the captured or picked photo as
	 * make_model_serial.jpg and reopens the equipment dialog. Request 0, from faultDataIntent,
	 * returns to the equipment overview when the detail screen reports deleteEquipment.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Bitmap photo = null;
		boolean isCamera = false;
		String name = viewingEquipEngineMake + "_" + viewingEquipEngineModel + "_" + viewingEquipEngineSrNo + ".jpg";

		if (requestCode == PHOTO_REQUEST_CODE && resultCode == RESULT_OK)
		{
			try 
			{


				// A null result counts as the camera, because the capture intent wrote to
				// EXTRA_OUTPUT. A result with the capture action also counts, and on API 10 and
				// lower so does an "inline-data" action.
				if (data == null) 
				{
					isCamera = true;
				} 
				else 
				{
					final String action = data.getAction();
					if (action == null) {
						isCamera = false;
					} 
					else 
					{
						isCamera = action
								.equals(MediaStore.ACTION_IMAGE_CAPTURE);
						if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 && !isCamera)
						{
							if(action.equalsIgnoreCase("inline-data"))
							{
								isCamera = true;
							}
						}
					}
				}

				Uri selImgUri = isCamera ? ImageContentProvider.CONTENT_URI : (data == null ? null : data.getData());
				try 
				{
					String imgRealPath = null;
					if(isCamera)
					{
						// A camera photo is read back from TruckImage.jpg in the files directory,
						// and a gallery pick from its media path; both are downsampled toward 100
						// pixels.
						photo = getTruckImage();
					}
					else
					{
						imgRealPath = getGalleryImgPath(selImgUri);
						if(imgRealPath != null)
						{
							photo = decodeSampledBitmapFromPath(imgRealPath, 100,
									100);
						}
					}

					// The target file is created even when no photo was decoded; it is written, as
					// JPEG at quality 100, only when a photo was decoded.
					if (!imagesfolder.exists())
						imagesfolder.mkdirs();
					File sd = new File(imagesfolder, name);
					if (!sd.exists())
						sd.createNewFile();
					if (photo != null) {
						FileOutputStream out = new FileOutputStream(sd);
						photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();

						phototaken =true;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				String _name,_desc;
				// Name and description are restored from cameraPref, where startCameraIntent
				// stored them, and the dialog reopens in replace mode even when saving failed.
				SharedPreferences preferences = getSharedPreferences("cameraPref",Context.MODE_PRIVATE);
				_name = preferences.getString("NAME","");
				_desc = preferences.getString("DESC", "");
				dialogData.putString("NAME",_name);
				dialogData.putString("DESC",_desc);
				addDetailsButtonClicked(replaceInfoDialog, dialogData);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}	
		
		if (requestCode == 0 && resultCode == RESULT_OK) 
		{
			// This branch reads the result's extras, so it expects the detail screen to return a
			// result intent.
			Bundle extras = data.getExtras();
			if(extras.containsKey("deleteEquipment") && extras.getBoolean("deleteEquipment"))
			{
				Intent eqScreenIntent = new Intent(mContext,EquipmentHistoryOverView.class);
				eqScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(eqScreenIntent);
				finish();
			}
		}
	} 
	
	
	@Override
	public void onBackPressed() 
	{
		// A normal launch just finishes, first opening SavedDongleList when it was launched from
		// that list. A fresh connection opens the equipment overview with everything above it
		// cleared.
		if (!getIntent().getBooleanExtra("freshConnectionMode", false))
		{
			if (getIntent().getBooleanExtra("fromSavedDongleList", false))
				startActivity(new Intent(this, SavedDongleList.class));
		}
		else
		{
			Intent eqScreenIntent = new Intent(this,EquipmentHistoryOverView.class);
			eqScreenIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			startActivity(eqScreenIntent);
		}
		
		finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Closes the history dropdown on each configuration change; historySpinner is null before
		// onCreate finds it.
		if (historySpinner != null)
			historySpinner.closeDropdown();
	}

	/**
	 * Order matters here. rootView must be inflated and historySpinner found before
	 * setupDataShown. bRefreshDeviceInfo must be copied before displayAllFaultsData, which reads
	 * it and may call faultDataIntent, which clears the shared flag.
	 */
	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setContentView(R.layout.mainlayout);		
		//to keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Get refresh image
		getNewSnapshotLayout = (RelativeLayout) this.findViewById(R.id.getNewSnapshotLayout);
		getNewSnapshotText = (TextView) this.findViewById(R.id.getNewSnapshotText);
		getNewSnapshotImage   = (ImageView) this.findViewById(R.id.getNewSnapshotImage);
		
		// Setup button with rotating animation.
		{
			// The animator drives the refresh icon and the snapshot layout views. It is started
			// with true when a reading download is already running, as onRestart also does.
			Bitmap refreshBtnImage =
					BitmapFactory.decodeResource(getResources(),R.drawable.ic_menu_refresh);

			getNewSnapshotRotation =
					new SnapshotRefreshAnimator(refreshBtnImage,this,getNewSnapshotLayout,getNewSnapshotText,getNewSnapshotImage);
			
			if (AppConfig.pgnFetchRunning)
			{
				getNewSnapshotRotation.start(true);
			}
		}
		
		LinearLayout vmainlayout= (LinearLayout)findViewById(R.id.innerLayoutOfMainActivity);

		disableBackground=(CustomImageView) findViewById(R.id.disableBackground);
		
			
		actionbar = getSupportActionBar();	
		// Only the custom view is shown, so the back arrow inflated below replaces the default
		// title and home button.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	
		LayoutInflater mInflater = getLayoutInflater();        
		
		View mCustomView = mInflater.inflate(R.layout.customactionbar, null);

		View backArrow = mCustomView.findViewById(R.id.imageViewBackArrow);
		backArrow.setVisibility(View.VISIBLE);
		backArrow.setOnClickListener(new BackPressClickListener(this));

		actionbar.setCustomView(mCustomView); 

		Bundle extras=getIntent().getExtras();

		if(extras != null){
			equipID = extras.getLong("equipmentID");

			// Any launch with extras resets both AppConfig mode flags, which
			// historyDeviceDataIntent and historyDeviceDataIntentForDelete read when relaunching.
			AppConfig.forOfflineHistory = false;
			AppConfig.forLastConnectedEquipment = false;
		}

		mInflater = this.getLayoutInflater();
		rootView=mInflater.inflate(R.layout.tab_current, null);
		historySpinner = (CustomIcsSpinner)rootView.findViewById(R.id.MainHistorySpinner);
		vmainlayout.addView(rootView);
		
		// setupDataShown runs before displayAllFaultsData, so the spinner exists before the rows
		// are built.
		setupDataShown();
		bRefreshDeviceInfo = EngineInfoTabActivity.bRefreshFaults;
		displayAllFaultsData();
		ImageButton addDetailsImageButton = (ImageButton) rootView.findViewById(R.id.AddDetailsButton);
		
		addDetailsImageButton.setOnClickListener(new AddDetailsClickListener(this));

	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
		MenuInflater inflater = getSupportMenuInflater();
    		// Registers this activity as the click listener on each item and keeps references for
    		// the grey-out methods and the snapshot animation. findItem returns null for an id the
    		// menu resource lacks, so main_menu_online must define every id used here.
    		inflater.inflate(R.menu.main_menu_online, menu);
    	actionbarMenuHandling = menu;
    	actionbarMenuHandling.findItem(R.id.Menu_Delete_Equip).setVisible(true);
    	MenuItem item = actionbarMenuHandling.findItem(R.id.menuNavigate);
		item.setOnMenuItemClickListener(this);
		
		item = actionbarMenuHandling.findItem(R.id.Menu_EquipHistory);
		item.setOnMenuItemClickListener(this);
		MenuEquipHistory = actionbarMenuHandling.findItem(R.id.Menu_EquipHistory);
		
		item = actionbarMenuHandling.findItem(R.id.Menu_About);
		item.setOnMenuItemClickListener(this);
		MenuAbout = actionbarMenuHandling.findItem(R.id.Menu_About);
		
		item = actionbarMenuHandling.findItem(R.id.Menu_Settings);
		item.setOnMenuItemClickListener(this);
		MenuSettings = actionbarMenuHandling.findItem(R.id.Menu_Settings);
		
		item = actionbarMenuHandling.findItem(R.id.Menu_ContactCummins);
		item.setOnMenuItemClickListener(this);
		MenuContactCummins = actionbarMenuHandling.findItem(R.id.Menu_ContactCummins);

		item = actionbarMenuHandling.findItem(R.id.Menu_LatestSnapshot);
		item.setOnMenuItemClickListener(this);
		MenuLatestSnapshot = actionbarMenuHandling.findItem(R.id.Menu_LatestSnapshot);
		
		item = actionbarMenuHandling.findItem(R.id.Menu_NameYourEquipment);
		item.setOnMenuItemClickListener(this);
		nameYourEquipmentMenuItem = actionbarMenuHandling.findItem(R.id.Menu_NameYourEquipment);
		
		item = actionbarMenuHandling.findItem(R.id.Menu_ClearDeviceFaultcodes);
		item.setOnMenuItemClickListener(this);
		clearAllFaultCodes = actionbarMenuHandling.findItem(R.id.Menu_ClearDeviceFaultcodes);
		
		item = actionbarMenuHandling.findItem(R.id.Menu_Switch_to_Metric);
		item.setOnMenuItemClickListener(this);
		MenuSwitchToMetric = actionbarMenuHandling.findItem(R.id.Menu_Switch_to_Metric);
		
		
		
		item = actionbarMenuHandling.findItem(R.id.Menu_Share);
		item.setOnMenuItemClickListener(this);
		MenuShare = actionbarMenuHandling.findItem(R.id.Menu_Share);
		
		item = actionbarMenuHandling.findItem(R.id.Menu_Delete_Equip);
		item.setOnMenuItemClickListener(this);
		MenuDeleteEquip = actionbarMenuHandling.findItem(R.id.Menu_Delete_Equip);
		
		item = actionbarMenuHandling.findItem(R.id.Menu_new_snapshot);
		item.setOnMenuItemClickListener(this);
		MenuNewSnapshot = actionbarMenuHandling.findItem(R.id.Menu_new_snapshot);
		
		item = actionbarMenuHandling.findItem(R.id.Menu_DeleteThisHistory);
		item.setOnMenuItemClickListener(this);
		MenuDeleteThisHistory = actionbarMenuHandling.findItem(R.id.Menu_DeleteThisHistory);
		
		item = actionbarMenuHandling.findItem(R.id.Menu_DeleteAllHistory);
		item.setOnMenuItemClickListener(this);
		MenuDeleteAllHistory = actionbarMenuHandling.findItem(R.id.Menu_DeleteAllHistory);
		
		item = actionbarMenuHandling.findItem(R.id.menu_framerateTest);
		item.setOnMenuItemClickListener(this);
		MenuFrameRateTest = actionbarMenuHandling.findItem(R.id.menu_framerateTest);
		
		item = actionbarMenuHandling.findItem(R.id.Menu_showLog);
		item.setOnMenuItemClickListener(this);
		MenuShowLog = actionbarMenuHandling.findItem(R.id.Menu_showLog);
		
		item = actionbarMenuHandling.findItem(R.id.Menu_clearLog);
		item.setOnMenuItemClickListener(this);
		MenuClearLog = actionbarMenuHandling.findItem(R.id.Menu_clearLog);
		
		item = actionbarMenuHandling.findItem(R.id.Menu_saveLog);
		item.setOnMenuItemClickListener(this);
		MenuSaveLog = actionbarMenuHandling.findItem(R.id.Menu_saveLog);
		
    	return true;
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware menu key opens the overflow through menuNavigate and is consumed even
		// before the menu exists.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (actionbarMenuHandling != null)
				actionbarMenuHandling.performIdentifierAction(R.id.menuNavigate, 0);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
    
    @Override
	public boolean onMenuItemClick(MenuItem item)
	{
	    // Every click is reported as handled, whatever onOptionsItemSelectedCustom returns.
	    onOptionsItemSelectedCustom(item);
	    return true;
	}


	/**
	 * While pgnFetchRunning is set, every action except the overflow opener shows the info dialog instead
	 * of running.
	 */
	public boolean onOptionsItemSelectedCustom(MenuItem item) 
	{
		boolean status=true;
		switch (item.getItemId()) 
		{
		case R.id.menuNavigate:
		{
			  // Opening the overflow sets menuPressed for onWindowFocusChanged and retitles the
			  // name item according to whether a name, description or photo already exists. It
			  // also keeps the snapshot animation in step with pgnFetchRunning.
			  menuPressed = true; 
			  
			  if ((isECUserInfoExists(viewingEquipEngineMake, viewingEquipEngineModel, viewingEquipEngineSrNo)) || (getImageFromFolder()!=null)) 
			  	  nameYourEquipmentMenuItemCurrentText = R.string.str_Change_equipment_info;
			  else
			  	  nameYourEquipmentMenuItemCurrentText = R.string.str_name_your_equipment;
			  
			  nameYourEquipmentMenuItem.setTitle(getResources().getString(nameYourEquipmentMenuItemCurrentText));
			  
			  if (snapshotAnimation == null)
			  {
				  // Created on first use because the two menu items it animates exist only after
				  // onCreateOptionsMenu.
				  snapshotAnimation = new SnapshotAnimationTask(
					BitmapFactory.decodeResource(getResources(),R.drawable.ic_menu_refresh),
					this,
					MenuNewSnapshot,
					MenuShare);
			  }
			  
			  if (AppConfig.pgnFetchRunning)
				  snapshotAnimation.startAnimation();
			  else
				  snapshotAnimation.stopAnimation();
		}
		break;
	   case R.id.Menu_LatestSnapshot:
	   {
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
		   else if(latestSnapshotHelper != null)
		   {
	    		// latestSnapshotHelper comes from onPrepareOptionsMenu; when it is null, the tap
	    		// does nothing.
	    		latestSnapshotHelper.loadHistory(this, true);
		   }
	   }
		break;
		case R.id.Menu_EquipHistory:
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else {
                HistoryNavigator navigator = new HistoryNavigator(this);
                navigator.openHistory();
			}
			break;
		case R.id.Menu_About:
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else
			{
				Intent aboutScreenIntent = new Intent(this,IntroductionMain.class);
				aboutScreenIntent.putExtra("CLASS_LOAD_CHECK", "OK");
				startActivity(aboutScreenIntent);
			}
				
			break;
		case R.id.Menu_Settings:
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else
				startActivity(new Intent(this, FaultAdvisorSettings.class));
			break;
		case R.id.Menu_ContactCummins:
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else
				startActivity(new Intent(this, ContactCummins.class));
			break;
		case R.id.Menu_clearLog:
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else
				new ClearLogDialog3(this).show(getSupportFragmentManager(), "Alert_Dialog");
			break;
		case R.id.Menu_showLog:
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else
				startActivity(new Intent(this, LogDisplayActivity.class));
			break;
		case R.id.Menu_saveLog:
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else
				LogDisplayActivity.saveLogFileExternal(this);
			break;
		case R.id.Menu_new_snapshot:
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else
				getNewSnapshot(null);
			break;
		case R.id.Menu_Share:
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else
				shareData();
			break;
		case R.id.Menu_Switch_to_Metric:
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else
				new UnitsOfMeasureDialog2(this).show(getSupportFragmentManager(), "Alert_Dialog");
			
			break;
		case R.id.Menu_ClearDeviceFaultcodes:
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else				
				new ClearDeviceDialogFragment(this).show(getSupportFragmentManager(), "Alert_Dialog");
			break;
		case R.id.Menu_Delete_Equip:
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else
				new DeleteEquipmentDialog3(this).show(getSupportFragmentManager(), "Alert_Dialog");
			break;

		case R.id.Menu_DeleteThisHistory:

			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else
			{
				new DeleteGuardDialog2(this).show(getSupportFragmentManager(), "Alert_Dialog");
			}
			break;
		case R.id.Menu_DeleteAllHistory:
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else
				new DeleteAllGuardsDialog2(this).show(getSupportFragmentManager(), "Alert_Dialog");
			break;
		case R.id.Menu_NameYourEquipment: 
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else
			  nameYourEquipment();
			break;
		case R.id.menu_framerateTest:
			if (AppConfig.pgnFetchRunning)
				showPGNDownloadingDialog();
			else
				new StatsDialog(this).show(getSupportFragmentManager(), "Alert_Dialog");
			break;
		default:
			// Ids not handled here fall back to the standard handling and its return value.
			status = super.onOptionsItemSelected(item);
			break;
		}

		return status;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Records appInPause as true in this activity's own preferences; onResume sets it back to
		// false.
		appInPauseState(true);
	}
	
	/**
	 * Runs on each menu invalidation, including the one from onResume. It also sets global state:
	 * AppConfig.logEnabled follows the logcat preference, and AppConfig.equipmentStored follows
	 * the database.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// Showing/Hiding logcat menu option according to settings			
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		if (preferences.getBoolean("pref_logcat_activity_launch", false))
		{
			AppConfig.logEnabled = true;
			menu.findItem(R.id.Menu_showLog).setVisible(true);
			menu.findItem(R.id.Menu_clearLog).setVisible(true);
			menu.findItem(R.id.Menu_saveLog).setVisible(true);
		}
		else
		{
			AppConfig.logEnabled = false;
			menu.findItem(R.id.Menu_showLog).setVisible(false);
			menu.findItem(R.id.Menu_clearLog).setVisible(false);
			menu.findItem(R.id.Menu_saveLog).setVisible(false);
		}
		
		if (!AppConfig.showContactCummins)
		{
			menu.findItem(R.id.Menu_ContactCummins).setVisible(false);		
		}
		
		if (!AppConfig.timingEnabled)
			menu.findItem(R.id.menu_framerateTest).setVisible(false);
		else
			menu.findItem(R.id.menu_framerateTest).setVisible(true);
		
		// Latest Snapshot menu item hiding by default
		menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);
		
		FaultsDatabase fhdb = FaultsDatabase.getInstance(mContext);
		// equipmentStored follows whether the database has equipment devices. Equipment history is
		// hidden when it has none.
		AppConfig.equipmentStored = fhdb.hasEquipmentDevices();
		
		if (!AppConfig.equipmentStored)
			menu.findItem(R.id.Menu_EquipHistory).setVisible(false);
		
		// Enable/Disable Latest Snapshot menu item
		if (this.getIntent().getBooleanExtra("removeLatestSnapshot", false))
            menu.findItem(R.id.Menu_LatestSnapshot).setVisible(false);
        else if (AppConfig.equipmentStored)
        {
            // latestSnapshotHelper is refreshed only when the item may be shown; with
            // removeLatestSnapshot set, the previous helper is kept.
            latestSnapshotHelper = fhdb.getLatestFault();
            menu.findItem(R.id.Menu_LatestSnapshot).setVisible(latestSnapshotHelper != null);
        }
		
		return true;
	}

	@Override
	protected void onRestart() {
		// Restarts the animator if a download is still running. The screen closes when
		// equipmentStored, last set by onPrepareOptionsMenu, says no equipment remains.
		if (this.getNewSnapshotRotation != null)
		{
			if (AppConfig.pgnFetchRunning)
				this.getNewSnapshotRotation.start(true);
		}
		((MainApplication)getApplication()).onRestart();
		
		if (!AppConfig.equipmentStored)
		{
			this.finish();
		}
		
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Invalidating the menu reruns onPrepareOptionsMenu, so item visibility is worked out
		// again each time the screen returns; the expiry check also runs on each resume.
		supportInvalidateOptionsMenu();
		appInPauseState(false);
		checkForAppExpiry();
		
	}


	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	protected void onStart() {
		super.onStart();

	}
	
	/**
	 * The animator is stopped only while pgnFetchRunning is set, matching where it is started.
	 */
	@Override
	protected void onStop() {
		if (getNewSnapshotRotation != null)
		{
			if (AppConfig.pgnFetchRunning)
				getNewSnapshotRotation.stop();
		}
		
		((MainApplication)getApplication()).onStop(this);
		super.onStop();
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
	{
		// Hides the overlay when focus returns. It is shown on focus loss only while location is
		// required or right after the overflow opened.
		if (hasFocus)
		{
			if (disableBackground != null)
				disableBackground.setVisibility(View.INVISIBLE);
		}
		else if (AppConfig.requireLocation || menuPressed)
		{
			menuPressed = false;
			if (disableBackground != null)
				disableBackground.setVisibility(View.VISIBLE);
		}
		super.onWindowFocusChanged(hasFocus);
	}
    
    public void refreshConnection(){
		
    	// Refreshes from the paired adapter address when one is stored, meaning not null, not the
    	// text "null" and not empty. It also marks the latest snapshot item to stay hidden on the
    	// reloaded screen. Otherwise it opens the adapter list.
    	if (AppConfig.pairedDeviceAddress != null && !AppConfig.pairedDeviceAddress.equalsIgnoreCase("null") && AppConfig.pairedDeviceAddress.length() > 0)
    	{
    		latestSnapshotNeedToHide = true;
  		  	callAsyncTask(AppConfig.pairedDeviceAddress,false);
    	}
     	else {
			Intent deviceCoonnectionListIntent = new Intent(mContext,
					AvailableAdapters.class);
			deviceCoonnectionListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(deviceCoonnectionListIntent);
		}
}
    /**
	 * If the connection succeeded, then redirect to MainActivity with Faults tab.
	 * @param success
	 * @param deviceList
	 */
	protected void refreshDeviceDataIntent(boolean success,DeviceDataList deviceList){                

		// On success with devices, it relaunches with removeLatestSnapshot and a selected label
		// built from the first device. Success with an empty list does nothing, and failure opens
		// the adapter list.
		if (success ){

			if (deviceList.getDeviceList().size() > 0){

				Intent infoIntent = new Intent(mContext,MainActivity.class);
				Bundle arguments = new Bundle();
				ArrayList<DeviceDataModel> deviceListNew=deviceList.getDeviceList();
				arguments.putParcelableArrayList("currentEquipmentData",deviceListNew);
				arguments.putBoolean("removeLatestSnapshot", latestSnapshotNeedToHide);
				arguments.putString("selDeviceHistoryItem",getFormattedTimeStamp(deviceListNew.get(0).getConnectionDate()) + " - " + deviceListNew.get(0).getConnectionTime());
				arguments.putBoolean("fromEngineHistory", false);
				infoIntent.putExtras(arguments);
				infoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				infoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(infoIntent);
				overridePendingTransition(0, 0);

			}
		}
		else
		{
			System.out.println("Problem in Connection--3");
			Intent avTabIntent = new Intent(mContext,AvailableAdapters.class);
			avTabIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(avTabIntent);
		}
	}
	
	/**
	 * Deletes the photo file, hides the image view and redraws the name and description from
	 * dialogData, which must already hold NAME and DESC. The dialog then reopens in add mode even
	 * when no file existed.
	 */
	public void removeImage() {

		String name = viewingEquipEngineMake + "_" + viewingEquipEngineModel + "_" + viewingEquipEngineSrNo + ".jpg";
		File file = new File(imagesfolder, name);

		if(file.exists())
		{
			file.delete();
			ImageView truckImageView = (ImageView) rootView.findViewById(R.id.TruckImage);
			truckImageView.setVisibility(View.GONE);
			displayEquipDetails(dialogData.get("NAME").toString(), dialogData.get("DESC").toString());
		}

		addDetailsButtonClicked(addInfoDialog, dialogData);


	}
	
	/**
	 * Calling to self class to refresh the page.
	 */
	
	public void restartThisActivity(){
		
	    // Finishes, then relaunches with the same intent and extras, so the screen rebuilds from
	    // the same snapshot.
	    finish();
	    Intent mainScreenIntent = getIntent();
	    mainScreenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    startActivity(mainScreenIntent);
	}

	/**
	 * Loads the picked history snapshot, skipping the first callback through bSelected. The label
	 * "Mar 5, 2014 - 10:15 am" gives folder "March 5, 2014", with the long month and the day's
	 * leading zero removed, and file "10:15 am". A history load with no progress message follows.
	 * The label must contain " - ".
	 */
	public void setHistoryContentonItemSelected(IcsAdapterView<?> adapterView, View view, int position, long id)
	{
		if(bSelected)
		{
			if(position == 0){
				isNotCurrentData = true;
			}
			else{
				isNotCurrentData = true;
			}
			String historyLabel = adapterView.getItemAtPosition(position).toString();

			String []splitArr = historyLabel.split(" - ");
			String timestamp = splitArr[0];
			String time = splitArr[1];
			timestamp = getFormattedTimeStamp(timestamp);
			
			folder = timestamp;
            file = time;

            folder = folder.replace(" 0", " ");
			rowItem = historyLabel;

			callAsyncTask("",true);
		} else {
			bSelected = true;
		}
	}
	
	public void setNewSnapshotBitmap(Bitmap newSnapshotBitmap)
    {
        // The bitmap is wrapped in a reusable ImageView only to get a Drawable for the menu icon.
        // Nothing changes before onCreateOptionsMenu has stored the item.
        if (imageView == null)
            imageView = new ImageView(this);

        if (MenuNewSnapshot != null)
        {
            imageView.setImageBitmap(newSnapshotBitmap);
            MenuNewSnapshot.setIcon(imageView.getDrawable());
        }
    }
	
	/** Setting up DATA SHOWN dropdown. */
	public void setupDataShown()
	{
		// create historySpinner
		this.historyArray = new ArrayList<String>();
		// The labels come from MainApplication for the engine device in the extras; the list
		// created on the previous line is replaced.
		this.historyArray = this.getHistoryArray();
		String selHistoryItem =this.getSelHistoryItem();
		DataShownAdapter<String> customHistorySpinnerAdapter;
		customHistorySpinnerAdapter=new DataShownAdapter<String>(this,mContext, R.layout.datashown_layout, this.historyArray);
		historySpinner.setAdapter(customHistorySpinnerAdapter);
		if (selHistoryItem != null) {
			// The selected label is put in the spinner's form before lookup: AM and PM are
			// lowercased and the month is shortened. "March 05, 2014 - 10:15 AM" becomes "Mar 5,
			// 2014 - 10:15 am". A label with no match gives index -1.
			String []splitArr1= selHistoryItem.replace("AM", "am").replace("PM", "pm").split(" - ");
			String date = getFormattedTimeStampForDataShown(splitArr1[0]);
			selHistoryItem = date + " - " + splitArr1[1];
		}
		historySpinner.setSelection(historyArray.indexOf(selHistoryItem));
		// The listener is attached after the selection, and its first callback is skipped by
		// setHistoryContentonItemSelected.
		historySpinner.setOnItemSelectedListener(new HistoryItemSelectedListener(this));  
	}

	/**
	 * Sends the report as rich text through a chooser. The second setType replaces the first, so
	 * the intent's type is message/rfc822.
	 */
	public void shareData(){
		String myMsg = "";
		Spanned spanned = null;
		myMsg = emailBody();
		spanned = Html.fromHtml(myMsg);

		Intent data = new Intent(Intent.ACTION_SEND); 
		data.putExtra(Intent.EXTRA_SUBJECT, "Cummins Fault Code Advisor Status");
		data.putExtra(Intent.EXTRA_TEXT,spanned);
		data.setType("text/html");
		data.setType("message/rfc822");
		startActivity(Intent.createChooser(data, "Select one"));    
	} 
	
	/**
	 * This info dialog replaces every menu action while pgnFetchRunning is set.
	 */
	public void showPGNDownloadingDialog()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.pgnInfo);
		builder.setIcon(R.drawable.cumminslogo);
		builder.setMessage(getResources().getString(R.string.deleteNotAvailableMessage));
		builder.setCancelable(true);
		builder.setPositiveButton("Ok", null);
		AlertDialog alert = builder.create();
		// show the alert message
		alert.show();
    }
	
	/**
	 * Saves NAME and DESC both in dialogData and in cameraPref, which is cleared first and
	 * committed synchronously, so onActivityResult can restore them. It then creates an empty
	 * TruckImage.jpg in the files directory and opens the chooser.
	 */
	public void startCameraIntent(Bundle bData)
	{
		dialogData.putString("NAME",bData.getString("NAME"));
		dialogData.putString("DESC",bData.getString("DESC"));

		SharedPreferences prefs = getSharedPreferences("cameraPref",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();

		editor.putString("NAME",bData.getString("NAME"));
		editor.putString("DESC", bData.getString("DESC"));
		editor.putString("INTENT",bData.getString("INTENT"));
		editor.commit();

   try
   {
	    File truckImageFile=new File(mContext.getFilesDir(),"TruckImage.jpg");
		if(!truckImageFile.exists())
		{
            truckImageFile.createNewFile(); 
		}

   }catch(Exception ex){ex.printStackTrace();}

		chooseIntentType(bData);

	}
	
	/**
	 * Dims the menu while a download runs. Each title is wrapped in a font tag with the hide
	 * colour, the new snapshot item shows the gettingSnapshot text, and icons are tinted gray.
	 * Items not yet created are skipped.
	 */
	public void startGreyoutMenuItems()
	{
		String customDrawableAlphaHideColor = getResources().getString(R.string.customDrawable_hide_color);
		
		if (MenuNewSnapshot != null)
    		MenuNewSnapshot.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.gettingSnapshot) + "</font>"));
		
		if (MenuShare != null)
    		MenuShare.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.menu_share) + "</font>"));
		
		Drawable menuItemIcon = getResources().getDrawable(R.drawable.menu_arrow);
		// mutate gives each drawable its own state, so the gray filter does not spread to other
		// uses of the same resource.
		menuItemIcon.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
		
		Drawable deleteIcon = getResources().getDrawable(R.drawable.trash);
		deleteIcon.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
		
		Drawable switchtoMetric = getResources().getDrawable(R.drawable.switch_to_metric);
		switchtoMetric.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
		if (clearAllFaultCodes != null)
		{
			clearAllFaultCodes.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.menu_ClearDeviceFaultcodes) + "</font>"));
			clearAllFaultCodes.setIcon(menuItemIcon);
		}
		
		if (MenuDeleteThisHistory != null)
		{
			MenuDeleteThisHistory.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.menu_DeleteThisHistory) + "</font>"));
			MenuDeleteThisHistory.setIcon(menuItemIcon);
		}
		if (MenuDeleteAllHistory != null)
		{
			MenuDeleteAllHistory.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.menu_DeleteAllHistory) + "</font>"));
			MenuDeleteAllHistory.setIcon(menuItemIcon);
		}
		
		if (MenuDeleteEquip != null)
		{
			MenuDeleteEquip.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.menu_delete_eqip) + "</font>"));
			MenuDeleteEquip.setIcon(deleteIcon);
		}
		
		if (MenuEquipHistory != null)
		{
			MenuEquipHistory.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.menu_equipHistory) + "</font>"));
			MenuEquipHistory.setIcon(menuItemIcon);
		}

		if (MenuAbout != null)
		{
			MenuAbout.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.menu_about) + "</font>"));
			MenuAbout.setIcon(menuItemIcon);
		}

		if (MenuSettings != null)
		{
			MenuSettings.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.menu_settings) + "</font>"));
			MenuSettings.setIcon(menuItemIcon);
		}
		
		if (MenuContactCummins != null)
		{
			MenuContactCummins.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.menu_contactCummins) + "</font>"));
			MenuContactCummins.setIcon(menuItemIcon);
		}
		
		if (MenuLatestSnapshot != null)
		{
			MenuLatestSnapshot.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.datashown_latest_snapshot) + "</font>"));
			MenuLatestSnapshot.setIcon(menuItemIcon);
		}
		
		if (MenuFrameRateTest != null)
		{
			MenuFrameRateTest.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.menu_framerateTest) + "</font>"));
			MenuFrameRateTest.setIcon(menuItemIcon);
		}
		
		if (MenuShowLog != null)
		{
			MenuShowLog.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.menu_showLog) + "</font>"));
			MenuShowLog.setIcon(menuItemIcon);
		}
		
		if (MenuClearLog != null)
		{
			MenuClearLog.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.menu_clearLog) + "</font>"));
			MenuClearLog.setIcon(menuItemIcon);
		}
		
		if (MenuSaveLog != null)
		{
			MenuSaveLog.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.menu_saveLog) + "</font>"));
			MenuSaveLog.setIcon(menuItemIcon);
		}
		
		if (nameYourEquipmentMenuItem != null)
		{
			nameYourEquipmentMenuItem.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(nameYourEquipmentMenuItemCurrentText) + "</font>"));
			nameYourEquipmentMenuItem.setIcon(menuItemIcon);
		}
		
		if (MenuSwitchToMetric != null)
		{
			MenuSwitchToMetric.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaHideColor + "'>" +  getResources().getString(R.string.menu_switch_to_metric) + "</font>"));
			MenuSwitchToMetric.setIcon(switchtoMetric);
			
		}
	}
	
	/**
	 * Undoes startGreyoutMenuItems with the white colour and freshly loaded icons, which carry no
	 * tint, and restores the new snapshot title.
	 */
	public void stopGreyoutMenuItems()
	{
		String customDrawableAlphaShowColor = getResources().getString(R.string.customDrawable_white_color);
		
		if (MenuNewSnapshot != null)
    		MenuNewSnapshot.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" + getResources().getString(R.string.menu_new_snapshot) + "</font>"));
		
		if (MenuShare != null)
    		MenuShare.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" +  getResources().getString(R.string.menu_share) + "</font>"));
		
		Drawable menuItemIcon = getResources().getDrawable(R.drawable.menu_arrow);
		Drawable deleteIcon = getResources().getDrawable(R.drawable.trash);
		Drawable switchtoMetric = getResources().getDrawable(R.drawable.switch_to_metric);
		if (clearAllFaultCodes != null)
		{
			clearAllFaultCodes.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" +  getResources().getString(R.string.menu_ClearDeviceFaultcodes) + "</font>"));
			clearAllFaultCodes.setIcon(menuItemIcon);
		}
		
		if (MenuDeleteThisHistory != null)
		{
			MenuDeleteThisHistory.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" +  getResources().getString(R.string.menu_DeleteThisHistory) + "</font>"));
			MenuDeleteThisHistory.setIcon(menuItemIcon);
		}
		if (MenuDeleteAllHistory != null)
		{
			MenuDeleteAllHistory.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" +  getResources().getString(R.string.menu_DeleteAllHistory) + "</font>"));
			MenuDeleteAllHistory.setIcon(menuItemIcon);
		}
		
		if (MenuDeleteEquip != null)
		{
			MenuDeleteEquip.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" +  getResources().getString(R.string.menu_delete_eqip) + "</font>"));
			MenuDeleteEquip.setIcon(deleteIcon);
		}
		
		if (MenuEquipHistory != null)
		{
			MenuEquipHistory.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" +  getResources().getString(R.string.menu_equipHistory) + "</font>"));
			MenuEquipHistory.setIcon(menuItemIcon);
		}

		if (MenuAbout != null)
		{
			MenuAbout.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" +  getResources().getString(R.string.menu_about) + "</font>"));
			MenuAbout.setIcon(menuItemIcon);
		}

		if (MenuSettings != null)
		{
			MenuSettings.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" + getResources().getString(R.string.menu_settings) + "</font>"));
			MenuSettings.setIcon(menuItemIcon);
		}
		
		if (MenuContactCummins != null)
		{
			MenuContactCummins.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" +  getResources().getString(R.string.menu_contactCummins) + "</font>"));
			MenuContactCummins.setIcon(menuItemIcon);
		}
		
		if (MenuLatestSnapshot != null)
		{
			MenuLatestSnapshot.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" +  getResources().getString(R.string.datashown_latest_snapshot) + "</font>"));
			MenuLatestSnapshot.setIcon(menuItemIcon);
		}
		
		if (MenuFrameRateTest != null)
		{
			MenuFrameRateTest.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" +  getResources().getString(R.string.menu_framerateTest) + "</font>"));
			MenuFrameRateTest.setIcon(menuItemIcon);
		}
		
		if (MenuShowLog != null)
		{
			MenuShowLog.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" +  getResources().getString(R.string.menu_showLog) + "</font>"));
			MenuShowLog.setIcon(menuItemIcon);
		}
		
		if (MenuClearLog != null)
		{
			MenuClearLog.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" +  getResources().getString(R.string.menu_clearLog) + "</font>"));
			MenuClearLog.setIcon(menuItemIcon);
		}
		
		if (MenuSaveLog != null)
		{
			MenuSaveLog.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" +  getResources().getString(R.string.menu_saveLog) + "</font>"));
			MenuSaveLog.setIcon(menuItemIcon);
		}
		
		if (nameYourEquipmentMenuItem != null)
		{
			nameYourEquipmentMenuItem.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" +  getResources().getString(nameYourEquipmentMenuItemCurrentText) + "</font>"));
			nameYourEquipmentMenuItem.setIcon(menuItemIcon);
		}
		if (MenuSwitchToMetric != null)
		{
			MenuSwitchToMetric.setTitle(Html.fromHtml("<font color='" + customDrawableAlphaShowColor + "'>" +  getResources().getString(R.string.menu_switch_to_metric) + "</font>"));
			MenuSwitchToMetric.setIcon(switchtoMetric);
		}
	}
	
	private void checkForAppExpiry()
     {
         // Shows a non-cancelable message when AppConfig reports the app as expired;
         // AppExpiredDialog handles its OK button.
         isAppExpired = AppConfig.isExpired((Context)this);
         
         if(isAppExpired)
         {
             AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
             builder.setTitle("Message").setIcon(android.R.drawable.ic_menu_info_details);
             builder.setMessage("App Expired").setCancelable(false).setPositiveButton("OK", new AppExpiredDialog(this));
             AlertDialog alertDialog = builder.create();
             alertDialog.show();
         }
     }

     private void appInPauseState(boolean state)
     {
         // getPreferences is private to this activity class; commit writes synchronously before
         // returning.
         SharedPreferences preferences = this.getPreferences(MODE_PRIVATE);
         SharedPreferences.Editor editor = preferences.edit();
         editor.putBoolean("appInPause", state);
         editor.commit();
     }
     
     final void deleteEquipmentPost(boolean success,long equipmentID)
 	{
 		// Only a successful delete with a positive id opens the overview and closes this screen;
 		// otherwise the screen stays as it is.
 		if(success && equipmentID > 0)
 		{
 			Intent eqScreenIntent = new Intent(mContext,EquipmentHistoryOverView.class);
			eqScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(eqScreenIntent);
			finish();
 		}
 	}
     
     final void deleteRecordPost(boolean flag,boolean forDeleteHistory,String recordDate, String recordTime)
 	{
 		// On success, forDeleteHistory goes to the overview and closes this screen. Otherwise the
 		// record's date and time start the history delete task.
 		if(flag)
 		{
 			if(forDeleteHistory)
 			{

 				Intent deviceListIntent=new Intent(mContext,EquipmentHistoryOverView.class);
 				deviceListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
 				startActivity(deviceListIntent);
 				finish();
 			}
 			else
 			{
 				// The record date and time reuse the folder and file fields that the history
 				// task receives.
 				folder = recordDate;
 				file = recordTime;
 				callAsyncTaskForDeleteHistory("", true);
 			}
 		}
 	}
  

}
