/*
 * The app's start: loads the settings file and the event form it holds, shows one widget per
 * field and a button that validates the form.
 */
package com.normetec.prismandroid.vue.evenements;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampDropListe;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EvenementActivity extends Activity {

    private ChampEvenementListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evenement);
        JSONObject evenement = PrismUtils.charger(this).optJSONObject("evenement");
        JSONArray definitions = evenement.optJSONArray("champs");
        List<Champ> champs = new ArrayList<>();
        for (int i = 0; i < definitions.length(); i++) {
            champs.add(new ChampDropListe(definitions.optJSONObject(i)));
        }
        adapter = new ChampEvenementListAdapter(this, champs, evenement.optBoolean("lectureSeule"), evenement.optInt("etat"));
        ListView liste = findViewById(R.id.champs);
        // The free-text boxes in the rows keep their focus.
        liste.setItemsCanFocus(true);
        liste.setAdapter(adapter);
    }

    /**
     * Shows the fields' messages, or accepts the form when there are none.
     */
    public void valider(View bouton) {
        StringBuilder erreurs = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            String erreur = adapter.getItem(i).getErreur();
            if (erreur != null) {
                erreurs.append(erreur).append('\n');
            }
        }
        if (erreurs.length() > 0) {
            Toast.makeText(this, erreurs.toString().trim(), Toast.LENGTH_LONG).show();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
