/* Stand-in for the desktop client framework's settings repository (named integer settings saved per user): the
 * stand-in keeps none, so a read finds no setting. */
package com.lanvebex.catweb.base.settings;

public class SettingRepository {

    public int readInt(String key) throws SettingException {
        throw new SettingException("No setting " + key);
    }

    public void writeInt(String key, int value) throws SettingException {
    }

    public void commit() {
    }

    public void saveRepository() {
    }

    public void releaseRepository() {
    }

    /** The user's repository of that name. */
    public static SettingRepository getRepository(String name) {
        return new SettingRepository();
    }

    public boolean isPresent(String key) {
        return false;
    }

    public boolean readBoolean(String key) throws SettingException {
        throw new SettingException("No setting " + key);
    }

    public void writeBoolean(String key, boolean value) throws SettingException {
    }

    public String readString(String key) throws SettingException {
        throw new SettingException("No setting " + key);
    }

    public void writeString(String key, String value) throws SettingException {
    }

    public void deleteSetting(String key) {
    }
}
