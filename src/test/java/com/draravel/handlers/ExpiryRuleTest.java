/*
 * Checks that an existing true_ marker for the expiry day makes AppConfig.isExpired report expiry
 * without rewriting the marker or adding a false_ one. setUp builds the marker folder path and the
 * day suffix that marker names use.
 */
package com.draravel.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.draravel.faultadvisor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** AppConfig.isExpired's marker files (app_expiry_date is a past date; ExpiryCheckTest takes the date rule). */
@RunWith(RobolectricTestRunner.class)
public class ExpiryRuleTest {

	private Context context;
	private File markers;
	private String day;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// A device's external storage has Android/data; isExpired makes only the last folder.
		new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
		markers = new File(Environment.getExternalStorageDirectory() + AppConfig.legacyBasePath);
		String[] date = context.getString(R.string.app_expiry_date).split("-");
		// Each part is parsed to an int and the parts are joined unpadded, so a date written
		// 01-02-2003 gives 122003.
		day = "" + Integer.parseInt(date[0]) + Integer.parseInt(date[1]) + Integer.parseInt(date[2]);
	}

	@Test
	public void trueMarkerAloneDecides() throws Exception {
		markers.mkdirs();
		File expired = new File(markers, "true_" + day);
		Files.write(expired.toPath(), "expired".getBytes());
		assertTrue(AppConfig.isExpired(context));
		// "expired" is 7 bytes; an unchanged length shows that isExpired did not rewrite the
		// marker.
		assertEquals("marker left as it was", 7, expired.length());
		assertFalse(new File(markers, "false_" + day).exists());
	}
}
