/*
 * Adds extra entries to UIManager's current defaults table instead of building a look and feel of
 * its own. getInstance creates one shared instance and runs getDefaults, which calls
 * initClassDefaults, initSystemColorDefaults and initComponentDefaults on that table in that
 * order; the first two are empty hooks for subclasses. initComponentDefaults copies every key of a
 * resource bundle into the table, loads GIF icons from class-relative paths, and then registers
 * them under component-prefixed keys such as Calendar.backIcon.
 */
package com.syvotia.swing.plaf.basic;

import java.net.URL;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * 用于LookAndFeel默认值的更新和添加
 */
public class XBasicLookAndFeel {

    /** 
     * XBasicLookAndFeel单实例
     */
    private static XBasicLookAndFeel instance;

    /**
     * 获取XBasicLookAndFeel单例
     *
     * @return XBasicLookAndFeel单例
     */
    public static XBasicLookAndFeel getInstance() {
        // The table is filled only on the first call; later calls return the existing instance
        // without touching UIManager again.
        if (instance == null) {
            instance = new XBasicLookAndFeel();
            // The returned table is ignored; the call matters for its side effect of writing into
            // UIManager's defaults.
            instance.getDefaults();
        }
        return instance;
    }

    /**
     * 返回该外观的默认值表
     *
     * @return UIManager的默认值表
     */
    public UIDefaults getDefaults() {

        // This is UIManager's live table, so each put below is seen by every later UIManager
        // lookup, and calling getDefaults again simply writes the same entries over again.
        UIDefaults table = UIManager.getDefaults();
        initClassDefaults(table);
        initSystemColorDefaults(table);
        initComponentDefaults(table);

        return table;
    }

    /**
     * 使用类注册表填充“类到UI默认类”映射(代表)
     *
     * @param table
     */
    protected void initClassDefaults(UIDefaults table) {
    }

    /**
     * 初始化每个组件使用的默认颜色是根据系统的颜色的子类。
     *
     * @param table
     */
    protected void initSystemColorDefaults(UIDefaults table) {
    }

