/*
 * Declares two authoring operations, each taking a matrix database Context and a JSON request and
 * returning a StringList.
 */
package com.lanvebex.enovia.xapps.dsreq.interfaces;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import javax.json.JsonObject;

import matrix.db.Context;
import matrix.util.StringList;

public interface IdsreqAuthoring {
    /**
     * Declared to throw any Exception, whereas createRequirement limits its checked failures to
     * ENOXException.
     */
    public StringList createRequirementSpecification(Context context, JsonObject request) throws Exception;
    public StringList createRequirement(Context context, JsonObject request) throws ENOXException;
}
