/* Stand-in for the PLM platform's factory of configured revisions and their services. */
package com.lanvebex.plm.configrevision.itf;

import matrix.db.Context;

public interface IConfigurationRevisionFactory {

    /** The services of configured revisions: none where the platform's configuration engine is not there. */
    IConfigurationRevisionServices getConfigurationRevisionServices(Context context) throws Exception;

    IConfigurationRevision getConfigurationRevision(Context context, String id) throws Exception;
}
