/*
 * Checks that updateSubOrgsById refuses a creator context that has a project-leader role set but
 * is no administrator. The request carries one data object with id org1.
 */
package com.lanvebex.enovia.pno.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import matrix.db.Context;

public class SubOrganizationServiceTest {

    @Test
    public void aUserWhoIsNoAdministratorIsRefusedThoughHisContextHasARole() throws Exception {
        Context context = new Context("", "creator", "creator");
        context.setRole("ctx::VPLMProjectLeader.Company Name.Default");
        Dataobject company = new Dataobject();
        company.setId("org1");
        ServiceParameters parameters = new ServiceParameters();
        parameters.setDatacollection(new Datacollection());
        parameters.getDatacollection().getDataobjects().add(company);
        try {
            SubOrganizationService.updateSubOrgsById(context, parameters);
            fail("updated by a user who is no administrator");
        } catch (FoundationUserException e) {
            // Comparing exact classes rejects any subclass of FoundationUserException, and the
            // exception's message is shown if the check fails.
            assertEquals(e.getMessage(), FoundationUserException.class, e.getClass());
        }
    }
}
