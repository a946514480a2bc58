/*
 * Abstract delegate for JWizardPane whose subclasses update their display when a page is inserted
 * or removed at an index, or all pages are cleared.
 */
package com.syvotia.swing.plaf;

import com.syvotia.swing.JWizardPane;

import javax.swing.plaf.ComponentUI;

public abstract class WizardPaneUI extends ComponentUI {

    public abstract void addPageAt(JWizardPane wizardPane, int pageIndex);

    public abstract void removePageAt(JWizardPane wizardPane, int pageIndex);

    public abstract void removeAllPage(JWizardPane wizardPane);
}
