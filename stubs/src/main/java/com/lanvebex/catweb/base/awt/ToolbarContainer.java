/* Stand-in for the desktop client framework's container with a status bar. */
package com.lanvebex.catweb.base.awt;

public interface ToolbarContainer {

    void displayStatusBarMessage(String message);
}
