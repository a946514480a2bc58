/*
 * Swing container that shows one child at a time, the one whose index a SingleSelectionModel
 * holds. A model change reaches ModelListener, which fires this pane's own change event; the
 * listener added in the constructor then hides the previously shown card and makes the new one
 * visible. CardLayout2 hides each child as it is added and gives all children the same bounds, so
 * visibility alone decides what is seen. Adding and removing children moves the selected index so
 * that it keeps pointing at the same card where possible.
 */
package com.syvotia.swing;

import com.syvotia.accessibility.XAccessibleRole;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JComponent;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JCardPane extends JComponent implements Accessible {

    /**
     * Holds the selected card index; the getters and setters for the selection go through it and
     * assume it is not null.
     */
    private SingleSelectionModel selectionModel;

    /**
     * The listener this pane has registered on the current model, kept so that it can be removed
     * when the model is replaced.
     */
    private ChangeListener changeListener = null;
    private ChangeEvent changeEvent = null;

    /**
     * The card made visible last, remembered so that it can be hidden when the selection moves.
     */
    private Component selectedComponent;

    public JCardPane() {
        super();
        setOpaque(true);
        setDoubleBuffered(true);
        setSelectionModel(new DefaultSingleSelectionModel());
        setLayout(new CardLayout2());
        // This listener is what ties the model to visibility: without it, changing the selection
        // would fire events but no card would ever be shown.
        addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                showCard(getSelectedIndex());
            }
        });
    }

    // Hides the previously shown card and shows the one at index, if in range.
    private void showCard(int index) {
        // The old card is hidden first, so an index out of range, such as -1, leaves no card
        // showing at all.
        if (selectedComponent != null) {
            selectedComponent.setVisible(false);
            selectedComponent = null;
        }
        if (index < 0 || index >= getComponentCount()) {
            return;
        }

        Component component = getComponent(index);
        component.setVisible(true);
        selectedComponent = component;
    }

    // With no UI delegate to do it, the opaque pane fills its own background.
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Inserting at or before the selected card shifts the index up by one so the same card stays
     * selected; selected 2 with an insert at 1 becomes 3. An index of -1 means append and never
     * shifts.
     */
    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
        int selectedIndex = getSelectedIndex();
        if ((selectedIndex != -1) && (index != -1) && (selectedIndex >= index)) {
            setSelectedIndex(selectedIndex + 1);
        }

    }

    @Override
    public void remove(int index) {
        super.remove(index);
        int selectedIndex = getSelectedIndex();
        // Removing at or before the selected index moves it down by one, so removing the selected
        // card itself selects the one before it; selected 0 with a remove at 0 becomes -1 and
        // shows nothing.
        if ((selectedIndex != -1) && (selectedIndex >= index)) {
            setSelectedIndex(selectedIndex - 1);
        }
    }

    @Override
    public void removeAll() {
        super.removeAll();
        setSelectedIndex(-1);
    }

    protected ChangeListener createChangeListener() {
        return new ModelListener();
    }

    public void addChangeListener(ChangeListener l) {
        // Listeners are stored as class and listener pairs.
        listenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    public ChangeListener[] getChangeListeners() {
        return listenerList.getListeners(ChangeListener.class);
    }

    /**
     * Listeners run from last added to first, and one ChangeEvent is created lazily and reused for
     * every later firing.
     */
    protected void fireStateChanged() {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] != ChangeListener.class) {
                continue;
            }
            if (changeEvent == null) {
                changeEvent = new ChangeEvent(this);
            }
            ((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
        }

    }

    public SingleSelectionModel getSelectionModel() {
        return selectionModel;
    }

    /**
     * The listener is moved from the old model to the new one so that only the current model
     * drives which card shows; a null model leaves no listener.
     */
    public void setSelectionModel(SingleSelectionModel model) {
        SingleSelectionModel oldModel = getSelectionModel();
        if (oldModel != null) {
            oldModel.removeChangeListener(changeListener);
            changeListener = null;
        }
        selectionModel = model;
        if (selectionModel != null) {
            changeListener = createChangeListener();
            selectionModel.addChangeListener(changeListener);
        }
        firePropertyChange("selectionModel", oldModel, model);
        repaint();
    }

    public void setSelectedIndex(int index) {
        getSelectionModel().setSelectedIndex(index);
    }

    public int getSelectedIndex() {
        return getSelectionModel().getSelectedIndex();
    }

    /**
     * A component that is not a child of this pane is ignored and the selection stays as it was.
     */
    public void setSelectedComponent(Component c) {
        int index = indexOfComponent(c);
        if (index != -1) {
            setSelectedIndex(index);
        }
    }

    public int indexOfComponent(Component component) {
        for (int i = 0, c = getComponentCount(); i < c; i++) {
            Component comp = getComponent(i);
            if (comp == component) {
                return i;
            }
        }
        return -1;
    }

    public Component getSelectedComponent() {
        int selectedIndex = getSelectedIndex();
        // Returns null both when nothing is selected and when the model holds an index beyond the
        // current children.
        if (selectedIndex < 0 || selectedIndex >= getComponentCount()) {
            return null;
        } else {
            return getComponent(selectedIndex);
        }
    }

    protected String paramString() {
        return super.paramString();
    }

    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new AccessibleJCardPane(this);
        }
        return accessibleContext;
    }

    protected static class AccessibleJCardPane extends AccessibleJComponent {

        private final JCardPane cardPane;

        protected AccessibleJCardPane(JCardPane comp) {
            // The qualified super call is required because AccessibleJComponent is an inner class
            // of JComponent and needs an enclosing instance.
            comp.super();
            cardPane = comp;
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return XAccessibleRole.CARD_PANE;
        }
    }

    protected class ModelListener implements ChangeListener, Serializable {

        @Override
        public void stateChanged(ChangeEvent e) {
            fireStateChanged();
        }
    }
}
