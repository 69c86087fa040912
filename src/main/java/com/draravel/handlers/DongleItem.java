/*
 * A non-header list row exposing a dongle's name, equipment id and active and inactive fault
 * counts.
 */
package com.draravel.handlers;

public class DongleItem implements ListEntry {
  private String name;  
  private int equipmentId;
  private int activeFaultsCount;
  private int inactiveFaultsCount;
  
  public DongleItem() {
  
  }
  
  public int getEquipmentId() {
    return equipmentId;
  }

  public boolean isHeader() {
    return false;
  }
  public int getActiveFaultsCount() {
    return activeFaultsCount;
  }

  public int getInactiveFaultsCount() {
    return inactiveFaultsCount;
  }

  public String getName() {
    return name;
  }
}
