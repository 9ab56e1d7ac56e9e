package com.lanvebex.enovia.issue.modeler;

import matrix.db.AttributeList;

/**
 * Issue Closure Kind
 *
 * Define the kind of closure to perform
 */
public interface IXIssueClosureKind {

    /**
     * Returns the name of data interface that holds attributes
     * @return name of the data interface
     */
    String getInterfaceName() ;

    /**
     * returns the attribute to send with the closure command
     * @return the attribute to send with the closure command
     */
    AttributeList getAttributes();
    /**
     * Replaces the attributes sent with the closure command.
     */
    void setAttributes(AttributeList closureAttributes);
}
