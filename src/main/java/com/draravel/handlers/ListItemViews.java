package com.draravel.handlers;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Class holds the views inside of a list row view
 */
class ListItemViews {
    /**
     * Two image views and two text views of one list row.
     */
    ImageView statusIcon;
    ImageView icon;
    TextView title;
    TextView subtitle;
}
