/* Stand-in for the desktop's interface of a change management catlet (one the desktop can ask for its current
 * object). */
package com.lanvebex.enovdesktop.edk0interfaces.interfaces;

import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

public interface ENOVICMCatlet {

    ENOVIObject getCurrentObject();
}
