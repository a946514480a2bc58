/*
 * Checked exception whose constructors only pass through to Exception.
 */
package com.syvotia.swing;

public class ActionVetoException extends Exception {

    public ActionVetoException() {
        super();
    }

    public ActionVetoException(String message) {
        super(message);
    }
}
