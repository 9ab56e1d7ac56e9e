/* Stand-in for the desktop client framework's mark of a component that holds its own help. */
package com.lanvebex.catweb.base.awt;

public interface HelpHolderComponent {
}
