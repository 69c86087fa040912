/*
 * Adds closeDropdown, which calls the spinner's own detach callback directly, so the superclass's
 * detach handling runs while the view stays attached.
 */
package com.draravel.models;

import android.content.Context;
import android.util.AttributeSet;

import com.actionbarsherlock.internal.widget.IcsSpinner;

public class CustomIcsSpinner extends IcsSpinner {

	public CustomIcsSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomIcsSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void closeDropdown(){
		onDetachedFromWindow();
	}
}
