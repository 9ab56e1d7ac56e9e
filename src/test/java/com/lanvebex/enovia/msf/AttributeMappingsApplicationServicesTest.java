package com.lanvebex.enovia.msf;

import org.junit.Test;

/**
 * The office attribute mappings application (jakarta) at /resources/v2/application/msf/tableviews/MSOfficeMapping (inside
 * the path of the second table views application): it hands each request to the e6w service msf.AttributeMappings.v1.
 */
public class AttributeMappingsApplicationServicesTest {

    @Test
    public void theMappingsStopAtTheFoundationLicence() throws Exception {
        // Reuses the first table views test's helpers: a PUT with empty data must meet the
        // no-access refusal.
        TableViewApplicationServicesTest.assertNoAccess(TableViewApplicationServicesTest.send("PUT",
                "/resources/v2/application/msf/tableviews/MSOfficeMapping", "{\"data\":[]}", "creator"));
    }
}
