/*
 * Binds the four audit service interfaces to their implementation classes by filling the registry
 * map passed to updateServiceRegistry. A lookup by interface class then finds the class registered
 * for it.
 */
package com.lanvebex.enovia.lsa.audit.services.impl;

import com.lanvebex.enovia.lsa.audit.services.AuditFindingService;
import com.lanvebex.enovia.lsa.audit.services.AuditRequestService;
import com.lanvebex.enovia.lsa.audit.services.AuditRequestTemplateService;
import com.lanvebex.enovia.lsa.audit.services.AuditedItemsService;
import com.lanvebex.enovia.lsa.componentframework.AbstractComponent;

import java.util.Map;

public class LSAAUDCoreComponent extends AbstractComponent
{

    @Override
    protected void updateServiceRegistry(Map<Class<?>, Class<?>> di)
    {
         // Each put is a plain Map put, so it replaces any earlier binding stored under the same
         // interface key.
         di.put(AuditRequestTemplateService.class,  AuditRequestTemplateServiceImpl.class);
         di.put(AuditedItemsService.class,  AuditedItemsServiceImpl.class);
         di.put(AuditRequestService.class,  AuditRequestServiceImpl.class);
         di.put(AuditFindingService.class,  AuditFindingServiceImpl.class);
    }
}
