/*
 * Tests the replay of an exported history: a JSON array whose entries each map a user name to a
 * command, run through the program runner's mxMain with -filepath and, optionally, -skiponerror.
 * Each valid command here is "set system inivar set", and after the replay the tests read the
 * results back as JVM system properties. Which properties exist afterwards shows which entries ran
 * and in what order. The properties are shared across tests, so clear() removes them after each
 * one.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;

import matrix.util.MatrixException;
import start.Runner;

/**
 * Replaying an exported history: each command runs, in file order, as the user it is stored with, through
 * the executor program (which the build holds).
 */
public class ImportTenantHistoryTest {

    /**
     * Runs after every test, including a failed one, so a property set by one replay cannot make a
     * later test's assertNull fail.
     */
    @After
    public void clear() {
        System.clearProperty("H257_FIRST");
        System.clearProperty("H257_THIRD");
    }

    @Test
    public void theCommandsRunInOrderAndAFailureIsSkippedWhenAsked() throws Exception {
        // The key of each entry is the user it runs as. The middle command is not valid, so
        // whether the third entry runs depends only on the -skiponerror flag.
        Path history = history("[{\"creator\":\"set system inivar set H257_FIRST one\"},"
                + "{\"creator\":\"no such command\"},"
                + "{\"creator\":\"set system inivar set H257_THIRD three\"}]");
        // With -skiponerror the failing middle entry is passed over, so both the first and third
        // commands set their properties.
        Runner.run(ImportTenantHistory.class.getName(), "mxMain", "-filepath", history.toString(), "-skiponerror");
        assertEquals("one", System.getProperty("H257_FIRST"));
        assertEquals("three", System.getProperty("H257_THIRD"));
    }

    @Test
    public void withoutSkippingTheFirstFailureStopsTheReplay() throws Exception {
        Path history = history("[{\"creator\":\"set system inivar set H257_FIRST one\"},"
                + "{\"creator\":\"no such command\"},"
                + "{\"creator\":\"set system inivar set H257_THIRD three\"}]");
        try {
            // Without the flag, the MatrixException raised by the bad command propagates out of
            // Runner.run, and its message names the command.
            Runner.run(ImportTenantHistory.class.getName(), "mxMain", "-filepath", history.toString());
            fail("the failing command was skipped");
        } catch (MatrixException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("no such command"));
        }
        // "one" being set while H257_THIRD stays null shows that entries run in file order and
        // that nothing runs after the first failure.
        assertEquals("one", System.getProperty("H257_FIRST"));
        assertNull(System.getProperty("H257_THIRD"));
    }

    @Test
    public void aCommandOfAnUnknownUserIsNotRun() throws Exception {
        Path history = history("[{\"h257-nobody\":\"set system inivar set H257_FIRST one\"}]");
        try {
            // Even with -skiponerror, an entry whose user is unknown ends the replay with an
            // exception that names that user.
            Runner.run(ImportTenantHistory.class.getName(), "mxMain", "-filepath", history.toString(), "-skiponerror");
            fail("ran as an unknown user");
        } catch (MatrixException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("h257-nobody"));
        }
        // The command itself never ran, so no property was set.
        assertNull(System.getProperty("H257_FIRST"));
    }

    /**
     * Writes the JSON to a fresh temp file and returns its path for -filepath; the file is left on
     * disk.
     */
    private static Path history(String json) throws Exception {
        Path file = Files.createTempFile("h257-history", ".json");
        Files.writeString(file, json);
        return file;
    }
}
