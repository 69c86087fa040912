/*
 * Fills list rows for available devices from the given list, reusing recycled rows through a
 * holder of their views stored in each row's tag. Each row shows the device's icon, name and
 * address. A device with an empty or null name is shown by its address alone, with the icon hidden
 * and the subtitle removed.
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

public class AvailableDevicesAdapter extends ArrayAdapter<AvailableDevice>
{
    private int layoutResourceId;
    private Context context;
    private List<AvailableDevice> values;
	
	public AvailableDevicesAdapter(Context context, int layoutResourceId, List<AvailableDevice> values)
	{
		super(context, layoutResourceId, values);
		this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.values = values;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ListItemViews holder;
    	if(convertView == null)
    	{
    		 // The inflater comes from casting the context, so the adapter must be built with an
    		 // Activity; any other context throws ClassCastException here.
    		 LayoutInflater inflater = 
        				 ((Activity) context).getLayoutInflater();
               convertView = inflater.inflate(layoutResourceId, parent, false);

               holder = new ListItemViews();
               
               holder.statusIcon = (ImageView)convertView.findViewById(R.id.RightArrowIcon);
               
               holder.icon = (ImageView)convertView.findViewById(R.id.DeviceIcon);
               
               holder.title = (TextView)convertView.findViewById(R.id.DeviceName);
               holder.subtitle = (TextView)convertView.findViewById(R.id.DeviceAddress);
               
               // Storing the holder in the tag lets a recycled row skip the findViewById calls on
               // later binds.
               convertView.setTag(holder);
    	}
    	else
    	{
    		holder = (ListItemViews) convertView.getTag();
    	}
    	AvailableDevice availableDevice = values.get(position);
	    holder.icon.setImageResource(values.get(position).getIconId());
	    holder.title.setText(values.get(position).getName());
	    holder.subtitle.setText(values.get(position).getAddress());
	    // A recycled row may come from an unnamed device, so both are shown again first.
	    holder.icon.setVisibility(View.VISIBLE);
	    holder.subtitle.setVisibility(View.VISIBLE);
	    try
	    {
    	    if(availableDevice.getName().equals(""))
    	    {
    	    	// INVISIBLE still reserves the icon's space, while GONE also takes the subtitle
    	    	// out of the layout.
    	    	holder.icon.setVisibility(View.INVISIBLE);
    	    	holder.title.setText(values.get(position).getAddress());
    	    	holder.subtitle.setVisibility(View.GONE);
    	    }
    	} 
	    catch (NullPointerException e)
	    {
	    	e.printStackTrace();
	    	holder.icon.setVisibility(View.INVISIBLE);
	    	holder.title.setText(values.get(position).getAddress());
	    	holder.subtitle.setVisibility(View.GONE);
	    }
	   
        return convertView;
    }

}
