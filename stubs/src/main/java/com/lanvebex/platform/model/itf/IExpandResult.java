/* Stand-in for the PLM platform's expand result: the objects reached, the root with them. */
package com.lanvebex.platform.model.itf;

import java.util.Set;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

public interface IExpandResult {

    Set<INavBusObject> getNodeSet();
}
