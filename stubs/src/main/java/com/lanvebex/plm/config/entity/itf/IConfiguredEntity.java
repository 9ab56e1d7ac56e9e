/* Stand-in for the PLM platform's configured entity: an object seen with the configuration models attached to it. */
package com.lanvebex.plm.config.entity.itf;

import com.lanvebex.vplm.config.nav.constants.ConfigurationConstants;

import java.util.HashMap;
import java.util.List;

import matrix.db.Context;

public interface IConfiguredEntity {

    /** Ids of the configuration models attached to the entity. */
    List<String> getAttachedModels(Context context) throws Exception;

    /** Whether any configuration model is attached to the entity. */
    boolean hasConfigurationContext() throws Exception;

    /** The kinds of structure a configured entity is the root of. */
    enum StructureType {
        ER, IRPC
    }

    /** The outcome of attaching or detaching a model. */
    enum AttachStatus {
        SUCCESS, ERROR
    }

    /** Attaches the configuration models (by id) to the entity: the outcome (an AttachStatus) by model id. */
    HashMap<String, String> attachModels(Context context, List<String> modelIds) throws Exception;

    /** Detaches the configuration models (by id) from the entity: the outcome (an AttachStatus) by model id. */
    HashMap<String, String> detachModels(Context context, List<String> modelIds) throws Exception;

    StructureType getStructureType() throws Exception;

    boolean isCriteriaEnabled(Context context, ConfigurationConstants.Criteria criteria) throws Exception;

    /** Enables the criteria on the entity: the outcome by criteria. */
    HashMap<?, ?> enableCriterias(Context context, List<ConfigurationConstants.Criteria> criterias) throws Exception;

    /** The configuration revision (x-revision) attached to the entity: none by default. */
    default String getAttachedxRevision(Context context) throws Exception {
        return null;
    }
}
