package com.lanvebex.enovia.msf;

import org.junit.Test;

/** The office table views application, second form (jakarta), at /resources/v2/application/msf/tableviews: it hands each request to the e6w service msf.tableviews.v2. */
public class TableViewApplicationServices2Test {

    @Test
    public void aTableViewStopsAtTheFoundationLicence() throws Exception {
        // Reuses the first table views test's helpers: a GET on a v2 table view meets the
        // no-access refusal.
        TableViewApplicationServicesTest.assertNoAccess(
                TableViewApplicationServicesTest.send("GET", "/resources/v2/application/msf/tableviews/Tasks", null, "creator"));
    }
}
