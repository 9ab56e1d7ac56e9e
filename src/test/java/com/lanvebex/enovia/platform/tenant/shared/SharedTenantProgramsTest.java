package com.lanvebex.enovia.platform.tenant.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import matrix.db.Store;
import matrix.util.MatrixException;
import start.Runner;

/**
 * The tenant creation and briefcase tools, each run through the program runner. They work on the tenants,
 * tables and admin objects of the platform's database (through MQL and JDBC), which the stand-in store does
 * not keep: each runs its checks and stops at the first step that needs them.
 */
public class SharedTenantProgramsTest {

    private static final String PACKAGE = "com.lanvebex.enovia.platform.tenant.shared.";

    @Test
    public void createTenantNeedsItsTwoJdbcConnections() throws Exception {
        assertStopsAt("java.lang.Exception: JDBCConnection is null", CreateTenant.class, "-tenantName", "h257new");
    }

    @Test
    public void createTenantSingleNeedsItsTwoJdbcConnections() throws Exception {
        assertStopsAt("java.lang.Exception: JDBCConnection is null", CreateTenantSingle.class, "-tenantName", "h257one");
    }

    /** The creator is a system and business administrator: the template is refused only because the system is not multi-tenant. */
    @Test
    public void createTenantTemplateChecksTheUserIsAdministratorThenTheSystemIsMultiTenant() throws Exception {
        assertStopsAt("System not enabled for tenant operations", CreateTenantTemplate.class);
    }

    @Test
    public void createTenantBriefcaseMakesItsFolderThenWorksAsTheTenantsCreator() throws Exception {
        Path dir = Files.createTempDirectory("h257-briefcase");
        assertStopsAt("No such person 'creator@@h257bc'", CreateTenantBriefcase.class, "-tenantName", "h257bc", "-path",
                dir.toString());
        // The folder is made before the creator is looked up and stays after the failure: one
        // entry, starting with the tenant's name and an underscore.
        String[] made = dir.toFile().list();
        assertEquals(1, made.length);
        assertTrue(made[0], made[0].startsWith("h257bc_"));
    }

    @Test
    public void populateFromTenantBriefcaseRefusesABriefcaseOfAnotherVersion() throws Exception {
        Path dir = Files.createTempDirectory("h257-populate");
        // The manifest is filled in throughout; only its version differs from the platform's, so
        // the version check is what stops the run.
        Files.writeString(dir.resolve("tenantbriefcasemanifest.xml"), "<tenantbriefcase><version>R2099x</version>"
                + "<date>d</date><description>x</description><tenant>t</tenant><id>1</id><predecessor/></tenantbriefcase>");
        assertStopsAt("java.lang.Exception: Error - mismatch version", PopulateFromTenantBriefcase.class, "-tenantName",
                "h257pop", "-source", dir.toString());
    }

    /** Each flat table's rows modified since the date are written to its raw file, one a line, the columns in order. */
    @Test
    public void exportFlatTableDataWritesTheRowsModifiedSinceTheDate() throws Exception {
        Path dir = Files.createTempDirectory("h026-export");
        // The time suffix keeps the table name apart from any other flat table in the same store.
        String table = "h026Log" + System.nanoTime();
        Store.get().addFlatTableRow(table, Map.of("modified", "2024/05/01@10:00:00:GMT"));
        // A LinkedHashMap keeps the columns in this order, the order they are written in; Map.of
        // gives no defined order.
        Map<String, String> recent = new LinkedHashMap<>();
        recent.put("rowuuid", "r1");
        recent.put("note", "a, b");
        recent.put("modified", "2024/05/02@10:00:00:GMT");
        Store.get().addFlatTableRow(table, recent);
        Store.get().addFlatTableRow(table, Map.of("modified", "2019/12/31@10:00:00:GMT"));

        Runner.run(ExportFlatTableData.class.getName(), "mxMain", "-path", dir.toString(), "-since", "2020/01/01@00:00:00:GMT");

        // No header line; the 2019 row is before -since and left out; "a, b" is quoted because it
        // holds the separator; the first row has only its date.
        assertEquals(List.of("2024/05/01@10:00:00:GMT", "r1,\"a, b\",2024/05/02@10:00:00:GMT"),
                Files.readAllLines(dir.resolve(table + "_s_raw.csv")));
    }

    /** A master-detail flat table (its detail rows name their master row) is written as its master rows and its detail rows. */
    @Test
    public void exportFlatTableDataWritesAMasterDetailTablesMasterAndDetailRows() throws Exception {
        Path dir = Files.createTempDirectory("h35a-export");
        String table = "h35aLog" + System.nanoTime();
        Map<String, String> master = new LinkedHashMap<>();
        master.put("rowuuid", "m1");
        master.put("modified", "2024/05/01@10:00:00:GMT");
        Store.get().addFlatTableRow(table, master);
        Map<String, String> detail = new LinkedHashMap<>();
        detail.put("rowuuid", "d1");
        // mrowuuid names the master row, which makes this a detail row and the table
        // master-detail.
        detail.put("mrowuuid", "m1");
        detail.put("modified", "2024/05/02@10:00:00:GMT");
        Store.get().addFlatTableRow(table, detail);

        Runner.run(ExportFlatTableData.class.getName(), "mxMain", "-path", dir.toString(), "-since", "2020/01/01@00:00:00:GMT");

        assertEquals(List.of("m1,2024/05/01@10:00:00:GMT"), Files.readAllLines(dir.resolve(table + "_m_raw.csv")));
        assertEquals(List.of("d1,m1,2024/05/02@10:00:00:GMT"), Files.readAllLines(dir.resolve(table + "_d_raw.csv")));
        // A master-detail table gets the _m and _d files and no _s file.
        assertFalse(Files.exists(dir.resolve(table + "_s_raw.csv")));
    }

    @Test
    public void importFlatTableDataReadsTheContextsTenant() throws Exception {
        Path dir = Files.createTempDirectory("h257-import");
        assertStopsAtCommand("print context select tenant.oid", ImportFlatTableData.class, "-path", dir.toString());
    }

    @Test
    public void managedCreateTenantLooksForAReservedTenant() throws Exception {
        assertStopsAtCommand("list tenant $1 select name active oid", ManagedCreateTenant.class, "-tenantName",
                "h257managed");
    }

    @Test
    public void transferTenantReadsTheDatabaseSchema() throws Exception {
        assertStopsAtCommand("print system database", TransferTenant.class, "-tenantName", "h257moved");
    }

    @Test
    public void theExecutorRunsTheCommandItIsGiven() throws Exception {
        // Executor is run through executeCommand, not mxMain; the inivar shows here as a system
        // property.
        Runner.run(PACKAGE + "Executor", "executeCommand", "set system inivar set H257_EXECUTED yes");
        assertEquals("yes", System.getProperty("H257_EXECUTED"));
        // Cleared so later tests do not see it.
        System.clearProperty("H257_EXECUTED");
    }

    /** The program stops at its command that reads the tenants, vaults or schema of the platform's database, which stands not behind the store. */
    private static void assertStopsAtCommand(String command, Class<?> program, String... args) throws Exception {
        try {
            Runner.run(program.getName(), "mxMain", args);
            fail(program.getSimpleName() + " ran to its end");
        } catch (MatrixException e) {
            // The command is matched anywhere in the message, after a colon, unlike assertStopsAt,
            // which matches the start.
            assertTrue(e.getMessage(), e.getMessage().contains(": " + command));
        }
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
