package com.syvotia.swing;

import static org.junit.Assert.*;

import com.syvotia.swing.event.WizardEvent;
import com.syvotia.swing.event.WizardListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.UIManager;

import org.junit.Test;

public class JWizardPaneTest {

    private final List<String> events = new ArrayList<String>();
    private String veto;

    private JWizardPane wizard(int pages) {
        JWizardPane w = new JWizardPane();
        for (int i = 0; i < pages; i++) {
            w.addPage("Header " + i, "Description " + i, new JLabel("page " + i));
        }
        w.addWizardListener(new WizardListener() {
            void before(String name) throws ActionVetoException {
                events.add("before" + name);
                if (name.equals(veto)) {
                    throw new ActionVetoException(name);
                }
            }
            public void beforeNext(WizardEvent e) throws ActionVetoException { before("Next"); }
            public void afterNext(WizardEvent e) { events.add("afterNext"); }
            public void beforeBack(WizardEvent e) throws ActionVetoException { before("Back"); }
            public void afterBack(WizardEvent e) { events.add("afterBack"); }
            public void beforeFinish(WizardEvent e) throws ActionVetoException { before("Finish"); }
            public void afterFinish(WizardEvent e) { events.add("afterFinish"); }
            public void beforeCancel(WizardEvent e) throws ActionVetoException { before("Cancel"); }
            public void afterCancel(WizardEvent e) { events.add("afterCancel"); }
            public void beforeHelp(WizardEvent e) throws ActionVetoException { before("Help"); }
            public void afterHelp(WizardEvent e) { events.add("afterHelp"); }
        });
        return w;
    }

    @Test
    public void nextAndBackMoveBetweenPagesWithTheButtonsFollowing() {
        JWizardPane w = wizard(3);
        assertEquals(3, w.getPageCount());
        assertEquals("Header 1", w.getHeaderAt(1));
        assertEquals(0, w.getSelectedIndex());
        assertFalse(w.getControlButton(JWizardPane.BACK_CONTROL).isVisible());
        assertEquals(UIManager.getString("WizardPane.nextText"), w.getControlButton(JWizardPane.NEXT_CONTROL).getText());

        w.getControlButton(JWizardPane.NEXT_CONTROL).doClick();
        assertEquals(1, w.getSelectedIndex());
        assertTrue(w.getControlButton(JWizardPane.BACK_CONTROL).isVisible());
        w.back();
        assertEquals(0, w.getSelectedIndex());
        assertFalse(w.getControlButton(JWizardPane.BACK_CONTROL).isVisible());
        assertEquals(List.of("beforeNext", "afterNext", "beforeBack", "afterBack"), events);
    }

    @Test
    public void aVetoFromTheBeforeEventStopsTheMove() {
        JWizardPane w = wizard(3);
        veto = "Next";
        w.next();
        assertEquals(0, w.getSelectedIndex());
        assertEquals(List.of("beforeNext"), events);
    }

    @Test
    public void finishCancelAndHelpFireTheirEvents() {
        JWizardPane w = wizard(2);
        w.getControlButton(JWizardPane.FINISH_CONTROL).doClick();
        w.getControlButton(JWizardPane.CANCEL_CONTROL).doClick();
        veto = "Help";
        w.getControlButton(JWizardPane.HELP_CONTROL).doClick();
        assertEquals(List.of("beforeFinish", "afterFinish", "beforeCancel", "afterCancel", "beforeHelp"), events);
    }

    @Test
    public void insertingAndRemovingPagesKeepsTheSelectedPage() {
        JWizardPane w = wizard(4);
        w.setSelectedIndex(2);
        w.addPageAt("Inserted", null, null, 0);
        assertEquals("Header 2", w.getHeaderAt(w.getSelectedIndex()));
        w.removePageAt(0);
        assertEquals("Header 2", w.getHeaderAt(w.getSelectedIndex()));
        w.setSelectedIndex(0);
        w.removePageAt(0);
        assertEquals("Header 1", w.getHeaderAt(w.getSelectedIndex()));
        assertTrue(w.getSelectedComponent().getParent().isVisible());
        w.removeAllPage();
        assertNull(w.getSelectedComponent());
    }

    @Test
    public void nextIsEnabledOnlyOnceASecondPageIsAdded() {
        JWizardPane w = wizard(1);
        assertFalse(w.getControlButton(JWizardPane.NEXT_CONTROL).isEnabled());
        w.addPage(null, null, null);
        assertEquals(1, w.getPageCount());
        w.addPage("Second", null, null);
        assertTrue(w.getControlButton(JWizardPane.NEXT_CONTROL).isEnabled());
    }
}
