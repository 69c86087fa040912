/*
 * Deletes a piece of equipment on a background thread, in one of two ways. With a positive ecId it
 * looks up that record's make, model and serial number, clears every ec record that shares them,
 * then deletes the equipment rows. Otherwise it deletes directly by the make, model and serial
 * number given to the constructor. onPreExecute sets up a non-cancelable progress dialog, and
 * onPostExecute clears loading, dismisses the dialog and passes the outcome to onDeleteResult.
 */
package com.draravel.handlers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.draravel.faultadvisor.R;
import com.draravel.snapshot.EquipmentHistoryDatabase;

import java.util.Hashtable;

/**
 * Async task that deletes a piece of equipment and its history from the database.
 */
public abstract class DeleteEquipmentTask extends AsyncTask<String, Void, Void>{

	private boolean success = false;
	private int messageResId = -1;
	boolean loading = false;
	/**
	 * loading and progressDialog are package-visible so that DeleteDialogRunnable can read them on
	 * the main thread when deciding whether to show the dialog.
	 */
	ProgressDialog progressDialog;
	private Activity activity;
	private long ecId;
	private String make = null;
	private String model = null;
	private String serialNumber = null;

	/**
	 * Creates a new DeleteEquipmentTask, that deletes an equipment and its history
	 * 
	 * @param activity
	 * 			  The calling activity.
	 */
	public DeleteEquipmentTask(Activity activity, long ecId){
		this.activity = activity;
		this.progressDialog = new ProgressDialog(activity);
		this.ecId = ecId;
	}
	
	/**
	 * Creates a new DeleteEquipmentTask, that deletes an equipment and its history
	 * 
	 * @param activity
	 * 			  The calling activity.
	 */
	public DeleteEquipmentTask(Activity activity, long ecId, String make, String model, String serialNumber){
		this.activity = activity;
		this.progressDialog = new ProgressDialog(activity);
		this.ecId = ecId;
		this.make = make;
		this.model = model;
		this.serialNumber = serialNumber;
	}

	protected Void deleteEquipment(String... strings){
			EquipmentHistoryDatabase db = EquipmentHistoryDatabase.getInstance(activity);
			try {
				db.openWritable();
				int rowsAffected = 0;
				// The first constructor leaves make, model and serialNumber null, so a
				// non-positive ecId from it deletes by null keys.
				if (ecId > 0) {
					Hashtable<String, String> eqkey = db.getEquipmentKey(ecId);
					// For each matching ec id, the PGN, fault and device rows are deleted before
					// the ec row itself.
					for (String id :db.getEcIds(eqkey.get("MAKE"), eqkey.get("MODEL"), eqkey.get("SERIAL_NUMBER"))) {
						db.deletePgnByEcId(id);
						db.deleteFaultsByEcId(id);
						db.deleteDevicesByEcId(id);
						db.deleteEc(id);
					}
					rowsAffected = db.deleteEquipment(eqkey.get("MAKE"), eqkey.get("MODEL"), eqkey.get("SERIAL_NUMBER"));
				} else {
					rowsAffected = db.deleteEquipment(make, model, serialNumber);
				}
				
				// success depends only on the final equipment delete, so a delete that matches
				// zero rows reports false.
				if(rowsAffected > 0){
					success = true;
				}
				else{
					success = false;
				}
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

	protected void finishDelete(Void params){
		// loading is cleared before the dismiss, so a DeleteDialogRunnable that runs later finds
		// loading false and does not show the dialog.
		loading = false;
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		
		if(AppConfig.timingEnabled){
		}
		
		onDeleteResult(success, ecId);
	}
	
	public abstract void onDeleteResult(boolean success, long ecId);

	@Override
	protected void onPreExecute() {
		// -1 means no custom message resource, so the default loading text is used.
		if(messageResId == -1){
			progressDialog.setMessage(activity.getString(R.string.str_loadingtext));
		}
		else{
			progressDialog.setMessage(activity.getResources().getString(messageResId));
		}
		progressDialog.setCancelable(false);
		loading = true;
		Handler handler = new Handler(Looper.getMainLooper());
		// The 250 ms delay means a delete that finishes sooner never shows the dialog.
		handler.postDelayed(new DeleteDialogRunnable(this), 250);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		finishDelete(result);
	}

	@Override
	protected Void doInBackground(String... params) {
		return deleteEquipment(params);
	}

}
