package com.draravel.handlers;

/**
 * Non-header dongle row with no setters, so the name stays null and the numbers stay zero.
 */
public class DongleItem implements ListEntry {
  private String name;  
  private int rssi;
  private int sortOrder;
  private int slot;
  
  public DongleItem() {
  
  }
  
  public int getRssi() {
    return rssi;
  }

  public boolean isHeader() {
    return false;
  }
  public int getSortOrder() {
    return sortOrder;
  }

  public int getSlot() {
    return slot;
  }

  public String getName() {
    return name;
  }
}
