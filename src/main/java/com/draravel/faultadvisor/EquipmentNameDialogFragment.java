/*
 * Dialog for naming and describing an equipment item and managing its photo. The name and
 * description come in through a Bundle from setSavedState, which must be set before
 * onCreateDialog, and that Bundle is kept across re-creation. Attach, replace and remove buttons
 * call back into MainActivity, and which ones show follows the activity's bTruckImage flag, read
 * when the dialog is built and again on each resume. Save, Cancel and Back all end in
 * saveEquipment, which stores the new text or deletes the photo and then restarts the activity.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;

/**
 * MainActivity comes through the constructor, which the ValidFragment lint check flags, and
 * through onAttach when the framework re-creates the dialog.
 */
@SuppressLint("ValidFragment")
public class EquipmentNameDialogFragment extends DialogFragment {

	/**
	 * Package-visible because the listeners read the typed text; set only once onCreateDialog has
	 * run.
	 */
	EditText				nameEdit, descEdit;
	MainActivity			activity;
	private Button			replaceButton, removeButton, attachButton;
	/**
	 * Holds NAME and DESC; fills the fields on create and is rewritten on save.
	 */
	private Bundle			savedState;
	private String			positiveLabel;
	private String			saveLabel		= "Save";
	private String			saveChangesLabel	= "Save Changes";

	private LinearLayout	removeReplaceLayout	= null;

	public EquipmentNameDialogFragment(MainActivity activity) {
		this.activity = activity;
	}

	public EquipmentNameDialogFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
		// The screen's addDetailsButtonClicked then updates a dialog re-created after a rotation
		// rather than showing a second one.
		this.activity.addEquipInfoDialog = this;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("savedState", savedState);
	}

	/**
	 * Replace reuses this listener, so both Attach and Replace start the camera flow.
	 */
	private View.OnClickListener	attachListener	= new AttachImageClickListener(EquipmentNameDialogFragment.this);

	private View.OnClickListener	removeListener	= new RemoveImageClickListener(EquipmentNameDialogFragment.this);

	/**
	 * which is DialogInterface.BUTTON_POSITIVE for Save; any other value, such as the 0 passed by
	 * Cancel and Back, takes the discard path.
	 */
	final void saveEquipment(int which, String nameString, String descString) {
		// Built from make, model and serial number: make X, model Y and serial 12 give X_Y_12.jpg.
		final String photoFileName = activity.viewingEquipEngineMake + "_" + activity.viewingEquipEngineModel + "_" + activity.viewingEquipEngineSrNo + ".jpg";

		Intent dataIntent = new Intent();
		dataIntent.putExtra("NAME", nameString);
		dataIntent.putExtra("DESC", descString);

		if (which == DialogInterface.BUTTON_POSITIVE) {

			// The bundle is cleared first, so afterwards it holds only the two keys just saved.
			savedState.clear();
			savedState.putString("NAME", nameString);
			savedState.putString("DESC", descString);
			if (nameString != null && descString != null) {
				// Resetting phototaken marks a photo taken during this edit as kept.
				activity.phototaken = false;
				activity.displayEquipDetails(nameString, descString);
			}
		} else {
			// Discard a photo taken during this edit
			if (activity.phototaken) {
				File destFile_del = new File(activity.imagesfolder, photoFileName);
				if (destFile_del.exists()) {
					destFile_del.delete();
				}
			}
		}

		// Both paths end here, so the screen reloads whether the edit was saved or dropped.
		activity.restartThisActivity();
	}

	/**
	 * Needs the dialog already built, since attachButton and getDialog are used directly. onResume
	 * calls it so the buttons and the positive label follow the current bTruckImage value.
	 */
	public void updateDialogButtons() {
		if (activity.bTruckImage == true) {
			attachButton.setVisibility(View.GONE);
			if (removeReplaceLayout != null) {
				removeReplaceLayout.setVisibility(View.VISIBLE);
			}
			((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setText(saveChangesLabel);
		} else {
			attachButton.setVisibility(View.VISIBLE);
			if (removeReplaceLayout != null) {
				removeReplaceLayout.setVisibility(View.GONE);
			}
			((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setText(saveLabel);
		}
	}

	/**
	 * Keeps the bundle by reference; onCreateDialog reads NAME and DESC from it, so this must come
	 * before the dialog is shown unless instance state is being restored.
	 */
	public void setSavedState(Bundle savedState, int reason) {
		this.savedState = savedState;
	}

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Re-created after a rotation, the dialog takes back the name and description it was
		// given.
		if (savedInstanceState != null) {
			savedState = savedInstanceState.getBundle("savedState");
		}

		LayoutInflater inflater = activity.getLayoutInflater();

		if (activity.bTruckImage == true) {
			positiveLabel = saveChangesLabel;
		} else {
			positiveLabel = saveLabel;
		}

		View dialogView;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			dialogView = inflater.inflate(R.layout.alert_addequip_info, null);
		} else {
			dialogView = inflater.inflate(R.layout.alert_addequip_info_sdk10, null);
		}

		nameEdit = (EditText) dialogView.findViewById(R.id.Alert_Name);
		descEdit = (EditText) dialogView.findViewById(R.id.Alert_Desc);

		descEdit.setMaxLines(2);

		attachButton = (Button) dialogView.findViewById(R.id.AttachImageButtn);
		attachButton.setOnClickListener(attachListener);

		removeReplaceLayout = (LinearLayout) dialogView.findViewById(R.id.layoutForRemoveAndReplaceImage);
		replaceButton = (Button) dialogView.findViewById(R.id.ReplaceImageButtn);
		removeButton = (Button) dialogView.findViewById(R.id.RemoveImageButtn);

		replaceButton.setOnClickListener(attachListener);
		removeButton.setOnClickListener(removeListener);

		if (activity.bTruckImage == true) {
			attachButton.setVisibility(View.GONE);
			removeReplaceLayout.setVisibility(View.VISIBLE);
		} else {
			attachButton.setVisibility(View.VISIBLE);
			removeReplaceLayout.setVisibility(View.GONE);
		}

		nameEdit.setText(savedState.getString("NAME"));
		descEdit.setText(savedState.getString("DESC"));

		// Cancel and Back also go through saveEquipment, so both take the discard path and restart
		// the activity.
		AlertDialog d = new AlertDialog.Builder(activity).setIcon(R.drawable.cumminslogo).setTitle(R.string.str_name_your_equipment).setView(dialogView).setPositiveButton(positiveLabel, new EquipmentNameSaveListener(this)).setNegativeButton(android.R.string.cancel, new EquipmentNameCancelListener(this)).setOnKeyListener(new EquipmentNameKeyListener(this)).create();
		// Resize mode lets the window shrink for the soft keyboard, keeping the fields visible.
		d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return d;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Done here, not in onCreateDialog, because the AlertDialog's positive button is only
		// available once the dialog is shown.
		updateDialogButtons();
	}

}
