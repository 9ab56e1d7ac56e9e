/* Stand-in for an entry of a workshop menu. */
package com.lanvebex.catweb.base.catlet;

public interface CmdAccess {
}
