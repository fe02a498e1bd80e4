/*
 * Builds and drives the form widget for a drop-down list field. It inflates a layout holding a
 * title, a spinner and a free-text box, fills the spinner from the field's values, and keeps the
 * field's selected index and value in step with what the user picks. Each user pick goes through
 * selectionnerValeur, which updates the field and calls the inherited onChange so that other
 * widgets' executeAction can react. This class's own executeAction lets other fields set, remap or
 * reload this list. When the field offers an "other" choice, picking that entry shows the text
 * box, and the typed text becomes the field value.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.PrismActionOnChange;
import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampDropListe;
import com.normetec.prismandroid.service.preferences.ConfigurationUI;
import com.normetec.prismandroid.vue.evenements.ChampEvenementListAdapter;
import com.normetec.prismandroid.vue.util.MyArrayAdapter;
import com.normetec.prismandroid.vue.util.MySpinnerAdapter;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.normetec.prismandroid.vue.util.SearchableSpinner;
import com.neogls.prismandroid.R;

import gls.outils.GLS;

import java.util.List;

public class ComposantDropListeManager extends ComposantManager {

    private static final String LOGCAT_TAG = "CompDropListMan";

    protected SearchableSpinner spinner;

    protected EditText textASaisir;

    protected ChampDropListe champ;

    private final TextView titre;

    private final boolean lectureSeule;

    /**
     * Current entries shown in the spinner; spinner positions index into this list, and it is the
     * same list stored in the field.
     */
    private List<String> valeurs;

    public ComposantDropListeManager(ChampDropListe liste, Context context, boolean readonly, ChampEvenementListAdapter adapter) {
        super(context, adapter, readonly, liste.getNom());
        this.champ = liste;
        this.view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.composantdropliste, null);
        this.titre = this.view.findViewById(R.id.titre);
        this.view.setTag(this);
        this.lectureSeule = readonly;
        // The computed values are written back into the field so that champ.getValeurs() and this
        // list stay one and the same.
        this.valeurs = PrismUtils.getValeurs(liste);
        liste.setValeurs(valeurs);
        // Must run after titre and champ are assigned, because majLibelleTitre reads them through
        // getTitre() and getChamp().
        this.majLibelleTitre();
        
        Log.d(LOGCAT_TAG, champ.getNom() + " - Constructeur : selection : " + champ.getIndexSelectionnee());
        
        spinner = view.findViewById(R.id.valeurDropListe);
        // Threshold for the searchable adapter, default 10, with -1 turning search off; e.g. 12
        // entries gives the searchable MyArrayAdapter, while exactly 10 keeps MySpinnerAdapter.
        int nbItemUseSearchCombo = PrismUtils.getIntConfig("mce.combobox.nbItemActiveSearchCombo", 10);
        if(nbItemUseSearchCombo != -1 && champ.getValeurs().size() > nbItemUseSearchCombo) {
            spinner.setAdapter(new MyArrayAdapter(context, spinner, champ.getValeurs().toArray(new String[]{})));
            spinner.activerRecherche(true);
        } else {
            spinner.setAdapter(new MySpinnerAdapter(context, spinner, champ.getValeurs().toArray(new String[]{})));
            spinner.activerRecherche(false);
        }
        
        // Without system values the saved index is restored as is; otherwise a stored system value
        // is first replaced by the automatic default, and the entry is then found by value.
        if (champ.getValeursSystemes() == null) {
            spinner.setSelection(champ.getIndexSelectionnee());
        } else {
            if (MetierCommun.estValeurSysteme(liste.getValeur())) {
                liste.setValeur(PrismUtils.getValeurAutoDefautSiVide(champ.getValeursSystemes()));
            }
            spinner.setSelection(MetierCommun.getIndiceObjetListe(valeurs, liste.getValeur()));
            
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The first callback is treated as initialisation: it neither writes the field nor
            // triggers onChange, so restoring the saved selection fires no actions.
            private boolean firstFireDone = false;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                spinner.getSelectedView().setBackgroundColor(MySpinnerAdapter.COULEUR_LIGNE_BASE);
                // Shows or hides the text box for the current index; focus is requested only once
                // the initial callback has passed.
                activerSaisieTexteLibre(firstFireDone);
                if (firstFireDone) {
                    Log.d(LOGCAT_TAG, champ.getNom() + " - onItemSelected : nouvelle selection : " + position);
                    // The index must be updated before activerSaisieTexteLibre(true), which
                    // decides visibility from champ.getIndexSelectionnee().
                    selectionnerValeur(position);
                    activerSaisieTexteLibre(true);
                } else {
                    Log.d(LOGCAT_TAG, champ.getNom() + " - premier appel de onItemSelected (init)");
                    activerSaisieTexteLibre(false);
                    firstFireDone = true;
                }
                // Lets the list adapter re-evaluate its fields after the selection changed.
                refilter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // An index of -1 means no entry, and the field value becomes "".
                champ.setIndexSelectionnee(-1);
                champ.setValeur("");
            }
        });

        textASaisir = view.findViewById(R.id.valeurTexteASaisir);
        textASaisir.setTextSize(ConfigurationUI.instanceOf().getTailleFont());
        textASaisir.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Only fields with an "other" choice use the text box; it starts with the current value.
        if (champ.estAutreChoix()) {
            textASaisir.setText(champ.getValeur());
            textASaisir.setFocusable(true);
            textASaisir.setFocusableInTouchMode(true);
            textASaisir.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each edit overwrites the field value with the full typed text.
                    champ.setValeur(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void afterTextChanged(Editable s) {}
            });
            // When editable, the box is shown or hidden according to the restored selection,
            // without taking focus.
            if (!readonly) {
                activerSaisieTexteLibre(false);
            } else {
                textASaisir.setVisibility(TextView.GONE);
                textASaisir.setEnabled(false);
            }
        } else {
            textASaisir.setVisibility(TextView.GONE);
            textASaisir.setEnabled(false);
        }

        spinner.setEnabled(!readonly);
    }

    /**
     * Here position indexes valeurs; getValeurSelectionnee() is the key passed to onChange to look
     * up the actions of other fields.
     */
    private void selectionnerValeur(int position) {
        champ.setIndexSelectionnee(position);
        champ.setValeur(valeurs.get(position));
        onChange(champ.getValeurSelectionnee());
    }

    /**
     * Replays the actions for the value already held, skipping a null value.
     */
    @Override
    public void applyActionOnChange() {
        if(aActionOnChange()) {
            if (champ.getValeur() != null) {
                onChange(champ.getValeur());
            }
        }
    }


    @Override
    public Champ getChamp() {
        return champ;
    }

    /**
     * Does nothing unless the field offers an "other" choice. Focus and the soft keyboard are
     * posted through a Handler, so they run on a later pass of the message loop rather than inside
     * the current callback.
     */
    private void activerSaisieTexteLibre(boolean giveFocus) {
        if (champ.estAutreChoix()) {
            if (champ.getIndexSelectionnee() == champ.getIndiceAutreChoix()) {
                if (!lectureSeule) {
                    textASaisir.setEnabled(true);
                    if (giveFocus) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                textASaisir.requestFocus();
                                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(textASaisir, InputMethodManager.SHOW_IMPLICIT);
                            }
                        });
                    }
                }
                textASaisir.setVisibility(TextView.VISIBLE);
            } else {
                textASaisir.setEnabled(false);
                textASaisir.setVisibility(TextView.GONE);
                // Clearing the text fires the TextWatcher, which sets the value to ""; the next
                // line must come after it so the list value wins.
                textASaisir.setText("");
                champ.setValeur(champ.getIndexSelectionnee() > -1 ? champ.getValeurSelectionnee() : "");
            }
        }

    }

    /**
     * The field counts as filled when its value is not empty by GLS.estVide.
     */
    @Override
    public boolean estRenseigne() {
        return !GLS.estVide(champ.getValeur());
    }

    @Override
    public TextView getTitre() {
        return titre;
    }

    /**
     * "set" selects the triggering value if the list holds it; "update" reloads the entries from
     * the circuit or delegation source for the triggering value; "correspondance" maps that value
     * through the action before looking it up.
     */
    @Override
    public void executeAction(PrismActionOnChange prismActionOnChange, String valeurDeclenchement) {
        if(prismActionOnChange.estSet()) {
            int indiceObjetListe = MetierCommun.getIndiceObjetListe(valeurs, prismActionOnChange.getValeurDeclenchement());
            // -1 means the value is not in the list, and the selection is left unchanged.
            if (indiceObjetListe > -1) {
                spinner.setSelection(indiceObjetListe);
                champ.setValeur(prismActionOnChange.getValeurDeclenchement());
            }
        } else if(prismActionOnChange.estUpdate()) {
            if(prismActionOnChange.estCircuit()) {
                updateValues(PrismUtils.getChampDropListValuesCircuit(champ, true,valeurDeclenchement));
            }
            if(prismActionOnChange.estDelegation()) {
                updateValues(PrismUtils.getChampDropListValuesDelegation(champ, true, valeurDeclenchement));
            }
            if(prismActionOnChange.estCentre()) {
                updateValues(PrismUtils.getChampDropListValuesDelegation(champ, true, valeurDeclenchement));
            }
        } else if(prismActionOnChange.estCorrespondance()) {
            int indiceObjetListe = MetierCommun.getIndiceObjetListe(
                valeurs,
                prismActionOnChange.getCorrespondance(valeurDeclenchement));
            if (indiceObjetListe > -1) {
                spinner.setSelection(indiceObjetListe);
                champ.setValeur(valeurs.get(indiceObjetListe));
            }
        }
    }

    /**
     * Replaces the entries, rebuilds the adapter with the same threshold rule as the constructor,
     * then reselects the current value by its position in the new list, or clears the field when
     * the new list is empty.
     */
    private void updateValues(List<String> valeurs) {
        this.valeurs = valeurs;
        champ.setValeurs(valeurs);
        int nbItemUseSearchCombo = PrismUtils.getIntConfig("mce.combobox.nbItemActiveSearchCombo", 10);
        if(nbItemUseSearchCombo != -1 && champ.getValeurs().size() > nbItemUseSearchCombo) {
            spinner.setAdapter(new MyArrayAdapter(context, spinner, champ.getValeurs().toArray(new String[]{})));
            spinner.activerRecherche(true);
        } else {
            spinner.setAdapter(new MySpinnerAdapter(context, spinner, champ.getValeurs().toArray(new String[]{})));
            spinner.activerRecherche(false);
        }
        if (champ.getValeur() != null) {
            spinner.setSelection(MetierCommun.getIndiceObjetListe(valeurs, champ.getValeur()));
        }
        // Android reports no loss of selection when an empty adapter replaces the entries.
        if (valeurs.isEmpty()) {
            spinner.getOnItemSelectedListener().onNothingSelected(spinner);
        }
    }
}
