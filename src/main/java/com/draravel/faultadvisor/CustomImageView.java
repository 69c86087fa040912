/*
 * An ImageView whose onDraw ignores any image and fills its whole area with one color resource;
 * EndUserLicenseAgreement uses it as a cover while its window lacks focus.
 */
package com.draravel.faultadvisor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView{
	
	private Paint paint = new Paint();
	private Context context = null;
	
	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;		
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		this.context = context;
	}

	public CustomImageView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {		
		// super.onDraw is not called, so any drawable set on the view is never drawn; the color is
		// looked up again on every draw.
		paint.setColor(context.getResources().getColor(R.color.optionsMenuBackgroundTransColor));
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}
}
