package com.lanvebex.enovia.platform.tenant.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import matrix.util.MatrixException;
import start.Runner;

/**
 * The tenant creation and briefcase tools, each run through the program runner. They work on the tenants,
 * tables and admin objects of the platform's database (through MQL and JDBC), which the stand-in store does
 * not keep: each runs its checks and stops at the first step that needs them.
 */
public class SharedTenantProgramsTest {

    private static final String NO_MQL = "The stand-in store evaluates no MQL command: ";
    private static final String PACKAGE = "com.lanvebex.enovia.platform.tenant.shared.";

    @Test
    public void createTenantNeedsItsTwoJdbcConnections() throws Exception {
        assertStopsAt("java.lang.Exception: JDBCConnection is null", CreateTenant.class, "-tenantName", "h257new");
    }

    @Test
    public void createTenantSingleNeedsItsTwoJdbcConnections() throws Exception {
        assertStopsAt("java.lang.Exception: JDBCConnection is null", CreateTenantSingle.class, "-tenantName", "h257one");
    }

    @Test
    public void createTenantTemplateChecksTheUserIsSystemAndBusinessAdministrator() throws Exception {
        assertStopsAt(NO_MQL + "print context select user.system user.business", CreateTenantTemplate.class);
    }

    @Test
    public void createTenantBriefcaseMakesItsFolderThenWorksAsTheTenantsCreator() throws Exception {
        Path dir = Files.createTempDirectory("h257-briefcase");
        assertStopsAt("No such person 'creator@@h257bc'", CreateTenantBriefcase.class, "-tenantName", "h257bc", "-path",
                dir.toString());
        String[] made = dir.toFile().list();
        assertEquals(1, made.length);
        assertTrue(made[0], made[0].startsWith("h257bc_"));
    }

    @Test
    public void populateFromTenantBriefcaseRefusesABriefcaseOfAnotherVersion() throws Exception {
        Path dir = Files.createTempDirectory("h257-populate");
        Files.writeString(dir.resolve("tenantbriefcasemanifest.xml"), "<tenantbriefcase><version>R2099x</version>"
                + "<date>d</date><description>x</description><tenant>t</tenant><id>1</id><predecessor/></tenantbriefcase>");
        assertStopsAt("java.lang.Exception: Error - mismatch version", PopulateFromTenantBriefcase.class, "-tenantName",
                "h257pop", "-source", dir.toString());
    }

    @Test
    public void exportFlatTableDataListsTheFlatTableTypes() throws Exception {
        Path dir = Files.createTempDirectory("h257-export");
        assertStopsAt(NO_MQL + "list flattabletype", ExportFlatTableData.class, "-path", dir.toString());
    }

    @Test
    public void importFlatTableDataReadsTheContextsTenant() throws Exception {
        Path dir = Files.createTempDirectory("h257-import");
        assertStopsAt(NO_MQL + "print context select tenant.oid", ImportFlatTableData.class, "-path", dir.toString());
    }

    @Test
    public void managedCreateTenantLooksForAReservedTenant() throws Exception {
        assertStopsAt(NO_MQL + "list tenant $1 select name active oid", ManagedCreateTenant.class, "-tenantName",
                "h257managed");
    }

    @Test
    public void transferTenantReadsTheDatabaseSchema() throws Exception {
        assertStopsAt(NO_MQL + "print system database", TransferTenant.class, "-tenantName", "h257moved");
    }

    @Test
    public void theExecutorRunsTheCommandItIsGiven() throws Exception {
        Runner.run(PACKAGE + "Executor", "executeCommand", "set system inivar set H257_EXECUTED yes");
        assertEquals("yes", System.getProperty("H257_EXECUTED"));
        System.clearProperty("H257_EXECUTED");
    }

    private static void assertStopsAt(String message, Class<?> program, String... args) throws Exception {
        try {
            Runner.run(program.getName(), "mxMain", args);
            fail(program.getSimpleName() + " ran to its end");
        } catch (MatrixException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }
}
