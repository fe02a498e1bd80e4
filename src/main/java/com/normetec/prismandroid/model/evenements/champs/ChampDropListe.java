/*
 * A drop-down list field: its entries (its own, or those of the reference list named by
 * valeursSystemes), its value, its selected index (-1 for none) and the index of its "other"
 * entry, which opens the free-text box (-1 when it has none).
 */
package com.normetec.prismandroid.model.evenements.champs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChampDropListe extends Champ {

    private List<String> valeurs = new ArrayList<>();

    private String valeur;

    private int indexSelectionnee;

    private final String valeursSystemes;

    private final int indiceAutreChoix;

    public ChampDropListe(JSONObject definition) {
        super(definition);
        JSONArray entrees = definition.optJSONArray("valeurs");
        for (int i = 0; entrees != null && i < entrees.length(); i++) {
            valeurs.add(entrees.optString(i));
        }
        this.valeur = definition.optString("valeur", null);
        this.indexSelectionnee = definition.optInt("index", -1);
        this.valeursSystemes = definition.optString("valeursSystemes", null);
        this.indiceAutreChoix = definition.optInt("autreChoix", -1);
    }

    public List<String> getValeurs() {
        return valeurs;
    }

    public void setValeurs(List<String> valeurs) {
        this.valeurs = valeurs;
    }

    public String getValeur() {
        return valeur;
    }

    public void setValeur(String valeur) {
        this.valeur = valeur;
    }

    public int getIndexSelectionnee() {
        return indexSelectionnee;
    }

    public void setIndexSelectionnee(int indexSelectionnee) {
        this.indexSelectionnee = indexSelectionnee;
    }

    public String getValeurSelectionnee() {
        return valeurs.get(indexSelectionnee);
    }

    public String getValeursSystemes() {
        return valeursSystemes;
    }

    public boolean estAutreChoix() {
        return indiceAutreChoix > -1;
    }

    public int getIndiceAutreChoix() {
        return indiceAutreChoix;
    }
}
