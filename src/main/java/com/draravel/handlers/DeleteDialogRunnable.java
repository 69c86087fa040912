package com.draravel.handlers;

/**
 * Shows the delete task's progress dialog after a short delay, if the task is still running.
 */
class DeleteDialogRunnable implements Runnable{

	/**
	 * The AsyncTask this runnable belongs to
	 */
	final DeleteEquipmentTask owner;
	
	/**
	 * Creates a new DeleteDialogRunnable
	 * @param owner - The calling AsyncTask
	 */
	DeleteDialogRunnable(final DeleteEquipmentTask owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		// finishDelete clears loading, so a delete that ends within the delay never shows the
		// dialog, even if this runs later.
		if(owner.loading && owner.progressDialog != null && !owner.progressDialog.isShowing()){
			owner.progressDialog.show();
		}
		
	}

}
