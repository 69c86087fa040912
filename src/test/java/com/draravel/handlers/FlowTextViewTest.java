package com.draravel.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The view the introduction pages show their text in (J3): it measures, wraps and draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlowTextViewTest {

	private static FlowTextView laidOut(String text, int width) {
		FlowTextView view = new FlowTextView(RuntimeEnvironment.getApplication());
		view.setTextSize(20);
		view.setText(text);
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, width, view.getMeasuredHeight());
		return view;
	}

	@Test
	public void heightGrowsWithTheTextWhoseWordsWrapWithinTheWidth() {
		int line = laidOut("word", 200).getMeasuredHeight();
		assertTrue(line > 0);
		assertEquals(line, laidOut("word word", 200).getMeasuredHeight());
		assertEquals(2 * line, laidOut("word\nword", 200).getMeasuredHeight());
		FlowTextView view = laidOut("word word word word word word word word word word word word", 200);
		assertTrue(view.getMeasuredHeight() >= 3 * line);

		// Drawn on a canvas twice its width: no word lies right of the view, and the last line has ink.
		Bitmap bitmap = Bitmap.createBitmap(400, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		boolean lastLineInked = false;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				boolean ink = bitmap.getPixel(x, y) != 0;
				assertTrue("ink at " + x + "," + y, !ink || x < 200);
				lastLineInked |= ink && y >= bitmap.getHeight() - line;
			}
		}
		assertTrue(lastLineInked);
	}
}
