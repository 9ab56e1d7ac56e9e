/* Stand-in for the desktop framework's workshop menu: an entry holding the first of its own entries. */
package com.lanvebex.catweb.base.catlet;

public interface CmdContainer extends CmdAccess {

    CmdAccess getChild();
}
