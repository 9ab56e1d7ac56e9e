/*
 * Handles business rules for performance characteristics under a performance spec. It checks
 * feature authorization, the parent spec's kind and lifecycle state, and the state of the linked
 * physical product, then hands create, update, delete, resequence, duplicate and test-method work
 * to the characteristic DAO. Measurement characteristics also have their dimension and unit
 * checked against the unit-conversion library, which supplies display names. An update merges the
 * request over the stored characteristic to validate limits, revises a characteristic shared by
 * two or more specs, and removes limit interfaces that become invalid when those limit kinds are
 * configured as disabled. Update, resequence and test-method edits run inside DBUtil transactions
 * that are committed on success and aborted on an exception.
 */
package com.lanvebex.enovia.performance_spec.business_logic;

import com.lanvebex.enovia.performance_spec.business_logic.util.AuthorizationProducer;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.factory.PSDBInstFactory;
import com.lanvebex.enovia.performance_spec.dao.impl.PerformanceCharDAOERImpl;
import com.lanvebex.enovia.performance_spec.dao.interfaces.ICommonDAO;
import com.lanvebex.enovia.performance_spec.dao.interfaces.IPerformanceCharDAO;
import com.lanvebex.enovia.performance_spec.dao.interfaces.IPerformanceSpecDAO;
import com.lanvebex.enovia.performance_spec.dao.model.DescriptiveChar;
import com.lanvebex.enovia.performance_spec.dao.model.MeasurementChar;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceChar;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpecContext;
import com.lanvebex.enovia.performance_spec.dao.schema.PSSchemaConst;
import com.lanvebex.enovia.performance_spec.dao.util.CommonUtil;
import com.lanvebex.enovia.performance_spec.dao.util.DBUtil;
import com.lanvebex.enovia.performance_spec.dao.util.PerformanceSpecDAOUtil;
import com.lanvebex.enovia.performance_spec.itf.IPerformanceChar;
import com.lanvebex.enovia.performance_spec.util.PSResourceHandler;
import com.lanvebex.enovia.unitconversions.exception.UnitConversionException;
import com.lanvebex.enovia.unitconversions.util.DimensionUtil;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The constructor captures the current context and the three DAO handles once, so every later call
 * on an instance uses those same objects.
 */
public class PerformanceCharBusinessLogic implements IPerformanceChar {

    /**
     * Taken from PerformanceSpecContext at construction and passed to the unit-conversion lookups
     * and to the JPO call that reconnects a revised characteristic.
     */
    private Context _context = null;
    /**
     * All characteristic writes go through this DAO. The spec DAO supplies only the physical
     * product state, and the common DAO supplies generic object info and revisions.
     */
    private IPerformanceCharDAO _pcDAO = null;
    private IPerformanceSpecDAO _psDAO = null;
    private ICommonDAO _commonDao = null;

