package com.lanvebex.enovia.platform.tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import matrix.util.MatrixException;
import start.Runner;

/**
 * The tenant tools, each run through the program runner. They work on the tenants, vaults, programs and
 * tables of the platform's database, which the stand-in store does not keep: each runs its checks and stops
 * at the first command that needs them.
 */
public class TenantProgramsTest {

    private static final String NO_MQL = "The stand-in store evaluates no MQL command: ";

    @Test
    public void setTenantStateListsTheTenants() throws Exception {
        assertStopsAt(NO_MQL + "list tenant * select name active", SetTenantState.class, "-inactive");
    }

    @Test
    public void cleanLatticeHistoryListsTheVaults() throws Exception {
        assertStopsAt(NO_MQL + "list vault", CleanLatticeHistory.class, "-simul");
    }

    @Test
    public void objectTypeCountReadsTheDatabaseSchema() throws Exception {
        assertStopsAt(NO_MQL + "print system database", ObjectTypeCount.class, "-byTenant");
    }

    @Test
    public void schemaFkCheckerReadsTheDatabaseSchema() throws Exception {
        assertStopsAt(NO_MQL + "print system database", SchemaFkChecker.class, "-table", "mxOid");
    }

    @Test
    public void preProcessProgramsIntoJarExtractsTheProgramsSource() throws Exception {
        assertStopsAt(NO_MQL + "extract program", PreProcessProgramsIntoJar.class, "-cleanOnly");
    }

    @Test
    public void upgradeCheckQueriesTheObjectsModifiedAfterTheDate() throws Exception {
        String dir = Files.createTempDirectory("h257-upgrade").toString();
        assertStopsAt(NO_MQL + "temp query bus \"Part,Document\" * * vault \"*\" where 'modified >= \"2020/01/01\"'",
                UpgradeCheck.class, "-directory", dir, "-tenant", "t1", "-type", "Part,Document", "-after", "2020/01/01");
    }

    @Test
    public void transitionDelimiterChangeReadsThePolicy() throws Exception {
        // the policy's delimiter is read (the schema gives VPLM_SMB_Definition none); the run stops at the context's tenant
        assertStopsAt(NO_MQL + "print context", transitionDelimiterChange.class, "-policyChg", "VPLM_SMB_Definition",
                "-fromChar", ".", "-toChar", "_");
        assertStopsAt("Policy 'h25-no-such-policy' does not exist", transitionDelimiterChange.class, "-policyChg",
                "h25-no-such-policy", "-fromChar", ".", "-toChar", "_");
    }

    @Test
    public void schemaUniqueIndexCheckerRefusesBadArgumentsAndNeedsADatabase() throws Exception {
        assertStopsAt("Invalid arguments", SchemaUniqueIndexChecker.class, "-verbose");
        try {
            Runner.run(SchemaUniqueIndexChecker.class.getName(), "mxMain", "-debug");
            fail("ran without a JDBC connection");
        } catch (MatrixException e) {
            // The runner hands no JDBC connection: no database stands behind the store.
            assertTrue(e.getMessage(), e.getCause() instanceof NullPointerException);
        }
    }

    @Test
    public void copyTenantDoesNothingOnASystemThatIsNotMultiTenant() throws Exception {
        assertEquals("System not enabled for tenant operations", run(CopyTenant.class, "-to", "h257copy").trim());
    }

    @Test
    public void moveTenantRefusesASystemThatIsNotMultiTenant() throws Exception {
        assertStopsAt("Tenancy is not enabled for this environment", MoveTenant.class, "-to", "h257moved");
    }

    @Test
    public void deleteTenantReadsTheDatabaseSchema() throws Exception {
        assertStopsAt(NO_MQL + "print system database", DeleteTenant.class, "-tenant", "h257gone");
    }

    private static void assertStopsAt(String message, Class<?> program, String... args) throws Exception {
        try {
            run(program, args);
            fail(program.getSimpleName() + " ran to its end");
        } catch (MatrixException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }

    private static String run(Class<?> program, String... args) throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            Runner.run(program.getName(), "mxMain", args);
        } finally {
            System.setOut(saved);
        }
        return bytes.toString("UTF-8");
    }
}
