/*
 * A spinner that, with search on, opens on touch a dialog with a text box over its entries:
 * typing narrows them, and touching one selects that entry of the full list. With search off it is
 * a plain spinner.
 */
package com.normetec.prismandroid.vue.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {

    /**
     * False until activerRecherche(true), so the spinner starts as a plain one.
     */
    private boolean recherche;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void activerRecherche(boolean recherche) {
        this.recherche = recherche;
    }

    @Override
    public boolean performClick() {
        if (!recherche) {
            return super.performClick();
        }
        // Requires the spinner's adapter to be an ArrayAdapter<String>; any other adapter fails
        // this cast when the dialog opens.
        final ArrayAdapter<String> entrees = (ArrayAdapter<String>) getAdapter();
        // The entries are copied into a separate array. Filtering then narrows only the dialog's
        // list, and the spinner's own adapter keeps every entry.
        String[] valeurs = new String[entrees.getCount()];
        for (int i = 0; i < valeurs.length; i++) {
            valeurs[i] = entrees.getItem(i);
        }
        final MyArrayAdapter filtrees = new MyArrayAdapter(getContext(), this, valeurs);
        EditText saisie = new EditText(getContext());
        saisie.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's filter works off the main thread and publishes its result later,
                // so the list narrows some time after each keystroke.
                filtrees.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        ListView liste = new ListView(getContext());
        liste.setAdapter(filtrees);
        LinearLayout contenu = new LinearLayout(getContext());
        contenu.setOrientation(LinearLayout.VERTICAL);
        contenu.addView(saisie);
        contenu.addView(liste);
        final AlertDialog dialogue = new AlertDialog.Builder(getContext()).setView(contenu).show();
        liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position in the narrowed list is not a position in the full list. With "A1"
                // typed, "A13" is at position 2 here, and getPosition finds its index among all
                // entries. For duplicate entries getPosition returns the first match.
                setSelection(entrees.getPosition(filtrees.getItem(position)));
                dialogue.dismiss();
            }
        });
        // Returning true without calling super keeps the standard drop-down closed while the
        // dialog handles the choice.
        return true;
    }
}
