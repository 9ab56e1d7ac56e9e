package com.lanvebex.enovia.performance_spec.itf;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceChar;

import jakarta.json.JsonObject;

import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;

/**
 * Contract for Performance Characteristic operations. Implementations are obtained through
 * PerformanceSpecFactory.getPerfCharInstance, so any implementing class needs an accessible no-arg
 * constructor.
 */
public interface IPerformanceChar {


    /**
     * Creates a new Performance Characteristic instance.
     *
     * @param resourceVersion
     * @param performanceChar
     * @return String object.
     * @throws PerformanceSpecException
     * @throws PerformanceSpecInternalException
     */
    public String createPerformanceChar(String resourceVersion, PerformanceChar performanceChar)
            throws PerformanceSpecException, PerformanceSpecInternalException;

    /**
     * Update attributes of a DSPChar object
     *
     * @param resourceVersion
     * @param charId
     * @param charAttrs
     * @return map containing modified attributes
     * @throws PerformanceSpecException
     * @throws PerformanceSpecInternalException
     * @throws MatrixException
     */
    public Map<String, String> updatePerformanceChar(String resourceVersion, String charId, PerformanceChar charAttrs, boolean singlechar)
            throws PerformanceSpecException, PerformanceSpecInternalException, MatrixException;

    /**
     * @param resourceVersion
     * @param resourceId
     * @return
     * @throws PerformanceSpecException
     * @throws PerformanceSpecInternalException
     */
    public boolean deletePerformanceChar(String resourceVersion, String resourceId)
            throws PerformanceSpecException, PerformanceSpecInternalException;

    /**
     * Moves the perf spec char to another Rank and updates all impacted Chars to
     * the spec
     *
     * @param jContext
     * @param charID
     * @param charRank
     * @throws PerformanceSpecException
     * @throws PerformanceSpecInternalException
     */

    public boolean reSequencePerformanceChar(String jContext, String charID, int charRank)
            throws PerformanceSpecException, PerformanceSpecInternalException;

    /**
     * Gets the DSCharInfo
     *
     * @param charIds
     * @return characteristics'
     * @throws PerformanceSpecInternalException
     * @throws PerformanceSpecException
     */

     public Map<String, Object> bulkFetch(List<String> charIds)
            throws PerformanceSpecInternalException, PerformanceSpecException;


    /**
     * Bulk delete the given list of objects
     *
     * @param ctx
     * @param charIds
     * @return
     * @throws PerformanceSpecInternalException
     * @throws PerformanceSpecException
     */
     public List<Map<String, Boolean>> delete(String ctx, List<String> charIds)
            throws PerformanceSpecInternalException, PerformanceSpecException;


    /**
     * This method returns all the Test Methods connected to Specification
     *
     * @param charId
     * @return List contain information of Test Methods connected to
     *         characteristic
     * @throws PerformanceSpecException
     * @throws PerformanceSpecInternalException
     */
    public List<Map> getTestMethodsOf(String charId)
            throws PerformanceSpecException, PerformanceSpecInternalException;

    /**
     * Connects Test Methods to Specification
     *
     * @param charId
     * @param tmList
     * @return true in case of connection succeeded,else false
     * @throws PerformanceSpecException
     * @throws PerformanceSpecInternalException
     */

    public boolean addTestMethodsTo(String charId, List<String> tmList)
            throws PerformanceSpecException, PerformanceSpecInternalException;

    /**
     * Disconnect removes the connection of Test Methods from Chracteristic
     *
     * @param charId
     * @param tmList
     * @return true in case of Disconnection succeeded,else false
     * @throws PerformanceSpecException
     * @throws PerformanceSpecInternalException
     */

    public boolean removeTestMethodsFrom(String charId, List<String> tmList)
            throws PerformanceSpecException, PerformanceSpecInternalException;


    /**
     * Duplicte PerformanceChar Business Object
     *
     * @param newSpecChartId
     * @param oldCharObject
     * @return new performance characteristic data.
     * @throws PerformanceSpecException
     * @throws PerformanceSpecInternalException
     */
    public Map<String, Object> duplicatePerformanceChar(String newSpecChartId, JsonObject oldCharObject)
            throws PerformanceSpecException, PerformanceSpecInternalException;

}
