/*
 * Carries no state or behavior beyond an empty public constructor.
 */
package com.draravel.internal.pubj1939;

public class PubJ1939 {

	public PubJ1939() {
	}

}
