/*
 * Creates or loads the three linked objects of an investigation: requests, their scope analyses
 * and those analyses' dispositions. Each create call names the type, name and revision, and some
 * overloads also take an attribute map. Creating a scope analysis needs its parent request, and
 * creating a disposition needs its parent scope analysis, so they are built in that order.
 * Existing objects are loaded by physical id.
 */
package com.lanvebex.enovia.service;

import com.lanvebex.enovia.disposition.IXDisposition;
import com.lanvebex.enovia.modeler.IXInvestigationRequest;
import com.lanvebex.enovia.query.IXInvestigationQueryParameters;
import com.lanvebex.enovia.scope.IXScopeAnalysis;

import java.util.Map;

import matrix.db.Context;

public interface IXInvestigationRequestUXFactory
{
    IXInvestigationRequest createInvestigationRequest(Context ctx, String type, String name, String revision) throws Exception;
    IXInvestigationRequest createInvestigationRequest(Context ctx, String type, String name, String revision, Map<String, String> attrMap) throws Exception;
    IXInvestigationRequest loadExistingInvestigationRequest(Context ctx, String physicalId) throws Exception;
    
    IXScopeAnalysis createScopeAnalysis(Context ctx, IXInvestigationRequest investigationRequest, String type, String name, String revision) throws Exception;
    IXScopeAnalysis createScopeAnalysis(Context ctx, IXInvestigationRequest investigationRequest, String type, String name, String revision, Map<String, String> attrMap) throws Exception;
    IXScopeAnalysis loadExistingScopeAnalysis(Context ctx, String physicalId) throws Exception;
    
    IXDisposition createDisposition(Context ctx, IXScopeAnalysis scopeAnalysis, String dispositionType, String name, String revision) throws Exception;
    IXDisposition loadExistingDisposition(Context ctx, String physicalId) throws Exception;
    
    /**
     * Two separate builders supply query parameters, one for real-time queries and one for index
     * queries, and neither needs a Context.
     */
    IXInvestigationQueryParameters buildQueryRealTimeParameters();
    IXInvestigationQueryParameters buildQueryIndexParameters();
}
