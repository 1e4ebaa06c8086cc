/*
 * Lets the user type whole-number quantities into a set of fields, keeps each one in
 * CalculadoraViewModel and SharedPreferences, and shows the totals and balance the view model
 * derives. Each EditText has a TextWatcher that turns its text into an Integer (null when it does
 * not parse), passes it to the matching view model setter and saves it under a preference key.
 * Each matching LiveData observer writes the model value back into its field only when the field
 * does not already show that number, which keeps a model update from looping back through the
 * watcher. The saved strings are put back into the fields at the end of onCreate, after the view
 * model and observers exist, so restoring runs through the same watcher path.
 */
package com.cyravik.calculadoradepedidos;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

/**
 * All lasting state lives in the view model and in preferences; the fields below only hold view
 * references looked up once in onCreate.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Default shared preferences; each input is saved under a key equal to its field name, as a
     * decimal string or "" when the field holds no valid number.
     */
    SharedPreferences prefs;

    /**
     * Assigned only after every watcher is registered; watchers read this field when they fire, so
     * no field text may change before the assignment near the end of onCreate.
     */
    CalculadoraViewModel calculadoraViewModel;

    /**
     * Background is recoloured by the sign of the saldo value.
     */
    TableLayout estoqueTable;

    /**
     * Label that is never typed into; its text is rebuilt from the view model's estoque value.
     */
    TextView estoque;
    EditText retaguarda;
    EditText frenteLoja;

    /**
     * Editable inputs that feed the view model alongside retaguarda and frenteLoja.
     */
    EditText transito;
    EditText abastDiaSeguinte;

    /**
     * Shows the saldo number that the view model reports.
     */
    TextView saldo;

    /**
     * Label rebuilt from the view model's demanda value, like the estoque label.
     */
    TextView demanda;
    /**
     * Seven editable inputs, seg to dom, each wired to its own setter, LiveData and preference
     * key.
     */
    EditText seg;
    EditText ter;
    EditText qua;
    EditText qui;
    EditText sex;
    EditText sab;
    EditText dom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must be set before any watcher fires, because each watcher writes to it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        estoqueTable = findViewById(R.id.estoque_table);


        estoque = findViewById(R.id.estoque);


        retaguarda = this.findViewById(R.id.retaguarda);
        // Watcher pattern repeated for every input: parse, push to the view model, save to
        // preferences.
        retaguarda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stays null when parsing fails: "12" gives 12, while "", "-" or "3000000000"
                // (outside int range) throw and leave null.
                Integer val = null;
                try {
                    val = new Integer(s.toString());
                } catch (Exception e) {
                }
                // Null tells the view model the field is empty or invalid.
                calculadoraViewModel.setRetaguarda(val);



                // Saves the parsed value rather than the raw text, so text that does not parse is
                // stored as "" and comes back empty on restart; "007" comes back as "7".
                prefs.edit().putString("retaguarda", val == null ? "" : val.toString()).apply();

            }

            @Override
            public void afterTextChanged(Editable s) { }
        });



        // Same parse, set and save sequence as retaguarda, under the key frenteLoja.
        frenteLoja = this.findViewById(R.id.frenteLoja);
        frenteLoja.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Integer val = null;
                try {
                    val = new Integer(s.toString());
                } catch (Exception e) {
                }
                calculadoraViewModel.setFrenteLoja(val);



                prefs.edit().putString("frenteLoja", val == null ? "" : val.toString()).apply();

            }

            @Override
            public void afterTextChanged(Editable s) { }
        });



        // Same sequence, under the key transito.
        transito = this.findViewById(R.id.transito);
        transito.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Integer val = null;
                try {
                    val = new Integer(s.toString());
                } catch (Exception e) {
                }
                calculadoraViewModel.setTransito(val);



                prefs.edit().putString("transito", val == null ? "" : val.toString()).apply();

            }

            @Override
            public void afterTextChanged(Editable s) { }
        });




        // Same sequence, under the key abastDiaSeguinte; the view id spelling differs from the
        // field name.
        abastDiaSeguinte = this.findViewById(R.id.abastDiagSeguinte);
        abastDiaSeguinte.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Integer val = null;
                try {
                    val = new Integer(s.toString());
                } catch (Exception e) {
                }
                calculadoraViewModel.setAbastDiaSeguinte(val);



                prefs.edit().putString("abastDiaSeguinte", val == null ? "" : val.toString()).apply();

            }

            @Override
            public void afterTextChanged(Editable s) { }
        });


        // Display only, with no watcher; its text comes from the saldo observer.
        saldo = findViewById(R.id.saldo);



        demanda = findViewById(R.id.demanda);

        // Same sequence for seg and for each of the six inputs after it, each under its own field
        // name as key.
        seg = findViewById(R.id.seg);
        seg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Integer val = null;
                try {
                    val = new Integer(s.toString());
                } catch (Exception e) {
                }
                calculadoraViewModel.setSeg(val);



                prefs.edit().putString("seg", val == null ? "" : val.toString()).apply();

            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        ter = findViewById(R.id.ter);
        ter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Integer val = null;
                try {
                    val = new Integer(s.toString());
                } catch (Exception e) {
                }
                calculadoraViewModel.setTer(val);



                prefs.edit().putString("ter", val == null ? "" : val.toString()).apply();

            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        qua = findViewById(R.id.qua);
        qua.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Integer val = null;
                try {
                    val = new Integer(s.toString());
                } catch (Exception e) {
                }
                calculadoraViewModel.setQua(val);



                prefs.edit().putString("qua", val == null ? "" : val.toString()).apply();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        qui = findViewById(R.id.qui);
        qui.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Integer val = null;
                try {
                    val = new Integer(s.toString());
                } catch (Exception e) {
                }
                calculadoraViewModel.setQui(val);



                prefs.edit().putString("qui", val == null ? "" : val.toString()).apply();

            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        sex = findViewById(R.id.sex);
        sex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Integer val = null;
                try {
                    val = new Integer(s.toString());
                } catch (Exception e) {
                }
                calculadoraViewModel.setSex(val);



                prefs.edit().putString("sex", val == null ? "" : val.toString()).apply();

            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        sab = findViewById(R.id.sab);
        sab.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Integer val = null;
                try {
                    val = new Integer(s.toString());
                } catch (Exception e) {
                }
                calculadoraViewModel.setSab(val);



                prefs.edit().putString("sab", val == null ? "" : val.toString()).apply();

            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        dom = findViewById(R.id.dom);
        dom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Integer val = null;
                try {
                    val = new Integer(s.toString());
                } catch (Exception e) {
                }
                calculadoraViewModel.setDom(val);



                prefs.edit().putString("dom", val == null ? "" : val.toString()).apply();

            }

            @Override
            public void afterTextChanged(Editable s) { }
        });


        // ViewModelProviders scopes the view model to this activity, so it outlives a
        // configuration change while the views here are rebuilt.
        calculadoraViewModel = ViewModelProviders.of(this).get(CalculadoraViewModel.class);

        // Shows "Estoque" alone for null, otherwise e.g. "Estoque (40)" for 40.
        calculadoraViewModel.getEstoque().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer estoque) {
                MainActivity.this.estoque.setText("Estoque" + (estoque == null ? "" : (" (" + estoque.toString() + ")")));
            }
        });

        // Echo guard used by every editable field: the observer compares the model value with what
        // the field text parses to and leaves the field alone when they match.
        calculadoraViewModel.getRetaguarda().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer retaguarda) {


                // Parsed the same way as in the watcher, so "" and non-numeric text both count as
                // null.
                Integer val = null;
                try {
                    val = new Integer(MainActivity.this.retaguarda.getText().toString());
                } catch (Exception e) {
                }


                // Both empty: nothing to write, and clearing would wipe text that merely does not
                // parse.
                if (val == null && retaguarda == null) return;
                // Same number already shown: typing "07" gives 7 in the model, which matches, so
                // the text stays "07" and the cursor does not jump.
                if (val != null && val.equals(retaguarda)) return;


                // Reached only when the model value differs; this setText fires the watcher again,
                // which sends the same value back to the setter, and on the next pass the guard
                // above stops the loop.
                MainActivity.this.retaguarda.setText(retaguarda == null ? "" : retaguarda.toString());


            }
        });

        // Same echo guard for frenteLoja.
        calculadoraViewModel.getFrenteLoja().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer frenteLoja) {


                Integer val = null;
                try {
                    val = new Integer(MainActivity.this.frenteLoja.getText().toString());
                } catch (Exception e) {
                }


                if (val == null && frenteLoja == null) return;
                if (val != null && val.equals(frenteLoja)) return;


                MainActivity.this.frenteLoja.setText(frenteLoja == null ? "" : frenteLoja.toString());


            }
        });

        // Same echo guard for transito.
        calculadoraViewModel.getTransito().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer transito) {


                Integer val = null;
                try {
                    val = new Integer(MainActivity.this.transito.getText().toString());
                } catch (Exception e) {
                }


                if (val == null && transito == null) return;
                if (val != null && val.equals(transito)) return;


                MainActivity.this.transito.setText(transito == null ? "" : transito.toString());


            }
        });

        // Same echo guard for abastDiaSeguinte.
        calculadoraViewModel.getAbastDiaSeguinte().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer abastDiaSeguinte) {


                Integer val = null;
                try {
                    val = new Integer(MainActivity.this.abastDiaSeguinte.getText().toString());
                } catch (Exception e) {
                }


                if (val == null && abastDiaSeguinte == null) return;
                if (val != null && val.equals(abastDiaSeguinte)) return;


                MainActivity.this.abastDiaSeguinte.setText(abastDiaSeguinte == null ? "" : abastDiaSeguinte.toString());


            }
        });

        // Recolours the whole estoque table and shows the balance number.
        calculadoraViewModel.getSaldo().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer saldo) {


                // Negative selects colorRed, exactly zero colorYellow, anything above zero
                // colorBlue; e.g. -3 red, 0 yellow, 5 blue.
                if (saldo < 0) {
                    estoqueTable.setBackgroundColor(getResources().getColor(R.color.colorRed));
                } else if (saldo == 0) {
                    estoqueTable.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                } else {
                    estoqueTable.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                }


                // Plain number with no label prefix, unlike the estoque and demanda labels.
                MainActivity.this.saldo.setText(saldo == null ? "" : saldo.toString());
            }
        });

        // Shows "Demanda" alone for null, otherwise e.g. "Demanda (21)".
        calculadoraViewModel.getDemanda().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer demanda) {

                MainActivity.this.demanda.setText("Demanda" + (demanda == null ? "" : (" (" + demanda.toString() + ")")));

            }
        });

        // Same echo guard for seg, repeated below for ter through dom.
        calculadoraViewModel.getSeg().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer seg) {


                Integer val = null;
                try {
                    val = new Integer(MainActivity.this.seg.getText().toString());
                } catch (Exception e) {
                }


                if (val == null && seg == null) return;
                if (val != null && val.equals(seg)) return;


                MainActivity.this.seg.setText(seg == null ? "" : seg.toString());


            }
        });

        // Same echo guard for ter.
        calculadoraViewModel.getTer().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer ter) {


                Integer val = null;
                try {
                    val = new Integer(MainActivity.this.ter.getText().toString());
                } catch (Exception e) {
                }


                if (val == null && ter == null) return;
                if (val != null && val.equals(ter)) return;


                MainActivity.this.ter.setText(ter == null ? "" : ter.toString());


            }
        });

        // Same echo guard for qua.
        calculadoraViewModel.getQua().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer qua) {


                Integer val = null;
                try {
                    val = new Integer(MainActivity.this.qua.getText().toString());
                } catch (Exception e) {
                }


                if (val == null && qua == null) return;
                if (val != null && val.equals(qua)) return;


                MainActivity.this.qua.setText(qua == null ? "" : qua.toString());


            }
        });

        // Same echo guard for qui.
        calculadoraViewModel.getQui().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer qui) {


                Integer val = null;
                try {
                    val = new Integer(MainActivity.this.qui.getText().toString());
                } catch (Exception e) {
                }


                if (val == null && qui == null) return;
                if (val != null && val.equals(qui)) return;


                MainActivity.this.qui.setText(qui == null ? "" : qui.toString());


            }
        });

        // Same echo guard for sex.
        calculadoraViewModel.getSex().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer sex) {


                Integer val = null;
                try {
                    val = new Integer(MainActivity.this.sex.getText().toString());
                } catch (Exception e) {
                }


                if (val == null && sex == null) return;
                if (val != null && val.equals(sex)) return;


                MainActivity.this.sex.setText(sex == null ? "" : sex.toString());


            }
        });

        // Same echo guard for sab.
        calculadoraViewModel.getSab().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer sab) {


                Integer val = null;
                try {
                    val = new Integer(MainActivity.this.sab.getText().toString());
                } catch (Exception e) {
                }


                if (val == null && sab == null) return;
                if (val != null && val.equals(sab)) return;


                MainActivity.this.sab.setText(sab == null ? "" : sab.toString());


            }
        });

        // Same echo guard for dom, the last of the editable fields.
        calculadoraViewModel.getDom().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer dom) {


                Integer val = null;
                try {
                    val = new Integer(MainActivity.this.dom.getText().toString());
                } catch (Exception e) {
                }


                if (val == null && dom == null) return;
                if (val != null && val.equals(dom)) return;


                MainActivity.this.dom.setText(dom == null ? "" : dom.toString());


            }
        });


        // Restoring runs last because each setText fires that field's watcher, which needs
        // calculadoraViewModel already set; the watcher then loads the saved value into the view
        // model and rewrites the same preference.
        String sretaguarda = prefs.getString("retaguarda", "");
        retaguarda.setText(sretaguarda);

        // Each of the following restores uses "" as the default, so a key never saved leaves its
        // field empty and sends null to the view model.
        String sfrenteLoja = prefs.getString("frenteLoja", "");
        frenteLoja.setText(sfrenteLoja);

        String stransito = prefs.getString("transito", "");
        transito.setText(stransito);

        String sabastDiaSeguinte = prefs.getString("abastDiaSeguinte", "");
        abastDiaSeguinte.setText(sabastDiaSeguinte);

        // The seven fields seg to dom restore in the same way as the inputs above.
        String sseg = prefs.getString("seg", "");
        seg.setText(sseg);

        String ster = prefs.getString("ter", "");
        ter.setText(ster);

        String squa = prefs.getString("qua", "");
        qua.setText(squa);

        String squi = prefs.getString("qui", "");
        qui.setText(squi);

        String ssex = prefs.getString("sex", "");
        sex.setText(ssex);

        String ssab = prefs.getString("sab", "");
        sab.setText(ssab);

        // dom is the last field restored, so by the end of onCreate every input has passed its
        // value to the view model once.
        String sdom = prefs.getString("dom", "");
        dom.setText(sdom);
    }

}
