/*
 * Holds one list row's views for its adapter. The radio button is looked up by id on the first
 * getRadioButton call and then cached, while the icon starts null and the label is left unset
 * here.
 */
package com.draravel.faultadvisor;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class ClearDeviceViewHolder
{
    final CleardeviceAdapter adapter;
    RadioButton radioButton;
    ImageView icon;
    TextView label;
    private View itemView;
 
    public ClearDeviceViewHolder( CleardeviceAdapter adapter, View itemView ) {
        this.adapter = adapter;
        this.icon    = null;
        this.radioButton = null;
        this.itemView = itemView;
    }
    
    /**
     * A non-null result is cached, so later calls skip the lookup inside the row view.
     */
    public RadioButton getRadioButton()
    {
    	if ( this.radioButton == null )
    		this.radioButton = (RadioButton) this.itemView.findViewById(R.id.cleardevice_radiobtn);
    	
		return this.radioButton;
    	
    }
}
