/* Stand-in for the PLM platform's navigation modeler of configured entities. */
package com.lanvebex.vplm.config.nav.interfaces.services;

import java.util.List;

import matrix.db.Context;

public interface IConfiguredEntityNavModeler {

    /** Ids of the configuration models attached to the entity. */
    List<String> getAttachedModels(Context context, String entityId) throws Exception;
}
