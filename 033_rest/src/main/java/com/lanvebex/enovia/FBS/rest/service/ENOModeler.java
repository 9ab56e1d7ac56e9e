/*
 * Registers the four service classes under the /resources/ENO application path by returning them
 * from getServices to ModelerBase.
 */
package com.lanvebex.enovia.FBS.rest.service;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath ("/resources/ENO")
public class ENOModeler extends ModelerBase
{
    @Override public Class<?>[] getServices ()
    {
        return new Class [] {  ENOWidgetDataService.class	,
        					   ENODocumentService.class     ,
        					   ENOMailService.class         ,
        					   ENOWidgetSnapshotService.class
        };
        					   
    }
    
}
