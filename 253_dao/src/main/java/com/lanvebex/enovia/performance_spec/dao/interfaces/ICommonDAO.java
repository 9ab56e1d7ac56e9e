/*
 * Declares the shared repository operations that work next to the specification and characteristic
 * DAOs: reading chosen fields of one or many objects, granting and removing access, type and
 * connection checks, environment variables, revision, connect and disconnect, deletion and
 * extension handling. Results come back as raw Map or List<Map>, so callers cast each value they
 * read. Only some methods declare PerformanceSpecInternalException; an implementation can raise
 * only unchecked exceptions from the rest.
 */
package com.lanvebex.enovia.performance_spec.dao.interfaces;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;

import java.util.List;
import java.util.Map;

public interface ICommonDAO {


    Map getObjectInfo(String objectId, List<String> selectables) throws PerformanceSpecInternalException;
    /**
     * Takes an array of ids where getObjectInfo takes one id, and returns a list of maps instead
     * of a single map.
     */
    List<Map> getObjectsInfo(String[] objectIds, List<String> selectables) throws PerformanceSpecInternalException;
    void inheritAccess(String objectId, String organizationId, String projectName, List<String> idsToReposition) throws PerformanceSpecInternalException;
    void removeAccess(String accessId, String organizationId, String projectName) throws PerformanceSpecInternalException;
    String getAccessObjectIdFor(String objectId);
    boolean isKindOf(String objectId, String type);
    boolean isConnected(String toPartId, String requiredRelationship, String fromFileId);
    void changeFromSideObject(String fromPartId, String detailsObjectId);
    /**
     * Each of the three environment-variable methods takes a doChangeFrom flag, and none of them
     * declares a checked exception.
     */
    void setEnvironmentVariable(String variableName, String variableValue, boolean doChangeFrom);
    String getEnvironmentVariable(String context, boolean doChangeFrom);
    void unsetEnvironmentVariable(String variableName, boolean doChangeFrom);
    String revise(String originId) throws PerformanceSpecInternalException;
    void updateAttributeOnConnection(String connectionId, Map<String, String> attributeMap) throws PerformanceSpecInternalException;
    String connect(String fromObjectId, String relationshipType, String toObjectId) throws PerformanceSpecInternalException;
    /**
     * This disconnect finds the relationship by its two end objects and its type; the overload
     * below takes only a relationship id.
     */
    void disconnect(String fromObjectId, String relationshipType, String toObjectId) throws PerformanceSpecInternalException;
    void delete(String objectId) throws PerformanceSpecInternalException;
    void disconnect(String requiredRelationshipId) throws PerformanceSpecInternalException;
    /**
     * The extension methods take either a hasSingleChoice flag or a raw Map of fields, and the
     * signatures leave the shape of the returned maps open.
     */
    public List<Map> getAllExtensions(String projectSpaceName, boolean hasSingleChoice) throws PerformanceSpecInternalException;
    public Map getAttachedExtensions(String objectId, boolean hasSingleChoice) throws PerformanceSpecInternalException;
    public Map<String,String> addExtensions(Map extensionFields) throws PerformanceSpecInternalException;
    public Map<String,String> removeExtensions(Map extensionFields) throws PerformanceSpecInternalException;


    /** The interfaces that extend the named dictionary class. */
    public java.util.List<com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf> getClassesInterfaces(String className, String kind) throws PerformanceSpecInternalException;
}
