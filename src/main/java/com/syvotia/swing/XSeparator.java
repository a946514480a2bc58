/*
 * A JSeparator that also holds an optional title string and a title position, both exposed as
 * bound properties for a UI delegate to read when painting. The delegate always comes from
 * BasicXSeparatorUI.createUI, called in updateUI, and getUIClassID reports the XSeparatorUI key.
 * Each setter fires a property change and then asks for a repaint; only a title change also asks
 * for a new layout.
 */
package com.syvotia.swing;

import com.syvotia.swing.plaf.basic.BasicXSeparatorUI;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.SeparatorUI;

/**
 * 一个带有可选的文本标签的分隔条组件
 */
public class XSeparator extends JSeparator {

    /**
     * 类标识，与UI代表相关联
     */
    private static final String UI_CLASS_ID = "XSeparatorUI";

    // 标题
    private String title;
    // 标题的位置，默认值为 SwingConstants.LEFT
    private int titlePosition = SwingConstants.LEFT;

    /**
     * 构造一个新的分隔条
     */
    public XSeparator() {
    }

    /**
     * 构造一个新的分隔条，设置方向
     * 
     * @param orientation 方向 ( SwingConstants.HORIZONTAL or SwingConstants.VERTICAL )
     */
    public XSeparator(int orientation) {
        // JSeparator rejects any orientation other than HORIZONTAL or VERTICAL with an
        // IllegalArgumentException.
        super(orientation);
    }

    /**
     * 构造给定标题的分隔条
     * 
     * @param title - 分隔栏的标题
     */
    public XSeparator(String title) {
        // The superclass constructor has already installed the UI by the time the title is
        // assigned, and setting the field directly fires no title property change.
        this();
        this.title = title;
    }

    /**
     * 构造一个新的分隔条，设置方向和title
     * 
     * @param title
     * @param orientation
     */
    public XSeparator(String title, int orientation) {
        this(orientation);
        this.title = title;
    }

    /**
     * 向UI代表指示他的UI需要被更新
     */
    @Override
    public void updateUI() {
        // Builds the delegate straight from BasicXSeparatorUI instead of asking UIManager, so the
        // installed look and feel does not choose the delegate class.
        setUI(BasicXSeparatorUI.createUI(this));
    }

    /**
     * 返回分隔条的UI代理
     * 
     * @return 分隔条UI代理
     */
    public SeparatorUI getUI() {
        return (SeparatorUI) ui;
    }

    /**
     * 设置分隔条的UI代理
     * 
     * @param ui 分隔条UI代理
     */
    public void setUI(SeparatorUI ui) {
        super.setUI(ui);
    }

    /**
     * 在UIManager设置注册BasicXSeparatorUI类
     */
    private void registerUIClassID() {
        // Maps the class ID into UIManager's defaults so a UIManager lookup by getUIClassID would
        // resolve to BasicXSeparatorUI.
        UIManager.getDefaults().put(UI_CLASS_ID, "com.syvotia.swing.plaf.basic.BasicXSeparatorUI");
    }

    /**
     * 返回一个UI类的名字
     */
    @Override
    public String getUIClassID() {
        return UI_CLASS_ID;
    }

    /**
     * 返回定义当前分隔条组件事件的状态的字符串
     * 
     * @return the parameter string
     */
    @Override
    protected String paramString() {
        return super.paramString();
    }

    /**
     * 设置分隔条的标题
     * 
     * @param title - 分隔条标题
     */
    public void setTitle(String title) {
        String oldTitle = this.title;
        this.title = title;
        // No event is fired when the old and new titles are equal and non-null; revalidate follows
        // because different text can change the preferred size.
        firePropertyChange("title", oldTitle, title);
        revalidate();
        repaint();
    }

    /**
     * 返回分隔条的标题
     * 
     * @return 分隔条标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置分隔条标题的位置
     * 
     * @param titlePosition - 标题位置
     */
    public void setTitlePosition(int titlePosition) {
        int oldPosition = this.titlePosition;
        this.titlePosition = titlePosition;
        // Only repaints here, so the layout size is not recomputed after a position change.
        firePropertyChange("titlePosition", oldPosition, titlePosition);
        repaint();
    }

    /**
     * 返回分隔条标题的位置
     * 
     * @return 分隔条标题的位置
     */
    public int getTitlePosition() {
        return titlePosition;
    }

    /**
     * 返回该组件的相关联的辅助功能上下文。如果不存在，将被创建
     * 
     * @return 上下文为辅助功能该组件
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        // Created once on first request and reused afterwards.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleXSeparator(this);
        }
        return accessibleContext;
    }

    /**
     * Reports the separator role to assistive technologies; owner keeps the separator this context
     * describes.
     */
    protected class AccessibleXSeparator extends JSeparator.AccessibleJSeparator {

        private final XSeparator owner;

        protected AccessibleXSeparator(XSeparator l) {
            super();
            owner = l;
        }

        /**
         * 获取此对象的辅助功能角色
         * 
         * @see AccessibleRole
         * @return AccessibleRole.SEPARATOR
         */
        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.SEPARATOR;
        }
    }
}
