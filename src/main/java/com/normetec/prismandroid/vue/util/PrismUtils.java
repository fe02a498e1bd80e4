/*
 * Static access to the settings file that ships under assets/ and that the start loads: the
 * settings, the automatic default per reference list, the reference rows (circuit, delegation,
 * centre), the actions per field and the event form.
 */
package com.normetec.prismandroid.vue.util;

import android.content.Context;

import com.normetec.prismandroid.model.PrismActionOnChange;
import com.normetec.prismandroid.model.evenements.champs.ChampDropListe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class PrismUtils {

    private static JSONObject configuration = new JSONObject();

    public static JSONObject charger(Context context) {
        try (InputStream fichier = context.getAssets().open("configuration.json")) {
            configuration = new JSONObject(new Scanner(fichier, "UTF-8").useDelimiter("\\A").next());
            return configuration;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("configuration.json illisible", e);
        }
    }

    private static JSONObject section(String nom) {
        JSONObject section = configuration.optJSONObject(nom);
        return section != null ? section : new JSONObject();
    }

    public static int getIntConfig(String cle, int defaut) {
        return section("config").optInt(cle, defaut);
    }

    /**
     * The actions declared for the field, keyed by triggering value or "*".
     */
    public static Map<String, List<PrismActionOnChange>> getListePrismActionOnChange(String nom) {
        Map<String, List<PrismActionOnChange>> actions = new HashMap<>();
        JSONObject parValeur = section("actions").optJSONObject(nom);
        if (parValeur != null) {
            for (Iterator<String> cles = parValeur.keys(); cles.hasNext(); ) {
                String valeur = cles.next();
                JSONArray definitions = parValeur.optJSONArray(valeur);
                List<PrismActionOnChange> liste = new ArrayList<>();
                for (int i = 0; i < definitions.length(); i++) {
                    liste.add(new PrismActionOnChange(definitions.optJSONObject(i)));
                }
                actions.put(valeur, liste);
            }
        }
        return actions;
    }

    /**
     * The field's own entries, or all entries of its reference list.
     */
    public static List<String> getValeurs(ChampDropListe champ) {
        if ("circuit".equals(champ.getValeursSystemes())) {
            return getChampDropListValuesCircuit(champ, false, null);
        }
        if ("delegation".equals(champ.getValeursSystemes())) {
            return getChampDropListValuesDelegation(champ, false, null);
        }
        return champ.getValeurs();
    }

    public static List<String> getChampDropListValuesCircuit(ChampDropListe champ, boolean filtrer, String valeur) {
        return getColonneReferentiel(0, filtrer, valeur);
    }

    public static List<String> getChampDropListValuesDelegation(ChampDropListe champ, boolean filtrer, String valeur) {
        return getColonneReferentiel(1, filtrer, valeur);
    }

    /**
     * The distinct entries of that column, in the rows that hold the value when filtrer is true,
     * in all rows otherwise.
     */
    private static List<String> getColonneReferentiel(int colonne, boolean filtrer, String valeur) {
        List<String> valeurs = new ArrayList<>();
        JSONArray lignes = configuration.optJSONArray("referentiel");
        for (int i = 0; lignes != null && i < lignes.length(); i++) {
            JSONArray ligne = lignes.optJSONArray(i);
            boolean retenue = !filtrer;
            for (int j = 0; j < ligne.length(); j++) {
                retenue |= ligne.optString(j).equals(valeur);
            }
            if (retenue && !valeurs.contains(ligne.optString(colonne))) {
                valeurs.add(ligne.optString(colonne));
            }
        }
        return valeurs;
    }

    /**
     * The automatic default entry that the settings give for that reference list, or "".
     */
    public static String getValeurAutoDefautSiVide(String valeursSystemes) {
        return section("valeursAutoDefaut").optString(valeursSystemes, "");
    }
}
