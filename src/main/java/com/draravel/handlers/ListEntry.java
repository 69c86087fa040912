/*
 * A row contract that lets list adapters tell section headers apart from item rows.
 */
package com.draravel.handlers;

public interface ListEntry {
  public abstract boolean isHeader();
}
