/* Stand-in for the desktop client framework's user settings: the stand-in client keeps no settings file, so a
 * setting reads as null unless written to the repository in this session. */
package com.lanvebex.catweb.base.catlet.model;

public class SettingRepository {

    public static SettingRepository getRepository(String name) {
        synchronized (REPOSITORIES) {
            return REPOSITORIES.computeIfAbsent(name, n -> new SettingRepository());
        }
    }

    private static final java.util.Map<String, SettingRepository> REPOSITORIES = new java.util.HashMap<>();

    private final java.util.Map<String, Object> settings = new java.util.HashMap<>();

    public Object readSetting(String key) {
        return settings.get(key);
    }

    public void writeSetting(String key, String value) {
        settings.put(key, value);
    }

    /** Saves the repository to the user's settings file: the stand-in keeps it in this session only. */
    public void saveRepository() {
    }
}
