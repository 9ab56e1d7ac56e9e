package com.lanvebex.enovia.xapps.dsreq.interfaces;

import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import matrix.db.Context;

/**
 * Returned by dsreqFactory.navigationServices, which picks the implementation from configuration.
 */
public interface IdsreqNavigation {
	/**
	 * Service used to return the expand of an object
	 * present in a tree (Progressive Expand) with the grandchilds.
	 * @param poContext
	 * @param reqspecId
	 * @param jsonInput : {
						"substitute": false,
						"level": "0",
						"useMainframe": true,
						"economy": {
						"mode": "ACTIVATE"
						},
						"nodes": {
						"basics": [
						"revision",
						"certificationDate",
						"alternateId",
						"canReuse"
						],
						"display": {
						"revision": false,
						"certificationDate": false,
						"alternateId": false,
						"canReuse": false,
						"children": true
						}
						},
						"queryFilters": {
						"masks": [
						"dsreq:BasisForReqSpecMask"
						],
						"children": {
						"substitute": false,
						"masks": [
						"dsreq:DefaultTreeMask"
						]
						}
						},
						"depthFilter": {
						"criteria": {
						"fields": {
						"label": "*"
						}
						}
						}
						}	
						  If Pagination has to be used, 
						       "pagination":{
						            "level":"1",
						            "start":1,
						            "count":10
      					        }, 						
					Or also for Connection Filter  :	
						  "connectionfilter":{
					    	"kindofRelationship":"relationship_Satisfy" ( Possible values : relationship_Satisfy, relationship_DeriveFrom, relationship_DimensionService, relationship_Refine,relationship_SimulationLink)
					    	Currently Implemented for kindofRelationship relationship_Satisfy, relationship_DeriveFrom,relationship_DimensionService
 					}
					And Sorting or Field Filters : 						
					 "queryFilters": {
						 "masks": ["dsreq:DefaultTreeMask"],
						 "children": {
						    "substitute": false,	
						 	"fields": {
							 "columnName":"Name", (Columns from DefaultTreeMask)
										 //	columnName can be any of the following :  dmss5id,"name","kindOf","Name","Title",
										 // "Revision","InstanceTitle","ThumbNail","Type","RevisionControl","Description"
									 		"regEx":"s" ( regular Expression)
								 }
                               }
						 },		
						 					
						}											
 * @throws Exception
 */
	Response getProgressiveExpandReqSpec(Context poContext,String reqspecId,JsonObject jsonInput)throws Exception;

}
