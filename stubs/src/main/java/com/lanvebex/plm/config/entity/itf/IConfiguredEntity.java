/* Stand-in for the PLM platform's configured entity: an object seen with the configuration models attached to it. */
package com.lanvebex.plm.config.entity.itf;

import java.util.List;

import matrix.db.Context;

public interface IConfiguredEntity {

    /** Ids of the configuration models attached to the entity. */
    List<String> getAttachedModels(Context context) throws Exception;

    /** Whether any configuration model is attached to the entity. */
    boolean hasConfigurationContext() throws Exception;

    /** Attaches the configuration models (by id) to the entity. */
    void attachModels(Context context, List<String> modelIds) throws Exception;
}
