/*
 * Callback contract through which a chosen Contactlist item is handed to a listener.
 */
package com.welsatix.broadcaster.utils;

import com.welsatix.broadcaster.models.Contactlist;

public interface ContactSelectedListener {
    void onItemSelected(Contactlist item);
}