    public PerformanceCharBusinessLogic() throws PerformanceSpecInternalException{
        _context = PerformanceSpecContext.get();
        _psDAO = PSDBInstFactory.getPerformSpecDBInst();
        _pcDAO = PSDBInstFactory.getPerformCharDBInst();
        _commonDao = PSDBInstFactory.getCommonDBInst();
    }
    /**
     * Throws a localized not-authorized error unless AuthorizationProducer grants the named
     * feature. Callers pass "produce" for create, delete and duplicate, and "manage" for update,
     * resequence and test-method edits.
     */
    private static void checkAuthorized(String feature) throws PerformanceSpecException{
        try{
            if(!AuthorizationProducer.isAuthorized(feature)) {
                String notAuthorized = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exceptions.NotAuthorized");
                throw new PerformanceSpecException(notAuthorized);
            }
        }
        catch(MatrixException me){

            // A MatrixException raised while checking is turned into the same not-authorized
            // error, so a failed lookup and a refusal look identical to the caller.
            throw new PerformanceSpecException(PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exceptions.NotAuthorized"));
        }
    }

    /**
     * Validates a measurement characteristic's dimension and storage unit, then writes localized
     * display names for both onto the same object.
     */
    private void validateDimensionsAndUnits(MeasurementChar tempMC) throws PerformanceSpecException, PerformanceSpecInternalException{
        String dim = tempMC.getDimension();
        String unit = tempMC.getStorageUnit();
        // A user-defined dimension bypasses library validation entirely, and its raw dimension and
        // unit strings are used as the display values.
        if ("USER_DEFINED_UNIT".equals(dim)) {
            tempMC.setDisplayDimension(dim);
            tempMC.setDisplayUnit(unit);
        } else {
            // Throws before any display name is set when the dimension or unit is rejected, so the
            // object is left unchanged on failure.
            validateDimensionsAndUnits(dim,unit);
            try {
                tempMC.setDisplayDimension(DimensionUtil.getDisplayName(_context, "dimension", dim));
                tempMC.setDisplayUnit(DimensionUtil.getDisplayName(_context, "unit", unit));
            }catch (UnitConversionException ucEx){
                throw new PerformanceSpecInternalException(ucEx.getLocalizedMessage());
            }
        }
    }
    /**
     * Runs in a fixed order: authorization, parent spec check, the characteristic's own create
     * validation, then dimension and unit checks for measurement types. Any failure stops the call
     * before the DAO creates anything. Returns the identifier the DAO gives the new
     * characteristic.
     */
    public String createPerformanceChar(String specId, PerformanceChar pc) throws PerformanceSpecException,PerformanceSpecInternalException{
        checkAuthorized("produce");
        validateParentBeforeCreate(specId);
        pc.validateCharacteristcs("create");
        String charType = pc.getType();
        if("MeasurementCharacteristic".equals(charType)){

            // mc is the same object as pc, so the display dimension and unit set by the validation
            // travel to the DAO inside pc.
            MeasurementChar mc = (MeasurementChar) pc;
            validateDimensionsAndUnits(mc);

        }

        return _pcDAO.createPerformanceChar(specId, pc);
    }

    /**
     * The parent must be a kind of PerformanceSpec and must be in the IN_WORK state. Otherwise a
     * localized PerformanceSpecException is thrown.
     */
    private void validateParentBeforeCreate(String specId) throws PerformanceSpecInternalException,PerformanceSpecException{
        List<String> selectList = new ArrayList<>();
        selectList.add("KINDOF_PERFORMANCESPEC");
        selectList.add("CURRENT_STATE");
        Map map = _commonDao.getObjectInfo(specId, selectList);
        // The map is read under the selectable names type.kindof[PerformanceSpec] and current, not
        // under the symbolic keys passed in the select list. The kind flag is compared ignoring
        // case, so "true" and "TRUE" both pass.
        String isKindOfPerformSpec = (String) map.get("type.kindof[PerformanceSpec]");
        if(!"TRUE".equalsIgnoreCase(isKindOfPerformSpec)){
            String error = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.InvalidPerformanceSpecPhysicalID");
            throw new PerformanceSpecException(error);

        }
        else{
            String currentState = (String) map.get("current");
            // Only IN_WORK is accepted, and a missing state value fails the same way as any other
            // state.
            if(!"IN_WORK".equals(currentState)){
                String error = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.UnsupportedPerformanceSpecState");
                throw new PerformanceSpecException(error);
            }
        }

    }

    /**
     * Library failures become PerformanceSpecInternalException, while a negative answer becomes a
     * user-facing PerformanceSpecException with a localized message.
     */
    private void validateDimensionsAndUnits(String tempDimension, String tempUnit) throws PerformanceSpecInternalException,PerformanceSpecException{
        //Following are checks on dimensions and units
        boolean validDimension;
        try
        {
            validDimension = DimensionUtil.isDimensionValid(_context, tempDimension);
        }
        catch (UnitConversionException ucEx)
        {
            throw new PerformanceSpecInternalException(ucEx.getLocalizedMessage());
        }
            // The unit is tested only once the dimension is known to be valid, so an unknown
            // dimension always reports InvalidDimension, whatever unit was sent.
            if (!validDimension) {
                //Invalid Dimension
                String errMsg = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.CreatePerformanceChar.InvalidDimension");
                throw new PerformanceSpecException(errMsg);
            } else {
                //Check if compatible dimension and unit
                boolean compatibleUnit;
                try {
                    compatibleUnit = DimensionUtil.isDimensionAndUnitCompatible(_context, tempDimension, tempUnit);
                }catch (UnitConversionException ucEx){
                    throw new PerformanceSpecInternalException(ucEx.getLocalizedMessage());
                }
                if (!compatibleUnit) {
                    String errMsg = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.CreatePerformanceChar.IncompatibleUnit");
                    throw new PerformanceSpecException(errMsg);
                }
            }
    }

    /**
     * Reads the stored characteristic and the physical product state, applies the
     * aggregated-characteristic gates, then writes inside one transaction. The returned map always
     * holds physicalid. It adds revisionid when a revision was made and message when limit
     * interfaces were removed. derivedReq decides whether the request's test methods are added or
     * removed.
     */
    public Map<String, String> updatePerformanceChar(String specId, String charId, PerformanceChar pc, boolean derivedReq) throws PerformanceSpecException,PerformanceSpecInternalException,MatrixException{
        checkAuthorized("manage");
        pc.checkMandatoryAttributes("modify");
        DBUtil.pushContext();
        // The stored characteristic supplies the aggregation flag, the linked spec ids, the
        // sequence, and every limit value the request leaves null.
        PerformanceChar currentState = _pcDAO.getPerformanceChar(charId);
        DBUtil.popContext();
        List<String> selectList = new ArrayList<>();
        selectList.add("CURRENT_STATE");
        Map aggregatedObjectMap = _psDAO.getPhysicalProductInfo(specId, selectList);
        // Only PRIVATE or IN_WORK on this product state lets product-level values change on an
        // aggregated characteristic.
        String aggregatedCurrentState = (String) aggregatedObjectMap.get("current");
        boolean isAggregated = currentState.getIsAggregated();
        MeasurementChar currentPC = null;
        // Only an aggregated measurement characteristic gets the merged-value checks below. A
        // non-aggregated one skips them, and currentPC is built later only if it is needed.
        if(isAggregated && PSSchemaConst.TYPE_MEASUREMENTCHAR.equals(pc.getType())){
            //Check if the characteristic is aggregated and check the modifications send do not include
            //dimension, unit or any limits.

            MeasurementChar measurementChar = (MeasurementChar) pc;
            // Sending any one of dimension, unit, min, max or target counts as a product parameter
            // change. For example, a request carrying only a new target needs the product in
            // PRIVATE or IN_WORK, while one carrying only routine release or specification limits
            // skips this gate.
            if(!((measurementChar.getDimension() == null) && (measurementChar.getStorageUnit() == null)
                    && (measurementChar.getMin() == null) && (measurementChar.getMax() == null)
                    && (measurementChar.getTarget() == null))) {
                //This block executes if any of the values is not null.
                if (!("PRIVATE".equals(aggregatedCurrentState) || "IN_WORK".equals(aggregatedCurrentState)))
                {
                    //This block executes when state of the physical product is not Private and not In work
                    String errorMsg = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.CannotUpdateProductParameters");
                    throw new PerformanceSpecException(errorMsg);
                }
            }
            // Create a MeasurementChar from a MeasurementChar
            currentPC = new MeasurementChar((MeasurementChar) currentState);

            // Disabled limit kinds are cleared on the working object, so stored values of a
            // disabled kind take no part in the acceptance-criteria validation below.
            if(PerformanceCharDAOERImpl.isRoutineReleaseLimitsDisabled()){
                currentPC.clearRoutineReleaseLimitAttributeValues();
            }

            if(PerformanceCharDAOERImpl.isSpecificationLimitsDisabled()){
                currentPC.clearSpecificationLimitAttributeValues();
            }

            // tempMC holds the request's values where they are given and the stored values
            // elsewhere, so validation sees the characteristic as it will be after the update.
            MeasurementChar tempMC = createTempMC(pc, currentPC);
            //Check if the new attributes are allowed by the selected acceptance criteria
            tempMC.validateAcceptanceCriteriaAndLimits();
            //Now check if dimension and units are okay
            //Only if they are being specifically modified
            if((((MeasurementChar) pc).getDimension() != null)
                    || (((MeasurementChar) pc).getStorageUnit() != null)) {
                // Runs only when the request changes dimension or unit, and the merged object
                // fills in whichever of the two was not sent. The resulting display names are then
                // copied onto pc so the DAO stores them.
                validateDimensionsAndUnits(tempMC);
                ((MeasurementChar) pc).setDisplayDimension(tempMC.getDisplayDimension());
                ((MeasurementChar) pc).setDisplayUnit(tempMC.getDisplayUnit());
            }
        }
        else if(isAggregated && "DescriptiveCharacteristic".equals(pc.getType())){
            // For a descriptive characteristic, only a new target counts as a product parameter
            // change that needs the product in PRIVATE or IN_WORK.
            DescriptiveChar descriptiveChar = (DescriptiveChar) pc;
            if(!(descriptiveChar.getTarget() == null)){
                if(!("PRIVATE".equals(aggregatedCurrentState) || "IN_WORK".equals(aggregatedCurrentState))){
                    //Cannot continue
                    String errorMsg = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.CannotUpdateProductParameters");
                    throw new PerformanceSpecException(errorMsg);
                }
            }
        }

        // physicalid always reports the id that was passed in, even when the edits land on a new
        // revision, which is reported separately under revisionid.
        Map returnMap = new HashMap();
        returnMap.put("physicalid", charId);
        String newChar = null;
        String connectionID = null;

        try {
            DBUtil.startTransaction();
            boolean createVersion = false;
            // A characteristic linked to two or more specs is revised rather than edited in place.
            // For example, a characteristic shared by specs S1 and S2 and updated through S1 gets
            // a revision R, and only the S1 connection is moved from the old object to R.
            if (currentState.getPerformanceSpecIds().size()>=2){
                newChar = _commonDao.revise(charId);

                // Old objects connection will be removed and move it to new revised object
                _pcDAO.disconnectChar(specId, charId);

                //Re-connecting to the spec
                String arr [] = {specId, newChar};
                // The revision is connected to the spec through the server-side ENOCharEdit
                // program's connectChar method, called with the spec id followed by the revision
                // id.
                JPO.invoke(_context, "com.lanvebex.performancespec.ENOCharEdit", null , "connectChar" , arr);
                List<String> objListPCEdge = new ArrayList<>();
                objListPCEdge.add(newChar);
                objListPCEdge.add("to[PerformanceChar].physicalid");
                // The dump form prints bare selected values, so connectionID receives the
                // physicalid of the new PerformanceChar connection on the revision.
                connectionID = DBUtil.executeMQL("print bus $1 select $2 dump", objListPCEdge);
                createVersion = true;
                returnMap.put("revisionid", newChar);
            }
            if(createVersion) {
                _pcDAO.updatePerformanceChar(specId, newChar, pc);
                // The new connection gets the sequence read from the stored characteristic, so the
                // characteristic keeps its position in the spec after revision.
                _pcDAO.updateSequenceNumber(connectionID, Integer.parseInt(currentState.getSequence()));
            }
            else {
                // An unshared characteristic is edited in place under its original id.
                _pcDAO.updatePerformanceChar(specId, charId,pc);
            }
            //Now check if you have to delete the RRL or SL because of the modifications to the physical
            //product

            //There is no issue for descriptive characteristic
            if(PSSchemaConst.TYPE_MEASUREMENTCHAR.equals(pc.getType())){
                //We go to the API in DAO instead of relying on persistent attribute values
                StringList delIfaces = StringList.create();
                // currentPC is still null here when the aggregated measurement block did not run.
                // It is built only when a limit kind is disabled, because only those branches read
                // it.
                if(currentPC == null && (PerformanceCharDAOERImpl.isRoutineReleaseLimitsDisabled()
                        || PerformanceCharDAOERImpl.isSpecificationLimitsDisabled())){
                    currentPC = new MeasurementChar((MeasurementChar) currentState);
                    if(PerformanceCharDAOERImpl.isRoutineReleaseLimitsDisabled()){
                        currentPC.clearRoutineReleaseLimitAttributeValues();
                    }
                    if(PerformanceCharDAOERImpl.isSpecificationLimitsDisabled()){
                        currentPC.clearSpecificationLimitAttributeValues();
                    }
                }
                if(PerformanceCharDAOERImpl.isRoutineReleaseLimitsDisabled()){
                    // Stored routine release limits are put back and merged with the request. If
                    // that combination fails validation, the RRL interface is queued for removal
                    // instead of failing the whole update.
                    currentPC.copyRoutineReleaseLimitAttributeValues((MeasurementChar) currentState);

                    //Now validate the new Routine release limits if exists.
                    MeasurementChar tempMC1 = createTempMC(pc, currentPC);

                    try {
                        tempMC1.validateAcceptanceCriteriaAndLimits();
                    }catch (PerformanceSpecException exsep){
                        //This block will execute when the RRL is not valid.
                        //We will add it to the list to remove the interface and RRL attributes
                        delIfaces.add(PSSchemaConst.INTERFACE_CHAR_RRL);
                    }
                    // Cleared again so the specification limit check below is not affected by
                    // routine release limit values.
                    currentPC.clearRoutineReleaseLimitAttributeValues();
                }
                if(PerformanceCharDAOERImpl.isSpecificationLimitsDisabled()) {
                    // Same pattern for specification limits: restore the stored values, merge with
                    // the request, and queue the SL interface if validation fails.
                    currentPC.copySpecificationLimitAttributeValues((MeasurementChar) currentState);
                    //Now validate the new specification limits if exists.
                    MeasurementChar tempMC1 = createTempMC(pc, currentPC);
                    try {
                        tempMC1.validateAcceptanceCriteriaAndLimits();
                    }catch (PerformanceSpecException exsep){
                        //This block will execute when the SL is not valid.
                        //We will add it to the list to remove the interface and SL attributes
                        delIfaces.add(PSSchemaConst.INTERFACE_CHAR_SL);
                    }
                    currentPC.clearSpecificationLimitAttributeValues();
                }
                if(!delIfaces.isEmpty()){
                    // Interfaces are removed from the revision when one was made this call,
                    // otherwise from the original characteristic.
                    String target = createVersion ? newChar : charId;
                    PerformanceCharDAOERImpl.removeInterfaces(target, delIfaces);
                    // A single RRL entry gives the RRL message and a single SL entry gives the SL
                    // message. Two entries, meaning both kinds failed, give the combined message.
                    if(1 == delIfaces.size() && PSSchemaConst.INTERFACE_CHAR_RRL.equals(delIfaces.get(0))){
                        String infoMsg = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Information.ModifyPerformanceChar.RoutineReleaseLimitsCleared");
                        returnMap.put("message", infoMsg);
                    }
                    else if(1 == delIfaces.size() && PSSchemaConst.INTERFACE_CHAR_SL.equals(delIfaces.get(0))){
                        String infoMsg = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Information.ModifyPerformanceChar.SpecificationLimitsCleared");
                        returnMap.put("message", infoMsg);
                    }
                    else{
                        String infoMsg = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Information.ModifyPerformanceChar.Both_RRLandSL_Cleared");
                        returnMap.put("message", infoMsg);
                    }
                }
            }
            // Test methods are applied after the field update and limit cleanup, to the same
            // object that received the edits.
            List<String> testMethods = pc.getTestMethods();
            if(CommonUtil.isNotNullNotEmpty(testMethods)){
                //Remove duplicates from the list of Test Methods
                HashSet hashSet = new HashSet(testMethods);
                if(createVersion){
                    // derivedReq true adds the test methods, and every false value takes the
                    // remove branch.
                    if(derivedReq){
                        _pcDAO.addTestMethodsTo(newChar,new ArrayList<>(hashSet));
                    }else if(!derivedReq){
                        _pcDAO.removeTestMethodsFrom(newChar, new ArrayList<>(hashSet));
                    }
                }
                else{
                    if(derivedReq){
                        _pcDAO.addTestMethodsTo(charId,new ArrayList<>(hashSet));
                    }else if(!derivedReq){
                        _pcDAO.removeTestMethodsFrom(charId, new ArrayList<>(hashSet));
                    }
                }
            }
            DBUtil.commitTransaction();
            return returnMap;
        } catch (PerformanceSpecInternalException performanceSpecInternalException) {
            DBUtil.abortTransaction();
            throw performanceSpecInternalException;
        }catch(MatrixException me){
            DBUtil.abortTransaction();
            throw me;
        }catch(Exception e){
            DBUtil.abortTransaction();
            throw e;
        }

    }

    /**
     * Builds a new measurement characteristic field by field, taking each value from pc when it is
     * non-null and from tempMC otherwise. Example: a request with only max 10 over stored min 1,
     * target 3 and max 5 yields min 1, target 3 and max 10. Fields not listed here keep whatever a
     * fresh MeasurementChar holds.
     */
    private MeasurementChar createTempMC(PerformanceChar pc, PerformanceChar tempMC){
        MeasurementChar tPC = new MeasurementChar();
        MeasurementChar mC = (MeasurementChar) pc;
        MeasurementChar tMC = (MeasurementChar) tempMC;
        if(mC.getDimension() != null){ tPC.setDimension(mC.getDimension());} else {tPC.setDimension(tMC.getDimension());}
        if(mC.getStorageUnit() != null){ tPC.setStorageUnit(mC.getStorageUnit());} else {tPC.setStorageUnit(tMC.getStorageUnit());}
        if(mC.getLowerSpecificationLimit() != null){ tPC.setLowerSpecificationLimit(mC.getLowerSpecificationLimit());} else {tPC.setLowerSpecificationLimit(tMC.getLowerSpecificationLimit());}
        if(mC.getIsLowerSpecificationLimitIncluded() != null){ tPC.setIsLowerSpecificationLimitIncluded(mC.getIsLowerSpecificationLimitIncluded());} else {tPC.setIsLowerSpecificationLimitIncluded(tMC.getIsLowerSpecificationLimitIncluded());}
        if(mC.getLowerRoutineReleaseLimit() != null){ tPC.setLowerRoutineReleaseLimit(mC.getLowerRoutineReleaseLimit());} else {tPC.setLowerRoutineReleaseLimit(tMC.getLowerRoutineReleaseLimit());}
        if(mC.getIsLowerRoutineReleaseLimitIncluded() != null){ tPC.setIsLowerRoutineReleaseLimitIncluded(mC.getIsLowerRoutineReleaseLimitIncluded());} else {tPC.setIsLowerRoutineReleaseLimitIncluded(tMC.getIsLowerRoutineReleaseLimitIncluded());}
        if(mC.getMin() != null){ tPC.setMin(mC.getMin());} else {tPC.setMin(tMC.getMin());}
        if(mC.getIsMinIncluded() != null){ tPC.setIsMinIncluded(mC.getIsMinIncluded());} else {tPC.setIsMinIncluded(tMC.getIsMinIncluded());}
        if(mC.getTarget() != null){ tPC.setTarget(mC.getTarget());} else {tPC.setTarget(tMC.getTarget());}
        if(mC.getMax() != null){ tPC.setMax(mC.getMax());} else {tPC.setMax(tMC.getMax());}
        if(mC.getIsMaxIncluded() != null){ tPC.setIsMaxIncluded(mC.getIsMaxIncluded());} else {tPC.setIsMaxIncluded(tMC.getIsMaxIncluded());}
        if(mC.getUpperRoutineReleaseLimit() != null){ tPC.setUpperRoutineReleaseLimit(mC.getUpperRoutineReleaseLimit());} else {tPC.setUpperRoutineReleaseLimit(tMC.getUpperRoutineReleaseLimit());}
        if(mC.getIsUpperRoutineReleaseLimitIncluded() != null){ tPC.setIsUpperRoutineReleaseLimitIncluded(mC.getIsUpperRoutineReleaseLimitIncluded());} else {tPC.setIsUpperRoutineReleaseLimitIncluded(tMC.getIsUpperRoutineReleaseLimitIncluded());}
        if(mC.getUpperSpecificationLimit() != null){ tPC.setUpperSpecificationLimit(mC.getUpperSpecificationLimit());} else {tPC.setUpperSpecificationLimit(tMC.getUpperSpecificationLimit());}
        if(mC.getIsUpperSpecificationLimitIncluded() != null){ tPC.setIsUpperSpecificationLimitIncluded(mC.getIsUpperSpecificationLimitIncluded());} else {tPC.setIsUpperSpecificationLimitIncluded(tMC.getIsUpperSpecificationLimitIncluded());}
        return tPC;
    }
    /**
     * Deletes one characteristic after the authorization check and the frozen-product check,
     * returning the DAO's result.
     */
    public boolean deletePerformanceChar(String parentId,String charId) throws PerformanceSpecException,PerformanceSpecInternalException{
        checkAuthorized("produce");
        List<String> selectList = new ArrayList<>();
        selectList.add("CURRENT_STATE");
        Map aggregatedObjectMap = _psDAO.getPhysicalProductInfo(parentId, selectList);
        String aggregatedState = (String) aggregatedObjectMap.get("current");
        // When the physical product is neither PRIVATE nor IN_WORK, deletion is refused only if
        // the parent spec itself is IN_WORK. With a frozen product and the spec in any other
        // state, the delete goes ahead.
        if(!("PRIVATE".equals(aggregatedState) || "IN_WORK".equals(aggregatedState))){
            //Check the parent Performance Spec if it is in work
            List<String> selectListSpec = new ArrayList<>();
            selectListSpec.add("CURRENT_STATE");
            Map mapSpecInfo = _commonDao.getObjectInfo(parentId,selectListSpec);

            if("IN_WORK".equals((String) mapSpecInfo.get("current"))){
                String errorMsg = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.DeletePerformanceChar.FrozenProduct");
                throw new PerformanceSpecException(errorMsg);
            }
        }

        return _pcDAO.deletePerformanceChar(parentId,charId);

    }

    /**
     * Applies the same state gate as deletePerformanceChar once for the whole list, then returns
     * the DAO's per-characteristic result maps from deleteAll.
     */
    @Override
    public List<Map<String, Boolean>> delete(String specId, List<String> charIds) throws PerformanceSpecInternalException, PerformanceSpecException {
        checkAuthorized("produce");
        List<String> selectList = new ArrayList<>();
        selectList.add("CURRENT_STATE");
        Map aggregatedObjectMap = _psDAO.getPhysicalProductInfo(specId, selectList);
        String aggregatedState = (String) aggregatedObjectMap.get("current");
        if(!("PRIVATE".equals(aggregatedState) || "IN_WORK".equals(aggregatedState))){
            //Check the parent Performance Spec if it is in work
            List<String> selectListSpec = new ArrayList<>();
            selectListSpec.add("CURRENT_STATE");
            Map mapSpecInfo = _commonDao.getObjectInfo(specId,selectListSpec);

            if("IN_WORK".equals((String) mapSpecInfo.get("current"))){
                String errorMsg = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.DeletePerformanceChar.FrozenProduct");
                throw new PerformanceSpecException(errorMsg);
            }
        }

        return _pcDAO.deleteAll(specId,charIds);
    }

    /**
     * Moves one characteristic to a 1-based position and renumbers the characteristics it passed
     * over. Example: A to E at sequences 1 to 5, moving B to 4, gives the order A, C, D, B, E, and
     * C, D and B are renumbered 2, 3 and 4. Returns true once the updates are committed.
     */
    @Override
    public boolean reSequencePerformanceChar(String specId, String charId, int sequence) throws PerformanceSpecException, PerformanceSpecInternalException {
        checkAuthorized("manage");
        // Positions start at 1, so zero or a negative sequence is rejected before anything is
        // read.
        if(sequence < 1){
            String msg = "";
            msg = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Success.PerformanceCharSequenceInvalid");
            throw new PerformanceSpecException(msg);
        }
        try {
            //List to hold the list of attributes to be selected in DB before being printed out
            String attrSequence = PSSchemaConst.SELECT_ATTR_SEQUENCE;
            String selectPhysicalId = "physicalid";
            List<String> selectList = new ArrayList<>();
            selectList.add(attrSequence);
            selectList.add("id");
            List<String> selectBusList = new ArrayList<>();
            selectBusList.add(selectPhysicalId);
            int oldSequence = -1;
            String objectId= null;
            String resultMsg = "";

            // Keyed by the stored sequence number, so iterating the TreeMap's keys lists the
            // object ids in ascending sequence order.
            Map<Integer,String> tmpSequenceMap = new TreeMap<>();
            List<String> sortedChars = new LinkedList<>();
            List<Map> performanceCharList = new ArrayList<>();
            try {
                DBUtil.pushContext();
                // The read runs between pushContext and popContext, and the finally block pops the
                // context even when the read throws.
                performanceCharList = PerformanceSpecDAOUtil.getPerformanceCharOfSpec(specId, selectBusList, selectList);
            }finally{
                DBUtil.popContext();
            }
            // A spec with no characteristics cannot be resequenced and is reported as a processing
            // failure.
            if(null == performanceCharList || performanceCharList.isEmpty()){
                resultMsg = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Success.PerformanceCharReSeqProcessingFailed");
                throw new PerformanceSpecException(resultMsg);
            }
            else{
                for(Map charMap: performanceCharList){
                    String id = (String) charMap.get("id");
                    String physicalid = (String) charMap.get(selectPhysicalId);
                    // A non-numeric sequence attribute throws NumberFormatException here, which
                    // the outer catch wraps as an internal exception.
                    Integer currentSequence = Integer.parseInt((String)charMap.get(attrSequence));
                    tmpSequenceMap.put(currentSequence, id);
                    //If the physical id of the performance Char matches physical id of characteristic to be resequenced
                    if(charId.equalsIgnoreCase(physicalid)){
                        oldSequence = currentSequence;
                        objectId = id;
                    }
                }

                for(Integer k:tmpSequenceMap.keySet()){
                    sortedChars.add(tmpSequenceMap.get(k));
                }

                // No match means the characteristic is not connected to this spec.
                if(null == objectId){
                    resultMsg = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Success.PerformanceCharSpecNoConn");
                    throw new PerformanceSpecException(resultMsg);
                }
                else{
                    // Removing and reinserting at sequence-1 produces the final order. A sequence
                    // larger than the list length makes the insert throw, and the outer catch
                    // wraps that as an internal exception.
                    sortedChars.remove(sortedChars.indexOf(objectId));
                    sortedChars.add(sequence-1,objectId);
                }
            }
            //Use the DBUtil utility to start transaction
            DBUtil.startTransaction();
            // Moving down renumbers only positions from the old slot through the new one. Moving
            // up renumbers from the new slot to the end. Example: moving D from 4 to 2 gives A, D,
            // B, C, E, with indices 1 to 4 renumbered 2 to 5.
            if(oldSequence < sequence){
                //Next Element
                for(int i= oldSequence-1; i<sequence; i++){
                    String tmpObjId = sortedChars.get(i);
                    _pcDAO.updateSequenceNumber(tmpObjId, (i+1));
                }
            }
            else{
                for(int i= sequence-1; i< sortedChars.size(); i++){
                    String tmpObjId = sortedChars.get(i);
                    _pcDAO.updateSequenceNumber(tmpObjId, (i+1));
                }
            }
            // The transaction covers only the sequence writes, not the read and reordering above.
            DBUtil.commitTransaction();
        }catch(PerformanceSpecException perfEx){
            // User-facing errors from the checks are rethrown unchanged.
            throw perfEx;
        }
        catch (Exception re) {
            // Any other failure is reported as an internal exception carrying the original
            // message.
            DBUtil.abortTransaction();
            throw new PerformanceSpecInternalException(re.getLocalizedMessage());
        }

        return true;
    }

    @Override
    public List<Map> getTestMethodsOf(String charId)throws PerformanceSpecException,PerformanceSpecInternalException{
        // Read-only request passed straight to the DAO.
        return _pcDAO.getTestMethodsOf(charId);
    }
    @Override
    public boolean addTestMethodsTo(String charId, List<String> testMethods) throws PerformanceSpecException, PerformanceSpecInternalException {
        checkAuthorized("manage");
        DBUtil.startTransaction();
        boolean result = false;
        try
        {
            result = _pcDAO.addTestMethodsTo(charId, testMethods);
            DBUtil.commitTransaction();
        }
        catch (Exception e)
        {
            DBUtil.abortTransaction();
        }
        return result;
    }
    @Override
    public boolean removeTestMethodsFrom(String charId, List<String> testMethods) throws PerformanceSpecException, PerformanceSpecInternalException {
        checkAuthorized("manage");
        DBUtil.startTransaction();
        boolean result = false;
        try
        {
            result = _pcDAO.removeTestMethodsFrom(charId, testMethods);
            DBUtil.commitTransaction();
        }
        catch (Exception e)
        {
            DBUtil.abortTransaction();
        }
        return result;
    }
    /**
     * Clones the characteristic named in the request into the spec and returns the new id under
     * specsId and its DAO data under data. The parent spec must pass the create checks, and the
     * physical product must be PRIVATE or IN_WORK.
     */
    public Map<String,Object> duplicatePerformanceChar(String specId, JsonObject request) throws PerformanceSpecException,PerformanceSpecInternalException{
        checkAuthorized("produce");
        validateParentBeforeCreate(specId);
        // The request must carry string fields charId and type and an integer sequence. In
        // jakarta.json, getString and getInt throw when a field is missing or has the wrong JSON
        // type.
        String specsIdToBeCloned = request.getString("charId");
        String measurementOrDescriptive = request.getString("type");
        int sequenceOfCharacteristic = request.getInt("sequence");

        List<String> selectList = new ArrayList<>();
        selectList.add("CURRENT_STATE");
        Map aggregatedObjectMap = _psDAO.getPhysicalProductInfo(specId, selectList);
        String aggregatedState = (String) aggregatedObjectMap.get("current");
        if(!("PRIVATE".equals(aggregatedState) || "IN_WORK".equals(aggregatedState))){
            String error = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.CannotUpdateProductParameters");
            throw new PerformanceSpecException(error);
        }
        // The clone is placed at the requested sequence and read back through
        // getPerformanceCharDataForDup.
        String clonedCharacteristicID = _pcDAO.clone(specId, specsIdToBeCloned, measurementOrDescriptive, sequenceOfCharacteristic);
        Map resultMap = _pcDAO.getPerformanceCharDataForDup(clonedCharacteristicID);
        Map finalMap = new HashMap<>();
        finalMap.put("specsId", clonedCharacteristicID);
        finalMap.put("data", resultMap);

        return finalMap;
    }

    /**
     * @return  Returns the configuration status of MeasurementCharacteristic limits.
     */
    public static Map getMeasurementCharacteristicLimitsConfiguration(){
        // Key names match the two static switches that updatePerformanceChar consults when
        // deciding which limits to clear or remove.
        Map configuration = new HashMap<>();
        configuration.put("isRoutineReleaseLimitsDisabled", PerformanceCharDAOERImpl.isRoutineReleaseLimitsDisabled());
        configuration.put("isSpecificationLimitsDisabled", PerformanceCharDAOERImpl.isSpecificationLimitsDisabled());
        return configuration;
    }

    @Override
    public Map<String, Object> bulkFetch(List<String> charIdList) throws PerformanceSpecInternalException, PerformanceSpecException {
        // Passes the id list straight to the DAO and returns its map unchanged.
        return _pcDAO.bulkFetch(charIdList);
    }
}
