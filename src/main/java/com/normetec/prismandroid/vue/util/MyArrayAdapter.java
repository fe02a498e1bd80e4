/*
 * The spinner's entries when search is on: its filter (ArrayAdapter's, on the start of the entry
 * or of one of its words) narrows the entries in the search dialog.
 */
package com.normetec.prismandroid.vue.util;

import android.content.Context;

public class MyArrayAdapter extends MySpinnerAdapter {

    public MyArrayAdapter(Context context, SearchableSpinner spinner, String[] valeurs) {
        super(context, spinner, valeurs);
    }
}
