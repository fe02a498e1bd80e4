/*
 * Base of a form field, read from the form definition: its name, its label and the states of the
 * event in which it is required.
 */
package com.normetec.prismandroid.model.evenements.champs;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Champ {

    private final String nom;

    private final String libelle;

    private final JSONArray etatsObligatoires;

    protected Champ(JSONObject definition) {
        this.nom = definition.optString("nom");
        this.libelle = definition.optString("libelle");
        JSONArray etats = definition.optJSONArray("obligatoire");
        this.etatsObligatoires = etats != null ? etats : new JSONArray();
    }

    public String getNom() {
        return nom;
    }

    public String getLibelle() {
        return libelle;
    }

    /**
     * Whether the field is required in that state of the event.
     */
    public boolean estObligatoire(int etat) {
        for (int i = 0; i < etatsObligatoires.length(); i++) {
            if (etatsObligatoires.optInt(i) == etat) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the field is required in some state of the event.
     */
    public boolean estObligatoire() {
        return etatsObligatoires.length() > 0;
    }
}
