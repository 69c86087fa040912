package com.draravel.handlers;

/**
 * Section header row whose label and collapsed flag are fixed at construction.
 */
public class HeaderListItem implements ListEntry {

  private final String label;  
  private final boolean collapsed;
  
  public HeaderListItem(boolean collapsed, String label) {
    this.collapsed = collapsed;
    this.label = label;
  }
  public String getLabel() {
    return label;
  }
  public boolean isHeader() {
    return true;
  }
  public boolean getCollapsed() {
    return collapsed;
  }
}
