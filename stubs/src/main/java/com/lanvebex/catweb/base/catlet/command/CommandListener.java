/* Stand-in for the desktop client framework's listener of command events. */
package com.lanvebex.catweb.base.catlet.command;

public interface CommandListener extends java.util.EventListener {
}
