package com.syvotia.swing.plaf.basic;

import com.syvotia.swing.BoxLayout2;
import com.syvotia.swing.JCardPane;
import com.syvotia.swing.JWizardPane;
import com.syvotia.swing.XSeparator;
import com.syvotia.swing.plaf.WizardPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class BasicWizardPaneUI extends WizardPaneUI {
    private String backText;
    private String nextText;
    private String cancelText;
    private String finishText;
    private String helpText;

    private int backMnemonic;
    private int nextMnemonic;
    private int finishMnemonic;
    private int cancelMnemonic;
    private int helpMnemonic;

    private static int preferredWidth;
    private static int preferredHeight;
    private static Dimension preferredSize;
    private static int minWidth;
    private static int minHeight;
    private static Dimension minimumSize;
    private static int strutWidth;
    static Dimension iconSize;
    private static Dimension defaultSize;
    private static Dimension sidePanelSize;
    private static Color background;

    private static int BANNER_STYLE;
    private static int STEP_STYLE;


    private JWizardPane wizardPane;
    private PaneListener paneListener;
    private PageListModel listModel;
    private ListSelectionModel selectionModel;
    private JPanel buttonPanel;
    private JCardPane cardPane;
    private int pageStyle;

    // client property on a control button that holds the strut placed before it
    private final static String STRUT_KEY =
            "com.syvotia.swing.plaf.basic.BasicWizardPanelUI#ButtonPanel.strut";


    static {
        XBasicLookAndFeel.getInstance();

        preferredWidth = 495;
        preferredHeight = 358;
        preferredSize = new Dimension(preferredWidth, preferredHeight);
        minWidth = 495;
        minHeight = 358;
        minimumSize = new Dimension(minWidth, minHeight);
        strutWidth = 5;
        iconSize = new Dimension(54, 54);
        defaultSize = new Dimension(495, 358);
        sidePanelSize = new Dimension(164, 314);
        background = Color.white;


        BANNER_STYLE = 0;
        STEP_STYLE = 1;
    }

    private static int readMnemonic(String key) {
        String string = UIManager.getString(key);
        if (string != null && string.length() > 0) {
            return string.charAt(0);
        } else {
            return 0;
        }
    }

    public static ComponentUI createUI(JComponent c) {
        return new BasicWizardPaneUI();
    }

    public void installUI(JComponent c) {
        wizardPane = (JWizardPane) c;
        installDefaults(wizardPane);
        installComponents(wizardPane);
        installListeners(wizardPane);
    }

    public void uninstallUI(JComponent c) {
        uninstallListeners(wizardPane);
        uninstallComponents(wizardPane);
        uninstallDefaults(wizardPane);
        wizardPane = null;
        listModel = null;
        selectionModel = null;
    }

    protected void installDefaults(JWizardPane c) {
        Object pageStyle = c.getClientProperty("JWizardPane.interiorPageStyle");
        setStyle(pageStyle);
        this.backText = UIManager.getString("WizardPane.backText");
        this.nextText = UIManager.getString("WizardPane.nextText");
        this.cancelText = UIManager.getString("WizardPane.cancelText");
        this.finishText = UIManager.getString("WizardPane.finishText");
        this.helpText = UIManager.getString("WizardPane.helpText");
        this.backMnemonic = readMnemonic("WizardPane.backMnemonic");
        this.nextMnemonic = readMnemonic("WizardPane.nextMnemonic");
        this.finishMnemonic = readMnemonic("WizardPane.finishMnemonic");
        this.cancelMnemonic = readMnemonic("WizardPane.cancelMnemonic");
        this.helpMnemonic = readMnemonic("WizardPane.helpMnemonic");
    }

    protected void uninstallDefaults(JWizardPane c) {
        this.backText = null;
        this.nextText = null;
        this.cancelText = null;
        this.finishText = null;
        this.helpText = null;
    }

    protected void installComponents(JWizardPane panel) {
        this.buttonPanel = createButtonPanel();
        this.cardPane = createCardPane();
        int pageCount = panel.getPageCount();
        for (int index = 0; index < pageCount; ++index) {
            this.addPageAt(panel, index);
        }

        cardPane.setSelectedIndex(panel.getSelectedIndex());
        panel.setLayout(new BorderLayout());
        panel.add(this.cardPane, BorderLayout.CENTER);
        panel.add(this.buttonPanel, BorderLayout.SOUTH);
    }

    private JPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.setLayout(new BoxLayout2(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(new EmptyBorder(11, 12, 11, 11));
        ComponentListener listener = buttonPanel;

        buttonPanel.add(Box.createHorizontalGlue());

        JButton backButton = wizardPane.getControlButton(JWizardPane.BACK_CONTROL);
        installButton(backButton, backText, backMnemonic, listener);
        buttonPanel.add(backButton);

        JButton nextButton = wizardPane.getControlButton(JWizardPane.NEXT_CONTROL);
        installButton(nextButton, nextText, nextMnemonic, listener);
        buttonPanel.add(nextButton);

        Component strut1Col = createStrut();
        buttonPanel.add(strut1Col);

        JButton finishButton = wizardPane.getControlButton(JWizardPane.FINISH_CONTROL);
        installButton(finishButton, finishText, finishMnemonic, listener);
        finishButton.putClientProperty(STRUT_KEY, strut1Col);
        if (!finishButton.isVisible()) {
            strut1Col.setVisible(false);
        }
        buttonPanel.add(finishButton);

        Component strut2Col = createStrut();
        buttonPanel.add(strut2Col);
        JButton cancelButton = wizardPane.getControlButton(JWizardPane.CANCEL_CONTROL);
        installButton(cancelButton, cancelText, cancelMnemonic, listener);
        cancelButton.putClientProperty(STRUT_KEY, strut2Col);
        if (!cancelButton.isVisible()) {
            strut2Col.setVisible(false);
        }
        buttonPanel.add(cancelButton);

        Component strut3Col = createStrut();
        buttonPanel.add(strut3Col);
        JButton helpButton = wizardPane.getControlButton(JWizardPane.HELP_CONTROL);
        installButton(helpButton, helpText, helpMnemonic, listener);
        helpButton.putClientProperty(STRUT_KEY, strut3Col);
        if (!helpButton.isVisible()) {
            strut3Col.setVisible(false);
        }
        buttonPanel.add(helpButton);

        return buttonPanel;
    }

    private void uninstallButtons() {
        JButton backButton = wizardPane.getControlButton(JWizardPane.BACK_CONTROL);
        JButton nextButton = wizardPane.getControlButton(JWizardPane.NEXT_CONTROL);
        JButton finishButton = wizardPane.getControlButton(JWizardPane.FINISH_CONTROL);
        JButton cancelButton = wizardPane.getControlButton(JWizardPane.CANCEL_CONTROL);
        JButton helpButton = wizardPane.getControlButton(JWizardPane.HELP_CONTROL);
        ComponentListener listener = (ComponentListener) buttonPanel;
        uninstallButton(backButton, backText, backMnemonic, listener);
        uninstallButton(nextButton, nextText, nextMnemonic, listener);
        uninstallButton(finishButton, finishText, finishMnemonic, listener);
        uninstallButton(cancelButton, cancelText, cancelMnemonic, listener);
        uninstallButton(helpButton, helpText, helpMnemonic, listener);

        this.buttonPanel.removeAll();
        this.buttonPanel = null;
    }

    private Component createStrut() {
        return Box.createHorizontalStrut(strutWidth);
    }

    private void installButton(JButton button,
                               String buttonText,
                               int buttonMnemonic,
                               ComponentListener listener) {
        if (button != null) {
            String oldText = button.getText();
            int mnemonic = button.getMnemonic();

            if (oldText == null || oldText.length() == 0) {
                button.setText(buttonText);
            }
            if (mnemonic == '\u0000') {
                button.setMnemonic(buttonMnemonic);
            }

            button.addComponentListener(listener);
        }

    }

    private void uninstallButton(JButton button,
                                 String buttonText,
                                 int buttonMnemonic,
                                 ComponentListener listener) {
        if (button != null) {
            String oldText = button.getText();
            int mnemonic = button.getMnemonic();
            if (oldText != null) {
                if (oldText.equals(buttonText)) {
                    button.setText(null);
                }
            }

            if (buttonMnemonic == mnemonic) {
                button.setMnemonic(0);
            }

            button.removeComponentListener(listener);
            button.putClientProperty(STRUT_KEY, null);
        }

    }

    private JCardPane createCardPane() {
        return new CardPane();
    }

    protected void uninstallComponents(JWizardPane panel) {
        panel.removeAll();
        panel.setLayout(null);
        this.uninstallButtons();
        this.cardPane.removeAll();
        this.cardPane = null;
    }

    protected void installListeners(JWizardPane c) {
        this.paneListener = new PaneListener();
        c.addPropertyChangeListener(this.paneListener);
        c.addChangeListener(this.paneListener);
    }

    protected void uninstallListeners(JWizardPane c) {
        c.removePropertyChangeListener(this.paneListener);
        c.removeChangeListener(this.paneListener);
        this.paneListener = null;
    }

    private void updateLogoText(PropertyChangeEvent event) {
        String newLogoText = (String) event.getNewValue();

        for (int index = 0; index < this.cardPane.getComponentCount(); ++index) {
            Component page = this.cardPane.getComponent(index);
            if (page instanceof HeaderPanel || page instanceof ListPanel) {
                ((PagePanel) page).setLogoText(newLogoText);
            }
        }

    }

    private void updateLogoIcon(PropertyChangeEvent event) {
        Icon newLogoIcon = (Icon) event.getNewValue();

        for (int index = 0; index < this.cardPane.getComponentCount(); ++index) {
            Component page = this.cardPane.getComponent(index);
            if (page instanceof HeaderPanel) {
                ((HeaderPanel) page).setLogo(newLogoIcon);
            }
        }

    }

    private void updateSideImage(PropertyChangeEvent event) {
        ImageIcon newSideImage = (ImageIcon) event.getNewValue();

        for (int index = 0; index < this.cardPane.getComponentCount(); ++index) {
            Component page = this.cardPane.getComponent(index);
            if (page instanceof SidePanel) {
                ((SidePanel) page).setSideImage(newSideImage);
            }
        }

    }

    private void updateBannerImage(PropertyChangeEvent event) {
        ImageIcon newBannerImage = (ImageIcon) event.getNewValue();

        for (int index = 0; index < this.cardPane.getComponentCount(); ++index) {
            Component page = this.cardPane.getComponent(index);
            if (page instanceof HeaderPanel) {
                ((HeaderPanel) page).setBannerImage(newBannerImage);
            }
        }

    }

    private void updateComponent(PropertyChangeEvent event) {
        int index = (Integer) event.getNewValue();
        Component page = this.cardPane.getComponent(index);
        if (page instanceof PagePanel) {
            ((PagePanel) page).setContent(this.wizardPane.getComponentAt(index));
        }

    }

    private boolean isBlankPage(int index) {
        return this.wizardPane.getHeaderAt(index) == null && this.wizardPane.getDescriptionAt(index) == null;
    }

    private void updateHeader(PropertyChangeEvent event) {
        int newHeaderIndex = (Integer) event.getNewValue();
        Component page = this.cardPane.getComponent(newHeaderIndex);
        boolean blankPage = this.isBlankPage(newHeaderIndex);
        int selectedIndex = this.cardPane.getSelectedIndex();
        if (!(page instanceof HeaderPanel) && !(page instanceof ListPanel)) {
            if (page instanceof SidePanel && !blankPage) {
                this.cardPane.remove(newHeaderIndex);
                if (this.pageStyle == BANNER_STYLE) {
                    HeaderPanel newPage = this.createBannerPage();
                    this.configureBannerPage(this.wizardPane, newPage, newHeaderIndex);
                    this.cardPane.add(newPage, newHeaderIndex);
                } else {
                    ListPanel newPage = this.createListPage();
                    this.configureListPage(this.wizardPane, newPage, newHeaderIndex);
                    this.cardPane.add(newPage, newHeaderIndex);
                }

                this.cardPane.setSelectedIndex(selectedIndex);
            }
        } else if (blankPage) {
            this.cardPane.remove(newHeaderIndex);
            SidePanel newPage = this.createSidePage();
            this.configureSidePage(this.wizardPane, newPage, newHeaderIndex);
            this.cardPane.add(newPage, newHeaderIndex);
            this.cardPane.setSelectedIndex(selectedIndex);
        } else {
            ((PagePanel) page).setHeader(this.wizardPane.getHeaderAt(newHeaderIndex));
        }

    }

    private void updateDescription(PropertyChangeEvent event) {
        int newDescriptionIndex = (Integer) event.getNewValue();
        Component page = this.cardPane.getComponent(newDescriptionIndex);
        boolean blankPage = this.isBlankPage(newDescriptionIndex);
        int selectedIndex = this.cardPane.getSelectedIndex();
        if (!(page instanceof HeaderPanel) && !(page instanceof ListPanel)) {
            if (page instanceof SidePanel && !blankPage) {
                this.cardPane.remove(newDescriptionIndex);
                if (this.pageStyle == BANNER_STYLE) {
                    HeaderPanel newPage = this.createBannerPage();
                    this.configureBannerPage(this.wizardPane, newPage, newDescriptionIndex);
                    this.cardPane.add(newPage, newDescriptionIndex);
                } else {
                    ListPanel newPage = this.createListPage();
                    this.configureListPage(this.wizardPane, newPage, newDescriptionIndex);
                    this.cardPane.add(newPage, newDescriptionIndex);
                }

                this.cardPane.setSelectedIndex(selectedIndex);
            }
        } else if (blankPage) {
            this.cardPane.remove(newDescriptionIndex);
            SidePanel newPage = this.createSidePage();
            this.configureSidePage(this.wizardPane, newPage, newDescriptionIndex);
            this.cardPane.add(newPage, newDescriptionIndex);
            this.cardPane.setSelectedIndex(selectedIndex);
        } else {
            ((PagePanel) page).setDescription(this.wizardPane.getDescriptionAt(newDescriptionIndex));
        }

    }

    private void updateStyle(PropertyChangeEvent event) {
        int oldStyle = this.pageStyle;
        setStyle(event.getNewValue());
        if (oldStyle == this.pageStyle) {
            return;
        }

        int selectedIndex = this.cardPane.getSelectedIndex();
        int index;
        if (this.pageStyle == BANNER_STYLE) {
            for (index = 0; index < this.wizardPane.getPageCount(); ++index) {
                if (this.cardPane.getComponent(index) instanceof ListPanel) {
                    this.cardPane.remove(index);
                    HeaderPanel newPage = this.createBannerPage();
                    this.configureBannerPage(this.wizardPane, newPage, index);
                    this.cardPane.add(newPage, index);
                }
            }
        } else {
            for (index = 0; index < this.wizardPane.getPageCount(); ++index) {
                if (this.cardPane.getComponent(index) instanceof HeaderPanel) {
                    this.cardPane.remove(index);
                    ListPanel newPage = this.createListPage();
                    this.configureListPage(this.wizardPane, newPage, index);
                    this.cardPane.add(newPage, index);
                }
            }
        }

        this.cardPane.setSelectedIndex(selectedIndex);
    }

    private void setStyle(Object style) {
        if (style instanceof String) {
            if ("BannerTip".equals(style)) {
                this.pageStyle = BANNER_STYLE;
            } else if ("StepTip".equals(style)) {
                this.pageStyle = STEP_STYLE;
            } else {
                this.pageStyle = BANNER_STYLE;
            }
        } else {
            this.pageStyle = BANNER_STYLE;
        }

    }

    public Dimension getPreferredSize(JComponent c) {
        Dimension size = null;
        if (buttonPanel != null) {
            size = buttonPanel.getPreferredSize();
        }
        if (size != null) {
            size.height += sidePanelSize.height;
            size.width = preferredSize.width;
            return size;
        }
        return preferredSize;
    }

    public Dimension getMinimumSize(JComponent c) {
        Dimension size = null;
        if (buttonPanel != null) {
            size = buttonPanel.getMinimumSize();
        }
        if (size != null) {
            size.height += sidePanelSize.height;
            size.width = minimumSize.width;
            return size;
        }
        return minimumSize;
    }

    public Dimension getMaximumSize(JComponent c) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void addPageAt(JWizardPane c, int index) {
        String header = c.getHeaderAt(index);
        String description = c.getDescriptionAt(index);
        Component content = c.getComponentAt(index);
        PagePanel newPage;
        if (header == null && description == null) {
            newPage = this.createSidePage();
            if (content != null) {
                newPage.setContent(content);
            }

            ImageIcon sideImage = c.getSideImageIcon();
            if (sideImage != null) {
                newPage.setSideImage(sideImage);
            }
        } else if (this.pageStyle == BANNER_STYLE) {
            newPage = this.createBannerPage();
            if (content != null) {
                newPage.setContent(content);
            }

            if (header != null) {
                newPage.setHeader(header);
            }

            if (description != null) {
                newPage.setDescription(description);
            }

            ImageIcon bannerImage = c.getBannerImageIcon();
            if (bannerImage != null) {
                newPage.setBannerImage(bannerImage);
            }

            Icon logo = c.getLogoIcon();
            if (logo != null) {
                newPage.setLogo(logo);
            }

            String logoText = c.getLogoText();
            newPage.setLogoText(logoText);
        } else {
            newPage = this.createListPage();
            if (content != null) {
                newPage.setContent(content);
            }

            String logoText = c.getLogoText();
            newPage.setLogoText(logoText);
        }

        if (index == this.cardPane.getComponentCount()) {
            this.cardPane.add(newPage, null, -1);
        } else {
            this.cardPane.add(newPage, null, index);
        }

        if (this.listModel != null) {
            this.listModel.pageAdded(index);
        }

    }

    public void removePageAt(JWizardPane c, int index) {
        this.cardPane.remove(index);
        if (this.listModel != null) {
            this.listModel.pageRemoved(index);
        }

    }

    public void removeAllPage(JWizardPane c) {
        this.cardPane.removeAll();
        if (this.listModel != null) {
            this.listModel.clearPages();
        }

    }

    private void configureSidePage(JWizardPane wizardPane, SidePanel page, int index) {
        Component content = wizardPane.getComponentAt(index);
        ImageIcon sideImage = wizardPane.getSideImageIcon();
        page.setContent(content);
        page.setSideImage(sideImage);
    }

    private void configureBannerPage(JWizardPane wizardPane, HeaderPanel page, int index) {
        String header = wizardPane.getHeaderAt(index);
        String description = wizardPane.getDescriptionAt(index);
        page.setContent(wizardPane.getComponentAt(index));
        page.setHeader(header);
        page.setDescription(description);
        page.setBannerImage(wizardPane.getBannerImageIcon());
        page.setLogo(wizardPane.getLogoIcon());
        page.setLogoText(wizardPane.getLogoText());
    }

    private void configureListPage(JWizardPane wizardPane, ListPanel page, int index) {
        String header = wizardPane.getHeaderAt(index);
        String description = wizardPane.getDescriptionAt(index);
        page.setContent(wizardPane.getComponentAt(index));
        page.setHeader(header);
        page.setDescription(description);
        page.setLogoText(wizardPane.getLogoText());
    }

    private SidePanel createSidePage() {
        return new SidePanel();
    }

    private HeaderPanel createBannerPage() {
        return new HeaderPanel();
    }

    private ListPanel createListPage() {
        return new ListPanel(this.getListModel(), this.getSelectionModel());
    }

    private PageListModel getListModel() {
        if (this.listModel == null) {
            this.listModel = new PageListModel(this);
        }

        return this.listModel;
    }

    private ListSelectionModel getSelectionModel() {
        if (this.selectionModel == null) {
            this.selectionModel = new DefaultListSelectionModel();
            this.selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            int index = this.wizardPane.getSelectedIndex();
            this.selectionModel.setSelectionInterval(index, index);
        }

        return this.selectionModel;
    }

    private class PaneListener implements PropertyChangeListener, ChangeListener {
        private PaneListener() {
        }

        public void propertyChange(PropertyChangeEvent event) {
            String name = event.getPropertyName();
            if (name.equals("logoIcon")) {
                BasicWizardPaneUI.this.updateLogoIcon(event);
            } else if (name.equals("logoText")) {
                BasicWizardPaneUI.this.updateLogoText(event);
            } else if (name.equals("sideImageIcon")) {
                BasicWizardPaneUI.this.updateSideImage(event);
            } else if (name.equals("bannerImageIcon")) {
                BasicWizardPaneUI.this.updateBannerImage(event);
            } else if (name.equals("indexForComponent")) {
                BasicWizardPaneUI.this.updateComponent(event);
            } else if (name.equals("indexForHeader")) {
                BasicWizardPaneUI.this.updateHeader(event);
            } else if (name.equals("indexForDescription")) {
                BasicWizardPaneUI.this.updateDescription(event);
            } else if (name.equals("JWizardPane.interiorPageStyle")) {
                BasicWizardPaneUI.this.updateStyle(event);
            }

        }

        public void stateChanged(ChangeEvent event) {
            int selectedIndex = BasicWizardPaneUI.this.wizardPane.getSelectedIndex();
            BasicWizardPaneUI.this.cardPane.setSelectedIndex(selectedIndex);
            if (BasicWizardPaneUI.this.selectionModel != null) {
                BasicWizardPaneUI.this.selectionModel.setSelectionInterval(selectedIndex, selectedIndex);
            }
        }
    }

    static class ArrowIcon implements Icon {
        private final static Icon INSTANCE = new ArrowIcon();

        private ArrowIcon() {
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            int half = 6;
            Color oldColor = g.getColor();
            g.setColor(Color.black);
            g.translate(x, y);
            g.translate(5, 2 + half);

            int dy = 0;
            for (int dx = half; dx >= 0; --dx) {
                g.drawLine(dy, -dx, dy, dx);
                ++dy;
            }

            g.translate(-5, -(2 + half));
            g.translate(-x, -y);
            g.setColor(oldColor);
        }

        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }
    }

    static class EmptyIcon implements Icon {
        private final static Icon INSTANCE = new EmptyIcon();

        private EmptyIcon() {
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
        }

        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }
    }

    private static class ButtonPanel extends JPanel implements UIResource, ComponentListener {
        private ButtonPanel() {
        }

        // hides or shows the strut that belongs to the button together with the button
        private void setStrutVisible(ComponentEvent event, boolean visible) {
            Object object = event.getSource();
            if (object instanceof JButton) {
                JButton button = (JButton) object;
                Object clientValue = button.getClientProperty(STRUT_KEY);
                if (clientValue instanceof Component) {
                    ((Component) clientValue).setVisible(visible);
                }
            }

        }

        public void componentResized(ComponentEvent event) {
        }

        public void componentMoved(ComponentEvent event) {
        }

        public void componentShown(ComponentEvent event) {
            this.setStrutVisible(event, true);
        }

        public void componentHidden(ComponentEvent event) {
            this.setStrutVisible(event, false);
        }
    }

    static class HeaderPanel extends BasicWizardPaneUI.PagePanel {
        private HeaderBar headerBar;
        private Component content;
        private XSeparator separator;

        public HeaderPanel() {
            this.setLayout(new BorderLayout());
            this.headerBar = new HeaderBar();
            this.add(this.headerBar, BorderLayout.NORTH);
            this.separator = new XSeparator();
            this.separator.setEnabled(false);
            this.add(this.separator, BorderLayout.SOUTH);
        }

        public void setContent(Component c) {
            if (this.content != null) {
                this.remove(this.content);
                this.content = null;
            }

            if (c == null) {
                this.content = null;
            } else {
                this.content = c;
                this.add(this.content, BorderLayout.CENTER);
            }

        }

        public void setHeader(String text) {
            this.headerBar.setHeader(text);
        }

        public void setDescription(String text) {
            this.headerBar.setDescription(text);
        }

        public void setBannerImage(ImageIcon image) {
            this.headerBar.setBannerImage(image);
        }

        public void setLogo(Icon icon) {
            this.headerBar.setLogo(icon);
        }

        public void setLogoText(String text) {
            this.separator.setTitle(text);
        }

        public void setSideImage(ImageIcon image) {
            throw new UnsupportedOperationException();
        }

        static class HeaderBar extends JPanel {
            private JLabel headerLabel;
            private JLabel descriptionLabel;
            private JLabel logoLabel;
            private BasicWizardPaneUI.ImagePanel imagePanel;

            public HeaderBar() {
                this.setLayout(new BorderLayout());
                this.imagePanel = this.createImagePanel();
                this.add(this.imagePanel, BorderLayout.CENTER);
                this.add(new JSeparator(), BorderLayout.SOUTH);
            }

            private BasicWizardPaneUI.ImagePanel createImagePanel() {
                BasicWizardPaneUI.ImagePanel imagePanel = new BasicWizardPaneUI.ImagePanel();
                imagePanel.setBackground(BasicWizardPaneUI.background);
                imagePanel.setLayout(new BoxLayout(imagePanel, BoxLayout.X_AXIS));
                imagePanel.add(this.createTextPanel());
                imagePanel.add(Box.createHorizontalGlue());
                imagePanel.add(this.createLogoLabel());
                return imagePanel;
            }

            private JPanel createTextPanel() {
                JPanel textPanel = new JPanel();
                textPanel.setOpaque(false);
                textPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
                textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
                JPanel header = new JPanel();
                header.setOpaque(false);
                header.setAlignmentX(Component.LEFT_ALIGNMENT);
                header.setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
                this.headerLabel = new JLabel();
                this.headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
                this.headerLabel.setOpaque(false);
                Font headerFont = this.headerLabel.getFont();
                if (headerFont != null && !headerFont.isBold()) {
                    this.headerLabel.setFont(headerFont.deriveFont(Font.BOLD));
                }

                header.add(this.headerLabel);
                textPanel.add(header);
                JPanel description = new JPanel();
                description.setAlignmentX(Component.LEFT_ALIGNMENT);
                description.setOpaque(false);
                description.setLayout(new BoxLayout(description, BoxLayout.X_AXIS));
                description.add(Box.createHorizontalStrut(12));
                this.descriptionLabel = new JLabel();
                this.descriptionLabel.setHorizontalAlignment(SwingConstants.LEFT);
                this.descriptionLabel.setOpaque(false);
                Font descriptionFont = this.descriptionLabel.getFont();
                if (descriptionFont != null && descriptionFont.isBold()) {
                    this.descriptionLabel.setFont(descriptionFont.deriveFont(Font.PLAIN));
                }

                description.add(this.descriptionLabel);
                textPanel.add(description);
                return textPanel;
            }

            private JLabel createLogoLabel() {
                this.logoLabel = new JLabel() {
                    public Dimension getMinimumSize() {
                        return this.getPreferredSize();
                    }

                    public Dimension getMaximumSize() {
                        return this.getPreferredSize();
                    }

                    public Dimension getPreferredSize() {
                        Dimension preferredSize = super.getPreferredSize();
                        preferredSize.width = Math.max(BasicWizardPaneUI.iconSize.width + 8, preferredSize.width);
                        preferredSize.height = Math.max(BasicWizardPaneUI.iconSize.height + 8, preferredSize.height);
                        return preferredSize;
                    }
                };
                this.logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
                this.logoLabel.setOpaque(false);
                this.logoLabel.setBorder(new EmptyBorder(4, 4, 4, 4));
                return this.logoLabel;
            }

            public void setHeader(String text) {
                this.headerLabel.setText(text);
            }

            public void setDescription(String text) {
                this.descriptionLabel.setText(text);
            }

            public void setLogo(Icon icon) {
                Icon oldIcon = this.logoLabel.getIcon();
                if (oldIcon instanceof ImageIcon) {
                    ((ImageIcon) oldIcon).setImageObserver(null);
                }

                if (icon instanceof ImageIcon) {
                    ((ImageIcon) icon).setImageObserver(this.logoLabel);
                }

                this.logoLabel.setIcon(icon);
            }

            public void setBannerImage(ImageIcon image) {
                this.imagePanel.setImage(image);
            }
        }
    }

    static class ListPanel extends BasicWizardPaneUI.PagePanel {
        private JList list;
        private Component content;
        private XSeparator separator;

        public ListPanel(ListModel model, ListSelectionModel selectionModel) {
            this.setLayout(new BorderLayout());
            this.list = this.createList(model, selectionModel);
            this.list.setBorder(new EmptyBorder(12, 12, 12, 12));
            this.add(this.list, BorderLayout.WEST);
            this.separator = new XSeparator();
            this.separator.setEnabled(false);
            this.add(this.separator, BorderLayout.SOUTH);
            // a step page taken off the card pane stops listening to the shared list models
            this.addHierarchyListener(new HierarchyListener() {
                public void hierarchyChanged(HierarchyEvent e) {
                    if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 && ListPanel.this.getParent() == null) {
                        ListPanel.this.list.setModel(new DefaultListModel());
                        ListPanel.this.list.setSelectionModel(new DefaultListSelectionModel());
                    }
                }
            });
        }

        public void setContent(Component c) {
            if (this.content != null) {
                this.remove(this.content);
                this.content = null;
            }

            if (c == null) {
                this.content = null;
            } else {
                this.content = c;
                this.add(this.content, BorderLayout.CENTER);
            }

        }

        public void setHeader(String text) {
            this.list.repaint();
        }

        public void setDescription(String text) {
            this.list.repaint();
        }

        public void setBannerImage(ImageIcon image) {
            throw new UnsupportedOperationException();
        }

        public void setSideImage(ImageIcon image) {
            throw new UnsupportedOperationException();
        }

        public void setLogo(Icon icon) {
            throw new UnsupportedOperationException();
        }

        public void setLogoText(String text) {
            this.separator.setTitle(text);
        }

        // the step list only displays progress, so it ignores user input listeners
        private JList createList(ListModel model, ListSelectionModel selectionModel) {
            JList list = new JList(model) {
                public void addKeyListener(KeyListener l) {
                }

                public void addMouseListener(MouseListener l) {
                }

                public void addMouseMotionListener(MouseMotionListener l) {
                }
            };
            list.setSelectionModel(selectionModel);
            list.setCellRenderer(new BasicWizardPaneUI.ListPanel.ListCellRenderer());
            return list;
        }

        private static class ListCellRenderer extends DefaultListCellRenderer {
            private Font boldFont;

            private ListCellRenderer() {
            }

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (isSelected) {
                    Font itemFont = list.getFont();
                    if (!itemFont.isBold() && this.boldFont == null) {
                        this.boldFont = itemFont.deriveFont(Font.BOLD);
                    }

                    this.setFont(this.boldFont);
                    this.setIcon(BasicWizardPaneUI.ArrowIcon.INSTANCE);
                } else {
                    this.setIcon(BasicWizardPaneUI.EmptyIcon.INSTANCE);
                }

                return this;
            }
        }
    }

    private static class SidePanel extends BasicWizardPaneUI.PagePanel {
        private BasicWizardPaneUI.ImagePanel imagePanel;
        private Component content;

        public SidePanel() {
            this.setLayout(new BorderLayout());
            this.imagePanel = new BasicWizardPaneUI.ImagePanel();
            this.add(this.imagePanel, BorderLayout.WEST);
            this.add(new JSeparator(), BorderLayout.SOUTH);
        }

        public void setSideImage(ImageIcon image) {
            this.imagePanel.setImage(image);
        }

        public void setContent(Component c) {
            if (this.content != null) {
                this.remove(this.content);
                this.content = null;
            }

            if (c == null) {
                this.content = null;
            } else {
                this.content = c;
                this.add(this.content, BorderLayout.CENTER);
            }

        }

        public void setHeader(String text) {
            throw new UnsupportedOperationException();
        }

        public void setDescription(String text) {
            throw new UnsupportedOperationException();
        }

        public void setBannerImage(ImageIcon image) {
            throw new UnsupportedOperationException();
        }

        public void setLogo(Icon icon) {
            throw new UnsupportedOperationException();
        }

        public void setLogoText(String text) {
            throw new UnsupportedOperationException();
        }
    }

    private static class ImagePanel extends JPanel implements ComponentListener {
        private ImageIcon imageIcon;
        private static Rectangle spareRectOne;
        private static Rectangle spareRectTwo;
        private static Rectangle contentBounds;
        private static Insets insetsBuffer;

        static {
            spareRectOne = new Rectangle();
            spareRectTwo = new Rectangle();
            contentBounds = new Rectangle();
            insetsBuffer = new Insets(0, 0, 0, 0);
        }

        public ImagePanel() {
            this(null);
        }

        public ImagePanel(ImageIcon image) {
            this.setImage(image);
            this.addComponentListener(this);
        }

        // keeps the panel width in the image's aspect ratio for the current height
        public void componentResized(ComponentEvent ev) {
            int cHeight = (int) this.getContentBounds().getHeight();
            int cWidth = (int) this.getContentBounds().getWidth();
            int iWidth = this.getImageWidth();
            int iHeight = this.getImageHeight();
            if (iWidth > 0 && iHeight > 0) {
                int width = cHeight * iWidth / iHeight;
                if (width != cWidth) {
                    this.setPreferredSize(this.addInsets(new Dimension(width, cHeight)));
                    this.revalidate();
                    this.repaint();
                }
            }

        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentShown(ComponentEvent e) {
        }

        public void componentHidden(ComponentEvent e) {
        }

        private int getImageWidth() {
            return this.getImage() != null ? this.getImage().getWidth(this) : 0;
        }

        private int getImageHeight() {
            return this.getImage() != null ? this.getImage().getHeight(this) : 0;
        }

        public void setImage(ImageIcon image) {
            ImageIcon oldImageIcon = this.imageIcon;
            this.imageIcon = image;
            if (oldImageIcon != null) {
                oldImageIcon.setImageObserver(null);
            }

            if (image != null) {
                image.setImageObserver(this);
            }

            this.setPreferredSize(null);
            this.revalidate();
            this.repaint();
        }

        public Image getImage() {
            return this.imageIcon != null ? this.imageIcon.getImage() : null;
        }

        public Dimension getPreferredSize() {
            Dimension superPref = super.getPreferredSize();
            if (this.isPreferredSizeSet() || this.getImage() == null) {
                return superPref;
            } else {
                Dimension pref = new Dimension();
                pref.width = this.getImageWidth();
                pref.height = this.getImageHeight();
                return this.addInsets(pref);
            }
        }

        public Dimension getMinimumSize() {
            return new Dimension(0, 0);
        }

        public Dimension getMaximumSize() {
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        private Dimension addInsets(Dimension dimension) {
            Insets insets = this.getInsets();
            dimension.width += insets.left + insets.right;
            dimension.height += insets.top + insets.bottom;
            return dimension;
        }

        private Rectangle getContentBounds() {
            Insets insets = this.getInsets(insetsBuffer);
            contentBounds.x = insets.left;
            contentBounds.y = insets.top;
            contentBounds.width = this.getWidth() - (insets.left + insets.right);
            contentBounds.height = this.getHeight() - (insets.top + insets.bottom);
            return contentBounds;
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            this.paintImage(this, g, this.getContentBounds());
        }

        private void paintImage(Component c, Graphics g, Rectangle imageBounds) {
            Image image = this.getImage();
            if (image != null) {
                g.drawImage(image, imageBounds.x, imageBounds.y, imageBounds.width, imageBounds.height, c);
            }

        }
    }

    private static class PageListModel extends AbstractListModel {
        private final BasicWizardPaneUI owner;

        public PageListModel(BasicWizardPaneUI owner) {
            this.owner = owner;
        }

        public int getSize() {
            return this.owner.wizardPane.getPageCount();
        }

        // pages without header and description fall back to the welcome or finish title
        public Object getElementAt(int index) {
            String title = this.owner.wizardPane.getHeaderAt(index);
            if (title == null && this.owner.wizardPane.getDescriptionAt(index) == null) {
                if (index == 0) {
                    title = UIManager.getString("WizardPane.welcomePageHeaderText");
                } else if (index == this.getSize() - 1) {
                    title = UIManager.getString("WizardPane.finishPageHeaderText");
                }
            }

            return "" + (index + 1) + ". " + (title == null ? "" : title);
        }

        public void pageChanged(int index) {
            this.fireContentsChanged(this, index, index);
        }

        public void pageAdded(int index) {
            this.fireIntervalAdded(this, index, index);
        }

        public void pageRemoved(int index) {
            this.fireIntervalRemoved(this, index, index);
        }

        public void clearPages() {
            this.fireIntervalRemoved(this, 0, this.getSize() - 1);
        }
    }

    private static class CardPane extends JCardPane implements UIResource {
        private CardPane() {
        }
    }

    private abstract static class PagePanel extends JPanel {
        public abstract void setContent(Component component);

        public abstract void setHeader(String string);

        public abstract void setDescription(String string);

        public abstract void setBannerImage(ImageIcon icon);

        public abstract void setSideImage(ImageIcon imageIcon);

        public abstract void setLogo(Icon icon);

        public abstract void setLogoText(String string);
    }
}
