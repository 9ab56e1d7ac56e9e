/*
 * Exposes the dslog authoring operations by wrapping each in an ENOXTransaction. Its onExecute
 * builds a fresh helper (Itemization, Replace or Reparent) and delegates to it. Most methods catch
 * any exception and pass it to FLPExceptionUtil.handleException together with an operation key
 * constant. The transaction's execute result is then cast back to the declared return type.
 */
package com.lanvebex.enovia.xapps.dslog.V1.implementations;

import com.lanvebex.catia.xapps.dslog.V1.implementations.dslogAuthoringImplPUBLIC;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.Itemization;
import com.lanvebex.enovia.xapps.dslog.interfaces.IdslogAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.exception.FLPExceptionUtil;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

public class dslogAuthoringImpl extends dslogAuthoringImplPUBLIC implements IdslogAuthoring {
    /**
     * Operation keys passed to handleException so a failure is mapped for the matching operation;
     * the two reparent methods share one key.
     */
    private static final String CREATE_LOGICAL_REFERENCE_DIAGRAM = "CREATE_LOGICAL_REFERENCE_DIAGRAM";
    private static final String ASSOCIATE_LOGICAL_REFERENCE_DIAGRAM = "ASSOCIATE_LOGICAL_REFERENCE_DIAGRAM";
    private static final String REPLACE_LOGICAL_REFERENCE = "REPLACE_LOGICAL_REFERENCE";
    private static final String REPARENT_LOGICAL_REFERENCE = "REPARENT_LOGICAL_REFERENCE";
    public static final String SEL_REFERENCE_TITLE = "attribute[PLMEntity.V_Name]";

    @Override
    public ENOXJsonObjectBuilder createLogicalReferencesFromDiagram(Context context, JsonObject input) throws ENOXException {
        // execute returns Object, hence the cast; here onExecute returns the builder from
        // Itemization.
        return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
            @Override
            public Object onExecute() throws ENOXException {
                try {
                    return new Itemization().createItem(context, input);
                }
                catch(Exception e){
                    throw FLPExceptionUtil.handleException(context, e, CREATE_LOGICAL_REFERENCE_DIAGRAM); //$NON-NLS-1$
                }
            }
        }.execute(context);
    }

    @Override
    public ENOXJsonObjectBuilder associateItemToDiscipline(Context context, JsonObject input) throws ENOXException {
        return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
            @Override
            public Object onExecute() throws ENOXException {
                try {
                    return new Itemization().associateItemToDiscipline(context, input);
                }
                catch(Exception e){
                    throw FLPExceptionUtil.handleException(context, e, ASSOCIATE_LOGICAL_REFERENCE_DIAGRAM); //$NON-NLS-1$
                }
            }
        }.execute(context);
    }

    @Override
    public ENOXJsonObjectBuilder disassociateItemFromDiscipline(Context context, JsonObject input) throws ENOXException {
        // Unlike its siblings this body has no catch, so its exceptions reach execute without
        // going through handleException.
        return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
            @Override
            public Object onExecute() throws ENOXException {
                return new Itemization().disassociateItemFromDiscipline(context, input);
            }
        }.execute(context);
    }


    @Override
    public List<String> replaceLogicalInstances(Context context, JsonArray input) throws ENOXException {
        // The cast is unchecked and relies on onExecute returning the list from Replace.
        return (List<String>) new ENOXTransaction(true) {
            @Override
            public List<String> onExecute() throws ENOXException {
                try {
                    return new Replace().replaceLogicalInstances(context, input);
                }
                catch(Exception e){
                    throw FLPExceptionUtil.handleException(context, e, REPLACE_LOGICAL_REFERENCE);
                }
            }
        }.execute(context);
    }

    @Override
    public List<String> reparentLogicalInstances(Context context, JsonArray input) throws ENOXException {
        return (List<String>) new ENOXTransaction(true) {
            @Override
            public List<String> onExecute() throws ENOXException {
                try {
                    return new Reparent().reparentLogicalInstances(context, input);
                }
                catch(Exception e){
                    throw FLPExceptionUtil.handleException(context, e, REPARENT_LOGICAL_REFERENCE);
                }
            }
        }.execute(context);
    }

    @Override
    public Object reparentLogicalInstancesWithSetAN(Context context, JsonObject input) throws ENOXException {
        // No cast here, because the result is either the list of new instance ids or the 400
        // builder from validation.
        return new ENOXTransaction(true) {
            @Override
            public Object onExecute() throws ENOXException {
                try {
                    // A new Reparent per call matters here, because this path keeps request state
                    // in its fields.
                    return new Reparent().reparentLogicalInstancesWithSetAN(context, input);
                }
                catch(Exception e){
                    throw FLPExceptionUtil.handleException(context, e, REPARENT_LOGICAL_REFERENCE);
                }
            }
        }.execute(context);
    }
}
