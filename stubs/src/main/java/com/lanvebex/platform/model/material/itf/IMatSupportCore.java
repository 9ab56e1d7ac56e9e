/* Stand-in for the PLM platform's material model: a support that a core material is applied on (a reference, or reached through a path of instances). */
package com.lanvebex.platform.model.material.itf;

import java.util.List;
import java.util.Optional;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

public interface IMatSupportCore {

    Optional<INavBusObject> getReference();

    Optional<List<INavBusConnection>> getPathOfInstances();
}
