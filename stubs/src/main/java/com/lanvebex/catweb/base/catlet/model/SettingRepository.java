/* Stand-in for the desktop client framework's user settings: the stand-in client keeps no settings, so a
 * setting reads as null. */
package com.lanvebex.catweb.base.catlet.model;

public class SettingRepository {

    public static SettingRepository getRepository(String name) {
        return new SettingRepository();
    }

    public Object readSetting(String key) {
        return null;
    }
}
