/*
 * One action that a value of a field triggers on another field (champ), whose widget runs it:
 * "set" selects a value, "correspondance" the value mapped from the triggering one, "update"
 * reloads the entries from the reference data of its source (circuit, delegation or centre), and
 * "suggestionPhoto" suggests taking a photo.
 */
package com.normetec.prismandroid.model;

import org.json.JSONObject;

public class PrismActionOnChange {

    private final String type;

    private final String source;

    private final String champDeclenchement;

    private final String valeurDeclenchement;

    private final JSONObject correspondances;

    public PrismActionOnChange(JSONObject definition) {
        this.type = definition.optString("type");
        this.source = definition.optString("source");
        this.champDeclenchement = definition.optString("champ");
        this.valeurDeclenchement = definition.optString("valeur");
        JSONObject correspondances = definition.optJSONObject("correspondances");
        this.correspondances = correspondances != null ? correspondances : new JSONObject();
    }

    public boolean estSet() {
        return "set".equals(type);
    }

    public boolean estUpdate() {
        return "update".equals(type);
    }

    public boolean estCorrespondance() {
        return "correspondance".equals(type);
    }

    public boolean estSuggestionPhoto() {
        return "suggestionPhoto".equals(type);
    }

    public boolean estCircuit() {
        return "circuit".equals(source);
    }

    public boolean estDelegation() {
        return "delegation".equals(source);
    }

    public boolean estCentre() {
        return "centre".equals(source);
    }

    public String getChampDeclenchement() {
        return champDeclenchement;
    }

    public String getValeurDeclenchement() {
        return valeurDeclenchement;
    }

    /**
     * The value mapped from the triggering value, or null when it has none.
     */
    public String getCorrespondance(String valeur) {
        return correspondances.optString(valeur, null);
    }
}
