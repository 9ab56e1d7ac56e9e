package com.lanvebex.enovia.bom.modeler.interfaces.services;

import com.lanvebex.enovia.bom.modeler.dvo.BOM;
import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.modeler.factory.BOMMgtFactory;
import com.lanvebex.enovia.bom.modeler.interfaces.dvo.IBOM;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMFilterIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.validator.IBOMValidator;
import com.lanvebex.enovia.bom.modeler.kernel.BOMMgtKernel;
import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IChangeControlled;
import com.calnera.apps.domain.util.MapList;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * <code>IBOMService</code> is the public interface to the BOM Modeler .
 * 
 */
public interface IBOMService {

    /*
     * validate the caller license(s)
     */
    void checkLicense(Context context) throws BOMMgtException, MatrixException;
    
    /**
     * Each operation reads its inputs from the ingress, so set the needed values and call the
     * matching validate method on the ingress first.
     */
    void add(Context context, IBOMIngress bomIngress) throws BOMMgtException, MatrixException;
    
    void modify(Context context, IBOMIngress bomIngress) throws BOMMgtException, MatrixException;

    void remove(Context context, IBOMIngress bomIngress) throws BOMMgtException, MatrixException;

    void replace(Context context, IBOMIngress bomIngress) throws BOMMgtException, MatrixException;

    void move(Context context, IBOMIngress bomIngress) throws BOMMgtException, MatrixException;

    /**
     * A bulk update call.
     * 
     * @param context
     * @return
     * @throws BOMMgtException
     * @throws MatrixException
     */
    IBOMService pushBOMToProduction(Context context) throws BOMMgtException, MatrixException;

    // =============== EC Authored Equivalent ======================
    /**
     * bomIngress input: object Id, Connection Id of the equivalent
     * 
     * EC authored equivalent
     * 
     * @return
     * @throws BOMMgtException
     * @throws MatrixException
     */
    String addSelectedEquivalent(Context context, IBOMIngress bomIngress) throws BOMMgtException, MatrixException;

    /**
     * Remove a draft authored equivalent. bomIngress input: object Id
     * 
     * @param context
     * @param bomIngress
     * @throws BOMMgtException
     * @throws MatrixException
     */
    void removeSelectedEquivalent(Context context, IBOMIngress bomIngress) throws BOMMgtException, MatrixException;

    /**
     * Verify caller security for both parent object and the Equivalent. bomIngress input: object Id
     * 
     * @param context
     * @param bomIngress
     * @return Map<desiredObjId, equivalentConnectionId>
     * @throws BOMMgtException
     * @throws MatrixException
     */
    Map<String, String> getSelectedEquivalent(Context context, IBOMIngress bomIngress) throws BOMMgtException, MatrixException;

    /**
     * Filters, selects and expand level all come from the filter ingress; the result is a MapList
     * with one map per returned row.
     */
    public MapList getBOM(Context context, IBOMFilterIngress bomIngress) throws BOMMgtException, MatrixException;

    public MapList getRollupList(Context context, MapList rollupList) throws MatrixException;

    public StringList getRollupConnectionIds(Context context) throws BOMMgtException, MatrixException;

    /**
     * The second overload ties the validator to a given context and ingress.
     */
    IBOMValidator getValidator();

    IBOMValidator getValidator(Context context, IBOMIngress bomIngress);

    /**
     * These getters return details of the last operation run by this service, such as the
     * connection it created or replaced.
     */
    public String getConnectionId();

    public String getParentId();

    public String getChildId();

    public StringList getInstanceIds();

    public String getReplacedConnectionId();

    /**
     * Adds extra validators supplied by the caller to those this service already runs.
     */
    public void injectCustomValidator(IBOMValidator[] validators) throws BOMMgtException, MatrixException;

    /**
     * Switches this instance to rollup authoring; isAuthoringMode_Rollup reports the current mode.
     */
    public void setAuthoringMode_Rollup();

    /**
     * Annotate the BOM Instance with the new Change (IOCRevision) (example: parent with new change)
     * 
     * @param chgId
     * @throws BOMMgtException
     * @throws MatrixException
     */
    public void setAuthoringChange(String chgId) throws BOMMgtException, MatrixException;

    /**
     * Returns the change set through setAuthoringChange on this instance.
     */
    public String getAuthoringChange();

    /**
     * Bulk update call option can be controlled by setting to true.
     * 
     * @param bulkInsert
     */
    public void setBulkInsertMode(boolean bulkInsert);

    /**
     * Reports the value last set through setBulkInsertMode.
     */
    public boolean getBulkInsertMode();

    /**
     * Return the value of the given auto execution property.
     * 
     * @param context
     * @param key
     * @return
     * @throws MatrixException
     */
    String getAutoExectionPropertyValue(Context context, String key) throws MatrixException;

    /**
     * Delegates to BOMMgtFactory, which picks the service built for the given object; isDomain is
     * passed on as it stands.
     */
    public static IBOMService getService(Context context, String objectId, boolean isDomain) throws BOMMgtException, MatrixException {
        return BOMMgtFactory.getBOMService(context, objectId, isDomain);
    }

    /**
     * Reads the attributes of the given relationship through BOMMgtKernel, passing null as the
     * third argument, and wraps them in a new BOM; no service instance is needed.
     */
    public static IBOM getInfo(Context context, String relId) throws MatrixException {
        return new BOM(BOMMgtKernel.getRelAttributes(context, relId, null));
    }

    /**
     * The spelling of this name is part of the public interface, so renaming it breaks
     * implementers and callers.
     */
    public void setCollaboratToDesign(boolean isDesignCollab);

    public boolean isAuthoringMode_Rollup();

    /**
     * Like getSelectedEquivalent, but returns values as Objects so path details can be returned
     * with the ids.
     */
    public Map<String, Object>getSelectedEquivalentWithPath(Context context, IBOMIngress bomIngress) throws BOMMgtException, MatrixException;

    /**
     * Declares PartMgtException, not BOMMgtException, as this result comes from the part
     * management modeler.
     */
    public IChangeControlled getChangeControlledInfo(Context context) throws PartMgtException, MatrixException;
}
