/*
 * Holds two independent checks. The first is an HTTP request for an investigation request's
 * affected items, which ends in the 400 no-access error. The second is an in-memory sort of
 * dispositions that needs no server. It reads dispositions from select results the way the
 * real-time browse does, then sorts them with the comparator built from an order-by map.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.investigationprocess.query.disposition.BrowseDisposition;
import com.lanvebex.enovia.investigationprocess.query.disposition.DispositionComparators;
import com.lanvebex.enovia.investigationprocess.query.disposition.realtime.BrowseDispositionRealTime;
import com.lanvebex.enovia.query.disposition.clause.XDispositionOrderByClauses;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;

import org.junit.Test;

import start.TestServer;

/** The investigation request services at /resources/v1/chguxservices/investigationRequest, behind the foundation licence (refused here). */
public class InvestigationRequestWSTest {

    private static final String BASE = "/resources/v1/chguxservices/investigationRequest";

    @Test
    public void theAffectedItemsOfAnInvestigationRequestAreRefusedWithoutTheLicence() throws Exception {
        HttpResponse<String> response = TestServer.asCreator("GET", BASE + "/h189-ir-affected/affectedItems", null);

        assertEquals(response.body(), 400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }

    @Test
    public void dispositionsAskedInAscendingOrderComeOutAscending() throws Exception {
        // The names go in out of order, as b, c, a, so a sort that left them in place would fail.
        List<BrowseDisposition> dispositions = new ArrayList<>();
        for (String name : Arrays.asList("h208-disp-b", "h208-disp-c", "h208-disp-a")) {
            // Each disposition is parsed from a select result that holds only its name.
            dispositions.add(BrowseDispositionRealTime.parseDisposition(new BusinessObjectWithSelect(Map.of("name", name))));
        }
        // A LinkedHashMap keeps the clauses in the order they were put, which matters once more
        // than one clause is given.
        LinkedHashMap<XDispositionOrderByClauses, Boolean> orderBy = new LinkedHashMap<>();
        // Here true on TITLE yields the ascending order that the assertion below expects.
        orderBy.put(XDispositionOrderByClauses.TITLE, true);

        dispositions.sort(DispositionComparators.getBrowseComparator(orderBy));

        // The input b, c, a must come out as a, b, c.
        assertEquals(Arrays.asList("h208-disp-a", "h208-disp-b", "h208-disp-c"),
                dispositions.stream().map(BrowseDisposition::getName).toList());
    }
}
