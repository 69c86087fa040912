/*
 * A non-header list row for a past connection with a title, subtitle, most-recent flag and active
 * and inactive fault counts, all fixed at construction.
 */
package com.draravel.handlers;

public class ConnectionItem implements ListEntry {

  private final String title;
  private final String subtitle;
  private final String address;
  private final boolean mostRecent;
  private int activeFaultsCount = 0;
  private int inactiveFaultsCount = 0;
  public ConnectionItem(boolean mostRecent, String title, String subtitle, String address, int activeFaultsCount, int inactiveFaultsCount) {
    this.mostRecent = mostRecent;
    this.title = title;
    this.subtitle = subtitle;
    this.address = address;
    this.activeFaultsCount = activeFaultsCount;
    this.inactiveFaultsCount = inactiveFaultsCount;
  }
  public boolean isMostRecent() {
    return mostRecent;
  }
  /**
   * Always false, which lets adapters tell this row apart from header rows in the same ListEntry
   * list.
   */
  public boolean isHeader() {
    return false;
  }
  public int getActiveFaultsCount() {
    return activeFaultsCount;
  }
  public int getInactiveFaultsCount() {
    return inactiveFaultsCount;
  }
  public String getTitle() {
    return title;
  }
  public String getSubtitle() {
    return subtitle;
  }
}
