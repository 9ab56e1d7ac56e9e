/* Stand-in for the PLM platform's configured operations of the variant domain (set or unset variant effectivities). */
package com.calnera.apps.interfaces;

import com.calnera.apps.modeler_integration.IConfigNavListOfFilterables;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;

import java.util.Map;
import java.util.Optional;

import matrix.db.Context;

public interface IConfiguredOperationsServicesOnVariant {

    enum CfgOpOnVariantStatus {
        DONE, IGNORED_NO_CONFIGURATION_CONTEXT, IGNORED_FEATURE_CRITERIA_NOT_ENABLED, IGNORED_NO_EFFECTIVITY, IGNORED_NO_VARIANT_PART,
        IGNORED_MISSING_ATTACHED_MODELS, IGNORED_MISSING_ENABLED_CRITERIAS
    }

    /** The outcome on one instance: its status, details, the instance it added. */
    class CfgOpOnVariantResult {
        public CfgOpOnVariantStatus instanceStatus;
        public Optional<Object> details = Optional.empty();
        public Optional<Object> optNewInstancePID = Optional.empty();
    }

    /** Sets the variant expression of each instance (by id): the outcome by instance id. */
    Map<String, CfgOpOnVariantResult> setVariantEffectivities(Context context,
            Map<String, IConfigExpressionServices.CfgExpressionDomain> expressions, IConfigNavListOfFilterables instances) throws Exception;

    Map<String, CfgOpOnVariantResult> unSetVariantEffectivities(Context context, IConfigNavListOfFilterables instances) throws Exception;
}
