/* Stand-in for the PLM platform's material model: a core material applied on a support. */
package com.lanvebex.platform.model.material.itf;

import java.util.Optional;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

public interface IMatApplyInfoCore {

    Optional<INavBusObject> GetMaterial() throws CommonWebException;

    Optional<INavBusObject> GetAppliedMaterial() throws CommonWebException;
}
