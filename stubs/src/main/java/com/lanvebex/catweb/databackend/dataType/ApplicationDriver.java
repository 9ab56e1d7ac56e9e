/* Stand-in for the desktop client framework's application driver: the custom actions a data-backend driver offers
 * on the selected leaves of the explorer. */
package com.lanvebex.catweb.databackend.dataType;

public interface ApplicationDriver {

    boolean actionSelected(int iCustomAction, String[] iSubElementsName, PELeaf[] iSelection);

    elementPath[] askFor(int iCustomAction, PELeaf[] iSelection);

    boolean allowsMultiSelection(int iCustomAction);

    String[] getSupportedFor(int iCustomAction);
}
