/*
 * Builds the rows of a single-choice list of devices. The list has a message row on top and then
 * one row per device address, showing a name looked up once from Db, an icon picked from the
 * address and a radio button. getView shifts the adapter position down by one so that the message
 * row comes out as -1 and device rows index deviceNames and deviceAddress directly. The selected
 * field, compared against that shifted index, decides which single radio button is drawn checked.
 * Clicks on the radio button and on the whole row go to listener objects that are given this
 * adapter and the row's index.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravel.Utils.Db;

import java.util.ArrayList;

public class CleardeviceAdapter extends ArrayAdapter<Integer> {
	private final Context context;
	Drawable icon;
	String[] deviceNames;
	/**
	 * Shifted index of the checked device row, or -1 when nothing is checked; getView checks only
	 * the row whose index equals this value.
	 */
	int selected = -1;
	ClearDeviceViewHolder holder;
	private ArrayList<Integer> deviceAddress;

	public CleardeviceAdapter(Context context,
			ArrayList<Integer> deviceAddress) {
		super(context, R.layout.alertview_cleardevice, deviceAddress);
		this.deviceAddress = deviceAddress;
		// The names array is sized to match the addresses, so deviceNames[i] belongs to
		// deviceAddress.get(i); if a lookup throws, the loop stops and the remaining entries stay
		// null.
		this.deviceNames = new String[deviceAddress.size()];
		try {
			for (int i = 0; i < deviceAddress.size(); i++)
				deviceNames[i] = Db.getInstance().getAddressName(
						deviceAddress.get(i));
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.context = context;
	}

	/**
	 * Maps an address to an icon resource through grouped case labels; any address not listed
	 * keeps the engine icon. For example, 18 gives the fuel icon, 120 the other-mechanical icon
	 * and 1 falls through to engine.
	 */
	private int getDeviceIcon(int address) {
		int resource = R.drawable.equip_engine;
		switch (address) {
		case 80:
		case 45:
		case 14:
		case 13:
		case 12:
		case 11:
			resource = R.drawable.equip_brakes;
			break;

		case 20:
		case 21:
		case 22:
		case 8:
		case 9:
		case 10:
		case 47:
		case 51:
		case 64:
		case 62:
			resource = R.drawable.equip_wheels;
			break;

		case 7:
		case 16:
		case 36:
			resource = R.drawable.equip_drivershaft;
			break;

		case 44:
		case 41:
		case 61:
		case 81:
		case 82:
		case 87:
		case 86:
		case 85:
			resource = R.drawable.equip_exhaust;
			break;

		case 33:
		case 27:
		case 32:
		case 35:
		case 71:
		case 72:
		case 56:
		case 66:
			resource = R.drawable.equip_chasis;
			break;

		case 29:
		case 43:
		case 24:
		case 34:
		case 37:
		case 39:
		case 65:
		case 248:
		case 251:
		case 250:
		case 249:
			resource = R.drawable.equip_otherelectronics;
			break;

		case 2:
			resource = R.drawable.equip_turbo;

			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 59:
		case 60:
		case 67:
			resource = R.drawable.equip_transmission;

			break;

		case 23:
		case 54:
		case 55:
		case 40:
		case 19:
		case 25:
		case 58:
		case 77:
		case 38:
		case 68:
		case 75:
		case 49:
		case 84:
		case 50:
		case 83:
		case 42:
		case 28:
		case 69:
		case 79:
		case 88:
		case 76:
		case 74:
			resource = R.drawable.equip_cab;
			break;

		case 52:
		case 31:
		case 30:
		case 26:
		case 53:
		case 73:
			resource = R.drawable.equip_electric;
			break;

		// This run of labels, 90 through 127 plus 46, 48 and 252 through 255, all fall through to
		// the single other-mechanical assignment below.
		case 46:
		case 127:
		case 126:
		case 125:
		case 124:
		case 123:
		case 122:
		case 121:
		case 120:

		case 119:
		case 118:
		case 117:
		case 116:
		case 115:
		case 114:
		case 113:
		case 112:

		case 111:
		case 110:
		case 109:
		case 108:
		case 107:
		case 106:
		case 105:
		case 104:

		case 103:
		case 102:
		case 101:
		case 100:
		case 99:
		case 98:
		case 97:
		case 96:

		case 95:
		case 94:
		case 93:
		case 92:
		case 91:
		case 90:
		case 48:
		case 253:

		case 252:
		case 255:
		case 254:
			resource = R.drawable.equip_othermechanical;
			break;

		case 18:
			resource = R.drawable.equip_fuel;
			break;

		default:
			break;
		}

		return resource;
	}

	@Override
	public int getCount() {
		// Position 0 is the message row, so three devices give a count of 4.
		return deviceNames.length + 1; // + header message row
	}

	Drawable getImageDrawable(int address) {
		return context.getResources().getDrawable(getDeviceIcon(address));
	}

	public int dipToPixels(int value) {
		// Scales dp by the display density and truncates, e.g. 50 dp at density 2.0 gives 100 px.
		return (int) (value * context.getResources().getDisplayMetrics().density);
	}

	@SuppressLint({ "ResourceAsColor", "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Moves the message row to -1 and makes device rows 0-based, so adapter position 3 reads
		// deviceNames[2].
		position -= 1;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is not reused, so no state carries
		// over from another row's view.
		convertView = inflater.inflate(R.layout.alertview_cleardevice, null);

		// Rows start out inert; only device rows turn clicking back on further down, so the
		// message row never reacts to taps.
		convertView.setClickable(false);
		convertView.setLongClickable(false);
		convertView.setFocusableInTouchMode(false);
		convertView.setFocusable(false);

		holder = new ClearDeviceViewHolder(this, convertView);

		holder.icon = (ImageView) convertView
				.findViewById(R.id.cleardevice_icon);
		holder.label = (TextView) convertView
				.findViewById(R.id.cleardevice_title);
		holder.radioButton = (RadioButton) convertView
				.findViewById(R.id.cleardevice_radiobtn);

		convertView.setTag(holder);
		// Reading the tag back returns the holder that was just stored.
		holder = (ClearDeviceViewHolder) convertView.getTag();
		RadioButton mRadioButton = holder.getRadioButton();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			convertView.setBackgroundColor(Color.DKGRAY);
		}

		// Message row: hides the icon container, icon and radio button and shows the fixed message
		// with a 5 dp left margin only.
		if (position == -1) {

			convertView.findViewById(R.id.cleardevice_icon_toplayout)
					.setVisibility(View.GONE);
			holder.icon.setVisibility(View.GONE);
			holder.radioButton.setVisibility(View.GONE);
			holder.label.setText(R.string.clar_device_falut_code_message);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
			params.setMargins(dipToPixels(5), 0, 0, 0);

			holder.label.setLayoutParams(params);

		} else {
			// The radio button carries its device index as a tag.
			mRadioButton.setTag(position);
			holder.label.setMaxLines(1);
			holder.label.setSingleLine(true);
			holder.label.setEllipsize(TruncateAt.END);
			holder.label.setText(deviceNames[position]);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));

			params.setMargins(dipToPixels(50), dipToPixels(5),
					dipToPixels(50), 0);

			holder.label.setLayoutParams(params);

			holder.icon.setImageDrawable(getImageDrawable(deviceAddress
					.get(position)));
			// The button is cleared first and then checked below only if this index equals
			// selected, so at most one row appears checked.
			mRadioButton.setChecked(false);
			// The radio button and the whole row both get a listener bound to the same index, so a
			// tap on either one reports the same device.
			mRadioButton
					.setOnClickListener(new SelectItemClickListener(this,
							position));
			convertView.setClickable(true);
			convertView.setOnClickListener(new SelectItemClickListenerAlt(this,
					position));
			if (position != selected)
				mRadioButton.setChecked(false);
			else
				mRadioButton.setChecked(true);

		}

		return convertView;
	}
}
