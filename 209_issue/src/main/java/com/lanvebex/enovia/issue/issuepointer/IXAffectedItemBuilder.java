package com.lanvebex.enovia.issue.issuepointer;

import matrix.db.Context;

/**
 * Entry point to create a connection to a pointed object with AffectedItem semantic
 */
public interface IXAffectedItemBuilder extends IXIssueResourcePointerBuilder {

    /**
     * Sets the balloon position of the target of the connection, only used for graphical editors
     * @param context current context
     * @param balloonPositionTargetReferenceX x position
     * @param balloonPositionTargetReferenceY y position
     * @param balloonPositionTargetReferenceZ z position
     */
    void setBalloonPositionTargetReference(Context context, double balloonPositionTargetReferenceX , double balloonPositionTargetReferenceY, double balloonPositionTargetReferenceZ);

    /**
     * Sets the balloon position of the root of the connection, only used for graphical editors.
     * @param context current context
     * @param balloonPositionRootReferenceX x position
     * @param balloonPositionRootReferenceY y position
     * @param balloonPositionRootReferenceZ z position
     */
    void setBalloonPositionRootReference(Context context, double balloonPositionRootReferenceX , double balloonPositionRootReferenceY, double balloonPositionRootReferenceZ);
}
