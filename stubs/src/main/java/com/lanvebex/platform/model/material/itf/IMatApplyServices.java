/* Stand-in for the PLM platform's material model: queries and removals of the materials applied on supports. */
package com.lanvebex.platform.model.material.itf;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;

public interface IMatApplyServices {

    Map<IMatSupportCore, Optional<INavBusObject>> queryMaterialCoreFromSupport_bulk(Context context, List<IMatSupportCore> supports)
            throws CommonWebException;

    Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>> queryMaterialCoreFromSupportWithInfo_bulk(Context context,
            List<IMatSupportCore> supports) throws CommonWebException;

    void deleteMaterialCoreFromSupport_bulk(Context context, List<IMatSupportCore> supports) throws CommonWebException;

    Map<IMatSupportCovering, List<Optional<IMatApplyInfoCovering>>> queryMaterialCoveringFromSupportWithInfo_bulk(Context context,
            List<IMatSupportCovering> supports) throws CommonWebException;

    Map<IMatSupportCovering, List<Optional<IMatApplyInfoCoveringInLayer>>> queryMaterialCoveringInLayerFromSupportWithInfo_bulk(
            Context context, List<IMatSupportCovering> supports) throws CommonWebException;

    void deleteAppliedMaterialCoveringInLayer_bulk(Context context, List<IMatApplyInfoCoveringInLayer> applications)
            throws CommonWebException;
}
