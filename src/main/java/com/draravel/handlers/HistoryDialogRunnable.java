package com.draravel.handlers;

/**
 * Shows the history task's progress dialog after a short delay, if the task is still running.
 */
class HistoryDialogRunnable implements Runnable{

	/**
	 * The AsyncTask this runnable belongs to
	 */
	final EquipmentHistoryLoadTask owner;
	
	/**
	 * Creates a new HistoryDialogRunnable
	 * @param owner - The calling AsyncTask
	 */
	HistoryDialogRunnable(final EquipmentHistoryLoadTask owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		// onLoadComplete clears loading, so a load that ends within 250 ms never shows the dialog,
		// even though this still runs.
		if(owner.loading && owner.progressDialog != null && !owner.progressDialog.isShowing()){
			owner.progressDialog.show();
		}
		
	}

}
