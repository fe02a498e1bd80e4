/*
 * Serves as the base for form field widgets. It holds the context, the list adapter, the read-only
 * flag, the field name and the on-change actions loaded for that name when it is built. onChange
 * looks up the actions keyed by the new value, then those keyed by "*". For each one it either
 * asks the adapter to turn on photo suggestion or hands the action to the target widget's
 * executeAction. Subclasses supply the field, the title and the filled test, from which getErreur
 * and majLibelleTitre build the validation message and the title text.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.normetec.prismandroid.model.PrismActionOnChange;
import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.vue.evenements.ChampEvenementListAdapter;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import java.util.List;
import java.util.Map;

public abstract class ComposantManager {

    protected Context context;

    /**
     * Keys are triggering values, or "*" for actions that run on any value.
     */
    protected Map<String, List<PrismActionOnChange>> actionsOnChange;

    protected ChampEvenementListAdapter adapter;

    protected String nom;

    protected boolean lectureSeule;

    protected View view;

    public View getView() {
        return view;
    }

    protected ComposantManager(Context context, ChampEvenementListAdapter adapter, boolean lectureSeule, String nom) {
        this.context = context;
        this.adapter = adapter;
        this.lectureSeule = lectureSeule;
        this.nom = nom;
        // Loaded from nom, so nom must be set first; the three-argument constructor passes null.
        chargeActionsOnChange();
    }

    protected ComposantManager(Context context, ChampEvenementListAdapter adapter, boolean lectureSeule) {
        this(context, adapter, lectureSeule, null);
    }

    protected void chargeActionsOnChange() {
        actionsOnChange = PrismUtils.getListePrismActionOnChange(nom);
    }

    protected boolean aActionOnChange() {
        return actionsOnChange != null && !actionsOnChange.isEmpty();
    }
    
    /**
     * Value-specific actions run before the "*" ones; a target that the adapter does not find is
     * skipped.
     */
    protected void onChange(String valeur) {
        if(aActionOnChange()) {

            if(actionsOnChange.containsKey(valeur)) {

                for(PrismActionOnChange prismActionOnChange : actionsOnChange.get(valeur)) {
                    if(!prismActionOnChange.estSuggestionPhoto()) {
                        ComposantManager composantManager = adapter.getComposant(prismActionOnChange.getChampDeclenchement());
                        if(composantManager != null) {
                            composantManager.executeAction(prismActionOnChange, valeur);
                        }
                    } else {
                        adapter.activerSuggestionPhoto();
                    }
                }
            }

            if(actionsOnChange.containsKey("*")) {
                for(PrismActionOnChange prismActionOnChange : actionsOnChange.get("*")) {
                    if(!prismActionOnChange.estSuggestionPhoto()) {
                        ComposantManager composantManager = adapter.getComposant(prismActionOnChange.getChampDeclenchement());
                        if(composantManager != null) {
                            composantManager.executeAction(prismActionOnChange, valeur);
                        }
                    } else {
                        adapter.activerSuggestionPhoto();
                    }
                }
            }

        }
    }

    /**
     * Default does nothing; widgets that can be targets of actions override it.
     */
    protected void executeAction(PrismActionOnChange prismActionOnChange, String valeur) {
    }

    public abstract Champ getChamp();

    protected abstract boolean estRenseigne();

    public abstract TextView getTitre();


    public void applyActionOnChange() {
    }

    /**
     * Returns null when the field is valid.
     */
    public String getErreur() {
        Log.d("ComposantManager", "Appel de getErreur");
        if (estObligatoireEtNonRenseigne()) {
            return getErreurChampObligatoire();
        } else {
            return null;
        }

    }

    protected String getErreurChampObligatoire() {
        return context.getResources().getString(R.string.erreurchampobligatoire, getChamp().getLibelle());
    }

    protected boolean estObligatoireEtNonRenseigne() {
        // Whether the field is required depends on the adapter's current state.
        return getChamp().estObligatoire(adapter.getState()) && !estRenseigne();
    }

    public void dispose() {
    }

    public boolean estLecureSeule() {
        return lectureSeule;
    }

    public void refilter() {
        if (adapter != null) {
            adapter.refilter();
        }
    }

    /**
     * An empty or null label hides the title and returns "". Otherwise, an editable required field
     * gets " *" appended (e.g. "Voie" becomes "Voie *"), and a read-only one gets a disabled title
     * without the mark. Because it calls the overridden getChamp() and getTitre(), subclasses call
     * it themselves once their fields are set.
     */
    public String majLibelleTitre() {
        StringBuffer libelleTitre = new StringBuffer();

        if (getChamp().getLibelle() == null || getChamp().getLibelle().isEmpty()) {
            getTitre().setVisibility(View.GONE);
        } else {
            libelleTitre.append(getChamp().getLibelle());
            if (!estLecureSeule()) {
                if (getChamp().estObligatoire()) {
                    libelleTitre.append(" *");
                }
            } else {
                getTitre().setEnabled(false);
            }
            getTitre().setText(libelleTitre.toString());
        }

        return libelleTitre.toString();
    }

}
