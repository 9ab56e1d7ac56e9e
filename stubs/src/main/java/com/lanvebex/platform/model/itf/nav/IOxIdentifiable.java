/* Stand-in for the PLM platform's navigation model: something that has an Oxid. */
package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.platform.model.Oxid;

public interface IOxIdentifiable {

    Oxid getOxid();
}
