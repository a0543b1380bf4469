/*
 * Immutable entry whose fields are set once by the constructor. ListItemAdapter reads only icon
 * and title, while id, line and url are carried along for other readers.
 */
package com.dalrolia.sdk.model;

import android.graphics.Bitmap;

/**
 * One entry of the floating menu's grid.
 */
public class ListItem {

    public final int id;
    public final String title;
    public final Bitmap icon;
    public final Bitmap line;
    public final String url;

    public ListItem(int id, String title, Bitmap icon, Bitmap line, String url) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.line = line;
        this.url = url;
    }
}
