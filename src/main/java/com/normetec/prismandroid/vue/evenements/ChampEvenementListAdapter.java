/*
 * The form's list: one widget per drop-down field, kept in field order and by name. Once all
 * widgets exist, each replays the actions for the value it already holds.
 */
package com.normetec.prismandroid.vue.evenements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampDropListe;
import com.normetec.prismandroid.vue.evenements.manager.ComposantDropListeManager;
import com.normetec.prismandroid.vue.evenements.manager.ComposantManager;
import com.neogls.prismandroid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChampEvenementListAdapter extends BaseAdapter {

    private final Context context;

    private final int state;

    private final List<ComposantManager> composants = new ArrayList<>();

    /**
     * Lookup by field name for getComposant. With two fields of the same name, both stay in
     * composants but the later one replaces the earlier one here.
     */
    private final Map<String, ComposantManager> composantsParNom = new HashMap<>();

    public ChampEvenementListAdapter(Context context, List<Champ> champs, boolean lectureSeule, int state) {
        this.context = context;
        this.state = state;
        for (Champ champ : champs) {
            if (champ instanceof ChampDropListe) {
                // Only drop-down fields get a widget, so positions count drop-down fields only,
                // and getComposant returns null for any other field's name.
                ComposantManager composant = new ComposantDropListeManager((ChampDropListe) champ, context, lectureSeule, this);
                composants.add(composant);
                composantsParNom.put(champ.getNom(), composant);
            }
        }
        // The replays run in a second loop so that every widget is already in composantsParNom by
        // then. A lookup by name for a field further down the list then finds its widget instead
        // of null.
        for (ComposantManager composant : composants) {
            composant.applyActionOnChange();
        }
    }

    @Override
    public int getCount() {
        return composants.size();
    }

    @Override
    public ComposantManager getItem(int position) {
        return composants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored: each row is whatever view the widget at that position returns.
        return composants.get(position).getView();
    }

    /**
     * The widget of that field, or null.
     */
    public ComposantManager getComposant(String nom) {
        return composantsParNom.get(nom);
    }

    /**
     * The event's state, in which the fields' requirement is read.
     */
    public int getState() {
        return state;
    }

    /**
     * notifyDataSetChanged makes the ListView call getView again for its rows, so they redraw with
     * the widgets' current state.
     */
    public void refilter() {
        notifyDataSetChanged();
    }

    /**
     * Long toast, shown with the context passed to the constructor.
     */
    public void activerSuggestionPhoto() {
        Toast.makeText(context, R.string.suggestionphoto, Toast.LENGTH_LONG).show();
    }
}
