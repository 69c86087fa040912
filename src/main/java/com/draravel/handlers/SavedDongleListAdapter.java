/*
 * Device rows use layoutResourceIds[1] and title rows use layoutResourceIds[0]. A ViewHolder
 * stored in each row's tag avoids repeated view lookups. getView picks the layout by matching the
 * row's name against the two group-title string resources, while getItemViewType and isEnabled go
 * by an empty address. The two rules must agree, because ListView only hands back a recycled view
 * of the same view type and getView then expects that view's holder to have the fields it fills.
 */
package com.draravel.handlers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravel.faultadvisor.R;

import java.util.List;

/**
 * Lists saved dongles under group titles. Rows past the first that have no address are treated as
 * titles and position 0 as a special first row, so the list must follow that order.
 */
public class SavedDongleListAdapter extends ArrayAdapter<AvailableDevice> {

  private Context context;
  private List<AvailableDevice> values;
  /**
   * Index 0 is the group-title layout, also passed to super, and index 1 is the device-row layout.
   */
  private int[] layoutResourceIds;

  public SavedDongleListAdapter(Context context, int[] layoutResourceId, List<AvailableDevice> values) {
    super(context, layoutResourceId[0], values);
    this.layoutResourceIds = layoutResourceId;
    this.context = context;
    this.values = values;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }
  @Override
  public boolean isEnabled(int position) { 
    // Address-less title rows after position 0 and any row whose name contains "(not in range)"
    // cannot be selected; position 0 stays enabled even with an empty address. getAddress must not
    // return null.
    if((position > 0 && values.get(position).getAddress().length() == 0) || values.get(position).getName().contains("(not in range)")) { 
       return false; 
    } else { 
       return true; 
    } 
  } 
  @Override
  public int getViewTypeCount() {
    return 3;
  }
  public int getItemViewType(int position) {
    if (position == 0) return 0;
    else if (values.get(position).getAddress().length() == 0) return 1;
    else return 2;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View rowView = convertView;
    ViewHolder holder;
    if (rowView == null) {
      LayoutInflater inflater = ((Activity)context).getLayoutInflater();
      holder = new ViewHolder();
      // Names equal to either group-title resource, ignoring case, get the title layout with only
      // nameView; all others get the device layout with icon, arrow, name and address views.
      if(!values.get(position).getName().equalsIgnoreCase(context.getResources().getString(R.string.str_saved_dongle_other_paired_devices)) && 
         !values.get(position).getName().equalsIgnoreCase(context.getResources().getString(R.string.str_saved_dongle_currently_connected_device))){
        rowView = inflater.inflate(layoutResourceIds[1], parent, false);
        holder.icon = (ImageView) rowView.findViewById(R.id.DeviceIcon);
        holder.arrowIcon = (ImageView) rowView.findViewById(R.id.RightArrowIcon);
        holder.nameView = (TextView) rowView.findViewById(R.id.DeviceName);
        holder.addressView = (TextView) rowView.findViewById(R.id.DeviceAddress);
      } else {
        rowView = inflater.inflate(layoutResourceIds[0], parent, false);
        holder.nameView = (TextView)rowView.findViewById(R.id.groupTitleTextView);
      }
      rowView.setTag(holder);
    } else {
      // A recycled row already carries the holder created for its layout.
      holder = (ViewHolder) rowView.getTag();
    }
    
    if(!values.get(position).getName().equalsIgnoreCase(context.getResources().getString(R.string.str_saved_dongle_other_paired_devices)) && 
       !values.get(position).getName().equalsIgnoreCase(context.getResources().getString(R.string.str_saved_dongle_currently_connected_device))){
      holder.icon.setImageResource(values.get(position).getIconId());
      holder.nameView.setText(values.get(position).getName());
      holder.addressView.setText(values.get(position).getAddress());
      // Position 0 hides its address and swaps the arrow for the menu-more icon; because it has
      // its own view type, these changes never reach recycled device rows.
      if (position == 0) {
        holder.addressView.setVisibility(View.GONE);
        holder.arrowIcon.setImageResource(android.R.drawable.ic_menu_more);
      } else {
        // Out-of-range devices become long-clickable and hide the arrow. Other rows set the arrow
        // visible again because a recycled view may still have it hidden.
        if(values.get(position).getName().contains("(not in range)")){ 
          rowView.setLongClickable(true);
          holder.arrowIcon.setVisibility(View.GONE);
        } else {
          holder.arrowIcon.setVisibility(View.VISIBLE);
        }
      }
    } else {
      // Title rows only need their text set.
      holder.nameView.setText(values.get(position).getName());
    }
    return rowView;
  }
}
