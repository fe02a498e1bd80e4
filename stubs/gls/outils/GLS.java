/*
 * Stand-in for the outside utility library gls.outils, which no registry serves: only the member
 * that this app calls.
 */
package gls.outils;

public class GLS {

    /**
     * True for null, empty or blank text.
     */
    public static boolean estVide(String texte) {
        return texte == null || texte.trim().isEmpty();
    }
}
