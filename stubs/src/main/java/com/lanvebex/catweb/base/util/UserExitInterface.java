/* Stand-in for the desktop client framework's user exit: a class the desktop calls at a named point (the exit) with
 * its arguments. */
package com.lanvebex.catweb.base.util;

public interface UserExitInterface {

    void executeExit(String exitName, Object[] args);
}