    /**
     * 将资源文件bundle中的所有条目加入默认值表
     *
     * @param table
     */
    private void loadBundleDefaults(UIDefaults table) {
        // A missing bundle raises MissingResourceException, which propagates out of getDefaults
        // and getInstance.
        ResourceBundle bundle = ResourceBundle.getBundle("com.syvotia.swing.plaf.basic.resources.basic");
        Enumeration e = bundle.getKeys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            // Bundle entries go in first, so any bundle key that matches an icon key below is
            // overwritten by the later putDefaults call.
            table.put(key, bundle.getObject(key));
        }
    }

    /**
     * 填写组件的默认设置（资源文件条目和图标）
     *
     * @param table
     */
    protected void initComponentDefaults(UIDefaults table) {

        // initialize bundle
        loadBundleDefaults(table);

        // DirChooser icons
        Object newFolderIcon = loadIcon(getClass(), "icons/NewFolder16.gif");
        // getClass returns the runtime class, so in a subclass these relative paths resolve
        // against the subclass's package, not this one.
        Object refreshIcon = loadIcon(getClass(), "icons/Refresh16.gif");

        // Calendar icons
        Object fastForwardIcon = loadIcon(getClass(), "icons/FastForward16.gif");
        Object forwardIcon = loadIcon(getClass(), "icons/Forward16.gif");
        Object fastBackIcon = loadIcon(getClass(), "icons/FastBack16.gif");
        Object backIcon = loadIcon(getClass(), "icons/Back16.gif");

        // NavigationBar icons
        Object back_16Icon = loadIcon(getClass(), "icons/Back_16.gif");
        Object forward_16Icon = loadIcon(getClass(), "icons/Forward_16.gif");
        Object homeIcon = loadIcon(getClass(), "icons/Home16.gif");
        Object stopIcon = loadIcon(getClass(), "icons/Stop16.gif");

        // PrintPreview icons
        Object zoomInIcon = loadIcon(getClass(), "icons/ZoomIn16.gif");
        Object zoomOutIcon = loadIcon(getClass(), "icons/ZoomOut16.gif");
        Object firstIcon = loadIcon(getClass(), "icons/First16.gif");
        Object lastIcon = loadIcon(getClass(), "icons/Last16.gif");

        // StyleBar icons
        Object normalIcon = loadIcon(getClass(), "icons/Normal16.gif");
        Object boldIcon = loadIcon(getClass(), "icons/Bold16.gif");
        Object italicIcon = loadIcon(getClass(), "icons/Italic16.gif");
        Object bgColorIcon = loadIcon(getClass(), "icons/Background16.gif");
        Object fgColorIcon = loadIcon(getClass(), "icons/Foreground16.gif");
        Object underlineIcon = loadIcon(getClass(), "icons/Underline16.gif");
        Object strikethroughIcon = loadIcon(getClass(), "icons/Underline16.gif");
        Object superscriptIcon = loadIcon(getClass(), "icons/Underline16.gif");
        Object subscriptIcon = loadIcon(getClass(), "icons/Underline16.gif");
        Object alignLeftIcon = loadIcon(getClass(), "icons/AlignLeft16.gif");
        Object alignCenterIcon = loadIcon(getClass(), "icons/AlignCenter16.gif");
        Object alignRightIcon = loadIcon(getClass(), "icons/AlignRight16.gif");
        Object alignJustifyIcon = loadIcon(getClass(), "icons/AlignJustify16.gif");

        // PropertyGrid icons
        Object categorizedIcon = loadIcon(getClass(), "icons/AlignRight16.gif");
        Object alphabeticalIcon = loadIcon(getClass(), "icons/AlignJustify16.gif");

        // CommonPane icons
        Object tipLogoIcon = loadIcon(getClass(), "icons/TipOfTheDay24.gif");
        Object aboutLogoIcon = loadIcon(getClass(), "icons/About24.gif");

        // UIDefaults resolves this on first lookup by reflectively calling the static
        // XBasicIconFactory.getDropDownArrowIcon and stores the result in place of the proxy.
        UIDefaults.ProxyLazyValue arrowIcon = new UIDefaults.ProxyLazyValue(
                "com.syvotia.swing.plaf.basic.XBasicIconFactory", "getDropDownArrowIcon");

        // Alternating key and value pairs; several icon objects are shared, e.g. forwardIcon
        // serves Calendar.forwardIcon, PrintPreview.forwardIcon and LocationBar.goIcon, and
        // refreshIcon serves both DirChooser and NavigationBar.
        Object[] defaults = {
            "DirChooser.newFolderIcon", newFolderIcon,
            "DirChooser.refreshIcon", refreshIcon,
            "Calendar.fastForwardIcon", fastForwardIcon,
            "Calendar.forwardIcon", forwardIcon,
            "Calendar.fastBackIcon", fastBackIcon,
            "Calendar.backIcon", backIcon,
            "PrintPreview.lastIcon", lastIcon,
            "PrintPreview.forwardIcon", forwardIcon,
            "PrintPreview.firstIcon", firstIcon,
            "PrintPreview.backIcon", backIcon,
            "PrintPreview.zoomInIcon", zoomInIcon,
            "PrintPreview.zoomOutIcon", zoomOutIcon,
            "StyleBar.normalIcon", normalIcon,
            "StyleBar.boldIcon", boldIcon,
            "StyleBar.italicIcon", italicIcon,
            "StyleBar.bgColorIcon", bgColorIcon,
            "StyleBar.fgColorIcon", fgColorIcon,
            "StyleBar.underlineIcon", underlineIcon,
            "StyleBar.strikethroughIcon", strikethroughIcon,
            "StyleBar.superscriptIcon", superscriptIcon,
            "StyleBar.subscriptIcon", subscriptIcon,
            "StyleBar.alignLeftIcon", alignLeftIcon,
            "StyleBar.alignCenterIcon", alignCenterIcon,
            "StyleBar.alignRightIcon", alignRightIcon,
            "StyleBar.alignJustifyIcon", alignJustifyIcon,
            "PropertyGrid.categorizedIcon", categorizedIcon,
            "PropertyGrid.alphabeticalIcon", alphabeticalIcon,
            "NavigationBar.backIcon", back_16Icon,
            "NavigationBar.forwardIcon", forward_16Icon,
            "NavigationBar.refreshIcon", refreshIcon,
            "NavigationBar.homeIcon", homeIcon,
            "NavigationBar.stopIcon", stopIcon,
            "NavigationBar.arrowIcon", arrowIcon,
            "LocationBar.goIcon", forwardIcon,
            "CommonPane.tipLogoIcon", tipLogoIcon,
            "CommonPane.aboutLogoIcon", aboutLogoIcon
        };
        // Puts all pairs in one call and fires a single UIDefaults property change rather than one
        // per key.
        table.putDefaults(defaults);
    }

    private static Object loadIcon(Class clazz, String name) {
        // Class.getResource resolves a relative name against the package of clazz and gives null
        // when the file is not found.
        URL url = clazz.getResource(name);
        return new ResourceImageIcon(url);
    }

    /**
     * Marking the icon as UIResource lets Swing tell look-and-feel icons from ones set by the
     * application, so installers may replace them but leave user-set icons alone.
     */
    static class ResourceImageIcon extends ImageIcon implements UIResource {

        public ResourceImageIcon(URL url) {
            // ImageIcon loads the image while being constructed, so each loadIcon call reads its
            // file right away.
            super(url);
        }
    }
}
