/*
 * Declares a final class with no fields or methods.
 */
package com.draravel.faultadvisor;

public final class Constants {
}
