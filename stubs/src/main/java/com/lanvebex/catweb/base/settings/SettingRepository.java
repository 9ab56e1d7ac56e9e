/* Stand-in for the desktop client framework's settings repository (named settings saved per user): the stand-in
 * client keeps no settings file, so a setting is read back in the session it was written in, and a read of one never
 * written fails. */
package com.lanvebex.catweb.base.settings;

public class SettingRepository {

    private static final java.util.Map<String, SettingRepository> REPOSITORIES = new java.util.HashMap<>();

    private final java.util.Map<String, Object> settings = new java.util.HashMap<>();

    public int readInt(String key) throws SettingException {
        return (Integer) read(key);
    }

    public void writeInt(String key, int value) throws SettingException {
        settings.put(key, value);
    }

    /** Commits the settings written: they are kept in this session only. */
    public void commit() {
    }

    public void saveRepository() {
    }

    public void releaseRepository() {
    }

    /** The user's repository of that name. */
    public static SettingRepository getRepository(String name) {
        synchronized (REPOSITORIES) {
            return REPOSITORIES.computeIfAbsent(name, n -> new SettingRepository());
        }
    }

    public boolean isPresent(String key) {
        return settings.containsKey(key);
    }

    public boolean readBoolean(String key) throws SettingException {
        return (Boolean) read(key);
    }

    public void writeBoolean(String key, boolean value) throws SettingException {
        settings.put(key, value);
    }

    public String readString(String key) throws SettingException {
        return (String) read(key);
    }

    public void writeString(String key, String value) throws SettingException {
        settings.put(key, value);
    }

    public void deleteSetting(String key) {
        settings.remove(key);
    }

    private Object read(String key) throws SettingException {
        if (!settings.containsKey(key)) {
            throw new SettingException("No setting " + key);
        }
        return settings.get(key);
    }
}
