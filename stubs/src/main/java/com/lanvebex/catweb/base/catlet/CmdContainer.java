/* Stand-in for a workshop menu (a container of entries). */
package com.lanvebex.catweb.base.catlet;

public interface CmdContainer extends CmdAccess {
}
