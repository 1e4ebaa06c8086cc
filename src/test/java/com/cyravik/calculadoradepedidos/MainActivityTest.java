/*
 * Drives MainActivity through its views under Robolectric. Each test types into the EditTexts,
 * then reads what the estoque, demanda and saldo TextViews show, the table's background colour and
 * the default SharedPreferences the activity writes to. Together the tests cover the sums,
 * colouring by the sign of the balance, saving inputs and restoring them at a new launch, the
 * handling of unparsable input, and the view model surviving a recreate.
 */
package com.cyravik.calculadoradepedidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** One test a job of the screen, driving MainActivity through its views as a person would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The controller is kept so that tests can destroy or recreate this same activity; activity is
     * not final because those tests replace it with the new instance.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private MainActivity activity = controller.get();

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Casts the background to ColorDrawable, so this throws if the table's background is a
     * different kind of drawable.
     */
    private int tableColor() {
        return ((ColorDrawable) activity.findViewById(R.id.estoque_table).getBackground()).getColor();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void startOpensTheScreenWithTheToolbarAsActionBar() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        // With no input, the headers show the bare labels and no count in parentheses.
        assertEquals("Estoque", shown(R.id.estoque));
        assertEquals("Demanda", shown(R.id.demanda));
    }

    @Test
    public void stockIsTransitoPlusRetaguardaPlusFrenteLojaLessNextDaySupply() {
        type(R.id.retaguarda, "10");
        type(R.id.frenteLoja, "5");
        type(R.id.transito, "20");
        type(R.id.abastDiagSeguinte, "3");
        // 20 + 10 + 5 − 3 = 32.
        assertEquals("Estoque (32)", shown(R.id.estoque));
    }

    @Test
    public void demandIsTheWeeksSum() {
        int[] days = {R.id.seg, R.id.ter, R.id.qua, R.id.qui, R.id.sex, R.id.sab, R.id.dom};
        for (int i = 0; i < days.length; i++) type(days[i], String.valueOf(i + 1));
        // Monday to Sunday are typed as 1 to 7, so 1 + 2 + … + 7 = 28.
        assertEquals("Demanda (28)", shown(R.id.demanda));
    }

    @Test
    public void balanceColoursTheTableBySign() {
        type(R.id.retaguarda, "5");
        type(R.id.seg, "8");
        // Stock 5 less demand 8 gives −3 and red; demand 5 then gives 0 and yellow; demand 1 gives
        // 4 and blue.
        assertEquals("-3", shown(R.id.saldo));
        assertEquals(activity.getColor(R.color.colorRed), tableColor());
        type(R.id.seg, "5");
        assertEquals("0", shown(R.id.saldo));
        assertEquals(activity.getColor(R.color.colorYellow), tableColor());
        type(R.id.seg, "1");
        assertEquals("4", shown(R.id.saldo));
        assertEquals(activity.getColor(R.color.colorBlue), tableColor());
    }

    @Test
    public void inputsAreSavedAndRestoredAtTheNextLaunch() {
        type(R.id.retaguarda, "007");
        type(R.id.abastDiagSeguinte, "2");
        type(R.id.dom, "9");
        // The field keeps "007" exactly as typed, while preferences store the parsed "7"; the view
        // abastDiagSeguinte is saved under the key "abastDiaSeguinte".
        assertEquals("007", shown(R.id.retaguarda));
        assertEquals("7", prefs().getString("retaguarda", null));
        assertEquals("2", prefs().getString("abastDiaSeguinte", null));
        // The old activity is destroyed and a new one is built, so the values below can come only
        // from the saved preferences.
        controller.pause().stop().destroy();

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("7", shown(R.id.retaguarda));
        assertEquals("2", shown(R.id.abastDiagSeguinte));
        assertEquals("9", shown(R.id.dom));
        // Stock is 7 − 2 = 5, and the balance is 5 − 9 = −4.
        assertEquals("Estoque (5)", shown(R.id.estoque));
        assertEquals("-4", shown(R.id.saldo));
    }

    @Test
    public void badInputCountsAsEmptyAndIsSavedEmpty() {
        type(R.id.retaguarda, "10");
        type(R.id.frenteLoja, "5");
        // A lone "-" does not parse as a number, so frenteLoja counts as empty, replacing the 5.
        type(R.id.frenteLoja, "-");
        type(R.id.transito, "abc");
        // 3000000000 is larger than the int maximum of 2147483647, so it fails to parse as well.
        type(R.id.abastDiagSeguinte, "3000000000");
        // Only retaguarda's 10 still counts.
        assertEquals("Estoque (10)", shown(R.id.estoque));
        // The field keeps the bad text as typed, while preferences store an empty string.
        assertEquals("-", shown(R.id.frenteLoja));
        for (String key : new String[] {"frenteLoja", "transito", "abastDiaSeguinte"}) {
            assertEquals(key, "", prefs().getString(key, null));
        }
    }

    @Test
    public void rotationKeepsTheViewModelAndShowsItsValues() {
        type(R.id.transito, "12");
        type(R.id.qua, "4");
        CalculadoraViewModel before = activity.calculadoraViewModel;
        // recreate acts like a rotation, and the view model survives it.
        activity = controller.recreate().get();
        assertSame(before, ViewModelProviders.of(activity).get(CalculadoraViewModel.class));
        assertEquals("12", shown(R.id.transito));
        assertEquals("Estoque (12)", shown(R.id.estoque));
        assertEquals("Demanda (4)", shown(R.id.demanda));
        // 12 − 4 = 8.
        assertEquals("8", shown(R.id.saldo));
    }
}
