package com.draravel.handlers;

/**
 * Non-header list row describing one connection. All values are fixed at construction, since there
 * are no setters.
 */
public class ConnectionItem implements ListEntry {

  private final String title;
  private final String subtitle;
  private final String address;
  private final boolean enabled;
  private int iconId = 0;
  private int typeCode = 0;
  public ConnectionItem(boolean enabled, String title, String subtitle, String address, int iconId, int typeCode) {
    this.enabled = enabled;
    this.title = title;
    this.subtitle = subtitle;
    this.address = address;
    this.iconId = iconId;
    this.typeCode = typeCode;
  }
  public boolean getEnabled() {
    return enabled;
  }
  public boolean isHeader() {
    return false;
  }
  public int getIconId() {
    return iconId;
  }
  public int getTypeCode() {
    return typeCode;
  }
  public String getTitle() {
    return title;
  }
  public String getSubtitle() {
    return subtitle;
  }
}
