/*
 * Holds the inputs of an order calculation as observable values and keeps three derived totals up
 * to date. Four stock inputs feed estoque, and seven day-of-week inputs feed demanda. Each public
 * setter ignores a value equal to the stored one, stores it, then recomputes its total, and that
 * total recomputes saldo. The totals can only be read from outside, because their setters are
 * private. Since setValue is used throughout, every setter must be called on the main thread.
 */
package com.cyravik.calculadoradepedidos;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CalculadoraViewModel extends ViewModel {
    /**
     * Every field starts with no value (getValue returns null) until a setter stores one; the sums
     * treat that as 0.
     */
    private MutableLiveData<Integer> estoque = new MutableLiveData<>();
    private MutableLiveData<Integer> retaguarda = new MutableLiveData<>();
    private MutableLiveData<Integer> frenteLoja = new MutableLiveData<>();
    private MutableLiveData<Integer> transito = new MutableLiveData<>();
    private MutableLiveData<Integer> abastDiaSeguinte = new MutableLiveData<>();
    private MutableLiveData<Integer> demanda = new MutableLiveData<>();
    private MutableLiveData<Integer> seg = new MutableLiveData<>();
    private MutableLiveData<Integer> ter = new MutableLiveData<>();
    private MutableLiveData<Integer> qua = new MutableLiveData<>();
    private MutableLiveData<Integer> qui = new MutableLiveData<>();
    private MutableLiveData<Integer> sex = new MutableLiveData<>();
    private MutableLiveData<Integer> sab = new MutableLiveData<>();
    private MutableLiveData<Integer> dom = new MutableLiveData<>();
    private MutableLiveData<Integer> saldo = new MutableLiveData<>();

    /**
     * Returns the first non-null argument, or null if there is none. Each call passes 0 as the
     * last argument, so the result is never null and unboxing in the sums cannot fail.
     */
    private Integer coalesce(Integer ...values) { for (Integer i : values) if (i != null) return i; return null;}

    public LiveData<Integer> getEstoque() {
        return estoque;
    }

    /**
     * Computes transito + retaguarda + frenteLoja − abastDiaSeguinte. For example, 10 + 5 + 3 − 4
     * = 14. Calling setSaldo afterwards keeps saldo in step with the new stock.
     */
    private void setEstoque() {
        estoque.setValue(coalesce(transito.getValue(),0) + coalesce(retaguarda.getValue(),0) + coalesce(frenteLoja.getValue(), 0) - coalesce(abastDiaSeguinte.getValue(), 0));
        setSaldo();
    }

    public LiveData<Integer> getRetaguarda() {
        return retaguarda;
    }

    /**
     * Returns early on null over null or on an equal value, so observers get no notification and
     * nothing is recomputed. Clearing a set value to null still goes through and counts as 0.
     */
    public void setRetaguarda(Integer retaguarda) {
        Integer atual = this.retaguarda.getValue();
        if (retaguarda == null && atual == null) return;
        if (retaguarda != null && retaguarda.equals(atual)) return;
        this.retaguarda.setValue(retaguarda);
        setEstoque();
    }

    public LiveData<Integer> getFrenteLoja() { return frenteLoja; }

    /**
     * Same guard as setRetaguarda. A change flows into estoque and then saldo.
     */
    public void setFrenteLoja(Integer frenteLoja) {
        Integer atual = this.frenteLoja.getValue();
        if (frenteLoja == null && atual == null) return;
        if (frenteLoja != null && frenteLoja.equals(atual)) return;
        this.frenteLoja.setValue(frenteLoja);
        setEstoque();
    }

    public LiveData<Integer> getTransito() { return transito; }

    /**
     * Same guard as setRetaguarda. A change flows into estoque and then saldo.
     */
    public void setTransito(Integer transito) {
        Integer atual = this.transito.getValue();
        if (transito == null && atual == null) return;
        if (transito != null && transito.equals(atual)) return;
        this.transito.setValue(transito);
        setEstoque();
    }

    public LiveData<Integer> getAbastDiaSeguinte() { return abastDiaSeguinte; }

    /**
     * This value is subtracted in setEstoque, so raising it lowers estoque and saldo.
     */
    public void setAbastDiaSeguinte(Integer abastDiaSeguinte) {
        Integer atual = this.abastDiaSeguinte.getValue();
        if (abastDiaSeguinte == null && atual == null) return;
        if (abastDiaSeguinte != null && abastDiaSeguinte.equals(atual)) return;
        this.abastDiaSeguinte.setValue(abastDiaSeguinte);
        setEstoque();
    }

    public LiveData<Integer> getDemanda() {
        return demanda;
    }

    /**
     * Sums the seven daily values. With seg = 2, ter = 3 and the rest unset, demanda = 5.
     */
    private void setDemanda() {
        demanda.setValue(coalesce(seg.getValue(),0) + coalesce(ter.getValue(),0) + coalesce(qua.getValue(),0) + coalesce(qui.getValue(),0) + coalesce(sex.getValue(),0) + coalesce(sab.getValue(), 0) + coalesce(dom.getValue(), 0));
        setSaldo();
    }

    public LiveData<Integer> getSeg() { return seg; }

    /**
     * Each day setter uses the same no-change guard and then recomputes demanda and saldo.
     */
    public void setSeg(Integer seg) {
        Integer atual = this.seg.getValue();
        if (seg == null && atual == null) return;
        if (seg != null && seg.equals(atual)) return;
        this.seg.setValue(seg);
        setDemanda();
    }

    public LiveData<Integer> getTer() { return ter; }

    public void setTer(Integer ter) {
        Integer atual = this.ter.getValue();
        if (ter == null && atual == null) return;
        if (ter != null && ter.equals(atual)) return;
        this.ter.setValue(ter);
        setDemanda();
    }

    public LiveData<Integer> getQua() { return qua; }

    public void setQua(Integer qua) {
        Integer atual = this.qua.getValue();
        if (qua == null && atual == null) return;
        if (qua != null && qua.equals(atual)) return;
        this.qua.setValue(qua);
        setDemanda();
    }

    public LiveData<Integer> getQui() { return qui; }

    public void setQui(Integer qui) {
        Integer atual = this.qui.getValue();
        if (qui == null && atual == null) return;
        if (qui != null && qui.equals(atual)) return;
        this.qui.setValue(qui);
        setDemanda();
    }

    public LiveData<Integer> getSex() { return sex; }

    public void setSex(Integer sex) {
        Integer atual = this.sex.getValue();
        if (sex == null && atual == null) return;
        if (sex != null && sex.equals(atual)) return;
        this.sex.setValue(sex);
        setDemanda();
    }

    public LiveData<Integer> getSab() { return sab; }

    public void setSab(Integer sab) {
        Integer atual = this.sab.getValue();
        if (sab == null && atual == null) return;
        if (sab != null && sab.equals(atual)) return;
        this.sab.setValue(sab);
        setDemanda();
    }

    public LiveData<Integer> getDom() { return dom; }

    /**
     * Setting dom to the value it already holds changes nothing downstream.
     */
    public void setDom(Integer dom) {
        Integer atual = this.dom.getValue();
        if (dom == null && atual == null) return;
        if (dom != null && dom.equals(atual)) return;
        this.dom.setValue(dom);
        setDemanda();
    }

    public LiveData<Integer> getSaldo() {
        return saldo;
    }

    /**
     * Reads the stored totals, so it uses whichever one the caller just refreshed plus the other
     * one as last stored. With estoque 14 and demanda 5, saldo = 9. The result is negative when
     * demand exceeds stock.
     */
    private void setSaldo() {
        saldo.setValue(coalesce(estoque.getValue(), 0) - coalesce(demanda.getValue(), 0));
    }
}
