package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/*****************************************************************
 * Preference that shows an icon next to its title and summary.
 ****************************************************************/

public class FaultAdvisorBluetoothIconPreferenceScreen extends Preference
{

	private Drawable icon;
	public FaultAdvisorBluetoothIconPreferenceScreen(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	@SuppressLint("Recycle")
	public FaultAdvisorBluetoothIconPreferenceScreen(Context context, AttributeSet attrs,int defStyle)
	{
		super(context, attrs, defStyle);
		setLayoutResource(R.layout.preference_bluetooth_icon);	//Uses the preference_bluetooth_icon.xml layout
		// Index 0 is the first attribute of R.styleable.IconPreferenceScreen. When the XML
		// omits it, the icon starts as null.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconPreferenceScreen, defStyle, 0);
		icon = a.getDrawable(0);
	}	
	
	@Override
	public Drawable getIcon()
	{
		return icon;
	}	
	
	@Override
	public void onBindView(View view)		// Shows the icon in the bound layout
	{
		super.onBindView(view);		
		ImageView imageView = (ImageView) view.findViewById(R.id.bluetooth_icon);
		// A null icon leaves the image view as the layout set it.
		if (imageView != null && icon != null)
		{
			imageView.setImageDrawable(icon);
		}
	}
	
	@Override
	public void setIcon(Drawable drawable)
	{
		// Only a real change replaces the icon and calls notifyChanged, so setting the same
		// drawable again does not rebind the view.
		if (drawable == null && icon != null ||	drawable != null && !drawable.equals(icon))
		{
			icon = drawable;
			notifyChanged();
		}
	}	
}
