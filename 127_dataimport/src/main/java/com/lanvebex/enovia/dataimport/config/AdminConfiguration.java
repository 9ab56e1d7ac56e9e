/*
 * Contract for the import tool's admin configuration: it supplies attribute and sheet-to-type
 * mappings, transaction, logger and notification settings, relationship program and attribute
 * lookups, unique attributes per type, per-type interface and policy data, triggers, the file
 * delimiter and sheet names. Most methods throw DIMPException. ImportToolLogger's constructor
 * reads its settings through readLogger.
 */
package com.lanvebex.enovia.dataimport.config;

import com.lanvebex.enovia.dataimport.DIMPException;
import com.lanvebex.enovia.dataimport.logger.ImportToolLogger;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface AdminConfiguration {

    Map<String, Map<String, String>> getAdminAttributeMapping()  throws DIMPException;

    Map<String, String> readTransactions()  throws DIMPException;

    /**
     * ImportToolLogger expects this map to hold a "level" entry (ALL, ERROR, WARN, INFO, DEBUG,
     * TRACE, FATAL or OFF) and a "propertyFile" entry; a null map or a missing level makes its
     * constructor throw DIMPException.
     */
    Map<String, String> readLogger()  throws DIMPException;

    ImportToolLogger getLogger()  throws DIMPException;

    Map<String, String> getSheetAdminTypeMapping() ;

    /**
     * ImportToolLogger.sendNotification reads the keys subjectSuccess, bodySuccess,
     * subjectFailure, bodyFailure, bodyPartial, to, cc and smtp from this map.
     */
    Map<String, String> getNotificationSettings()  throws DIMPException;

    Boolean ifTypeInBothSides( String Type1, String Type2)  throws DIMPException;

    Map<String, String> getRelProgramAndArguments( Map<String, String> typeAttribute, String objectType)  throws DIMPException;

    List<Map<String, String>> getValueOfLookupNodes( String sheetType, Map<String, String> typeAttribute, String searchType)  throws DIMPException;

    Map<String, String> getAttributeForRel( Map<String, String> typeAttribute, String objectType, DomainObject dmoObject)  throws DIMPException;

    List<String> getNamesOfRelsFromTypeNode( Context context, String objectType)  throws DIMPException;

    Map<String, List<String>> getMLTypeUniqueAttribute()  throws DIMPException;

    Map<String, String> readInterfaceDocAndPolicyForType( String type)  throws DIMPException;

    String readTriggers() ;

    String readFileDelimiter()  throws DIMPException;

    String getSheetName( String sheetType)  throws DIMPException;
}
