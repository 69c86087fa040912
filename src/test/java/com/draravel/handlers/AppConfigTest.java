package com.draravel.handlers;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigTest {

	@Test
	public void expiryDateInTheResourcesHasPassed() {
		assertTrue(AppConfig.isExpired(RuntimeEnvironment.getApplication()));
	}
}
