/* Stand-in for the desktop client framework's mark of a catlet whose changes are saved when it closes. */
package com.lanvebex.catweb.base.catlet;

public interface PersistentCATlet {
}
