/*
 * The user interface's settings.
 */
package com.normetec.prismandroid.service.preferences;

import com.normetec.prismandroid.vue.util.PrismUtils;

public class ConfigurationUI {

    private static final ConfigurationUI INSTANCE = new ConfigurationUI();

    public static ConfigurationUI instanceOf() {
        return INSTANCE;
    }

    /**
     * Text size of the free-text box, in sp.
     */
    public int getTailleFont() {
        return PrismUtils.getIntConfig("ui.tailleFont", 18);
    }
}
