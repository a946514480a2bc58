package com.syvotia.swing;

import com.syvotia.accessibility.XAccessibleRole;
import com.syvotia.swing.event.WizardEvent;
import com.syvotia.swing.event.WizardListener;
import com.syvotia.swing.plaf.WizardPaneUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SingleSelectionModel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.UIResource;

/**
 * 向导组件。
 *
 */
public class JWizardPane extends JComponent implements Accessible
{
    /**
     * @see #getUIClassID
     */
    private static final String UI_CLASS_ID = "WizardPaneUI";
    /**
     * 回退按钮
     */
    public static final int BACK_CONTROL = 0;
    /**
     * 下一步按钮
     */
    public static final int NEXT_CONTROL = 1;
    /**
     * 取消按钮
     */
    public static final int CANCEL_CONTROL = 2;
    /**
     * 完成按钮
     */
    public static final int FINISH_CONTROL = 3;
    /**
     * 帮助按钮
     */
    public static final int HELP_CONTROL = 4;

    /**
     * Model for the selected page.
     */
    private SingleSelectionModel selectionModel;
    /**
     * Only one <code>ChangeEvent</code> is needed per wizard pane instance
     * since the event's only (read-only) state is the source property. The wizard
     * pane (event source) generally creates it lazily
     * the first time a state changes.
     **/
    private ChangeEvent changeEvent;
    /**
     * Only one <code>ChangeListener</code> is needed per wizardPane instance
     * since the listener's only state is the list of listeners it maintains.
     * (The listener list isn't managed by the listener, but by the wizard pane.)
     **/
    private ChangeListener changeListener;
    /**
     * Only one <code>WizardEvent</code> is needed per wizard pane instance;
     * it is created lazily the first time a wizard action is fired.
     */
    private WizardEvent wizardEvent;

    private String logoText;

    private Icon logoIcon;

    private ImageIcon bannerImageIcon;

    private ImageIcon sideImageIcon;
    /**
     * List of components and labels
     */
    private List pages;
    /**
     * Back button
     */
    private JButton backButton;
    /**
     * Next button
     */
    private JButton nextButton;
    /**
     * Finish button
     */
    private JButton finishButton;
    /**
     * Cancel button
     */
    private JButton cancelButton;
    /**
     * Help button
     */
    private JButton helpButton;

    private static final String BACK_COMMAND = "back";

    private static final String NEXT_COMMAND = "next";

    private static final String FINISH_COMMAND = "finish";

    private static final String CANCEL_COMMAND = "cancel";

    private static final String HELP_COMMAND = "help";

    private Window window;

    /**
     * Creates an empty <code>JWizardPane</code>.  Use
     * <code>addPage</code> method to add pages as needed.  By default,
     * the back button is hidden and the next button is disabled until
     * a second page is added.
     *
     * @see #addPage
     */
    public JWizardPane()
    {
        this.setOpaque(true);
        this.setDoubleBuffered(true);
        // initialize runs before updateUI, so the selection model, the page list and all five
        // buttons already exist when the UI is installed.
        this.initialize();
        this.updateUI();
    }

    protected void setWindow(Window window)
    {
        // Only records the window. Unlike bindWindow it sets no default button or Escape key, but
        // closeWindow will still hide and dispose it.
        this.window = window;
    }

    private void initialize()
    {
        this.setSelectionModel(new DefaultSingleSelectionModel());
        this.pages = new Vector();

        createButtons();

        // With one page or none there is nowhere to go back to or forward to.
        backButton.setVisible(false);
        nextButton.setEnabled(false);
    }

    private void createButtons()
    {
        backButton = new JButton();
        nextButton = new JButton();
        finishButton = new JButton();
        cancelButton = new JButton();
        helpButton = new JButton();

        // One shared listener serves all five buttons and tells them apart by action command.
        ButtonListener listener = new ButtonListener();
        registerButton(backButton, BACK_COMMAND, listener);
        registerButton(nextButton, NEXT_COMMAND, listener);
        registerButton(finishButton, FINISH_COMMAND, listener);
        registerButton(cancelButton, CANCEL_COMMAND, listener);
        registerButton(helpButton, HELP_COMMAND, listener);
    }

    private void registerButton(JButton button, String command, ActionListener listener)
    {
        button.setActionCommand(command);
        button.addActionListener(listener);
    }

    /**
     * Returns the UI object which implements the wizard pane portion of the
     * component.
     *
     * @return the <code>WizardPaneUI</code> object that renders this component
     */
    public WizardPaneUI getUI()
    {
        return (WizardPaneUI) this.ui;
    }

    /**
     * Sets the <code>WizardPaneUI</code> object which implements the wizard pane
     * portion of the component.  The UI represents the look-and-feel.
     *
     * @param ui the new <code>WizardPaneUI</code> object
     * @see UIManager#setInstalledLookAndFeels
     * @see UIManager#setLookAndFeel
     */
    public void setUI(WizardPaneUI ui)
    {
        super.setUI(ui);
    }

    /**
     * Resets the UI property to a value from the current look and feel.
     *
     * @see javax.swing.JComponent#installUI
     * @see javax.swing.JComponent#updateUI
     * @see javax.swing.JComponent#setUI
     */
    public void updateUI()
    {
        registerUIClass();
        // The UI created for this pane must be a WizardPaneUI, or the cast throws
        // ClassCastException.
        this.setUI((WizardPaneUI) UIManager.getUI(this));
    }

