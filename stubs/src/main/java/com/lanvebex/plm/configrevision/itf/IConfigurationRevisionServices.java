/* Stand-in for the PLM platform's configuration revision services (the numbering of children of configured revisions). */
package com.lanvebex.plm.configrevision.itf;

import matrix.db.Context;

public interface IConfigurationRevisionServices {

    void updateNextCPIDForExpand(Context context, String parentId, String childId) throws Exception;

    void resetNextCPIDForExpand(Context context, String parentId, String childId) throws Exception;
}
