/* Stand-in for the PLM platform's material model: applies and replaces materials on supports; the errors go into the map given, by input. */
package com.lanvebex.platform.model.material.itf;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.util.Pair;

import matrix.db.Context;

public interface IMatApplyFactory {

    Map<Pair<INavBusObject, IMatSupportCore>, Optional<IMatApplyInfoCore>> applyMaterialCoreOnSupport_bulk(Context context,
            List<Pair<INavBusObject, IMatSupportCore>> inputs, Map<Pair<INavBusObject, IMatSupportCore>, CommonWebException> errors);

    Map<Pair<INavBusObject, INavBusObject>, Optional<IMatApplyInfoCore>> replaceMaterialCoreOnAppliedMaterial_bulk(Context context,
            List<Pair<INavBusObject, INavBusObject>> inputs, Map<Pair<INavBusObject, INavBusObject>, CommonWebException> errors);

    Map<Pair<INavBusObject, IMatSupportCovering>, Optional<IMatApplyInfoCovering>> applyMaterialCoveringOnSupport_bulk(
            Context context, List<Pair<INavBusObject, IMatSupportCovering>> inputs,
            Map<Pair<INavBusObject, IMatSupportCovering>, CommonWebException> errors);
}