    private void registerUIClass()
    {
        // This writes into the application-wide UIManager defaults on every updateUI, replacing
        // any entry a look and feel set under "WizardPaneUI". UIManager.getUI therefore resolves
        // this pane to BasicWizardPaneUI.
        UIDefaults defaults = UIManager.getDefaults();
        String uiClassID = "com.syvotia.swing.plaf.basic.BasicWizardPaneUI";
        defaults.put(UI_CLASS_ID, uiClassID);
    }

    /**
     * Returns the name of the UI class that implements the wizard pane portion
     * of the component.
     *
     * @return the string "WizardPaneUI"
     * @see javax.swing.JComponent#getUIClassID
     * @see javax.swing.UIDefaults#getUI
     */
    public String getUIClassID()
    {
        return UI_CLASS_ID;
    }

    /**
     * Returns the model object that handles single selections.
     *
     * @return the <code>SingleSelectionModel</code> property
     */
    public SingleSelectionModel getSelectionModel()
    {
        return this.selectionModel;
    }

    /**
     * Sets the model object to handle single selections in the <code>JWizardPane</code>
     * (e.g. pages).
     *
     * @param model the <code>SingleSelectionModel</code> to use
     */
    public void setSelectionModel(SingleSelectionModel model)
    {
        // The pane's listener moves with the model. It is detached from the old model before the
        // swap and a new one is attached to the new model, so changes in a replaced model no
        // longer reach the pane. With a null model no listener is attached, and getSelectedIndex
        // and everything built on it throw NullPointerException.
        SingleSelectionModel oldModel = this.getSelectionModel();
        if (oldModel != null)
        {
            oldModel.removeChangeListener(this.changeListener);
            this.changeListener = null;
        }
        this.selectionModel = model;
        if (model != null)
        {
            this.changeListener = this.createChangeListener();
            model.addChangeListener(this.changeListener);
        }
        this.firePropertyChange("selectionModel", oldModel, this.selectionModel);
        this.repaint();
    }

    public int getSelectedIndex()
    {
        return this.getSelectionModel().getSelectedIndex();
    }

    public void setSelectedIndex(int index)
    {
        this.getSelectionModel().setSelectedIndex(index);
    }

    public Component getSelectedComponent()
    {
        // -1 means no selection, as on an empty pane.
        int i = this.getSelectedIndex();
        if (i == -1)
        {
            return null;
        }
        else
        {
            return this.getComponentAt(i);
        }
    }

    public void setSelectedComponent(Component c)
    {
        // A null argument matches the first page without a component, because indexOfComponent
        // treats null as a value.
        int index = this.indexOfComponent(c);
        if (index != -1)
        {
            this.setSelectedIndex(index);
        }
        else
        {
            throw new IllegalArgumentException("component not found in wizard pane");
        }
    }

    /**
     * Sets the logo text of the wizard.
     *
     * @param logoText the logo text
     * @see JWizardPane#getLogoText
     */
    public void setLogoText(String logoText)
    {
        String old = this.logoText;
        this.logoText = logoText;
        this.firePropertyChange("logoText", old, logoText);
    }

    /**
     * Gets the logo text of the wizard.
     *
     * @see JWizardPane#setLogoText
     */
    public String getLogoText()
    {
        return this.logoText;
    }

    /**
     * Sets the logo icon of the wizard.
     *
     * @param logoIcon the logo icon
     * @see JWizardPane#getLogoIcon
     */
    public void setLogoIcon(Icon logoIcon)
    {
        Icon old = this.logoIcon;
        this.logoIcon = logoIcon;
        this.firePropertyChange("logoIcon", old, logoIcon);
    }

    /**
     * Gets the logo icon of the wizard.
     *
     * @see JWizardPane#setLogoIcon
     */
    public Icon getLogoIcon()
    {
        return this.logoIcon;
    }

    /**
     * Sets the side image of the wizard.
     *
     * @param sideImage the side image
     * @see JWizardPane#setSideImageIcon
     * @see JWizardPane#getSideImage
     */
    public void setSideImage(Image sideImage)
    {
        // Wraps the image in a new ImageIcon, and null clears it. The only property event fired is
        // "sideImageIcon".
        ImageIcon imageIcon = (sideImage != null) ? new ImageIcon(sideImage) : null;
        this.setSideImageIcon(imageIcon);
    }

    /**
     * Gets the side image of the wizard.
     *
     * @see JWizardPane#setSideImage
     * @see JWizardPane#getSideImageIcon
     */
    public Image getSideImage()
    {
        return (this.sideImageIcon != null) ? this.sideImageIcon.getImage() : null;
    }

    /**
     * Sets the side image icon of the wizard.
     *
     * @param sideImageIcon the side image icon
     * @see JWizardPane#getSideImageIcon
     */
    public void setSideImageIcon(ImageIcon sideImageIcon)
    {
        ImageIcon old = this.sideImageIcon;
        this.sideImageIcon = sideImageIcon;
        this.firePropertyChange("sideImageIcon", old, sideImageIcon);
    }

    /**
     * Gets the side image icon of the wizard.
     *
     * @see JWizardPane#setSideImageIcon
     */
    public ImageIcon getSideImageIcon()
    {
        return this.sideImageIcon;
    }

    /**
     * Sets the banner image of the wizard.
     *
     * @param bannerImage the banner image
     * @see JWizardPane#setBannerImageIcon
     * @see JWizardPane#getBannerImage
     */
    public void setBannerImage(Image bannerImage)
    {
        // Wraps the image in a new ImageIcon, and null clears it. The only property event fired is
        // "bannerImageIcon".
        ImageIcon imageIcon = (bannerImage != null) ? new ImageIcon(bannerImage) : null;
        this.setBannerImageIcon(imageIcon);
    }

