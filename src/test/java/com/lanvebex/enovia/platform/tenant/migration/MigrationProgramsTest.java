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

    private static final String NO_MQL = "The stand-in store evaluates no MQL command: ";

    @Test
    public void migrateAllToSharedTenantReadsTheMigrationStatusOfTheAdministrationVault() throws Exception {
        String dir = Files.createTempDirectory("h257-migration").toString();
        assertStopsAt(NO_MQL + "print vault ADMINISTRATION select property[migration_status].value",
                MigrateAllToSharedTenant.class, "-reportdir", dir);
    }

    @Test
    public void tableCloneReadsTheDatabaseSchema() throws Exception {
        assertStopsAt(NO_MQL + "print system database", TableClone.class);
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
