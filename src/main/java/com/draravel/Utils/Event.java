package com.draravel.Utils;

import java.util.Date;
import java.util.concurrent.locks.LockSupport;

/**
 * @addtogroup cumminsutil
 * @{
 * */
public class Event {
	// ////////////////////////////////////////////////////////////////////////////
	// Private Members
	// ////////////////////////////////////////////////////////////////////////////
	private volatile Thread _blockedThread = null;
	private volatile boolean _signalled = false;

	// ////////////////////////////////////////////////////////////////////////////
	// Methods
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Releases a block `Wait' when called.
	 * 
	 */
	public void Signal() {
		// A `Signal' before any `Wait' is kept in `_signalled', and the next `Wait' returns at once.
		// Unparking a thread that is not parked yet makes its next park return at once.
		_signalled = true;
		LockSupport.unpark(_blockedThread);
	}

	/**
	 * Blocks the calling thread until `Signal' is called or JVM interrupts the
	 * thread.
	 * <p>
	 * To determine whether the thread returned from the wait due to a signal or
	 * interrupt use the return result from this method.
	 * 
	 * @return If unblocked due to an interrupt the return result is `True',
	 *         otherwise `False'.
	 */
	public boolean Wait() {
		// Only one waiter is tracked; a `Wait' from another thread replaces it, and `Signal' then
		// wakes only the latest.
		_blockedThread = Thread.currentThread();

		if (!_signalled)
			LockSupport.park();
		_signalled = false;
		// park can also return spuriously, so `False' does not prove a signal. `interrupted'
		// clears the thread's interrupt flag.
		return Thread.interrupted();
	}

	/**
	 * Blocks the calling thread for the specified time given [in milli-seconds
	 * from now] or until `Signal' is called or JVM interrupts the thread.
	 * <p>
	 * To determine whether the thread returned from the wait due to a signal or
	 * interrupt use the return result from this method.
	 * 
	 * @param timeout_msecs The maximum number of milli-seconds the calling thread
	 *                    should block.
	 * @return If unblocked due to an interrupt the return result is `True',
	 *         otherwise `False'.
	 */
	public boolean Wait(long timeout_msecs) {
		_blockedThread = Thread.currentThread();

		// The deadline is absolute, in ms since the epoch. A timeout also returns `False', the
		// same as a signal.
		if (!_signalled)
			LockSupport.parkUntil(new Date().getTime() + timeout_msecs);
		_signalled = false;
		return Thread.interrupted();
	}
}
/** @} */
