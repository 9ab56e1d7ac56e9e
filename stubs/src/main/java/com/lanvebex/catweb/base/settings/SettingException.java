/* Stand-in for the desktop client framework's settings error. */
package com.lanvebex.catweb.base.settings;

public class SettingException extends Exception {

    public SettingException(String message) {
        super(message);
    }
}
