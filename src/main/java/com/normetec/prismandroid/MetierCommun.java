/*
 * Business rules shared by the form's widgets.
 */
package com.normetec.prismandroid;

import java.util.List;

public class MetierCommun {

    /**
     * A system placeholder is written with a leading "$" and stands for the automatic entry of a
     * system list.
     */
    public static boolean estValeurSysteme(String valeur) {
        return valeur != null && valeur.startsWith("$");
    }

    /**
     * Position of the value in the list, -1 when absent.
     */
    public static int getIndiceObjetListe(List<String> liste, String valeur) {
        return liste.indexOf(valeur);
    }
}
