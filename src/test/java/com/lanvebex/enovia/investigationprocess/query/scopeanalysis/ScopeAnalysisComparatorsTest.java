/*
 * Sorts two scope analyses with the browse comparator built for a single TITLE order-by entry
 * whose flag is false, and expects ascending titles, Brakes before Wiring. The analyses are parsed
 * from select maps holding a name and a Title attribute.
 */
package com.lanvebex.enovia.investigationprocess.query.scopeanalysis;

import static org.junit.Assert.assertEquals;

import com.lanvebex.enovia.investigationprocess.query.scopeanalysis.realtime.BrowseScopeAnalysisRealTime;
import com.lanvebex.enovia.query.clause.XInvestigationRequestOrderByClauses;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;

import org.junit.Test;

public class ScopeAnalysisComparatorsTest {

    @Test
    public void scopeAnalysesSortedByTitleComeOutInTitleOrder() throws Exception {
        // Inserted as Wiring then Brakes, so the expected order differs from the insertion order
        // and the sort has to move them.
        List<BrowseScopeAnalysis> scopes = new ArrayList<>();
        scopes.add(BrowseScopeAnalysisRealTime.parseScopeAnalysis(new BusinessObjectWithSelect(Map.of("name", "SA-1", "attribute[Title]", "Wiring"))));
        scopes.add(BrowseScopeAnalysisRealTime.parseScopeAnalysis(new BusinessObjectWithSelect(Map.of("name", "SA-2", "attribute[Title]", "Brakes"))));
        LinkedHashMap<XInvestigationRequestOrderByClauses, Boolean> orderBy = new LinkedHashMap<>();
        // the flag is the descending one
        orderBy.put(XInvestigationRequestOrderByClauses.TITLE, false);

        scopes.sort(ScopeAnalysisComparators.getBrowseComparator(orderBy));

        assertEquals(Arrays.asList("Brakes", "Wiring"), scopes.stream().map(BrowseScopeAnalysis::getTitle).toList());
    }
}
