/* Stand-in for the PLM platform's UI menus and commands (administrative objects): the store holds none. */
package com.calnera.apps.framework.ui;

import java.util.Map;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class UIMenu {

    /** The command's definition (href, settings...); the store holds no commands, so there is none. */
    public static Map getCommand(Context context, String command) throws FrameworkException {
        throw new FrameworkException("Command '" + command + "' does not exist");
    }
}
