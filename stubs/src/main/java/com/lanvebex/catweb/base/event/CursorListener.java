/* Stand-in for the desktop client framework's cursor listener (told to show or hide the waiting cursor): the
 * stand-in sends no cursor events. */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface CursorListener extends EventListener {
}
