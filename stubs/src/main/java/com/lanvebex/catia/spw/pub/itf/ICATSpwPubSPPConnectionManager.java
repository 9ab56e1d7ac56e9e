/* Stand-in for the PLM platform's space-planning services: the space connections (SPPConnection) between objects. */
package com.lanvebex.catia.spw.pub.itf;

import java.util.List;

import com.lanvebex.catia.spw.pub.data.CATSpwNavigationResultRecord;
import com.lanvebex.catia.spw.pub.data.CATSpwSppConnectionPrepRecord;

import matrix.db.Context;

public interface ICATSpwPubSPPConnectionManager {

    /** The space connections from or to the objects (by id or physical id). */
    List<CATSpwNavigationResultRecord> navigateSPPConnections(Context context, List<String> physicalIds) throws Exception;

    /** Makes one space connection a record; answers the physical ids of those made. */
    List<String> createSPPConnections(Context context, List<CATSpwSppConnectionPrepRecord> records) throws Exception;

    /** Deletes the space connections (by id or physical id); answers the ids of those deleted. */
    List<String> deleteSPPConnections(Context context, List<String> connectionIds) throws Exception;
}
