/*
 * Stores and reads equipment connection history in a shared SQLite database reached through
 * FaultsDatabase. The tables hold connection rows in the EC table, per-device rows, device fault
 * rows, PGN rows, and per-equipment name and description rows. A single instance comes from
 * getInstance, and openReadable, openWritable or beginTransaction must run first so that dbHelper
 * and database are set; after that, methods reopen the database through dbHelper whenever it
 * reports closed. Methods that return a Cursor leave closing it to the caller, while list and
 * count methods read their cursor fully and close it themselves. Writes can be grouped between
 * beginTransaction and commitTransaction, and most methods catch exceptions and return whatever
 * they had gathered.
 */
package com.draravel.snapshot;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.draravel.handlers.AppConfig;
import com.draravel.models.EquipmentHistoryDeviceModel;
import com.draravel.models.PGNDataModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class EquipmentHistoryDatabase {
	/**
	 * Set once, by the private constructor, from the first getInstance call; it is only used to
	 * fetch the FaultsDatabase helper.
	 */
	private Context context = null;
	private FaultsDatabase dbHelper;
	/**
	 * Every query and write goes through this handle. It stays null until an open method or
	 * beginTransaction runs, and the isOpen checks replace it when it has been closed.
	 */
	private SQLiteDatabase database;
	private static EquipmentHistoryDatabase instance;
	/**
	 * Instance Initialization
	 * 
	 * @param context
	 * @return
	 */
	public static EquipmentHistoryDatabase getInstance(Context context) {
		// Creates the instance lazily. The context from the first call is kept, and context
		// arguments passed on later calls are ignored.
		if (instance == null) {
			instance = new EquipmentHistoryDatabase(context);
		}
		return instance;
	}
	
	/**
	 * Open database in read mode
	 * 
	 * @return this instance
	 */
	public EquipmentHistoryDatabase openReadable() {
		// Both open methods fetch the same shared helper. On Android, getReadableDatabase normally
		// returns the same handle as getWritableDatabase, so a "readable" open can usually still
		// write.
		dbHelper = FaultsDatabase.getInstance(context);
		database = dbHelper.getReadableDatabase();
		return this;
	}

	/**
	 * Open database in read/write mode
	 * 
	 * @return this instance
	 */
	public EquipmentHistoryDatabase openWritable() {
		dbHelper = FaultsDatabase.getInstance(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}
	
	private EquipmentHistoryDatabase(Context context) {
		this.context = context;
	}
	
public	SQLiteDatabase getDatabase() {
		return database;
	}
	/**
	 * Table names are kept as instance fields and concatenated into the SQL text. Other tables,
	 * such as pgn_table and devices_faults_table, are named by literals inside the methods, so
	 * renaming a table means changing both kinds.
	 */
	String devicesTable = "DEVICES_TABLE";
	String ecTable = "EC_TABLE";

	/**********************************************************************
	 *                       QUERY DATABASE
	 **********************************************************************/

	/**
	 * returns Connection Info of particular SNAPSHOT
	 * 
	 * @param ecID
	 * @return
	 */
	public Cursor getConnectionInfo(long ecID) {
		Cursor cur = null;
		// The ecID is written directly into the SQL text. The cursor holds only that connection's
		// rows and must be closed by the caller.
		String selectQry = "select CONNECTION_DATE,CONNECTION_TIME,USER_LATITUDE,USER_LONGITUDE from "
				+ ecTable + " where ec_id=" + ecID;
		// This check only reopens a closed handle. If database is still null because no open
		// method has run, the NullPointerException propagates, since this method has no catch.
		if (!database.isOpen()) {
			database = dbHelper.getReadableDatabase();
		}
		cur = database.rawQuery(selectQry, null);
		return cur;
	}

	/**
	 * Fetch device details
	 * 
	 * @param ecID
	 * @param deviceID
	 * @return
	 */
	public Cursor getDeviceCursor(long ecID, int deviceID) {
		Cursor cur = null;
		String selectQry = "select * from " + devicesTable
				+ " where ec_id=" + ecID + " and device_id=" + deviceID;
		if (!database.isOpen()) {
			database = dbHelper.getReadableDatabase();
		}
		// The cursor has every column of the matching device row; callers read it by column name
		// and close it.
		cur = database.rawQuery(selectQry, null);
		return cur;
	}

	/**
	 * Fetch device IDs of a connection
	 * 
	 * @param ecID
	 * @return
	 */
	public ArrayList<Integer> getDeviceIds(long ecID) {
		ArrayList<Integer> arrIds = new ArrayList<Integer>();
		String selectQry = "select device_id from " + devicesTable
				+ " where ec_id=" + ecID;
		if (!database.isOpen()) {
			database = dbHelper.getReadableDatabase();
		}
		Cursor cur = database.rawQuery(selectQry, null);
		// moveToFirst is false on an empty result, so an unknown ecID gives an empty list rather
		// than null.
		if (cur != null && cur.moveToFirst()) {
			do {
				arrIds.add(cur.getInt(0));
			} while (cur.moveToNext());
		}
		closeCursor(cur);
		// closeDatabase leaves the handle open, so the next call can reuse it without reopening.
		closeDatabase(database);
		return arrIds;
	}

	/**
	 * Get Device Faults Cursor
	 * 
	 * @param ecID
	 * @param deviceID
	 * @return
	 */
	public Cursor getFaultRows(long ecID, int deviceID) {
		Cursor cur = null;
		// Columns come back in the order fmi, spn, occurrence, status, which is the order callers
		// reading by index must follow.
		String selectQry = "select fmi,spn,occurrence,status from "
				+ "devices_faults_table" + " where ec_id=" + ecID
				+ " and device_id=" + deviceID;
		if (!database.isOpen()) {
			database = dbHelper.getReadableDatabase();
		}
		cur = database.rawQuery(selectQry, null);
		return cur;
	}
	String equipDevicesTable = "EQUIP_DEVICES_TABLE";

	/**
	 * Query EC Info like EC NAME and EC DESCRIPTION
	 * @param make
	 * @param model
	 * @param serial_no
	 * @return
	 */
	public Cursor queryEcInfo(String make, String model, String serial_no) {
		Cursor cur = null;
		String selectQry = "select EC_NAME,EC_DESC from "
				+ equipDevicesTable
				+ " where MAKE = ? and MODEL = ? and SERIAL_NUMBER = ?";
		if (!database.isOpen()) {
			database = dbHelper.getReadableDatabase();
		}
		// String.valueOf turns a null argument into the text "null", so a null make is compared as
		// that text instead of raising an error.
		cur = database.rawQuery(selectQry, new String[] {
				String.valueOf(make), String.valueOf(model),
				String.valueOf(serial_no) });
		return cur;
	}

	/**
	 * Fetch connection dates
	 * 
	 * @param arrList
	 * @return
	 */
	public ArrayList<String> getConnectionDates(ArrayList<Integer> arrList) {
		Cursor cur = null;
		ArrayList<String> arrDates = new ArrayList<String>();
		try {
			// For ids 3 and 8, joinIds gives "3 ,8 ", which makes the clause "ec_id in ( 3 ,8  )".
			String ecIdInCondition = joinIds(arrList);
			// distinct makes each date appear once, even when several connections share it.
			String selectQry = "select distinct connection_date from "
					+ ecTable + " where ec_id in ( " + ecIdInCondition + " )";
			if (!database.isOpen()) {
				database = dbHelper.getReadableDatabase();
			}
			cur = database.rawQuery(selectQry, null);
			if (cur != null && cur.moveToFirst()) {
				do {
					arrDates.add(cur.getString(0));
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the cursor even when the query fails; the list then holds
			// the dates read before the failure.
			closeCursor(cur);
			closeDatabase(database);
		}
		return arrDates;
	}

	/**
	 * Fetch history Labels
	 * 
	 * @param arrList
	 * @return
	 */
	public ArrayList<String> getHistoryLabels(ArrayList<Integer> arrList) {
		ArrayList<String> arrHistLabels = new ArrayList<String>();
		arrHistLabels.clear();
		ArrayList<String> arrTimes = new ArrayList<String>();
		try {
			arrTimes.clear();
			ArrayList<String> arrDates = this.getConnectionDates(arrList);
			// Dates are sorted by the DateComparator built with this instance, and that order
			// decides the order of the labels.
			Collections.sort(arrDates, new DateComparator(this));

			for (String date : arrDates) {
				arrTimes = new ArrayList<String>();
				// Times are gathered per EC id with one query each, so the same time stored under
				// two connections on this date appears twice and produces two labels.
				arrTimes = this.getConnectionTimes(date, arrList);
				Collections.sort(arrTimes, new TimeComparator(this));
				for (String time : arrTimes) {
					// Each label is the reformatted date, a dash and the stored time. If
					// formatDate cannot parse the date it yields an empty string, so the label
					// starts with " - ".
					arrHistLabels.add(formatDate(date) + " - " + time);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrHistLabels;
	}

	/**
	 * Get EC IDs by Equipment
	 * 
	 * @param make
	 * @param model
	 * @param serial_no
	 * @return
	 */
	public ArrayList<Integer> getEcIdsByEquipment(String make, String model,
			String serial_no) {
		Cursor cur = null;
		ArrayList<Integer> arrIds = new ArrayList<Integer>();
		try {
			String selectQry = "select ec_id from " + devicesTable
					+ " where make=? and model=? and serial_number=? and device_id=0";
			if (!database.isOpen()) {
				database = dbHelper.getReadableDatabase();
			}
			cur = database.rawQuery(selectQry, new String[] {
					String.valueOf(make), String.valueOf(model),
					String.valueOf(serial_no) });
			if (cur != null && cur.moveToFirst()) {
				do {
					arrIds.add(cur.getInt(0));
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cur);
			closeDatabase(database);
		}
		return arrIds;
	}

	/**
	 * Get PGN Rows
	 * 
	 * @param ecID
	 * @param deviceID
	 * @return
	 */
	public Cursor getPgnRows(long ecID, int deviceID) {
		Cursor cur = null;
		// The cursor is closed by getPgnData after it reads the three columns by name.
		String selectQry = "select pgn_name,pgn_value,pgn_unit from "
				+ "pgn_table" + " where ec_id=" + ecID + " and device_id="
				+ deviceID;
		if (!database.isOpen()) {
			database = dbHelper.getReadableDatabase();
		}
		cur = database.rawQuery(selectQry, null);
		return cur;
	}

	/**
	 * Get EC name of an equipment
	 * 
	 * @param make
	 * @param model
	 * @param serial_no
	 * @return
	 */
	private String getEcName(String make, String model, String serial_no) {
		Cursor cur = null;
		String ecName = "";
		try {
			String selectQry = "select ec_name from " + equipDevicesTable
					+ " where make = ? and model = ? and serial_number = ?";
			if (!database.isOpen()) {
				database = dbHelper.getReadableDatabase();
			}
			cur = database.rawQuery(selectQry, new String[] {
					String.valueOf(make), String.valueOf(model),
					String.valueOf(serial_no) });
			// The loop keeps the last matching row's value. With no match, the empty string is
			// returned.
			if (cur != null && cur.moveToFirst()) {
				do {
					ecName = cur.getString(0);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cur);
			closeDatabase(database);
		}
		return ecName;
	}

	/**
	 * Get EC description of an equipment
	 * 
	 * @param make
	 * @param model
	 * @param serial_no
	 * @return
	 */
	private String getEcDesc(String make, String model, String serial_no) {
		Cursor cur = null;
		String ecDesc = "";
		try {
			String selectQry = "select ec_desc from " + equipDevicesTable
					+ " where make = ? and model = ? and serial_number = ?";
			if (!database.isOpen()) {
				database = dbHelper.getReadableDatabase();
			}
			cur = database.rawQuery(selectQry, new String[] {
					String.valueOf(make), String.valueOf(model),
					String.valueOf(serial_no) });
			if (cur != null && cur.moveToFirst()) {
				do {
					ecDesc = cur.getString(0);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cur);
			closeDatabase(database);
		}
		return ecDesc;
	}

	/**
	 * Fill equipment details
	 * 
	 * @param arrDevices
	 * @return
	 */
	public ArrayList<EquipmentHistoryDeviceModel> fillEquipmentDetails(
			ArrayList<EquipmentHistoryDeviceModel> arrDevices) {
		ArrayList<EquipmentHistoryDeviceModel> list = new ArrayList<EquipmentHistoryDeviceModel>();
		Cursor cur = null;
		try {
			// Each device costs three queries: its EC ids here, then its name and its description
			// through getEcName and getEcDesc.
			for (int i = 0; i < arrDevices.size(); i++) {
				EquipmentHistoryDeviceModel obj = arrDevices.get(i);
				ArrayList<Integer> arr = new ArrayList<Integer>();
				String selectQry = "select ec_id from " + devicesTable
						+ " where make=? and model =? and serial_number=? and device_id=0";
				if (!database.isOpen()) {
					database = dbHelper.getReadableDatabase();
				}
				// The bound values are the make, model and serial number that getAllEquipment
				// set.
				cur = database.rawQuery(selectQry, new String[] {
						String.valueOf(obj.getMake()),
						String.valueOf(obj.getModel()),
						String.valueOf(obj.getSerialNumber()) });
				if (cur != null && cur.moveToFirst()) {
					do {
						arr.add(cur.getInt(0));
					} while (cur.moveToNext());
				}
				closeCursor(cur);
				closeDatabase(database);

				// History codes are the EC ids of the equipment's device_id 0 rows, in the order
				// the query returned them.
				obj.setHistoryCodes(arr);
				String make = obj.getMake();
				String model = obj.getModel();
				String serialNumber = obj.getSerialNumber();
				obj.setEcName(getEcName(make, model, serialNumber));
				obj.setEcDescription(getEcDesc(make, model, serialNumber));
				// The same objects from arrDevices are changed in place and added to the new list,
				// so both lists share them. If an exception occurs, the returned list holds only
				// the devices processed before it.
				list.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Get PGN Count
	 * 
	 * @param ecID
	 * @return
	 */
	public int countPgn(long ecID) {
		int cnt = 0;
		Cursor cur = null;
		try {
			// count(ec_id) counts rows with a non-null ec_id. Under the equality filter, that is
			// every matching row, and the aggregate returns a single row, so the loop runs once.
			String selectQry = "select count(ec_id) from pgn_table where ec_id="
					+ ecID;
			if (!database.isOpen()) {
				database = dbHelper.getReadableDatabase();
			}
			cur = database.rawQuery(selectQry, null);
			if (cur != null && cur.moveToFirst()) {
				do {
					cnt = cur.getInt(0);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cur);
			closeDatabase(database);
		}
		return cnt;
	}

	/**
	 * Get PGN Count of a device
	 * 
	 * @param ecID
	 * @param deviceID
	 * @return
	 */
	public int countPgnByDevice(long ecID, int deviceID) {
		int cnt = 0;
		Cursor cur = null;
		try {
			// count(*) returns one row even when nothing matches, so cnt becomes 0 rather than
			// staying unset.
			String selectQry = "select count(*) from pgn_table where ec_id="
					+ ecID + " and device_id=" + deviceID;
			if (!database.isOpen()) {
				database = dbHelper.getReadableDatabase();
			}
			cur = database.rawQuery(selectQry, null);
			if (cur != null && cur.moveToFirst()) {
				do {
					cnt = cur.getInt(0);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cur);
			closeDatabase(database);
		}
		return cnt;
	}

	/**
	 * Get connection times
	 * 
	 * @param date
	 * @param arrids
	 * @return
	 */
	public ArrayList<String> getConnectionTimes(String date,
			ArrayList<Integer> arrids) {
		ArrayList<String> arrTimes = new ArrayList<String>();
		try {
			// One query runs per id. The date is bound as a parameter while the id is written into
			// the SQL text.
			for (int i = 0; i < arrids.size(); i++) {
				int id = arrids.get(i);
				String selectQry = "select distinct CONNECTION_TIME from "
						+ ecTable + " where CONNECTION_DATE = ? and ec_id = " + id;
				if (!database.isOpen()) {
					database = dbHelper.getReadableDatabase();
				}
				Cursor cur = database.rawQuery(selectQry,
						new String[] { String.valueOf(date) });
				if (cur != null && cur.moveToFirst()) {
					do {
						arrTimes.add(cur.getString(0));
					} while (cur.moveToNext());
				}
				// Each cursor is closed before the next id's query opens another.
				closeCursor(cur);
				closeDatabase(database);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrTimes;
	}

	/**
	 * Unlike the other queries, this one does not reopen a closed handle. It returns null, not an
	 * empty list, when nothing matches. Because there is no device_id filter, an EC_ID repeats
	 * once for each device row stored under it.
	 */
	public ArrayList<String> getEcIds(String make, String model, String serial_no){
		ArrayList<String> arrEcId = null;
		String qry = "select EC_ID from " + devicesTable
				+ " where MAKE=? and MODEL=? and SERIAL_NUMBER=?";
		Cursor cur = database.rawQuery(qry, new String[] {
				String.valueOf(make), String.valueOf(model),
				String.valueOf(serial_no) });
		if (cur != null && cur.moveToFirst()) {
			arrEcId = new ArrayList<String>();
			do {
				arrEcId.add(cur.getString(cur.getColumnIndex("EC_ID")));
			} while (cur.moveToNext());
		}
		closeCursor(cur);
		return arrEcId;
	}
	/**
	 * Returns connection date and time of the latest connection of an equipment
	 * 
	 * @param make
	 * @param model
	 * @param serial_no
	 * @return
	 */
	public Cursor getHistoryByEquipment(String make, String model,
			String serial_no) {
		// SQLite takes the bare CONNECTION_DATE and CONNECTION_TIME from the row holding
		// max(EC_ID). For ids 4 and 9, the caller gets the date and time stored with id 9, the
		// highest id.
		String qry = "select CONNECTION_DATE,CONNECTION_TIME,max(EC_ID) from "
				+ ecTable + " where EC_ID in ( select EC_ID from " + devicesTable
				+ " where MAKE = ? and MODEL = ? and SERIAL_NUMBER = ?)";
		if (!database.isOpen()) {
			database = dbHelper.getReadableDatabase();
		}
		return database.rawQuery(qry, new String[] { String.valueOf(make),
				String.valueOf(model), String.valueOf(serial_no) });
	}

	/**
	 * Fetch PGN List
	 * 
	 * @param ecID
	 * @param deviceID
	 * @return
	 */
	public ArrayList<PGNDataModel> getPgnData(long ecID, int deviceID) {
		ArrayList<PGNDataModel> arrData = new ArrayList<PGNDataModel>();
		Cursor cur = null;
		try {
			// The cursor from getPgnRows is owned here and closed in the finally block.
			cur = getPgnRows(ecID, deviceID);
			if (cur != null && cur.moveToFirst()) {
				do {
					// The query returns lowercase column names. getColumnIndex on an Android
					// cursor matches names without regard to case, so the uppercase names still
					// resolve.
					String pgnName = cur.getString(cur
							.getColumnIndex("PGN_NAME"));
					String pgnValue = cur.getString(cur
							.getColumnIndex("PGN_VALUE"));
					String pgnUnit = cur.getString(cur
							.getColumnIndex("PGN_UNIT"));

					// Only the name is passed through AppConfig.decodeBase64; the value and unit
					// are used as stored.
					pgnName = AppConfig.decodeBase64(pgnName);
					PGNDataModel objData = new PGNDataModel(pgnName, pgnValue,
							pgnUnit);
					arrData.add(objData);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cur);
			closeDatabase(database);
		}
		return arrData;
	}

	/**
	 * Get equipment key (make, model and serial number)
	 * 
	 * @param ecID
	 * @return
	 */

	public Hashtable<String, String> getEquipmentKey(long ecID) {
		Hashtable<String, String> hashKey = null;
		// EC_ID and DEVICE_ID are compared against quoted literals. Only the device 0 row supplies
		// the key.
		String qry = "select MAKE,MODEL,SERIAL_NUMBER"
				+ " from " + devicesTable + " where EC_ID='" + ecID
				+ "' and DEVICE_ID='0'";

		// Only null is checked here; a closed handle is not reopened before the query.
		if (database != null) {
			Cursor cur = database.rawQuery(qry, null);
			// Only the first row is read. With no row, the method returns null, not an empty
			// table.
			if (cur != null && cur.moveToFirst()) {
				String make = cur.getString(cur.getColumnIndex("MAKE"));
				String model = cur.getString(cur.getColumnIndex("MODEL"));
				String serialNo = cur.getString(cur
						.getColumnIndex("SERIAL_NUMBER"));

				hashKey = new Hashtable<String, String>();
				hashKey.put("MAKE", make);
				hashKey.put("MODEL", model);
				hashKey.put("SERIAL_NUMBER", serialNo);
			}
			closeCursor(cur);
		}

		return hashKey;
	}

	/**
	 * Count devices
	 * 
	 * @param make
	 * @param model
	 * @param serial_no
	 * @return
	 */
	public int countDevices(String make, String model, String serial_no) {
		int rowCount = 0;
		Cursor cur = null;
		try {

			// The count is the number of connections stored for this equipment, one device_id 0
			// row each.
			String selectQry = "select count(ec_id) from "
					+ devicesTable
					+ " where device_id = 0 and make = ? and model = ? and SERIAL_NUMBER = ?";
			if (!database.isOpen()) {
				database = dbHelper.getReadableDatabase();
			}
			cur = database.rawQuery(selectQry, new String[] {
					String.valueOf(make), String.valueOf(model),
					String.valueOf(serial_no) });

			if (cur != null && cur.moveToFirst()) {
				do {
					rowCount = cur.getInt(0);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cur);
			closeDatabase(database);
		}
		return rowCount;
	}

	/**
	 * Get All Equipment
	 * 
	 * @return
	 */
	public ArrayList<EquipmentHistoryDeviceModel> getAllEquipment() {
		Cursor cur = null;
		ArrayList<EquipmentHistoryDeviceModel> listEquipment = new ArrayList<EquipmentHistoryDeviceModel>();
		try {
			// distinct reduces repeated rows to one entry per make, model and serial number
			// combination, which fillEquipmentDetails then completes.
			String selectQry = "select distinct make,model,serial_number from "
					+ equipDevicesTable;
			if (!database.isOpen()) {
				database = dbHelper.getReadableDatabase();
			}
			cur = database.rawQuery(selectQry, null);
			if (cur != null && cur.moveToFirst()) {
				do {
					EquipmentHistoryDeviceModel obj = new EquipmentHistoryDeviceModel();
					// Make, model and serial number.
					// fillEquipmentDetails reads them back the same way.
					obj.setMake(cur.getString(0));
					obj.setModel(cur.getString(1));
					obj.setSerialNumber(cur.getString(2));
					listEquipment.add(obj);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cur);
			closeDatabase(database);
		}
		return listEquipment;
	}

	/**********************************************************************
	 *                       INSERT QUERY DATABASE
	 **********************************************************************/
	/**
	 * Inserting values
	 * 
	 * @param table
	 * @param values
	 * @return
	 */
	public long insertRow(String table, ContentValues values) {
		long res = -1;
		try {
			// No reopen happens here, so database must already be open. The result is -1 when the
			// insert fails or throws.
			res = database.insert(table, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Inserting values, ignoring conflicting rows
	 * 
	 * @param table
	 * @param values
	 * @return
	 */
	public long insertIgnore(String table, ContentValues values) {
		long res = -1;
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			// With CONFLICT_IGNORE, Android also returns -1 when the row is skipped because of a
			// conflict, so -1 does not by itself mean an error.
			res = database.insertWithOnConflict(table, null, values,
					SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Begin Transaction
	 */
	public void beginTransaction() {
		try {
			if (database == null) {
				// openWritable sets both dbHelper and database. The isOpen check that follows
				// therefore never meets a null handle on this path.
				openWritable();
			}
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			database.beginTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Commit transaction
	 */
	public void commitTransaction() {
		// Nothing happens unless a transaction is active. Marking it successful before
		// endTransaction is what makes SQLite commit the writes made since beginTransaction.
		if (database != null && database.inTransaction()) {
			database.setTransactionSuccessful();
			database.endTransaction();
			closeDatabase(database);
		}
	}

	/**********************************************************************
	 *                       UPDATE QUERY DATABASE
	 **********************************************************************/

	/**
	 * Updating values
	 * 
	 * @param ec_ID
	 * @param deviceID
	 * @param values
	 */

	public void updateDevice(long ec_ID, int deviceID, ContentValues values) {

		try {

			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}

			// A device row is updated only when both EC_ID and DEVICE_ID match. No row is inserted
			// when none matches.
			database.update(devicesTable, values, "EC_ID = ? AND DEVICE_ID = ?",
					new String[] { Long.toString(ec_ID),
							Integer.toString(deviceID) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Update ec table
	public void updateEc(long ecID, ContentValues cv) {
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			database.update(ecTable, cv, "EC_ID = ?",
					new String[] { Long.toString(ecID) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updating Equipment table
	 * 
	 * @param make
	 * @param model
	 * @param serial_no
	 * @param values
	 */
	public void updateEquipment(String make, String model, String serial_no,
			ContentValues values) {
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			// Here the arguments are bound directly rather than through String.valueOf. A null
			// make or model makes Android's binding throw IllegalArgumentException, which the
			// catch absorbs.
			database.update(equipDevicesTable, values,
					"MAKE = ? AND MODEL = ? AND SERIAL_NUMBER = ?",
					new String[] { make, model, serial_no });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase(database);
		}
	}

	/**********************************************************************
	 *                       DELETE QUERY DATABASE
	 **********************************************************************/

	/**
	 * Delete connections
	 * 
	 * @param ec_id
	 * @return
	 */
	public int deleteEc(String ec_id) {
		int rowCount = 0;
		try {
			// The delete methods that follow neither reopen the handle nor log failures. Any
			// exception leaves the count at 0.
			rowCount = database.delete(ecTable, "EC_ID = ?",
					new String[] { ec_id });
		} catch (Exception e) {

		}
		return rowCount;
	}

	/**
	 * Delete devices
	 * 
	 * @param ec_id
	 * @return
	 */
	public int deleteDevicesByEcId(String ec_id) {
		int rowCount = 0;
		try {
			rowCount = database.delete(devicesTable, "EC_ID = ?",
					new String[] { ec_id });
		} catch (Exception e) {

		}
		return rowCount;
	}

	/**
	 * Delete Faults By eC ID
	 * 
	 * @param ec_id
	 * @return
	 */
	public int deleteFaultsByEcId(String ec_id) {
		int rowCount = 0;
		try {
			// SQLite table names are case-insensitive, so this names the same table the queries
			// call devices_faults_table.
			rowCount = database.delete("DEVICES_FAULTS_TABLE",
					"EC_ID = ?", new String[] { ec_id });
		} catch (Exception e) {

		}
		return rowCount;
	}

	/**
	 * Delete PGN Names By ECID
	 * 
	 * @param ec_id
	 * @return
	 */
	public int deletePgnByEcId(String ec_id) {
		int rowCount = 0;
		try {
			rowCount = database.delete("PGN_TABLE", "EC_ID = ?",
					new String[] { ec_id });
		} catch (Exception e) {

		}
		return rowCount;
	}

	/**
	 * Delete Equipment
	 * 
	 * @param make
	 * @param model
	 * @param serial_no
	 * @return
	 */
	public int deleteEquipment(String make, String model, String serial_no) {
		int rowCount = 0;
		try {
			rowCount = database.delete(equipDevicesTable,
					"MAKE = ? AND MODEL = ? AND SERIAL_NUMBER = ?",
					new String[] { make, model, serial_no });
		} catch (Exception e) {

		}
		return rowCount;
	}

	/**
	 * Delete connection by date and time
	 * 
	 * @param date
	 * @param time
	 * @return
	 */
	public int deleteByDateTime(String date, String time) {
		int k = 0;
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}

			// Only rows in the EC table are removed. Device, fault and PGN rows with the same
			// EC_ID are left for the other delete methods.
			k = database.delete(ecTable,
					"CONNECTION_DATE = ? AND CONNECTION_TIME = ?", new String[] {
							date, time });
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDatabase(database);
		return k;
	}

	/**
	 * Delete Rows by EC ID
	 * 
	 * @param table
	 * @param id
	 * @return
	 */
	public int deleteRowsByEcId(String table, long id) {
		int k = 0;
		try {
			if (!database.isOpen()) {
				database = dbHelper.getWritableDatabase();
			}
			// The table comes from the caller, and any table with an EC_ID column works. For id
			// 12, the clause binds "12".
			k = database.delete(table, "EC_ID = ?",
					new String[] { Long.toString(id) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDatabase(database);
		return k;
	}

	/**
	 * Delete all history records
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteAllHistory(long id) {
		boolean flag = false;
		try {
			// If no device_id 0 row exists for id, hash is null and the resulting exception makes
			// the method return false.
			Hashtable<String, String> hash = getEquipmentKey(id);
			ArrayList<String> arr = getEcIds(hash.get("MAKE"),
					hash.get("MODEL"), hash.get("SERIAL_NUMBER"));
			String where = "";
			// For three ids the clause becomes "EC_ID IN(?,?,?)". Repeated ids from getEcIds do
			// not change which rows match.
			for (int i = 0; i < arr.size(); i++) {
				if (i == 0) {
					where += "EC_ID IN(?";
				} else{
					where += ",?";
				}
			}
			where += ")";

			String[] array = new String[arr.size()];
			array = arr.toArray(array);
			// PGN and fault rows are deleted before the device and EC rows, all using the same id
			// list.
			database.delete("PGN_TABLE", where, array);
			database.delete("DEVICES_FAULTS_TABLE", where, array);
			database.delete(devicesTable, where, array);
			database.delete(ecTable, where, array);
			flag = true;
		} catch (Exception e) {
			// Deletes that had already run before the exception are not undone here unless the
			// caller opened a transaction around this call.
			Log.e("deleteAllHistory", "Exception : " + e.toString());
			flag = false;
		}
		return flag;
	}

	// **************************Utility Methods-----------------------------------------
	public static void closeCursor(Cursor cur) {
		// Accepts null and cursors that are already closed, so it can be called from finally
		// blocks without checks.
		if (cur != null) {
			if (!cur.isClosed()) {
				cur.close();
			}
		}
	}

	// Does nothing; the database is left open
	public static void closeDatabase(SQLiteDatabase db) {

	}

	private String joinIds(ArrayList<Integer> list) {
		String result = "";
		for (int b : list) {
			// Each id is followed by " ,", so for 3 and 8 the text is "3 ,8 ,". The trailing comma
			// is then cut, leaving "3 ,8 ". An empty list returns an empty string.
			result += b + " ,";
		}
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	private String formatDate(String sourceDate) {
		String destDate = "";
		try {

			String destFormat = "MMM dd, yyyy";
			String sourceFormat = "MMMM dd, yyyy";

			// Locale.ENGLISH makes month names parse and print in English whatever the device
			// locale.
			SimpleDateFormat sdf = new SimpleDateFormat(sourceFormat,
					Locale.ENGLISH);
			Date d;
			d = sdf.parse(sourceDate);
			sdf = new SimpleDateFormat(destFormat, Locale.ENGLISH);
			destDate = sdf.format(d);
			// The stored full month name becomes its three-letter form, and replacing " 0" with "
			// " drops a leading zero, so a day written 05 prints as 5.
			destDate = destDate.replace(" 0", " ");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return destDate;
	}

	/**
	 * Returns the lamp status code of the connection at the given date and
	 * time
	 * 
	 * @return
	 */
	public String getLampStatusCode(String date, String time) {
		Cursor cur = null;
		String lampStatusCode = "";
		String amberLamp, protectLamp, redStopLamp, malfuncLamp, activeCount, inActiveCount;

		try {
			// SQLite fills the bare lamp and fault columns from the matching row with the highest
			// ec_id.
			String selectQry = "select max(ec_id),amber_lamp,protector_lamp,redstop_lamp,mil_lamp,active_faults,inactive_faults from "
					+ ecTable + " where CONNECTION_DATE = ? and CONNECTION_TIME = ?";
			if (!database.isOpen()) {
				database = dbHelper.getReadableDatabase();
			}
			cur = database.rawQuery(selectQry, new String[] {
					String.valueOf(date), String.valueOf(time) });
			if (cur != null && cur.moveToFirst()) {
				do {
					amberLamp = Integer.toString(cur.getInt(cur.getColumnIndex("AMBER_LAMP")));
					protectLamp = Integer.toString(cur.getInt(cur.getColumnIndex("PROTECTOR_LAMP")));
					redStopLamp = Integer.toString(cur.getInt(cur.getColumnIndex("REDSTOP_LAMP")));
					malfuncLamp = Integer.toString(cur.getInt(cur.getColumnIndex("MIL_LAMP")));
					activeCount = Integer.toString(cur.getInt(cur.getColumnIndex("ACTIVE_FAULTS")));
					inActiveCount = Integer.toString(cur.getInt(cur.getColumnIndex("INACTIVE_FAULTS")));
					// Lamp flags come first in the order mil, redstop, amber, protector, followed
					// by the two counts. For flags 1, 0, 1, 0 with 3 active and 2 inactive faults,
					// the code is "1010_3_2".
					lampStatusCode = malfuncLamp + redStopLamp + amberLamp
							+ protectLamp + "_" + activeCount + "_" + inActiveCount;
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cur);
			closeDatabase(database);
		}
		return lampStatusCode;
	}

	/**
	 * Returns the highest EC ID of the connection at the given date and time,
	 * or -1 if none is found
	 * 
	 * @param date
	 * @param time
	 * @return
	 */
	public long getMaxEcId(String date, String time) {
		long ecId = -1;
		Cursor cur = null;
		try {
			String selectQry = "select max(ec_id) from " + ecTable
					+ " where CONNECTION_DATE = ? and CONNECTION_TIME = ?";
			if (!database.isOpen()) {
				database = dbHelper.getReadableDatabase();
			}
			cur = database.rawQuery(selectQry, new String[] {
					String.valueOf(date), String.valueOf(time) });
			// The aggregate yields a single row (NULL when nothing matches), so this loop runs once.
			if (cur != null && cur.moveToFirst() && !cur.isNull(0)) {
				long lastId;
				do {
					// The id is read with getInt and then widened to the long that is returned.
					lastId = cur.getInt(0);
				} while (cur.moveToNext());
				ecId = lastId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cur);
			closeDatabase(database);
		}
		return ecId;
	}
}
