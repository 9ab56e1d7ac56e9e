/* Stand-in for the desktop framework's entry of a workshop menu: its name and the next entry of its menu. */
package com.lanvebex.catweb.base.catlet;

public interface CmdAccess {

    String getName();

    CmdAccess getNext();
}
