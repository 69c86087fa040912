package com.draravel.handlers;

/**
 * Section header row whose label and most-recent flag are fixed at construction.
 */
public class HeaderListItem implements ListEntry {

  private final String label;  
  private final boolean mostRecent;
  
  public HeaderListItem(boolean mostRecent, String label) {
    this.mostRecent = mostRecent;
    this.label = label;
  }
  public String getLabel() {
    return label;
  }
  public boolean isHeader() {
    return true;
  }
  public boolean isMostRecent() {
    return mostRecent;
  }
}
