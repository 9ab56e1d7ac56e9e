/*
 * Declares the data-access operations on performance specifications: create, modify, clone,
 * delete, read, locate and sync against a product, plus listing their characteristics, acceptance
 * values and extension attributes. create, read and delete are each overloaded with different
 * parameters and result types, so the argument list selects the variant. Most methods declare both
 * PerformanceSpecException and PerformanceSpecInternalException; modify also declares Exception,
 * and six others, including the two-argument create, declare only the internal one.
 */
package com.lanvebex.enovia.performance_spec.dao.interfaces;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.model.Attribute;
import com.lanvebex.enovia.performance_spec.dao.model.DSCharInfo;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IPerformanceSpecDAO {

    String create(String contextId, PerformanceSpec specification) throws PerformanceSpecInternalException;

    /**
     * Because Exception is declared alongside the two specific types, callers of modify must catch
     * Exception itself.
     */
    boolean modify(String performanceSpecId, PerformanceSpec performanceSpec) throws PerformanceSpecException, PerformanceSpecInternalException, Exception;

    String clone(String performanceSpecId) throws PerformanceSpecException, PerformanceSpecInternalException;

    /**
     * Three delete overloads exist: this one takes a list of specifications and returns a list of
     * maps with Boolean values, the next takes a channel id and one id, and the last takes one id
     * alone.
     */
    List<Map<String, Boolean>> delete(String channelId, List<PerformanceSpec> performanceSpecsInfoList) throws PerformanceSpecException, PerformanceSpecInternalException;

    boolean delete(String channelId, String performanceSpecId) throws PerformanceSpecException, PerformanceSpecInternalException;

    /**
     * This read returns a list of maps for a context id, while read(projectSpace, isRefresh)
     * returns a single map.
     */
    List<Map<String, Object>> read(String contextId) throws PerformanceSpecException, PerformanceSpecInternalException;

    List<Attribute> getExtensionAttributes(String projectSpace) throws PerformanceSpecException, PerformanceSpecInternalException;

    Map<String, Object> read(String projectSpace, boolean isRefresh) throws PerformanceSpecException, PerformanceSpecInternalException;

    Map getPhysicalProductInfo(String prodectId, List<String> types) throws PerformanceSpecInternalException;

    List<Map<String, String>> getPerformanceChars(String specId) throws PerformanceSpecInternalException;

    List<Map<String, String>> getPerformanceCharsAcceptanceValues(String specId) throws PerformanceSpecInternalException;

    Map<String, Object> locatePerformanceSpecs(String productId, String type, Map<String, Object> paramMap) throws PerformanceSpecException, PerformanceSpecInternalException;

    /**
     * This create returns a Map and declares PerformanceSpecException, whereas the two-argument
     * create returns a String and declares only the internal exception.
     */
    Map<String, Object> create(String parentOid, PerformanceSpec performanceSpec, String psRelatedProduct)
            throws PerformanceSpecInternalException, PerformanceSpecException;

    /**
     * inputList and tableRows are typed as ArrayList, not List, so callers must pass that concrete
     * class; input and outputObj are raw Maps.
     */
    Map<String, Object> read(String perform_spec_id, DSCharInfo dsCharinfo, Map input, ArrayList<Map> inputList, Map outputObj, ArrayList<Map> tableRows)
            throws PerformanceSpecInternalException;

    boolean delete(String specId) throws PerformanceSpecException, PerformanceSpecInternalException;

    /**
     * Unlike the six-argument updatePerformanceChar, this update declares only the two specific
     * exception types.
     */
    Map<String,Object> updatePerformanceSpec(String parentid, PerformanceSpec performanceSpec, String connid, Set<String> arraySet)
            throws PerformanceSpecException, PerformanceSpecInternalException;

    /**
     * syncPerformanceSpecs takes the same productId and type pair as locatePerformanceSpecs, but
     * no parameter map, and returns a list of maps.
     */
    List<Map<String, Object>> syncPerformanceSpecs(String productId, String type) throws PerformanceSpecException, PerformanceSpecInternalException;

    Map<String, Object> readAll(String perfSpecId, DSCharInfo dsCharInfo) throws PerformanceSpecInternalException;
}
