/*
 * Supplies the icons shown for JWizardPane in bean builder tools.
 */
package com.syvotia.swing;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class JWizardPaneBeanInfo extends SimpleBeanInfo {

    @Override
    public Image getIcon(int iconKind) {
        // The four standard icon kinds map to image resources loaded relative to this class; any
        // other kind gets null.
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("beaninfo/images/JWizardPaneColor16.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("beaninfo/images/JWizardPaneColor32.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("beaninfo/images/JWizardPaneMono16.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("beaninfo/images/JWizardPaneMono32.gif");
            default:
                return null;
        }
    }
}
