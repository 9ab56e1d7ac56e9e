/*
 * Stand-in for the PLM platform's material services. The store holds no material model (no supports, no applied
 * materials): no support can be built on an object, a query finds no material, and an apply is refused for each
 * input, through the errors map.
 */
package com.lanvebex.platform.model.material.services;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.material.MatNavBusContainer;
import com.lanvebex.platform.model.material.itf.IMatApplyFactory;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCore;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCovering;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCoveringInLayer;
import com.lanvebex.platform.model.material.itf.IMatApplyServices;
import com.lanvebex.platform.model.material.itf.IMatSupportCore;
import com.lanvebex.platform.model.material.itf.IMatSupportCovering;
import com.lanvebex.platform.model.material.itf.IMatSupportFactory;
import com.lanvebex.platform.model.services.util.Pair;

import matrix.db.Context;

public class MaterialBrowseProvider {

    private static final String NO_MATERIAL_MODEL = "The store holds no material model";

    public static IMatSupportFactory getMatSupportFactory() {
        return new IMatSupportFactory() {
            @Override
            public Optional<IMatSupportCore> createSupportCore(Context context, MatNavBusContainer container) {
                return Optional.empty();
            }

            @Override
            public Optional<IMatSupportCovering> createSupportCovering(Context context, MatNavBusContainer container) {
                return Optional.empty();
            }

            @Override
            public Map<MatNavBusContainer, Optional<IMatSupportCore>> createSupportCore_bulk_(Context context,
                    List<MatNavBusContainer> containers) {
                Map<MatNavBusContainer, Optional<IMatSupportCore>> supports = new LinkedHashMap<>();
                containers.forEach(container -> supports.put(container, Optional.empty()));
                return supports;
            }

            @Override
            public Map<MatNavBusContainer, Optional<IMatSupportCovering>> createSupportCovering_bulk(Context context,
                    List<MatNavBusContainer> containers) {
                Map<MatNavBusContainer, Optional<IMatSupportCovering>> supports = new LinkedHashMap<>();
                containers.forEach(container -> supports.put(container, Optional.empty()));
                return supports;
            }
        };
    }

    public static IMatApplyServices getMatApplyServices() {
        return new IMatApplyServices() {
            @Override
            public Map<IMatSupportCore, Optional<INavBusObject>> queryMaterialCoreFromSupport_bulk(Context context,
                    List<IMatSupportCore> supports) {
                Map<IMatSupportCore, Optional<INavBusObject>> found = new LinkedHashMap<>();
                supports.forEach(support -> found.put(support, Optional.empty()));
                return found;
            }

            @Override
            public Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>> queryMaterialCoreFromSupportWithInfo_bulk(
                    Context context, List<IMatSupportCore> supports) {
                Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>> found = new LinkedHashMap<>();
                supports.forEach(support -> found.put(support, List.of()));
                return found;
            }

            @Override
            public void deleteMaterialCoreFromSupport_bulk(Context context, List<IMatSupportCore> supports) {
            }

            @Override
            public Map<IMatSupportCovering, List<Optional<IMatApplyInfoCovering>>> queryMaterialCoveringFromSupportWithInfo_bulk(
                    Context context, List<IMatSupportCovering> supports) {
                Map<IMatSupportCovering, List<Optional<IMatApplyInfoCovering>>> found = new LinkedHashMap<>();
                supports.forEach(support -> found.put(support, List.of()));
                return found;
            }

            @Override
            public Map<IMatSupportCovering, List<Optional<IMatApplyInfoCoveringInLayer>>> queryMaterialCoveringInLayerFromSupportWithInfo_bulk(
                    Context context, List<IMatSupportCovering> supports) {
                Map<IMatSupportCovering, List<Optional<IMatApplyInfoCoveringInLayer>>> found = new LinkedHashMap<>();
                supports.forEach(support -> found.put(support, List.of()));
                return found;
            }

            @Override
            public void deleteAppliedMaterialCoveringInLayer_bulk(Context context, List<IMatApplyInfoCoveringInLayer> applications) {
            }
        };
    }

    public static IMatApplyFactory getMatApplyFactory() {
        return new IMatApplyFactory() {
            @Override
            public Map<Pair<INavBusObject, IMatSupportCore>, Optional<IMatApplyInfoCore>> applyMaterialCoreOnSupport_bulk(
                    Context context, List<Pair<INavBusObject, IMatSupportCore>> inputs,
                    Map<Pair<INavBusObject, IMatSupportCore>, CommonWebException> errors) {
                return refuse(inputs, errors);
            }

            @Override
            public Map<Pair<INavBusObject, INavBusObject>, Optional<IMatApplyInfoCore>> replaceMaterialCoreOnAppliedMaterial_bulk(
                    Context context, List<Pair<INavBusObject, INavBusObject>> inputs,
                    Map<Pair<INavBusObject, INavBusObject>, CommonWebException> errors) {
                return refuse(inputs, errors);
            }

            @Override
            public Map<Pair<INavBusObject, IMatSupportCovering>, Optional<IMatApplyInfoCovering>> applyMaterialCoveringOnSupport_bulk(
                    Context context, List<Pair<INavBusObject, IMatSupportCovering>> inputs,
                    Map<Pair<INavBusObject, IMatSupportCovering>, CommonWebException> errors) {
                return refuse(inputs, errors);
            }
        };
    }

    private static <K, R> Map<K, R> refuse(List<K> inputs, Map<K, CommonWebException> errors) {
        inputs.forEach(input -> errors.put(input, new CommonWebException("", new String[0], NO_MATERIAL_MODEL)));
        return new LinkedHashMap<>();
    }
}
