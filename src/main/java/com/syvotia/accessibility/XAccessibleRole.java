/*
 * Defines extra accessibility roles for custom Swing components that the standard AccessibleRole
 * set does not cover. Each constant is one shared instance built through the protected inherited
 * constructor, so a role can be checked by reference, as JCardPane's accessible context does with
 * CARD_PANE. The key string is what the inherited AccessibleBundle methods use when the role is
 * turned into text.
 */
package com.syvotia.accessibility;

import javax.accessibility.AccessibleRole;

public class XAccessibleRole extends AccessibleRole {

    /**
     * Kept protected like the superclass constructor, so new roles can come only from this class
     * or a subclass, not from arbitrary callers.
     */
    protected XAccessibleRole(String key) {
        super(key);
    }

    /**
     * Every key here is lower case with no spaces, and each constant gets a distinct key, so their
     * text forms can be told apart.
     */
    public static final AccessibleRole DIR_CHOOSER = new XAccessibleRole(
            "dirchooser");

    public static final AccessibleRole FONT_CHOOSER = new XAccessibleRole(
            "fontchooser");

    public static final AccessibleRole RULER_BAR = new XAccessibleRole(
            "rulerbar");

    public static final AccessibleRole BAND_BAR = new XAccessibleRole("bandbar");

    public static final AccessibleRole LINK_BUTTON = new XAccessibleRole(
            "linkbutton");

    public static final AccessibleRole LINK_MENU_ITEM = new XAccessibleRole(
            "linkmenuitem");

    public static final AccessibleRole DROP_DOWN_BUTTON = new XAccessibleRole(
            "dropdownbutton");

    public static final AccessibleRole DROP_DOWN_MENU_ITEM = new XAccessibleRole(
            "dropdownmenuitem");

    public static final AccessibleRole CALENDAR = new XAccessibleRole(
            "calendar");

    public static final AccessibleRole CALCULATOR = new XAccessibleRole(
            "calculator");

    /**
     * Returned by JCardPane's accessible context as the role of a pane that shows one child at a
     * time.
     */
    public static final AccessibleRole CARD_PANE = new XAccessibleRole(
            "cardpane");

    public static final AccessibleRole GRID_PANE = new XAccessibleRole(
            "gridpane");

    public static final AccessibleRole COMMON_PANE = new XAccessibleRole(
            "commonpane");

    public static final AccessibleRole CLOCK = new XAccessibleRole("clock");

    public static final AccessibleRole LIST_VIEW = new XAccessibleRole(
            "listview");

    public static final AccessibleRole IMAGE_VIEWER = new XAccessibleRole(
            "imageviewer");

    public static final AccessibleRole DOCK_PANE = new XAccessibleRole(
            "dockpane");

    public static final AccessibleRole PRINT_PREVIEW = new XAccessibleRole(
            "printpreview");

    public static final AccessibleRole SIDE_BAR = new XAccessibleRole("sidebar");

    public static final AccessibleRole SIDE_PANE = new XAccessibleRole(
            "sidepane");

    public static final AccessibleRole STATUS_BAR = new XAccessibleRole(
            "statusbar");

    public static final AccessibleRole STYLE_BAR = new XAccessibleRole(
            "stylebar");

    public static final AccessibleRole LOCATION_BAR = new XAccessibleRole(
            "locationbar");

    public static final AccessibleRole NAVIGATION_BAR = new XAccessibleRole(
            "navigationbar");

    public static final AccessibleRole WIZARD_PANE = new XAccessibleRole(
            "wizardpane");

    public static final AccessibleRole LINE_BAR = new XAccessibleRole("linebar");

    public static final AccessibleRole DATA_GRID = new XAccessibleRole(
            "datagrid");

    public static final AccessibleRole PROPERTY_GRID = new XAccessibleRole(
            "propertygrid");

    public static final AccessibleRole TEXT_FINDER = new XAccessibleRole(
            "textfinder");

    public static final AccessibleRole TEXT_SPELLER = new XAccessibleRole(
            "textspeller");

}
