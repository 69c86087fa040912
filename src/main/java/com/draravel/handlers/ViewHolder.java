/*
 * Caches a row's views; title rows set only nameView, device rows all four.
 */
package com.draravel.handlers;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
  ImageView icon;
  TextView nameView;
  TextView addressView;
  ImageView arrowIcon;
  public ViewHolder() {
    super();
  }
}
