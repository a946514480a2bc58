/*
 * Gives every WizardListener callback an empty body, so a subclass overrides only the
 * notifications it cares about. The inherited before methods return normally instead of throwing
 * ActionVetoException, so a subclass that leaves them alone never vetoes next, back, finish,
 * cancel or help.
 */
package com.syvotia.swing.event;

import com.syvotia.swing.ActionVetoException;

/**
 * 实现每个方法WizardListener允许子类只覆盖他们关心的活动
 *
 */
public abstract class WizardAdapter implements WizardListener {

    @Override
    public void beforeNext(WizardEvent e) throws ActionVetoException {
    }

    @Override
    public void afterNext(WizardEvent e) {
    }

    @Override
    public void beforeBack(WizardEvent e) throws ActionVetoException {
    }

    @Override
    public void afterBack(WizardEvent e) {
    }

    @Override
    public void beforeFinish(WizardEvent e) throws ActionVetoException {
    }

    @Override
    public void afterFinish(WizardEvent e) {
    }

    @Override
    public void beforeCancel(WizardEvent e) throws ActionVetoException {
    }

    @Override
    public void afterCancel(WizardEvent e) {
    }

    @Override
    public void beforeHelp(WizardEvent e) throws ActionVetoException {
    }

    @Override
    public void afterHelp(WizardEvent e) {
    }
}
