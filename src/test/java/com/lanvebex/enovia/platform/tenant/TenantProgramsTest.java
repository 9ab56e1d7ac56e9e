package com.lanvebex.enovia.platform.tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.jar.JarFile;

import org.junit.Test;

import matrix.db.Store;
import matrix.util.MatrixException;
import start.Runner;

/**
 * The tenant tools, each run through the program runner. They work on the tenants, vaults, programs and
 * tables of the platform's database, which the stand-in store does not keep: each runs its checks and stops
 * at the first command that needs them.
 */
public class TenantProgramsTest {


    @Test
    public void setTenantStateListsTheTenants() throws Exception {
        assertStopsAtCommand("list tenant * select name active", SetTenantState.class, "-inactive");
    }

    @Test
    public void cleanLatticeHistoryListsTheVaults() throws Exception {
        assertStopsAtCommand("list vault", CleanLatticeHistory.class, "-simul");
    }

    @Test
    public void objectTypeCountReadsTheDatabaseSchema() throws Exception {
        assertStopsAtCommand("print system database", ObjectTypeCount.class, "-byTenant");
    }

    @Test
    public void schemaFkCheckerReadsTheDatabaseSchema() throws Exception {
        assertStopsAtCommand("print system database", SchemaFkChecker.class, "-table", "mxOid");
    }

    /**
     * A program the store holds with its code is extracted, compiled into the jar and its code cleared (the programs of
     * the build are compiled classes: the store keeps no code of them).
     */
    @Test
    public void preProcessProgramsIntoJarCompilesTheProgramsCodeIntoTheJar() throws Exception {
        Path jarDir = Files.createTempDirectory("h026-jar");
        // The jar entry is named after this package and class: h35a.jpo.Greeting_mxJPO becomes
        // h35a/jpo/Greeting_mxJPO.class.
        Store.get().setProgram("h35a.jpo.Greeting", "package h35a.jpo;\npublic class Greeting_mxJPO {\n"
                + "    public int mxMain(matrix.db.Context context, String[] args) {\n        return 0;\n    }\n}\n");
        // (what it prints is not read: a finalizer of another test's objects may print into it)
        run(PreProcessProgramsIntoJar.class, "-jarPath", jarDir.toString());
        // The jar is always named Installed_JPOS.jar inside the -jarPath directory.
        try (JarFile jar = new JarFile(jarDir.resolve("Installed_JPOS.jar").toFile())) {
            assertNotNull(jar.getEntry("h35a/jpo/Greeting_mxJPO.class"));
        }
        // After compiling, the program's code in the store is the empty string.
        assertEquals("", Store.get().program("h35a.jpo.Greeting"));
    }

    /**
     * The objects of the types modified after the date are written to the global list (type|name|revision|modified);
     * then it works in the tenant, which is not here.
     */
    @Test
    public void upgradeCheckListsTheObjectsModifiedAfterTheDateThenEntersTheTenant() throws Exception {
        Path dir = Files.createTempDirectory("h026-upgrade");
        String type = "h026Upgraded";
        Store.Obj recent = Store.get().create(type, "h026-recent", "A", "", "vplm", "creator");
        // Modified at the epoch, before the -after date, so it is left out of the list.
        Store.get().create(type, "h026-old", "A", "", "vplm", "creator").modified = new Date(0);
        // A type not named in -type, so its object is left out even though it is recent.
        Store.get().create("h026Other", "h026-other", "A", "", "vplm", "creator");

        // A listed type with no objects does not stop the run; the tenant login then fails for the
        // user name joined to the tenant by "@@".
        assertStopsAt("Login failed for user 'creator@@t1'", UpgradeCheck.class, "-directory", dir.toString(), "-tenant", "t1",
                "-type", type + ",h026Missing", "-after", "2020/01/01", "-businessObjects");

        List<String> lines = Files.readAllLines(dir.resolve("UPG_CHK_globalBOs"));
        assertEquals(1, lines.size());
        // The modified date is written as yyyy/MM/dd@HH:mm:ss:GMT.
        assertTrue(lines.get(0), lines.get(0).matches(type + "\\|h026-recent\\|A\\|\\d{4}/\\d\\d/\\d\\d@\\d\\d:\\d\\d:\\d\\d:GMT"));
        assertTrue(lines.get(0).startsWith(type + "|" + recent.name));
    }

