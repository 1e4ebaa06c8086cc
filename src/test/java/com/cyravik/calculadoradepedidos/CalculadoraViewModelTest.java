/*
 * Tests two rules of CalculadoraViewModel, run under Robolectric: setting a field back to null
 * makes it count as zero again in the estoque, demanda and saldo sums, and calling a setter with
 * the value it already holds does not publish demanda again. Each test gets a fresh model from the
 * field below, so no values carry over between tests.
 */
package com.cyravik.calculadoradepedidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The view model's rules that the sums and the balance rest on. */
@RunWith(RobolectricTestRunner.class)
public class CalculadoraViewModelTest {

    private final CalculadoraViewModel model = new CalculadoraViewModel();

    @Test
    public void aNumberReplacedByNullCountsAsZeroAgain() {
        model.setRetaguarda(5);
        model.setTransito(3);
        model.setSex(2);
        model.setRetaguarda(null);
        model.setSex(null);
        // Once retaguarda and sex are cleared, only transito's 3 is left: estoque 3, demanda 0,
        // saldo 3 − 0 = 3.
        assertEquals(Integer.valueOf(3), model.getEstoque().getValue());
        assertEquals(Integer.valueOf(0), model.getDemanda().getValue());
        assertEquals(Integer.valueOf(3), model.getSaldo().getValue());
    }

    @Test
    public void anUnchangedValueIsNotRecalculated() {
        List<Integer> demandas = new ArrayList<>();
        Observer<Integer> observer = demandas::add;
        model.getDemanda().observeForever(observer);
        model.setQui(null);
        // On a fresh model, setting qui to null leaves demanda unset, so the observer has received
        // nothing yet.
        assertNull(model.getDemanda().getValue());
        model.setQui(4);
        model.setQui(4);
        // Only the first setQui(4) adds an entry; repeating the same value does not, so the list
        // holds exactly one value.
        assertEquals(List.of(4), demandas);
    }
}
