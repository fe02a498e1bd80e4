/*
 * The spinner's entries. Rows have the base colour; in the drop-down the spinner's selected entry
 * is marked in another colour.
 */
package com.normetec.prismandroid.vue.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class MySpinnerAdapter extends ArrayAdapter<String> {

    public static final int COULEUR_LIGNE_BASE = Color.WHITE;

    public static final int COULEUR_LIGNE_SELECTIONNEE = Color.rgb(0xBB, 0xDE, 0xFB);

    /**
     * Kept so each drop-down row can compare its position with the spinner's current selection at
     * draw time.
     */
    protected final SearchableSpinner spinner;

    public MySpinnerAdapter(Context context, SearchableSpinner spinner, String[] valeurs) {
        super(context, android.R.layout.simple_spinner_item, valeurs);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner = spinner;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View ligne = super.getDropDownView(position, convertView, parent);
        // Both colours are set on every call because a recycled convertView may still carry the
        // selected colour from another position.
        ligne.setBackgroundColor(position == spinner.getSelectedItemPosition() ? COULEUR_LIGNE_SELECTIONNEE : COULEUR_LIGNE_BASE);
        return ligne;
    }
}
