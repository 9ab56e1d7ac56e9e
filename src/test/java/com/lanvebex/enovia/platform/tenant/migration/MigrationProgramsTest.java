package com.lanvebex.enovia.platform.tenant.migration;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;

import org.junit.Test;

import matrix.util.MatrixException;
import start.Runner;

/**
 * The programs that migrate tenants into the shared tenant, run through the program runner. They work on the
 * tables of the platform's database (through MQL and JDBC), which the stand-in store does not keep.
 */
public class MigrationProgramsTest {


    @Test
    public void migrateAllToSharedTenantReadsTheMigrationStatusOfTheAdministrationVault() throws Exception {
        // A new empty directory for the report, so no earlier run's files are in it.
        String dir = Files.createTempDirectory("h257-migration").toString();
        // The migration status is read from a property of the ADMINISTRATION vault.
        assertStopsAtCommand("print vault ADMINISTRATION select property[migration_status].value",
                MigrateAllToSharedTenant.class, "-reportdir", dir);
    }

    @Test
    public void tableCloneReadsTheDatabaseSchema() throws Exception {
        assertStopsAtCommand("print system database", TableClone.class);
    }

    /** The program stops at its command that reads the tenants, vaults or schema of the platform's database, which stands not behind the store. */
    private static void assertStopsAtCommand(String command, Class<?> program, String... args) throws Exception {
        try {
            Runner.run(program.getName(), "mxMain", args);
            fail(program.getSimpleName() + " ran to its end");
        } catch (MatrixException e) {
            // The message puts the command after ": ", so the check matches the command wherever
            // it sits.
            assertTrue(e.getMessage(), e.getMessage().contains(": " + command));
        }
    }

    private static void assertStopsAt(String message, Class<?> program, String... args) throws Exception {
        try {
            Runner.run(program.getName(), "mxMain", args);
            fail(program.getSimpleName() + " ran to its end");
        } catch (MatrixException e) {
            // Here the message must begin with the expected text, not merely contain it.
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }
}
