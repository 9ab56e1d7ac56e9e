/*
 * Registers the ticket services with the component framework by mapping each service interface to
 * the class that implements it.
 */
package com.lanvebex.enovia.lsa.ticket.services.impl;

import com.lanvebex.enovia.lsa.componentframework.AbstractComponent;
import com.lanvebex.enovia.lsa.ticket.services.ComplaintProductEvaluationService;
import com.lanvebex.enovia.lsa.ticket.services.ComplaintTicketService;
import com.lanvebex.enovia.lsa.ticket.services.EventService;
import com.lanvebex.enovia.lsa.ticket.services.HistoryService;
import com.lanvebex.enovia.lsa.ticket.services.MyComplaintWorkQueueService;

import java.util.Map;

public class LSATicketCoreComponent extends AbstractComponent {

    /**
     * Fills the map that the framework passes in; a second put for the same interface would
     * replace the earlier implementation.
     */
    @Override
    protected void updateServiceRegistry(Map<Class<?>, Class<?>> classMap) {
    	
    	classMap.put(EventService.class, EventServiceImpl.class);
        classMap.put(HistoryService.class, HistoryServiceImpl.class);
        classMap.put(ComplaintTicketService.class, ComplaintTicketServiceImpl.class);
        classMap.put(ComplaintProductEvaluationService.class, ComplaintProductEvaluationServiceImpl.class);
        classMap.put(MyComplaintWorkQueueService.class, MyComplaintWorkQueueServiceImpl.class);
    }
}
