/*
 * Shows one equipment item's information tab: a header built from the DeviceDataModel in the host
 * activity's intent extras, then a table of PGN rows. Rows come from the model's own list, else
 * from EquipmentHistoryDatabase for the same ecid and deviceType, else a single no-information
 * row. While AppConfig.pgnFetchRunning is set, the table stays empty with a progress bar.
 * PgnReceiver then reloads the rows from the database when a broadcast with a matching ECID
 * arrives. The receiver is registered in onResume and unregistered in onPause. populateHeader must
 * run before the receiver or setProgressVisible use ecid, deviceType and rootView.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.draravel.handlers.AppConfig;
import com.draravel.models.DeviceDataModel;
import com.draravel.models.PGNDataModel;
import com.draravel.models.UnitConverter;
import com.draravel.snapshot.EquipmentHistoryDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class EngineInfoFragment extends Fragment {
	/**
	 * Host activity captured in onAttach; used to register the receiver and to open the database.
	 */
	private Context activityContext;
	/**
	 * Inflated tab layout, set in populateHeader; setProgressVisible finds the progress bar
	 * through it.
	 */
	private View rootView;
	/**
	 * One receiver per fragment, so the same object is registered in onResume and unregistered in
	 * onPause.
	 */
	private BroadcastReceiver stateReceiver = new PgnReceiver(this);
	
	/**
	 * Maps a device type number to an equipment drawable, starting from the engine icon as the
	 * default. Values with no case, for example 0, 1, 15, 57 or anything from 128 to 247, keep the
	 * engine icon. By contrast, 3 returns the transmission icon and 248 the other-electronics
	 * icon.
	 */
	private int getEquipmentIcon(int deviceType) {
		int icon = R.drawable.equip_engine;

		switch (deviceType) {

		case 2:
			icon = R.drawable.equip_turbo;
			break;

		case 3:
			icon = R.drawable.equip_transmission;
			break;

		case 4:
			icon = R.drawable.equip_transmission;
			break;

		case 5:
			icon = R.drawable.equip_transmission;
			break;

		case 6:
			icon = R.drawable.equip_transmission;
			break;

		case 7:
			icon = R.drawable.equip_drivershaft;
			break;

		case 8:
			icon = R.drawable.equip_wheels;
			break;

		case 9:
			icon = R.drawable.equip_wheels;
			break;

		case 10:
			icon = R.drawable.equip_wheels;
			break;

		case 11:
			icon = R.drawable.equip_brakes;
			break;

		case 12:
			icon = R.drawable.equip_brakes;
			break;

		case 13:
			icon = R.drawable.equip_brakes;
			break;

		case 14:
			icon = R.drawable.equip_brakes;
			break;

		case 16:
			icon = R.drawable.equip_drivershaft;
			break;

		case 18:
			icon = R.drawable.equip_fuel;
			break;

		case 19:
			icon = R.drawable.equip_cab;
			break;

		case 20:
			icon = R.drawable.equip_wheels;
			break;

		case 21:
			icon = R.drawable.equip_wheels;
			break;

		case 22:
			icon = R.drawable.equip_wheels;
			break;

		case 23:
			icon = R.drawable.equip_cab;
			break;

		case 24:
			icon = R.drawable.equip_otherelectronics;
			break;

		case 25:
			icon = R.drawable.equip_cab;
			break;

		case 26:
			icon = R.drawable.equip_electric;
			break;

		case 27:
			icon = R.drawable.equip_chasis;
			break;

		case 28:
			icon = R.drawable.equip_cab;
			break;

		case 29:
			icon = R.drawable.equip_otherelectronics;
			break;

		case 30:
			icon = R.drawable.equip_electric;
			break;

		case 31:
			icon = R.drawable.equip_electric;
			break;

		case 32:
			icon = R.drawable.equip_chasis;
			break;

		case 33:
			icon = R.drawable.equip_chasis;
			break;

		case 34:
			icon = R.drawable.equip_otherelectronics;
			break;

		case 35:
			icon = R.drawable.equip_chasis;
			break;

		case 36:
			icon = R.drawable.equip_drivershaft;
			break;

		case 37:
			icon = R.drawable.equip_otherelectronics;
			break;

		case 38:
			icon = R.drawable.equip_cab;
			break;

		case 39:
			icon = R.drawable.equip_otherelectronics;
			break;

		case 40:
			icon = R.drawable.equip_cab;
			break;

		case 41:
			icon = R.drawable.equip_exhaust;
			break;

		case 42:
			icon = R.drawable.equip_cab;
			break;

		case 43:
			icon = R.drawable.equip_otherelectronics;
			break;

		case 44:
			icon = R.drawable.equip_exhaust;
			break;

		case 45:
			icon = R.drawable.equip_brakes;
			break;

		case 46:
			icon = R.drawable.equip_othermechanical;
			break;

		case 47:
			icon = R.drawable.equip_wheels;
			break;

		case 48:
			icon = R.drawable.equip_othermechanical;
			break;

		case 49:
			icon = R.drawable.equip_cab;
			break;

		case 50:
			icon = R.drawable.equip_cab;
			break;

		case 51:
			icon = R.drawable.equip_wheels;
			break;

		case 52:
			icon = R.drawable.equip_electric;
			break;

		case 53:
			icon = R.drawable.equip_electric;
			break;

		case 54:
			icon = R.drawable.equip_cab;
			break;

		case 55:
			icon = R.drawable.equip_cab;
			break;

		case 56:
			icon = R.drawable.equip_chasis;
			break;

		case 58:
			icon = R.drawable.equip_cab;
			break;

		case 59:
			icon = R.drawable.equip_transmission;
			break;

		case 60:
			icon = R.drawable.equip_transmission;
			break;

		case 61:
			icon = R.drawable.equip_exhaust;
			break;

		case 62:
			icon = R.drawable.equip_wheels;
			break;

		case 64:
			icon = R.drawable.equip_wheels;
			break;

		case 65:
			icon = R.drawable.equip_otherelectronics;
			break;

		case 66:
			icon = R.drawable.equip_chasis;
			break;

		case 67:
			icon = R.drawable.equip_transmission;
			break;

		case 68:
			icon = R.drawable.equip_cab;
			break;

		case 69:
			icon = R.drawable.equip_cab;
			break;

		case 71:
			icon = R.drawable.equip_chasis;
			break;

		case 72:
			icon = R.drawable.equip_chasis;
			break;

		case 73:
			icon = R.drawable.equip_electric;
			break;

		case 74:
			icon = R.drawable.equip_cab;
			break;

		case 75:
			icon = R.drawable.equip_cab;
			break;

		case 76:
			icon = R.drawable.equip_cab;
			break;

		case 77:
			icon = R.drawable.equip_cab;
			break;

		case 79:
			icon = R.drawable.equip_cab;
			break;

		case 80:
			icon = R.drawable.equip_brakes;
			break;

		case 81:
			icon = R.drawable.equip_exhaust;
			break;

		case 82:
			icon = R.drawable.equip_exhaust;
			break;

		case 83:
			icon = R.drawable.equip_cab;
			break;

		case 84:
			icon = R.drawable.equip_cab;
			break;

		case 85:
			icon = R.drawable.equip_exhaust;
			break;

		case 86:
			icon = R.drawable.equip_exhaust;
			break;

		case 87:
			icon = R.drawable.equip_exhaust;
			break;

		case 88:
			icon = R.drawable.equip_cab;
			break;

		case 90:
			icon = R.drawable.equip_othermechanical;
			break;

		case 91:
			icon = R.drawable.equip_othermechanical;
			break;

		case 92:
			icon = R.drawable.equip_othermechanical;
			break;

		case 93:
			icon = R.drawable.equip_othermechanical;
			break;

		case 94:
			icon = R.drawable.equip_othermechanical;
			break;

		case 95:
			icon = R.drawable.equip_othermechanical;
			break;

		case 96:
			icon = R.drawable.equip_othermechanical;
			break;

		case 97:
			icon = R.drawable.equip_othermechanical;
			break;

		case 98:
			icon = R.drawable.equip_othermechanical;
			break;

		case 99:
			icon = R.drawable.equip_othermechanical;
			break;

		case 100:
			icon = R.drawable.equip_othermechanical;
			break;

		case 101:
			icon = R.drawable.equip_othermechanical;
			break;

		case 102:
			icon = R.drawable.equip_othermechanical;
			break;

		case 103:
			icon = R.drawable.equip_othermechanical;
			break;

		case 104:
			icon = R.drawable.equip_othermechanical;
			break;

		case 105:
			icon = R.drawable.equip_othermechanical;
			break;

		case 106:
			icon = R.drawable.equip_othermechanical;
			break;

		case 107:
			icon = R.drawable.equip_othermechanical;
			break;

		case 108:
			icon = R.drawable.equip_othermechanical;
			break;

		case 109:
			icon = R.drawable.equip_othermechanical;
			break;

		case 110:
			icon = R.drawable.equip_othermechanical;
			break;

		case 111:
			icon = R.drawable.equip_othermechanical;
			break;

		case 112:
			icon = R.drawable.equip_othermechanical;
			break;

		case 113:
			icon = R.drawable.equip_othermechanical;
			break;

		case 114:
			icon = R.drawable.equip_othermechanical;
			break;

		case 115:
			icon = R.drawable.equip_othermechanical;
			break;

		case 116:
			icon = R.drawable.equip_othermechanical;
			break;

		case 117:
			icon = R.drawable.equip_othermechanical;
			break;

		case 118:
			icon = R.drawable.equip_othermechanical;
			break;

		case 119:
			icon = R.drawable.equip_othermechanical;
			break;

		case 120:
			icon = R.drawable.equip_othermechanical;
			break;

		case 121:
			icon = R.drawable.equip_othermechanical;
			break;

		case 122:
			icon = R.drawable.equip_othermechanical;
			break;

		case 123:
			icon = R.drawable.equip_othermechanical;
			break;

		case 124:
			icon = R.drawable.equip_othermechanical;
			break;

		case 125:
			icon = R.drawable.equip_othermechanical;
			break;

		case 126:
			icon = R.drawable.equip_othermechanical;
			break;

		case 127:
			icon = R.drawable.equip_othermechanical;
			break;

		case 248:
			icon = R.drawable.equip_otherelectronics;
			break;

		case 249:
			icon = R.drawable.equip_otherelectronics;
			break;

		case 250:
			icon = R.drawable.equip_otherelectronics;
			break;

		case 251:
			icon = R.drawable.equip_otherelectronics;
			break;

		case 252:
			icon = R.drawable.equip_othermechanical;
			break;

		case 253:
			icon = R.drawable.equip_othermechanical;
			break;

		case 254:
			icon = R.drawable.equip_othermechanical;
			break;

		case 255:
			icon = R.drawable.equip_othermechanical;
			break;

		default:
			break;
		}
		return icon;
	}

	/**
	 * Plain factory; the fragment takes no arguments and reads its data from the host activity's
	 * intent.
	 */
	public static EngineInfoFragment newInstance() {
		return new EngineInfoFragment();
	}

	/**
	 * Type number taken from the model in populateHeader; together with ecid it keys the database
	 * queries.
	 */
	private int deviceType;
	/**
	 * Report row id of the shown equipment; package-visible so PgnReceiver can compare a
	 * broadcast's ECID against it. It stays 0 until populateHeader finds a model.
	 */
	long ecid;

	/**
	 * Adds the header row, fills it from the intent's model, then chooses where the data rows come
	 * from. The InflateParams lint warning is suppressed because rows are inflated without a
	 * parent.
	 */
	@SuppressLint("InflateParams")
	private void populateHeader(LayoutInflater inflater, View view) {
		// Display the header for the table.
		TableLayout dttHeader = (TableLayout) view
				.findViewById(R.id.engine_InfoTableHeader);
		// Kept so that setProgressVisible can reach the progress bar later, including when
		// PgnReceiver calls it.
		rootView = view;
		LinearLayout dttHeaderRow = (LinearLayout) inflater.inflate(
				R.layout.engineinfoheader, null);
		ImageView deviceIcon = (ImageView) dttHeaderRow
				.findViewById(R.id.InfoDeviceIcon);
		TextView deviceName = (TextView) dttHeaderRow
				.findViewById(R.id.engineMake);
		TextView deviceModelNo = (TextView) dttHeaderRow
				.findViewById(R.id.engineModel);
		TextView deviceSrlNo = (TextView) dttHeaderRow
				.findViewById(R.id.engineSerial);
		// The header row is added before the model is checked, so a missing model still leaves an
		// empty header in place.
		dttHeader.addView(dttHeaderRow);

		Bundle b;
		b = getActivity().getIntent().getExtras();
		DeviceDataModel equipmentDevice = null;

		// With no extras there is no model, and the method then adds neither data rows nor the
		// no-information row.
		if (b != null)
			equipmentDevice = b.getParcelable("equipmentDeviceData");

		if (equipmentDevice != null) {

			// The model's device address is the value that selects the icon, and it also becomes
			// deviceType below.
			deviceIcon.setImageResource(getEquipmentIcon(equipmentDevice.getDeviceAddress()));
			deviceName.setText(equipmentDevice.getMake());
			deviceModelNo.setText(equipmentDevice.getModel());
			deviceSrlNo.setText(equipmentDevice.getSerialNumber());
			ecid = equipmentDevice.getReportRowId();
			deviceType = equipmentDevice.getDeviceAddress();
			
			// During a PGN fetch the table is left empty with the progress bar showing. It fills only
			// when a broadcast with a matching ECID arrives.
			if(AppConfig.pgnFetchRunning){
				setProgressVisible(true);
			}
			else {
				// Priority is the model's own rows, then rows stored in the database, then the
				// no-information row.
				ArrayList<PGNDataModel> pgnRows = equipmentDevice.getPgns();
				if (pgnRows.size() > 0) {
					populateDataRows(inflater, view, pgnRows);
				} else if (hasStoredPgnData()) {
					// hasStoredPgnData and loadPgnData each open and close the database, so this
					// path opens it twice.
					populateDataRows(inflater, view, loadPgnData());
				} else {
					showNoFaults(inflater, view);
				}
			}
		}
	}

	/**
	 * Display the PGN data rows for the table.
	 */
	@SuppressLint("InflateParams")
	final void populateDataRows(LayoutInflater inflater, View view,
			ArrayList<PGNDataModel> rowList) {
		// Rows are appended to whatever the table already holds; nothing here clears it first.
		TableLayout dtRowsLayout = (TableLayout) view
				.findViewById(R.id.engine_InfoTableData);

		if (rowList.size() > 0) {
			// Sorts the caller's list in place by PGNDataModel's natural ordering, so the caller
			// also sees the new order.
			Collections.sort(rowList);
			for (int i = 0; i < rowList.size(); i++) {
				PGNDataModel row = rowList.get(i);
				// Null entries are skipped and produce no row.
				if (row != null) {

					RelativeLayout dtRow = (RelativeLayout) inflater.inflate(
							R.layout.engineinfodatarow, null);
					TextView diInfo = (TextView) dtRow
							.findViewById(R.id.info_listNumber);
					TextView diUnit = (TextView) dtRow
							.findViewById(R.id.info_listUnit);
					TextView diDesc = (TextView) dtRow
							.findViewById(R.id.info_listDesc);
					String value = row.getValue();
					String desc = row.getName();

					RelativeLayout thumb = (RelativeLayout) dtRow
							.findViewById(R.id.thumb_layout);
					diInfo.setSelected(true);

					// The two placeholder values, matched ignoring case, skip unit conversion.
					// They get a two-line centred layout with the unit hidden and the disabled
					// colour.
					if (value.equalsIgnoreCase("Not Available")
							|| value.equalsIgnoreCase("Error")) {
						diInfo.setMaxLines(2);
						diInfo.setHorizontallyScrolling(false);
						diInfo.setText(value);
						diInfo.setTextSize(20f);
						diInfo.setGravity(Gravity.CENTER_HORIZONTAL);
						diUnit.setVisibility(View.GONE);
						thumb.setBackgroundColor(getResources().getColor(
								R.color.color_darkbluedisabled));
					} else {
						diInfo.setSingleLine();
						diInfo.setHorizontallyScrolling(true);
						thumb.setBackgroundColor(getResources().getColor(
								R.color.color_darkblue));
						// Real values go through UnitConverter with the value and unit trimmed.
						// The result map supplies the display value under "value" and the unit
						// under "units", and the unit is rendered as HTML.
						HashMap<String, String> result = UnitConverter
								.convertValue(getActivity(), row.getValue().trim(),
										row.getUnit().trim());
						diInfo.setText(result.get("value"));
						diUnit.setText(Html.fromHtml(result.get("units")));
					}
					diDesc.setText(desc);
					dtRowsLayout.addView(dtRow);

					// Display a horizontal ruled line if not on the last row.
					if (i < rowList.size() - 1) {
						// A separator follows every index but the last; for three rows, lines
						// follow indexes 0 and 1.
						View ruledLine = new View(getActivity());
						ruledLine.setBackgroundColor(getResources().getColor(
								R.color.color_whiteshade));
						// The separator is one pixel high and spans the full width.
						ruledLine.setLayoutParams(new LayoutParams(
								LayoutParams.MATCH_PARENT, 1));
						dtRowsLayout.addView(ruledLine);
					}
				}
			}

			// Show the no-info message when the list is empty.
		} else {
			// An empty list shows the same no-information row as populateHeader's fallback.
			showNoFaults(inflater, view);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getActivity() returns the attached activity once super.onAttach has run.
		activityContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.engine_informatntab, container,
				false);
		// The header and rows are rebuilt on each view creation, because they go into the newly
		// inflated view.
		populateHeader(inflater, view);
		return view;
	}

	/**
	 * True only when the database opens and holds at least one PGN row for ecid and deviceType;
	 * any exception yields false.
	 */
	private boolean hasStoredPgnData() {
		EquipmentHistoryDatabase equipmentDB = EquipmentHistoryDatabase
				.getInstance(activityContext);
		boolean ret = false;

		try {
			equipmentDB.openReadable();

			if (equipmentDB.countPgnByDevice(ecid, deviceType) > 0) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the underlying database in every case, including after a failed open.
			final SQLiteDatabase db = equipmentDB != null ? equipmentDB
					.getDatabase() : null;
			EquipmentHistoryDatabase.closeDatabase(db);
		}

		return ret;
	}

	/**
	 * Loads PGN rows for ecid and deviceType. If an exception occurs before the query returns, the
	 * empty list created here is returned.
	 */
	final ArrayList<PGNDataModel> loadPgnData() {
		EquipmentHistoryDatabase equipmentDB = EquipmentHistoryDatabase
				.getInstance(activityContext);
		ArrayList<PGNDataModel> dataRows = new ArrayList<PGNDataModel>();

		try {
			equipmentDB.openReadable();
			dataRows = equipmentDB.getPgnData(ecid, deviceType);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			final SQLiteDatabase db = equipmentDB != null ? equipmentDB
					.getDatabase() : null;
			EquipmentHistoryDatabase.closeDatabase(db);
		}

		return dataRows;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so broadcasts are not handled while the
		// fragment is paused.
		activityContext.unregisterReceiver(stateReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This action string must match the one PgnReceiver checks.
		IntentFilter intentFilter = new IntentFilter("PGNBROADCASTRECEIVER");
		activityContext.registerReceiver(stateReceiver, intentFilter);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the fragment as visible to the user whenever its state is saved.
		this.setUserVisibleHint(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * Shows or removes the progress bar. It relies on rootView, so populateHeader must have run
	 * first.
	 */
	void setProgressVisible(boolean visibleStatus) {
		ProgressBar pgbar = (ProgressBar) rootView
				.findViewById(R.id.engineInfoProgress);
		if (visibleStatus) {
			pgbar.setVisibility(View.VISIBLE);
		} else {
			pgbar.setVisibility(View.GONE);
		}

	}

	/**
	 * Appends a single row with the no-information message to the data table.
	 */
	@SuppressLint("InflateParams")
	private void showNoFaults(LayoutInflater inflater, View view) {
		TableLayout dtRowsLayout = (TableLayout) view
				.findViewById(R.id.engine_InfoTableData);

		LinearLayout dtRow = (LinearLayout) inflater.inflate(
				R.layout.nofaultsdatarow, null);
		TextView noFaultsMsg = (TextView) dtRow
				.findViewById(R.id.noFaultsMessage);
		noFaultsMsg.setText(R.string.str_device_no_info);
		dtRowsLayout.addView(dtRow);
	}
}
