/*
 * Reads all equipment from the database on a background thread, fills in their details, and hands
 * the list to the subclass through onHistoryLoaded. The progress dialog is posted through
 * HistoryDialogRunnable 250 ms after onPreExecute, and only appears if loading is still true by
 * then. When AppConfig.timingEnabled is set, onPreExecute records the start time and
 * onLoadComplete stores the elapsed milliseconds in AppConfig.
 */
package com.draravel.handlers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.draravel.faultadvisor.R;
import com.draravel.models.EquipmentHistoryDeviceModel;
import com.draravel.snapshot.EquipmentHistoryDatabase;

import java.util.ArrayList;

/**
 * Async task that fetches the history of all the equipment from the database.
 */
public abstract class EquipmentHistoryLoadTask extends AsyncTask<String, Void, Void>{

	private Activity activity;
	private boolean success = false;
	/**
	 * This stays null if loading throws before the assignment, so onHistoryLoaded can receive null
	 * together with success false.
	 */
	private ArrayList<EquipmentHistoryDeviceModel> equipmentList;
	private long startTime;
	boolean loading = false;
	ProgressDialog progressDialog;
	
	private int messageResId = -1;
	
	/**
	 * Creates a new equipment history load task
	 * 
	 * @param activity
	 * 			  The calling activity.
	 */
	public EquipmentHistoryLoadTask(Activity activity){
		this.activity = activity;
		this.progressDialog = new ProgressDialog(activity);
	}
	
	protected Void loadEquipmentHistory(String... strings){
			EquipmentHistoryDatabase db = EquipmentHistoryDatabase.getInstance(activity);
			try {
				// The database is opened readable and is closed in finally, whether or not the
				// queries throw.
				db.openReadable();
				
				equipmentList = db.fillEquipmentDetails(db.getAllEquipment());
				
				success = true;
			}
			catch(Exception ex){
				success = false;
				ex.printStackTrace();
			}
			finally{
				EquipmentHistoryDatabase.closeDatabase(db != null ? db.getDatabase() : null);
			}
			return null;
	}

	protected void onLoadComplete(Void params){
		// Clearing loading first means a HistoryDialogRunnable that is still pending will not show
		// the dialog after it has been dismissed.
		loading = false;
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		
		if(AppConfig.timingEnabled){
			// startTime was set in onPreExecute under the same flag. For example, a start at 1000
			// and an end at 1350 records 350 ms.
			AppConfig.historyLoadMillis = System.currentTimeMillis() - startTime;
			AppConfig.historyLoadTimed = true;
		}
		
		onHistoryLoaded(success, equipmentList);
	}
	
	public abstract void onHistoryLoaded(boolean success, ArrayList<EquipmentHistoryDeviceModel> equipmentList);

	@Override
	protected void onPreExecute() {		
		if(AppConfig.timingEnabled){
			startTime = System.currentTimeMillis();
		}
		progressDialog.setMessage(activity.getString(R.string.str_loadingtext));
		progressDialog.setCancelable(false);
		loading = true;
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new HistoryDialogRunnable(this), 250);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		onLoadComplete(result);
	}

	@Override
	protected Void doInBackground(String... params) {
		return loadEquipmentHistory(params);
	}
}
