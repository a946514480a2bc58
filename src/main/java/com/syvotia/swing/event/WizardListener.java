package com.syvotia.swing.event;

import com.syvotia.swing.ActionVetoException;

import java.util.EventListener;

/**
 * 接收向导操作（下一步、上一步、完成、取消、帮助）前后通知的侦听器
 *
 */
public interface WizardListener extends EventListener {

    /**
     * 用来定义向导前的事件侦听器
     * 
     * @param e 向前遍历向导时触发事件
     * @throws com.syvotia.swing.ActionVetoException
     */
    public void beforeNext(WizardEvent e) throws ActionVetoException;

    /**
     * 用来定义向导之后的事件侦听器
     * 
     * @param e 向前遍历向导时触发事件
     */
    public void afterNext(WizardEvent e);

    /**
     * 用来定义向后遍历之前的事件侦听器
     * 
     * @param e 向后遍历向导时触发事件
     * @throws com.syvotia.swing.ActionVetoException
     */
    public void beforeBack(WizardEvent e) throws ActionVetoException;

    /**
     * 用来定义向后遍历之后的事件侦听器
     * 
     * @param e 向后遍历向导时触发事件
     */
    public void afterBack(WizardEvent e);

    /**
     * 用来定义向导完成之前的事件侦听器
     * 
     * @param e 完成向导时触发事件
     * @throws com.syvotia.swing.ActionVetoException
     */
    public void beforeFinish(WizardEvent e) throws ActionVetoException;

    /**
     * 要定义向导完成之后的事件侦听器
     * 
     * @param e 完成向导时触发事件
     */
    public void afterFinish(WizardEvent e);

    /**
     * 用来定义向导取消之前的事件侦听器
     * 
     * @param e 取消向导时触发事件
     * @throws com.syvotia.swing.ActionVetoException
     */
    public void beforeCancel(WizardEvent e) throws ActionVetoException;

    /**
     * 用来定义向导取消之后的事件侦听器
     * 
     * @param e 取消向导时触发事件
     */
    public void afterCancel(WizardEvent e);

    /**
     * 用来定义向导帮助之前的事件侦听器
     * 
     * @param e 请求向导帮助时触发事件
     * @throws com.syvotia.swing.ActionVetoException
     */
    public void beforeHelp(WizardEvent e) throws ActionVetoException;

    /**
     * 要定义向导帮助之后的事件侦听器
     * 
     * @param e 请求向导帮助时触发事件
     */
    public void afterHelp(WizardEvent e);
}
