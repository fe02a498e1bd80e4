/*
 * Robolectric tests that start EvenementActivity with the settings file from assets and check the
 * form through its list adapter. The @Before step builds the activity and takes the adapter. The
 * helpers then reach each field's widget by name, and reach its row views and its ChampDropListe.
 * Each user choice goes through the spinner and then drains the main looper, so that queued
 * selection callbacks and the actions they run have happened before the assertions.
 */
package com.normetec.prismandroid.vue.evenements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neogls.prismandroid.R;
import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampDropListe;
import com.normetec.prismandroid.vue.util.MyArrayAdapter;
import com.normetec.prismandroid.vue.util.SearchableSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvenementActivityTest {

    private EvenementActivity activity;

    private ChampEvenementListAdapter adapter;

    @Before
    public void ouvrir() {
        activity = Robolectric.setupActivity(EvenementActivity.class);
        // The adapter is read from the ListView because the activity's field is private.
        adapter = (ChampEvenementListAdapter) ((ListView) activity.findViewById(R.id.champs)).getAdapter();
        idle();
    }

    private static void idle() {
        // Robolectric's main looper runs posted work only when idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws NullPointerException for a name with no widget, since getComposant then returns null.
     */
    private <T extends View> T vue(String nom, int id) {
        return adapter.getComposant(nom).getView().findViewById(id);
    }

    private ChampDropListe champ(String nom) {
        return (ChampDropListe) adapter.getComposant(nom).getChamp();
    }

    private SearchableSpinner spinner(String nom) {
        return vue(nom, R.id.valeurDropListe);
    }

    private void choisir(String nom, String valeur) {
        // Assumes the spinner lists the entries in the same order as champ(nom).getValeurs(). A
        // value that is not there gives indexOf -1.
        spinner(nom).setSelection(champ(nom).getValeurs().indexOf(valeur));
        idle();
    }

    @Test
    public void ouvreLeFormulaireAvecTitresEntreesEtSelection() {
        // All seven definitions in the settings become drop-down fields, since the activity builds
        // a ChampDropListe for each.
        assertEquals(7, adapter.getCount());
        TextView titre = vue("type", R.id.titre);
        // A required field's title ends with " *". The same field rebuilt read-only in state 1
        // shows neither the star nor an enabled title.
        assertEquals("Type d'événement *", titre.getText().toString());
        assertTrue(titre.isEnabled());
        assertEquals("Gravité", ((TextView) vue("gravite", R.id.titre)).getText().toString());
        assertEquals("Centre *", ((TextView) vue("centre", R.id.titre)).getText().toString());
        assertEquals(View.GONE, vue("sens", R.id.titre).getVisibility());
        assertEquals(4, spinner("type").getAdapter().getCount());
        assertEquals("Obstacle", spinner("type").getSelectedItem());
        assertEquals("Obstacle", champ("type").getValeur());
    }

    @Test
    public void valeurSystemeDevientLeDefautAutomatique() {
        // The delegation entries come from the reference rows, distinct and in row order.
        assertEquals(Arrays.asList("Nord", "Sud", "Est"), champ("delegation").getValeurs());
        assertEquals("Nord", champ("delegation").getValeur());
        assertEquals("Nord", spinner("delegation").getSelectedItem());
    }

    @Test
    public void rechercheDansUneLongueListe() throws InterruptedException {
        SearchableSpinner voie = spinner("voie");
        assertTrue(voie.getAdapter() instanceof MyArrayAdapter);
        assertFalse(spinner("type").getAdapter() instanceof MyArrayAdapter);
        voie.performClick();
        Dialog dialogue = ShadowDialog.getLatestDialog();
        // android.R.id.custom holds the view given to the dialog. Its first child is the vertical
        // layout, whose children are the text box (0) and the list (1).
        ViewGroup contenu = (ViewGroup) ((ViewGroup) dialogue.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) contenu.getChildAt(0)).setText("A1");
        ListView liste = (ListView) contenu.getChildAt(1);
        // The filter publishes asynchronously, so the test polls up to 100 times, 10 ms apart,
        // until 4 entries match "A1".
        for (int i = 0; i < 100 && liste.getAdapter().getCount() != 4; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("A13", liste.getAdapter().getItem(2));
        // Clicking filtered position 2 must select A13 at its own position in the full list.
        liste.performItemClick(null, 2, 2);
        idle();
        assertFalse(dialogue.isShowing());
        assertEquals("A13", voie.getSelectedItem());
        assertEquals("A13", champ("voie").getValeur());
    }

    @Test
    public void choixDeclencheLesActionsPuisCellesDeEtoile() {
        // Accident sits at index 0 of the type entries, as the index check that follows confirms.
        choisir("type", "Accident");
        assertEquals(0, champ("type").getIndexSelectionnee());
        assertEquals("Accident", champ("type").getValeur());
        assertEquals("Forte", champ("gravite").getValeur());
        assertEquals("Pensez à prendre une photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choixAutreOuvreLaSaisieLibre() {
        EditText saisie = vue("type", R.id.valeurTexteASaisir);
        assertEquals(View.GONE, saisie.getVisibility());
        choisir("type", "Autre");
        assertEquals(View.VISIBLE, saisie.getVisibility());
        assertTrue(saisie.isFocused());
        // The shadow InputMethodManager reports whether the soft keyboard was asked to show.
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        saisie.setText("Chevreuil");
        assertEquals("Chevreuil", champ("type").getValeur());
        choisir("type", "Animal");
        assertEquals(View.GONE, saisie.getVisibility());
        // Leaving the "other" entry hides the box and empties it, and the value becomes the chosen
        // entry again.
        assertEquals("", saisie.getText().toString());
        assertEquals("Animal", champ("type").getValeur());
    }

    @Test
    public void setCorrespondanceEtUpdateParUnAutreChamp() {
        choisir("type", "Animal");
        assertEquals("Faible", champ("gravite").getValeur());
        choisir("type", "Obstacle");
        assertEquals("Moyenne", champ("gravite").getValeur());
        choisir("centre", "Nice");
        // Only reference rows that hold "Nice" count, which leaves one delegation and two
        // circuits, and the first of each is selected.
        assertEquals(Arrays.asList("Sud"), champ("delegation").getValeurs());
        assertEquals("Sud", champ("delegation").getValeur());
        assertEquals(Arrays.asList("C04", "C05"), champ("circuit").getValeurs());
        assertEquals("C04", champ("circuit").getValeur());
        choisir("centre", "Lyon");
        // No reference row holds "Lyon", so the list empties and the value becomes "".
        assertTrue(champ("delegation").getValeurs().isEmpty());
        assertEquals("", champ("delegation").getValeur());
    }

    @Test
    public void actionsRejoueesALOuverture() {
        // No choice has been made yet: these values come from the actions that the adapter's
        // constructor replays for the preselected entries.
        assertEquals("Moyenne", champ("gravite").getValeur());
        assertEquals("Moyenne", spinner("gravite").getSelectedItem());
        assertEquals(Arrays.asList("C01", "C02", "C03"), champ("circuit").getValeurs());
        assertEquals("C02", spinner("circuit").getSelectedItem());
    }

    @Test
    public void validationSelonLEtatDuFormulaire() {
        activity.findViewById(R.id.valider).performClick();
        // In the opened form's state, Voie is required and empty, so validation only shows the
        // message and the activity stays open.
        assertEquals("Le champ Voie est obligatoire", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        choisir("voie", "A7");
        activity.findViewById(R.id.valider).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void formulaireEnLectureSeule() {
        List<Champ> champs = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            champs.add(adapter.getItem(i).getChamp());
        }
        // A new adapter over the same Champ objects, read-only and in state 1. It is never
        // attached to the ListView, so vue() reads rows that are built but not shown.
        adapter = new ChampEvenementListAdapter(activity, champs, true, 1);
        assertFalse(spinner("type").isEnabled());
        assertEquals(View.GONE, vue("type", R.id.valeurTexteASaisir).getVisibility());
        TextView titre = vue("type", R.id.titre);
        assertEquals("Type d'événement", titre.getText().toString());
        assertFalse(titre.isEnabled());
    }
}
