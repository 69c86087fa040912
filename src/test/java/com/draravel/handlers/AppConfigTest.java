package com.draravel.handlers;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

	@Test
	public void expiryDateInTheResourcesHasPassed() {
		assertTrue(AppConfig.isExpired(RuntimeEnvironment.getApplication()));
	}
}