    /**
     * Gets the banner image of the wizard.
     *
     * @see JWizardPane#setBannerImage
     * @see JWizardPane#getBannerImageIcon
     */
    public Image getBannerImage()
    {
        return (this.bannerImageIcon != null) ? this.bannerImageIcon.getImage() : null;
    }

    /**
     * Sets the banner image icon of the wizard.
     *
     * @param bannerImageIcon the banner image icon
     * @see JWizardPane#getBannerImageIcon
     */
    public void setBannerImageIcon(ImageIcon bannerImageIcon)
    {
        ImageIcon old = this.bannerImageIcon;
        this.bannerImageIcon = bannerImageIcon;
        this.firePropertyChange("bannerImageIcon", old, bannerImageIcon);
    }

    /**
     * Gets the banner image icon of the wizard.
     *
     * @see JWizardPane#setBannerImageIcon
     */
    public ImageIcon getBannerImageIcon()
    {
        return this.bannerImageIcon;
    }

    private void bindWindow(Window window)
    {
        this.window = window;
        // Only JFrame and JDialog are bound. Other Window kinds are just stored, with no default
        // button or Escape key.
        if (this.window != null)
        {
            if (this.window instanceof JFrame)
            {
                this.bindFrame((JFrame) this.window);
            }
            else if (this.window instanceof JDialog)
            {
                this.bindDialog((JDialog) this.window);
            }
        }
    }

    private void closeWindow()
    {
        // The default button and the Escape binding are removed before the window is disposed.
        // window is then reset to null, so a second call, or a call when the pane was never shown,
        // does nothing. A Window that is neither JFrame nor JDialog is only hidden and disposed.
        if (this.window != null)
        {
            if (this.window instanceof JFrame)
            {
                this.unbindFrame((JFrame) this.window);
            }
            else if (this.window instanceof JDialog)
            {
                this.unbindDialog((JDialog) this.window);
            }
            this.window.hide();
            this.window.dispose();
            this.window = null;
        }
    }

    private JButton getNextButton()
    {
        return this.nextButton;
    }

    private void bindFrame(JFrame frame)
    {
        JButton nextButton = this.getNextButton();
        // Enter in the frame then activates next.
        frame.getRootPane().setDefaultButton(nextButton);
    }

    private void unbindFrame(JFrame frame)
    {
        frame.getRootPane().setDefaultButton(null);
    }

