package com.lanvebex.enovia.issue.issuepointer;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.changecommon.utils.Coordinate3D;
import com.lanvebex.enovia.issue.query.clause.XIssueAvailability;

import java.util.List;

import matrix.db.Context;

/**
 * Interface to deal with Pointed Object as affected item
 */
public interface IXAffectedItem extends IXIssueResourcePointer {

    /**
     * List of handlers
     * @return the handlers of the pointed objects
     */
    List<IResourceHandler> getResourceHandler();

    /**
     * Returns balloon position of the target of the connection
     * @return balloon position of the target of the connection
     */
    Coordinate3D getBalloonPositionTargetReference();

    /**
     * Sets balloon position of the target of the connection
     * @param context current context
     * @param balloonXPosition balloon X position of the target of the connection
     * @param balloonYPosition balloon Y position of the target of the connection
     * @param balloonZPosition balloon Z position of the target of the connection
     * @throws Exception if operation fails
     */
    void setBalloonPositionTargetReference(Context context, double balloonXPosition, double balloonYPosition, double balloonZPosition) throws Exception;

    /**
     * Returns balloon position of the root of the connection
     * @return balloon position of the root of the connection
     */
    Coordinate3D getBalloonPositionRootReference();

    /**
     * Sets balloon position of the root of the connection
     * @param context current context
     * @param balloonXPosition balloon X position of the root of the connection
     * @param balloonYPosition balloon Y position of the root of the connection
     * @param balloonZPosition balloon Z position of the root of the connection
     * @throws Exception if operation fails
     */
    void setBalloonPositionRootReference(Context context, double balloonXPosition, double balloonYPosition, double balloonZPosition) throws Exception;

    /**
     * Returns availability tags of the current affected item
     * @return Affected Item availability
     */
    XIssueAvailability getXAvailability();
}
