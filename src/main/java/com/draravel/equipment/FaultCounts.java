/*
 * Immutable pair of a device's active and inactive fault counts; -1 in both means the counts are
 * unknown.
 */
package com.draravel.equipment;

public class FaultCounts
{
	private int activeCount;
	private int inactiveCount;
	
	FaultCounts(int activeCount, int inactiveCount)
	{
		this.activeCount = activeCount;
		this.inactiveCount = inactiveCount;
	}

	public int getActiveCount()
	{
		return activeCount;
	}
	
	public int getInactiveCount()
	{
		return inactiveCount;
	}
}