    private static void centerWindow(Window window)
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers on the default screen using the window's current size, so this must run after
        // pack. A 600x400 window on a 1920x1080 screen lands at (660, 340); a window larger than
        // the screen gets negative coordinates.
        int x = (screenSize.width - window.getWidth()) / 2;
        int y = (screenSize.height - window.getHeight()) / 2;
        window.setLocation(x, y);
    }

    private void bindDialog(JDialog dialog)
    {
        JButton nextButton = this.getNextButton();
        // Enter activates next and Escape cancels; frames get no Escape binding.
        dialog.getRootPane().setDefaultButton(nextButton);
        this.installCancelKey();
    }

    private void unbindDialog(JDialog dialog)
    {
        dialog.getRootPane().setDefaultButton(null);
        this.uninstallCancelKey();
    }

    private void installCancelKey()
    {
        CancelAction action = new CancelAction(this);
        // Escape key
        KeyStroke key = KeyStroke.getKeyStroke('\u001b');
        // WHEN_IN_FOCUSED_WINDOW lets Escape reach cancel wherever focus is in the window. The
        // input map and action map share the key CANCEL_COMMAND, which uninstallCancelKey removes
        // again.
        InputMap inputMap = this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getActionMap();
        if (inputMap != null && actionMap != null)
        {
            inputMap.put(key, CANCEL_COMMAND);
            actionMap.put(CANCEL_COMMAND, action);
        }
    }

    private void uninstallCancelKey()
    {
        // Escape key
        KeyStroke key = KeyStroke.getKeyStroke('\u001b');
        InputMap inputMap = this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getActionMap();
        if (inputMap != null && actionMap != null)
        {
            inputMap.remove(key);
            actionMap.remove(CANCEL_COMMAND);
        }
    }

    /**
     * Shows the <code>JWizardPane</code> inside the specified dialog.
     *
     * @param parentComponent set the frame in which the dialog is displayed;
     *                        if <code>null</code>, or if the
     *                        <code>parentComponent</code> has no Frame, a default Frame is used
     */
    public void showDialog(Component parentComponent)
    {
        this.showDialog(parentComponent, null);
    }

    /**
     * Shows the <code>JWizardPane</code> inside the specified dialog.
     *
     * @param parentComponent set the frame in which the dialog is displayed;
     *                        if <code>null</code>, or if the
     *                        <code>parentComponent</code> has no Frame, a default Frame is used
     * @param title  the <code>String</code> to display in the dialog's
     *               title bar
     */
    public void showDialog(Component parentComponent, String title)
    {
        JDialog dialog = this.createDialog(parentComponent, title);
        // Returns only after finish, cancel or a next past the last page has closed the dialog.
        dialog.show();
    }

    protected JDialog createDialog(Component parentComponent, String title)
    {
        // Without a title, the UIManager string "WizardPane.titleText" is used.
        String realTitle = (title == null) ? UIManager.getString("WizardPane.titleText") : title;
        Frame frame = JOptionPane.getFrameForComponent(parentComponent);
        // The dialog is modal, so show() in showDialog blocks until closeWindow hides it.
        JDialog dialog = new JDialog(frame, realTitle, true);
        // The close box does nothing by itself. The CancelAction added below turns it into
        // cancel(), so listeners can veto and keep the dialog open.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        WindowListener listener = new CancelAction(this);
        dialog.addWindowListener(listener);
        // pack comes first because setLocationRelativeTo and the fixed size depend on the packed
        // size.
        dialog.pack();
        dialog.setLocationRelativeTo(parentComponent);
        dialog.setResizable(false);
        this.bindWindow(dialog);
        return dialog;
    }

    /**
     * Shows the <code>JWizardPane</code> inside a frame.
     */
    public void showFrame()
    {
        this.showFrame(null);
    }

    /**
     * Shows the <code>JWizardPane</code> inside a frame.
     *
     * @param title the <code>String</code> to display in the frame's
     *              title bar
     */
    public void showFrame(String title)
    {
        JFrame frame = this.createFrame(title);
        // The frame is not modal, so this returns at once.
        frame.show();
    }

    protected JFrame createFrame(String title)
    {
        String realTitle = (title == null) ? UIManager.getString("WizardPane.titleText") : title;
        JFrame frame = new JFrame(realTitle);
        // As with the dialog, closing goes through CancelAction so it can be vetoed.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(this, BorderLayout.CENTER);
        WindowListener listener = new CancelAction(this);
        frame.addWindowListener(listener);
        frame.pack();
        frame.setResizable(false);
        // centerWindow uses the packed size, so it must follow pack.
        centerWindow(frame);
        this.bindWindow(frame);
        return frame;
    }

    /**
     * Changes <code>componentAt</code> of the specified child to <code>null</code>
     *
     * @param component the component to change the index of
     */
    private void detachComponent(Component component)
    {
        int index = this.indexOfComponent(component);
        if (index != -1)
        {
            this.setComponentAt(index, null);
        }
    }

    /**
     * Adds a page showing the given <i>component</i>, with no header
     * and no description, at the end of the <code>JWizardPane</code>.
     *
     * @param component the component to be displayed when this page
     *                  is selected
     * @see #removeAllPage
     * @see #removePage
     * @see #removePageAt
     */
    public void addPage(Component component)
    {
        this.addPage(null, null, component);
    }

    /**
     * Adds a page with the given header, description and <i>component</i>
     * at the end of the <code>JWizardPane</code>.
     *
     * @param header      the header of the page
     * @param description the description of the page
     * @param component   the component to be displayed when this page
     *                    is selected
     * @see #removeAllPage
     * @see #removePage
     * @see #removePageAt
     */
    public void addPage(String header, String description, Component component)
    {
        this.addPageAt(header, description, component, this.getPageCount());
    }

    /**
     * Inserts a page at <code>index</code>. Nothing is added when header,
     * description and component are all <code>null</code>. If the component
     * already belongs to another page, that page's component is cleared first.
     *
     * @param index Zero-relative page position; if equal to
     *              <code>getPageCount()</code>, the page is appended
     * @see JWizardPane#addPage
     */
    public void addPageAt(String header, String description, Component component, int index)
    {
        // A page with no header, no description and no component is not added, and the selection
        // and buttons stay as they were.
        if (header == null && description == null && component == null)
        {
            return;
        }

        // A component sits on at most one page: any earlier page holding it loses its component
        // before the new page goes in. With pages [A, B], inserting B at 0 gives [B, A, page
        // without component]. A null component changes nothing here, because clearing an already
        // empty page is a no-op.
        this.detachComponent(component);

        // index may equal getPageCount() to append. Anything outside 0..getPageCount() makes the
        // list throw before the UI or the selection is touched. getUI() must be installed here, so
        // pages can be added only once the constructor has run updateUI.
        this.pages.add(index, new PageEntry(header, description, component));
        this.getUI().addPageAt(this, index);

        int pageCount = this.getPageCount();
        // Next is enabled once a second page exists, matching the constructor, which leaves it
        // disabled for zero or one page.
        if (pageCount > 1 && !this.nextButton.isEnabled())
        {
            this.nextButton.setEnabled(true);
        }
        // Adding the first page selects it. Otherwise a selection at or after the insertion point
        // moves up by one, so the same page stays selected. With page 2 selected, inserting at 1
        // moves the selection to 3; a selection before the insertion point is left alone.
        if (pageCount == 1)
        {
            this.setSelectedIndex(0);
        }
        else if (this.getSelectedIndex() >= index)
        {
            this.setSelectedIndex(this.getSelectedIndex() + 1);
        }
    }

    /**
     * Removes the page at <code>index</code>. Indices out of range
     * are ignored.
     *
     * @param index the index of the page to remove from the
     *              <code>JWizardPane</code>
     * @see #addPage
     */
    public void removePageAt(int index)
    {
        // Out-of-range indices, including any index on an empty pane, return without touching the
        // list, the UI or the selection.
        if (index < 0 || index >= this.getPageCount())
        {
            return;
        }

        this.pages.remove(index);
        this.getUI().removePageAt(this, index);
        int selectedIndex = this.getSelectedIndex();
        // A selection at or after the removed index moves down by one. With page 3 selected,
        // removing page 1 selects 2, and removing page 3 itself selects 2, the page before it.
        if (selectedIndex >= index)
        {
            this.setSelectedIndex(selectedIndex - 1);
            // with the first page removed while selected, the new first page is shown
            if (selectedIndex == 0 && this.getPageCount() > 0)
            {
                // With DefaultSingleSelectionModel, which fires only when the index changes, this
                // appears as two change events: 0 to -1, then -1 to 0. When the only page is
                // removed, the selection stays at -1.
                this.setSelectedIndex(0);
            }
        }
    }

    /**
     * Removes the page of the specified <code>Component component</code>
     * from this <code>JWizardPane</code>.
     *
     * @param component the component to remove from the <code>JWizardPane</code>
     * @see #addPage
     */
    public void removePage(Component component)
    {
        int index = this.indexOfComponent(component);
        if (index != -1)
        {
            this.removePageAt(index);
        }
    }

    /**
     * Removes all the pages and associated components from
     * the <code>JWizardPane</code>.
     *
     * @see #removePage
     */
    public void removeAllPage()
    {
        this.pages.clear();
        this.getUI().removeAllPage(this);
        // After clearing, the selection is -1, so getSelectedComponent returns null.
        this.setSelectedIndex(-1);
    }

    /**
     * Components that are <code>UIResource</code>s are added as plain
     * children. Any other component is added as a page, using the
     * <i>constraints</i> as its header when it is a <code>String</code>.
     *
     * @param component the component to be displayed when this page is selected
     * @param constraints an object containing the header of the page
     * @param index the position to insert this new page, or -1 to append it
     */
    protected void addImpl(Component component, Object constraints, int index)
    {
        // UIResource marks components added by the look and feel; they become plain children, not
        // pages. Anything else added through Container.add becomes a page without a description,
        // with a String constraint as its header; index -1 appends.
        if (!(component instanceof UIResource))
        {
            String header = (constraints instanceof String) ? (String) constraints : null;
            if (index == -1)
            {
                this.addPage(header, null, component);
            }
            else
            {
                this.addPageAt(header, null, component, index);
            }
        }
        else
        {
            super.addImpl(component, constraints, index);
        }
    }

    /**
     * Gets the number of pages in the <code>JWizardPane</code>
     * @return an integer specifying the number of pages
     */
    public int getPageCount()
    {
        return this.pages.size();
    }

    public int indexOfComponent(Component component)
    {
        int pageCount = this.getPageCount();
        for (int i = 0; i < pageCount; i++)
        {
            Component c = this.getPage(i).getComponent();
            // Components are compared with equals, and a null argument finds the first page whose
            // component is null. When several pages match, the lowest index wins.
            if ((c != null && c.equals(component)) || (c == null && c == component))
            {
                return i;
            }
        }
        return -1;
    }

    public int indexOfHeader(String header)
    {
        int pageCount = this.getPageCount();
        for (int i = 0; i < pageCount; i++)
        {
            String h = this.getPage(i).getHeader();
            // A null header finds the first page without a header; equal headers on several pages
            // resolve to the lowest index.
            if ((h != null && h.equals(header)) || (h == null && h == header))
            {
                return i;
            }
        }
        return -1;
    }

    public int indexOfDescription(String description)
    {
        int pageCount = this.getPageCount();
        for (int i = 0; i < pageCount; i++)
        {
            String d = this.getPage(i).getDescription();
            // A null description finds the first page without one; duplicates resolve to the
            // lowest index.
            if ((d != null && d.equals(description)) || (d == null && d == description))
            {
                return i;
            }
        }
        return -1;
    }

    private PageEntry getPage(int index)
    {
        // An index outside 0..getPageCount()-1 throws from the list rather than returning null.
        return (PageEntry) this.pages.get(index);
    }

    public Component getComponentAt(int index)
    {
        PageEntry page = this.getPage(index);
        if (page != null)
        {
            return page.getComponent();
        }
        else
        {
            return null;
        }
    }

    public void setComponentAt(int index, Component component)
    {
        Component oldComponent = this.getComponentAt(index);

        // The component is compared by identity, while headers and descriptions use equals.
        // Passing the current component again, or null for a page that has none, changes nothing
        // and fires no event.
        if ((oldComponent != null && component != null && oldComponent == component) || (oldComponent == null && component == null))
        {
            return;
        }

        PageEntry page = this.getPage(index);
        if (page != null)
        {
            // The property event below uses -1 as its old value. That always differs from a valid
            // index, so the event is never suppressed as unchanged, and two edits to the same page
            // fire two events.
            page.setComponent(component);
            // create change event
            this.firePropertyChange("indexForComponent", -1, index);
        }
    }

    public String getHeaderAt(int index)
    {
        PageEntry page = this.getPage(index);
        if (page != null)
        {
            return page.getHeader();
        }
        else
        {
            return null;
        }
    }

    public void setHeaderAt(int index, String header)
    {
        String oldHeader = this.getHeaderAt(index);

        // Equal text counts as no change, so an equal but distinct string fires no event.
        if ((oldHeader != null && header != null && oldHeader.equals(header)) || (oldHeader == null && header == null))
        {
            return;
        }

        PageEntry page = this.getPage(index);
        if (page != null)
        {
            // Same -1 old value as in setComponentAt, so every header change on a valid index is
            // reported.
            page.setHeader(header);
            // create change event
            this.firePropertyChange("indexForHeader", -1, index);
        }
    }

    public String getDescriptionAt(int index)
    {
        PageEntry page = this.getPage(index);
        if (page != null)
        {
            return page.getDescription();
        }
        else
        {
            return null;
        }
    }

    public void setDescriptionAt(int index, String description)
    {
        String oldDescription = this.getDescriptionAt(index);

        if ((oldDescription != null && description != null && oldDescription.equals(description)) || (oldDescription == null && description == null))
        {
            return;
        }

        PageEntry page = this.getPage(index);
        if (page != null)
        {
            // Same -1 old value as in setComponentAt, so every description change on a valid index
            // is reported.
            page.setDescription(description);
            // create change event
            this.firePropertyChange("indexForDescription", -1, index);
        }
    }

    public JButton getControlButton(int id)
    {
        // ids are the *_CONTROL constants 0 to 4; any other value returns null.
        if (id == BACK_CONTROL)
        {
            return this.backButton;
        }
        else if (id == NEXT_CONTROL)
        {
            return this.nextButton;
        }
        else if (id == FINISH_CONTROL)
        {
            return this.finishButton;
        }
        else if (id == CANCEL_CONTROL)
        {
            return this.cancelButton;
        }
        else if (id == HELP_CONTROL)
        {
            return this.helpButton;
        }
        else
        {
            return null;
        }
    }

    public void next()
    {
        try
        {
            // A veto from any listener aborts the step before the selection, buttons or window
            // change, and no after-event is fired.
            this.fireBeforeNext();
        }
        catch (ActionVetoException ave)
        {
            return;
        }
        int index = this.getSelectedIndex();
        index++;
        // Moving past the last page closes the window instead of selecting, and the selection
        // stays on the last page. With 3 pages and page 2 selected, index becomes 3, which equals
        // the count, so the window closes.
        if (index >= this.getPageCount())
        {
            this.closeWindow();
        }
        else
        {
            this.setSelectedIndex(index);
        }
        // Back becomes visible as soon as a page after the first is shown.
        if (this.getSelectedIndex() > 0)
        {
            this.backButton.setVisible(true);
        }
        // This fires even when the step closed the window, after the window has been disposed.
        this.fireAfterNext();
    }

    public void back()
    {
        try
        {
            this.fireBeforeBack();
        }
        catch (ActionVetoException ave)
        {
            return;
        }
        int index = this.getSelectedIndex();
        index--;
        // On the first page there is nothing to go back to, so the selection stays where it is.
        if (index >= 0)
        {
            this.setSelectedIndex(index);
        }
        // Back is hidden on the first page and also when nothing is selected (-1).
        if (this.getSelectedIndex() <= 0)
        {
            this.backButton.setVisible(false);
        }
        this.fireAfterBack();
    }

    public void cancel()
    {
        try
        {
            this.fireBeforeCancel();
        }
        catch (ActionVetoException ave)
        {
            return;
        }
        // The window is closed before listeners hear afterCancel, so they run with it already
        // disposed. When the pane was never placed in a window, only the events fire.
        this.closeWindow();
        this.fireAfterCancel();
    }

    public void finish()
    {
        try
        {
            this.fireBeforeFinish();
        }
        catch (ActionVetoException ave)
        {
            return;
        }
        // As with cancel, the window is gone before afterFinish is delivered.
        this.closeWindow();
        this.fireAfterFinish();
    }

    public void help()
    {
        try
        {
            this.fireBeforeHelp();
        }
        catch (ActionVetoException ave)
        {
            return;
        }
        this.fireAfterHelp();
    }

    /**
     * Notifies all listeners that have registered interest for
     * after next on this event type.  The event instance
     * is created if necessary.
     *
     * @see com.syvotia.swing.event.WizardEvent
     * @see com.syvotia.swing.event.WizardListener
     */
    protected void fireAfterNext()
    {
        // Guaranteed to return a non-null array
        Object[] listeners = this.listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            // listenerList holds class/listener pairs, so i steps over the class slots and i + 1
            // is the listener. One WizardEvent instance is shared by every wizard notification of
            // this pane.
            if (listeners[i] == WizardListener.class)
            {
                // Lazily create the event:
                if (this.wizardEvent == null)
                {
                    this.wizardEvent = new WizardEvent(this);
                }
                ((WizardListener) listeners[i + 1]).afterNext(this.wizardEvent);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for
     * after back on this event type.  The event instance
     * is created if necessary.
     *
     * @see com.syvotia.swing.event.WizardEvent
     * @see com.syvotia.swing.event.WizardListener
     */
    protected void fireAfterBack()
    {
        // Guaranteed to return a non-null array
        Object[] listeners = this.listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == WizardListener.class)
            {
                // Lazily create the event:
                if (this.wizardEvent == null)
                {
                    this.wizardEvent = new WizardEvent(this);
                }
                ((WizardListener) listeners[i + 1]).afterBack(this.wizardEvent);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for
     * before next on this event type.  The event instance
     * is created if necessary.
     *
     * @see com.syvotia.swing.event.WizardEvent
     * @see com.syvotia.swing.event.WizardListener
     * @exception com.syvotia.swing.ActionVetoException to veto.
     */
    protected void fireBeforeNext() throws ActionVetoException
    {
        // Guaranteed to return a non-null array
        Object[] listeners = this.listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            // An ActionVetoException from a listener leaves this loop at once, so listeners added
            // before the vetoing one are never asked.
            if (listeners[i] == WizardListener.class)
            {
                // Lazily create the event:
                if (this.wizardEvent == null)
                {
                    this.wizardEvent = new WizardEvent(this);
                }
                ((WizardListener) listeners[i + 1]).beforeNext(this.wizardEvent);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for
     * before back on this event type.  The event instance
     * is created if necessary.
     *
     * @see com.syvotia.swing.event.WizardEvent
     * @see com.syvotia.swing.event.WizardListener
     * @exception com.syvotia.swing.ActionVetoException to veto.
     */
    protected void fireBeforeBack() throws ActionVetoException
    {
        // Guaranteed to return a non-null array
        Object[] listeners = this.listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            // As in fireBeforeNext, a veto skips the remaining, earlier-added listeners.
            if (listeners[i] == WizardListener.class)
            {
                // Lazily create the event:
                if (this.wizardEvent == null)
                {
                    this.wizardEvent = new WizardEvent(this);
                }
                ((WizardListener) listeners[i + 1]).beforeBack(this.wizardEvent);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for
     * before cancel on this event type.  The event instance
     * is created if necessary.
     *
     * @see com.syvotia.swing.event.WizardEvent
     * @see com.syvotia.swing.event.WizardListener
     * @exception com.syvotia.swing.ActionVetoException to veto.
     */
    protected void fireBeforeCancel() throws ActionVetoException
    {
        // Guaranteed to return a non-null array
        Object[] listeners = this.listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            // As in fireBeforeNext, a veto skips the remaining, earlier-added listeners.
            if (listeners[i] == WizardListener.class)
            {
                // Lazily create the event:
                if (this.wizardEvent == null)
                {
                    this.wizardEvent = new WizardEvent(this);
                }
                ((WizardListener) listeners[i + 1]).beforeCancel(this.wizardEvent);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for
     * after cancel on this event type.  The event instance
     * is created if necessary.
     *
     * @see com.syvotia.swing.event.WizardEvent
     * @see com.syvotia.swing.event.WizardListener
     */
    protected void fireAfterCancel()
    {
        // Guaranteed to return a non-null array
        Object[] listeners = this.listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == WizardListener.class)
            {
                // Lazily create the event:
                if (this.wizardEvent == null)
                {
                    this.wizardEvent = new WizardEvent(this);
                }
                ((WizardListener) listeners[i + 1]).afterCancel(this.wizardEvent);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for
     * before finish on this event type.  The event instance
     * is created if necessary.
     *
     * @see com.syvotia.swing.event.WizardEvent
     * @see com.syvotia.swing.event.WizardListener
     * @exception com.syvotia.swing.ActionVetoException to veto.
     */
    protected void fireBeforeFinish() throws ActionVetoException
    {
        // Guaranteed to return a non-null array
        Object[] listeners = this.listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            // As in fireBeforeNext, a veto skips the remaining, earlier-added listeners.
            if (listeners[i] == WizardListener.class)
            {
                // Lazily create the event:
                if (this.wizardEvent == null)
                {
                    this.wizardEvent = new WizardEvent(this);
                }
                ((WizardListener) listeners[i + 1]).beforeFinish(this.wizardEvent);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for
     * after finish on this event type.  The event instance
     * is created if necessary.
     *
     * @see com.syvotia.swing.event.WizardEvent
     * @see com.syvotia.swing.event.WizardListener
     */
    protected void fireAfterFinish()
    {
        // Guaranteed to return a non-null array
        Object[] listeners = this.listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == WizardListener.class)
            {
                // Lazily create the event:
                if (this.wizardEvent == null)
                {
                    this.wizardEvent = new WizardEvent(this);
                }
                ((WizardListener) listeners[i + 1]).afterFinish(this.wizardEvent);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for
     * before help on this event type.  The event instance
     * is created if necessary.
     *
     * @see com.syvotia.swing.event.WizardEvent
     * @see com.syvotia.swing.event.WizardListener
     * @exception com.syvotia.swing.ActionVetoException to veto.
     */
    protected void fireBeforeHelp() throws ActionVetoException
    {
        // Guaranteed to return a non-null array
        Object[] listeners = this.listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            // As in fireBeforeNext, a veto skips the remaining, earlier-added listeners.
            if (listeners[i] == WizardListener.class)
            {
                // Lazily create the event:
                if (this.wizardEvent == null)
                {
                    this.wizardEvent = new WizardEvent(this);
                }
                ((WizardListener) listeners[i + 1]).beforeHelp(this.wizardEvent);
            }
        }
    }

    /**
     * Notifies all listeners that have registered interest for
     * after help on this event type.  The event instance
     * is created if necessary.
     *
     * @see com.syvotia.swing.event.WizardEvent
     * @see com.syvotia.swing.event.WizardListener
     */
    protected void fireAfterHelp()
    {
        // Guaranteed to return a non-null array
        Object[] listeners = this.listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == WizardListener.class)
            {
                // Lazily create the event:
                if (this.wizardEvent == null)
                {
                    this.wizardEvent = new WizardEvent(this);
                }
                ((WizardListener) listeners[i + 1]).afterHelp(this.wizardEvent);
            }
        }
    }

    /**
     * Adds a WizardListener to the wizard pane.
     * The listener will receive a <code>WizardEvent</code>
     * before and after the next, back, cancel, finish and help actions.
     * @param l The <code>WizardListener</code> to add
     * @see com.syvotia.swing.event.WizardEvent
     * @see com.syvotia.swing.event.WizardListener
     */
    public void addWizardListener(WizardListener l)
    {
        this.listenerList.add(WizardListener.class, l);
    }

    /**
     * Removes a WizardListener from the wizard pane.
     * @param l The <code>WizardListener</code> to remove
     * @see com.syvotia.swing.event.WizardEvent
     * @see com.syvotia.swing.event.WizardListener
     */
    public void removeWizardListener(WizardListener l)
    {
        this.listenerList.remove(WizardListener.class, l);
    }

    /**
     * Returns an array of all the <code>WizardListener</code>s added
     * to this JWizardPane with addWizardListener().
     *
     * @return all of the <code>WizardListener</code>s added or an empty
     *         array if no listeners have been added
     */
    public WizardListener[] getWizardListeners()
    {
        return this.listenerList.getListeners(WizardListener.class);
    }

    /**
     * @return a <code>ChangeListener</code> to watch for changes within
     * the <code>SingleSelectionModel</code>.
     */
    protected ChangeListener createChangeListener()
    {
        return new ModelListener();
    }

    /**
     * Adds a ChangeListener to the wizard pane.  The change listener
     * will receive a ChangeEvent when the selection model changes.
     *
     * @param l the ChangeListener to add
     * @see #removeChangeListener
     * @see #getSelectionModel
     * @see SingleSelectionModel
     */
    public void addChangeListener(ChangeListener l)
    {
        this.listenerList.add(ChangeListener.class, l);
    }

    /**
     * Removes a ChangeListener from the wizard pane.
     *
     * @param l the ChangeListener to remove
     * @see #addChangeListener
     * @see #getSelectionModel
     * @see SingleSelectionModel
     */
    public void removeChangeListener(ChangeListener l)
    {
        this.listenerList.remove(ChangeListener.class, l);
    }

    /**
     * Returns an array of all the <code>ChangeListener</code>s added
     * to this JWizardPane with addChangeListener().
     *
     * @return all of the <code>ChangeListener</code>s added or an empty
     *         array if no listeners have been added
     */
    public ChangeListener[] getChangeListeners()
    {
        return this.listenerList.getListeners(ChangeListener.class);
    }

    /**
     * Send a {@link ChangeEvent}, whose source is this <code>JWizardPane</code>, to
     * all <code>ChangeListener</code>s that have registered interest in
     * <code>ChangeEvent</code>s.
     * This method is called each time the selection model changes.
     */
    protected void fireStateChanged()
    {
        // Guaranteed to return a non-null array
        Object[] listeners = this.listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            // Runs for every selection model change, including the intermediate -1 steps made
            // while pages are removed. The event's source is this pane, not the model.
            if (listeners[i] == ChangeListener.class)
            {
                // Lazily create the event:
                if (this.changeEvent == null)
                {
                    this.changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener) listeners[i + 1]).stateChanged(this.changeEvent);
            }
        }
    }

    /**
     * Returns a string representation of this <code>JWizardPane</code>.
     */
    protected String paramString()
    {
        String paramString = super.paramString();
        // There are no special fields in this class to return as param string
        return paramString;
    }

    /**
     * Gets the <code>AccessibleContext</code> associated with this
     * <code>JWizardPane</code>. <code>AccessibleJWizardPane</code>
     * implements the required interfaces for <code>JWizardPane</code> so
     * that its assistive technology counterpart can collaborate with it
     *
     * @return The <code>AccessibleContext</code> associated with
     *         this <code>JWizardPane</code>.
     */
    public AccessibleContext getAccessibleContext()
    {
        if (this.accessibleContext == null)
        {
            this.accessibleContext = new AccessibleJWizardPane(this);
        }
        return this.accessibleContext;
    }

    /**
     * Holds the header, description and component of a page.
     *
     */
    private static class PageEntry implements Serializable
    {
        /**
         * Any field may be null; addPageAt only refuses a page where all three are null.
         */
        private String header;

        private String description;

        private Component component;

        public void setHeader(String header)
        {
            this.header = header;
        }

        public String getHeader()
        {
            return this.header;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public String getDescription()
        {
            return this.description;
        }

        public void setComponent(Component component)
        {
            this.component = component;
        }

        public Component getComponent()
        {
            return this.component;
        }

        public PageEntry(Component component)
        {
            this.component = component;
        }

        public PageEntry(String header, String description, Component component)
        {
            this.header = header;
            this.description = description;
            this.component = component;
        }
    }

    /**
     * A listener to handle model change events.
     */
    protected class ModelListener implements ChangeListener, Serializable
    {
        public void stateChanged(ChangeEvent e)
        {
            // Re-fires model changes with this pane as the event source.
            fireStateChanged();
        }
    }

    /**
     * Process the action listener of buttons.
     *
     */
    private class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            String command = e.getActionCommand();

            if (command != null)
            {
                // Identity comparison works because every button's action command is one of these
                // same constant strings, set in registerButton. A command with equal text but a
                // different String instance matches no branch and is ignored.
                if (command == BACK_COMMAND)
                {
                    JWizardPane.this.back();
                }
                else if (command == NEXT_COMMAND)
                {
                    JWizardPane.this.next();
                }
                else if (command == FINISH_COMMAND)
                {
                    JWizardPane.this.finish();
                }
                else if (command == CANCEL_COMMAND)
                {
                    JWizardPane.this.cancel();
                }
                else if (command == HELP_COMMAND)
                {
                    JWizardPane.this.help();
                }
            }
        }
    }

    /**
     * One object serves as the Escape action and as the window listener, so the key and the close
     * box both go through cancel() and its veto.
     */
    static class CancelAction extends AbstractAction implements WindowListener
    {
        private final JWizardPane wizardPane;

        public void actionPerformed(ActionEvent e)
        {
            this.wizardPane.cancel();
        }

        public void windowOpened(WindowEvent e)
        {
        }

        public void windowClosing(WindowEvent e)
        {
            this.wizardPane.cancel();
        }

        public void windowClosed(WindowEvent e)
        {
        }

        public void windowIconified(WindowEvent e)
        {
        }

        public void windowDeiconified(WindowEvent e)
        {
        }

        public void windowActivated(WindowEvent e)
        {
        }

        public void windowDeactivated(WindowEvent e)
        {
        }

        CancelAction(JWizardPane wizardPane)
        {
            this.wizardPane = wizardPane;
        }
    }

    ///////////////////
    // Accessibility support
    ///////////////////

    protected static class AccessibleJWizardPane extends AccessibleJComponent
    {
        private final JWizardPane wizardPane;

        public AccessibleRole getAccessibleRole()
        {
            return XAccessibleRole.WIZARD_PANE;
        }

        protected AccessibleJWizardPane(JWizardPane wizardPane)
        {
            // AccessibleJComponent is an inner class of JComponent, so its constructor needs the
            // enclosing instance given explicitly.
            wizardPane.super();
            this.wizardPane = wizardPane;
        }
    } // AccessibleJWizardPane
}
