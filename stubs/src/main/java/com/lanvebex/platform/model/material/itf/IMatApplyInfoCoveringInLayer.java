/* Stand-in for the PLM platform's material model: one layer of covering materials applied on a support, in order. */
package com.lanvebex.platform.model.material.itf;

import java.util.List;
import java.util.Optional;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

public interface IMatApplyInfoCoveringInLayer {

    List<Optional<INavBusObject>> GetOrderedMaterialCovering() throws CommonWebException;
}
