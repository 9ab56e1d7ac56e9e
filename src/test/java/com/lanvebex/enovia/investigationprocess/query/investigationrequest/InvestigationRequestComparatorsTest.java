/*
 * Checks that the browse comparator built from an order-by map sorts parsed investigation
 * requests. Two requests are parsed from select maps holding a name and a Title attribute, and the
 * map asks for TITLE with the flag true. After List.sort the titles must read Brakes then Wiring.
 */
package com.lanvebex.enovia.investigationprocess.query.investigationrequest;

import static org.junit.Assert.assertEquals;

import com.lanvebex.enovia.investigationprocess.query.investigationrequest.realtime.BrowseInvestigationRequestRealTime;
import com.lanvebex.enovia.query.clause.XInvestigationRequestOrderByClauses;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;

import org.junit.Test;

public class InvestigationRequestComparatorsTest {

    @Test
    public void requestsSortedByTitleComeOutInTitleOrder() throws Exception {
        // Added in reverse title order, Wiring before Brakes, so the assertion can only pass if
        // the comparator moves them.
        List<BrowseInvestigationRequest> requests = new ArrayList<>();
        requests.add(BrowseInvestigationRequestRealTime.parseInvestigationRequest(new BusinessObjectWithSelect(Map.of("name", "IR-1", "attribute[Title]", "Wiring"))));
        requests.add(BrowseInvestigationRequestRealTime.parseInvestigationRequest(new BusinessObjectWithSelect(Map.of("name", "IR-2", "attribute[Title]", "Brakes"))));
        LinkedHashMap<XInvestigationRequestOrderByClauses, Boolean> orderBy = new LinkedHashMap<>();
        orderBy.put(XInvestigationRequestOrderByClauses.TITLE, true);

        requests.sort(InvestigationRequestComparators.getBrowseComparator(orderBy));

        assertEquals(Arrays.asList("Brakes", "Wiring"), requests.stream().map(BrowseInvestigationRequest::getTitle).toList());
    }
}
