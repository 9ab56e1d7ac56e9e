/* Stand-in for the PLM platform's material model: a support that covering materials are applied on. */
package com.lanvebex.platform.model.material.itf;

import java.util.List;
import java.util.Optional;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

public interface IMatSupportCovering {

    Optional<INavBusObject> getReference();

    Optional<List<INavBusConnection>> getPathOfInstances();
}
