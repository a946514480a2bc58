/*
 * Event handed to WizardListener callbacks, carrying only its source, which EventObject requires
 * to be non-null.
 */
package com.syvotia.swing.event;

import java.util.EventObject;

/**
 * 向导操作时传递给WizardListener的事件
 */
public class WizardEvent extends EventObject {

    /**
     * WizardEvent提供事件从传递到侦听器的方法
     * 
     * @param source 事件的来源
     */
    public WizardEvent(Object source) {
        super(source);
    }
}
