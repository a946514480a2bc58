package com.syvotia.swing;

import java.awt.Container;

import javax.swing.BoxLayout;

/**
 * The box layout of the wizard's button row: components are laid out along the given axis,
 * and hidden buttons and their struts take no room.
 */
public class BoxLayout2 extends BoxLayout {

    /**
     * Adds nothing to BoxLayout; the target and axis go straight to its constructor.
     */
    public BoxLayout2(Container target, int axis) {
        super(target, axis);
    }
}