    /**
     * The connections of the relationships modified after the date are written to the global list (from type, name and
     * revision, to type, name and revision, modified); then it works in the tenant, which is not here.
     */
    @Test
    public void upgradeCheckListsTheConnectionsModifiedAfterTheDateThenEntersTheTenant() throws Exception {
        Path dir = Files.createTempDirectory("h35a-upgrade");
        Store.Obj from = Store.get().create("h35aUpgradeFrom", "h35a-from", "A", "", "vplm", "creator");
        Store.Obj to = Store.get().create("h35aUpgradeTo", "h35a-to", "B", "", "vplm", "creator");
        Store.get().connect("h35aUpgraded", from.id, to.id);
        // The reverse connection is too old and h35aOther has another relationship name, so only
        // the first connection is listed.
        Store.get().connect("h35aUpgraded", to.id, from.id).modified = new Date(0);
        Store.get().connect("h35aOther", from.id, to.id);

        assertStopsAt("Login failed for user 'creator@@t1'", UpgradeCheck.class, "-directory", dir.toString(), "-tenant", "t1",
                "-relationship", "h35aUpgraded", "-after", "2020/01/01", "-connections");

        List<String> lines = Files.readAllLines(dir.resolve("UPG_CHK_globalRels"));
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches(
                "h35aUpgradeFrom\\|h35a-from\\|A\\|h35aUpgradeTo\\|h35a-to\\|B\\|\\d{4}/\\d\\d/\\d\\d@\\d\\d:\\d\\d:\\d\\d:GMT"));
    }

    @Test
    public void transitionDelimiterChangeReadsThePolicyAndTheContextsTenant() throws Exception {
        // the policy's delimiter is read (the schema gives VPLM_SMB_Definition none), then the context's tenant (none on
        // premise: tenant 1); the run stops at the vaults of the platform's database
        String printed = printedUntilStop(transitionDelimiterChange.class, "-policyChg", "VPLM_SMB_Definition", "-fromChar", ".",
                "-toChar", "_");
        // On premise the context has no tenant, and the program prints tenant 1.
        assertTrue(printed, printed.contains("Processing Policy: VPLM_SMB_Definition\nTenantID: 1\n"));
        // An unknown policy stops the program with a message that starts with its name.
        assertStopsAt("Policy 'h25-no-such-policy' does not exist", transitionDelimiterChange.class, "-policyChg",
                "h25-no-such-policy", "-fromChar", ".", "-toChar", "_");
    }

    @Test
    public void schemaUniqueIndexCheckerRefusesBadArgumentsAndNeedsADatabase() throws Exception {
        // -verbose on its own is refused before any database work.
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
        // CopyTenant prints its refusal and returns normally, while MoveTenant throws.
        assertEquals("System not enabled for tenant operations", run(CopyTenant.class, "-to", "h257copy").trim());
    }

    @Test
    public void moveTenantRefusesASystemThatIsNotMultiTenant() throws Exception {
        assertStopsAt("Tenancy is not enabled for this environment", MoveTenant.class, "-to", "h257moved");
    }

    @Test
    public void deleteTenantReadsTheDatabaseSchema() throws Exception {
        assertStopsAtCommand("print system database", DeleteTenant.class, "-tenant", "h257gone");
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
            // Unlike assertStopsAtCommand, this goes through run, so the program's output is
            // captured and thrown away.
            run(program, args);
            fail(program.getSimpleName() + " ran to its end");
        } catch (MatrixException e) {
            // Here the message must begin with the expected text, not merely contain it.
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }

    /** What the program prints before it stops with an error. */
    private static String printedUntilStop(Class<?> program, String... args) throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            Runner.run(program.getName(), "mxMain", args);
            fail(program.getSimpleName() + " ran to its end");
        } catch (MatrixException e) {
            // it stops at the platform's database
        } finally {
            System.setOut(saved);
        }
        return bytes.toString("UTF-8");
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
