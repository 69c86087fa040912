package com.draravel.snapshot;

import org.junit.rules.ExternalResource;

/**
 * The app's database singletons keep the context, and so the database, of the test that made
 * them; with this rule each test starts on its own, as a new app process does.
 */
public class FreshDatabases extends ExternalResource {
	@Override
	protected void before() throws Exception {
		for (Class<?> type : new Class<?>[] { FaultsDatabase.class, EquipmentHistoryDatabase.class }) {
			java.lang.reflect.Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}
}
