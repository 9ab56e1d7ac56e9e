/*
 * Declares the data-access operations on performance characteristics: create, read, update,
 * delete, clone, attach to and detach from a specification, ordering by sequence number, and
 * linking test methods. deleteAll and updatePerformanceChar are overloaded with different
 * parameters and results, so the argument list picks the variant. Some methods declare both
 * PerformanceSpecException and PerformanceSpecInternalException, others only the internal one, and
 * the six-argument updatePerformanceChar declares plain Exception.
 */
package com.lanvebex.enovia.performance_spec.dao.interfaces;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceChar;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IPerformanceCharDAO {

    String createPerformanceChar(String performanceSpecId, PerformanceChar characteristics)
            throws PerformanceSpecException, PerformanceSpecInternalException;

    boolean deletePerformanceChar(String performanceSpecId, String dsCharOID)
            throws PerformanceSpecException, PerformanceSpecInternalException;

    /**
     * This deleteAll takes a specification id and returns one boolean; the overload further down
     * takes a channel id and a list of characteristic ids and returns a list of maps holding
     * Boolean values.
     */
    boolean deleteAll(String specId)
            throws PerformanceSpecException, PerformanceSpecInternalException;

    /**
     * This form returns nothing; the six-argument overload returns a Map and declares Exception,
     * so its callers must catch Exception itself.
     */
    void updatePerformanceChar(String performanceSpecId, String dsCharOID, PerformanceChar performanceChar)
            throws PerformanceSpecException, PerformanceSpecInternalException;

    PerformanceChar getPerformanceChar(String performanceCharId)
            throws PerformanceSpecException, PerformanceSpecInternalException;

    /**
     * disconnectChar, connectChar and updateSequenceNumber declare only
     * PerformanceSpecInternalException.
     */
    void disconnectChar(String specId, String charId) throws PerformanceSpecInternalException;

    String connectChar(String specId, String charId) throws PerformanceSpecInternalException;

    void updateSequenceNumber(String charId, int sequenceNumber)  throws PerformanceSpecInternalException;

    List<Map> getTestMethodsOf(String charId) throws PerformanceSpecInternalException;

    boolean addTestMethodsTo(String specId, List<String> tmIds) throws PerformanceSpecInternalException;

    boolean removeTestMethodsFrom(String charId, List<String> removeTMIds) throws PerformanceSpecInternalException;

    List<Map<String, Boolean>> deleteAll(String channelId, List<String> characteristicOids) throws PerformanceSpecInternalException;

    /**
     * clone takes the new name, revision and sequence number together with the specification id,
     * and declares both exception types.
     */
    String clone(String specId, String name, String revision, int sequenceNumber) throws PerformanceSpecException, PerformanceSpecInternalException;

    Map getPerformanceCharDataForDup(String charId) throws PerformanceSpecInternalException;

    /**
     * Creates a characteristic for the given specification.
     * @param specId
     * @param characteristic
     * @param parentId
     * @throws PerformanceSpecException
     */
	Map<String, Object> createChar(String specId, PerformanceChar characteristic, String parentId)
			throws PerformanceSpecInternalException, PerformanceSpecException;

	boolean deletePerformanceCharConn(String specId, String dsCharOID)
			throws PerformanceSpecException, PerformanceSpecInternalException;

	public Map<String,Object> updatePerformanceChar(String parentid, String type, PerformanceChar performanceChar, String connid,
	                                                Set<String> arraySet, Map<String, List<String>> dvAttr) throws Exception;

    /**
     * bulkFetch takes a list of ids and returns one raw Map, so callers cast what they read from
     * it.
     */
    Map bulkFetch(List<String> tmObjectIds) throws PerformanceSpecInternalException, PerformanceSpecException;

}
