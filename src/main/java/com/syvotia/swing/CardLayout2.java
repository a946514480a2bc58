/*
 * Lays out a container as a stack of cards that all share the inner area, leaving it to component
 * visibility to decide which one shows. Components are hidden as they are added, so the owner must
 * make one visible itself, as JCardPane does on selection. The size queries take the largest child
 * value on each axis separately and add the insets, and every method reads the children under the
 * container's tree lock. The layout keeps no state of its own, so remove and invalidate have
 * nothing to do.
 */
package com.syvotia.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

public class CardLayout2 implements LayoutManager2 {

    /**
     * Hiding the new card here is what keeps several cards from painting on top of each other,
     * since layoutContainer gives them all the same bounds.
     */
    public void addLayoutComponent(String name, Component comp) {
        comp.setVisible(false);
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        comp.setVisible(false);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        // Hidden cards count too, so switching cards never changes the preferred size. Example:
        // children of 100x50 and 80x70 with insets of 5 on every side give 110x80.
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int prefw = 0;
            int prefh = 0;
            int ncomponents = parent.getComponentCount();

            // Width and height are maximised independently, so the result may be wider or taller
            // than any single child on its own.
            for (int i = 0; i < ncomponents; ++i) {
                Component comp = parent.getComponent(i);
                Dimension d = comp.getPreferredSize();
                prefw = Math.max(prefw, d.width);
                prefh = Math.max(prefh, d.height);
            }

            return new Dimension(insets.left + insets.right + prefw,
                    insets.top + insets.bottom + prefh);
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int minw = 0;
            int minh = 0;
            int ncomponents = parent.getComponentCount();

            for (int i = 0; i < ncomponents; ++i) {
                Component comp = parent.getComponent(i);
                Dimension d = comp.getMinimumSize();
                minw = Math.max(minw, d.width);
                minh = Math.max(minh, d.height);
            }
            // With no children this is just the insets, for example 10x10 for insets of 5 on every
            // side.
            return new Dimension(insets.left + insets.right + minw,
                    insets.top + insets.bottom + minh);
        }

    }

    @Override
    public Dimension maximumLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int maxw = 0;
            int maxh = 0;
            int ncomponents = parent.getComponentCount();

            for (int i = 0; i < ncomponents; ++i) {
                Component comp = parent.getComponent(i);
                Dimension d = comp.getMaximumSize();
                maxw = Math.max(maxw, d.width);
                maxh = Math.max(maxh, d.height);
            }

            // Like the other size queries, this takes the largest child maximum rather than the
            // smallest.
            return new Dimension(insets.left + insets.right + maxw,
                    insets.top + insets.bottom + maxh);
        }

    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int x = insets.left;
            int y = insets.top;
            // Every card gets the full area inside the insets; a container 200 wide with left and
            // right insets of 5 gives each card a width of 190.
            int w = parent.getWidth() - (insets.left + insets.right);
            int h = parent.getHeight() - (insets.top + insets.bottom);

            for (int i = 0, c = parent.getComponentCount(); i < c; ++i) {
                parent.getComponent(i).setBounds(x, y, w, h);
            }
        }
    }

    @Override
    public void invalidateLayout(Container target) {
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        // Both alignments are centred, which matters only to a parent layout that reads them.
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }
}
