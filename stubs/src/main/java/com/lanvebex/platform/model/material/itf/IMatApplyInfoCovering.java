/* Stand-in for the PLM platform's material model: a covering material applied on a support. */
package com.lanvebex.platform.model.material.itf;

import java.util.Optional;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

public interface IMatApplyInfoCovering {

    Optional<INavBusObject> GetMaterial() throws CommonWebException;
}
