/* Stand-in for the desktop framework's workshop of a catlet (its menus and command headers, read from its workshop
 * file): the stand-in loads no workshop file, so a workbench has no command header and no contextual menu. */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class Workbench {

    private final String name;

    public Workbench(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The command headers of the workshop. */
    public CmdHeader[] getHeaderList() {
        return new CmdHeader[0];
    }

    /** The first contextual menu of the workshop (the next ones follow it); null: none. */
    public CmdContainer getCtxMenu() {
        return null;
    }
}
