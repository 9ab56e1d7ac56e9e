package com.lanvebex.enovia.platform.tenant.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import start.Runner;

/**
 * Each call signals the background producer, which, once its countdown runs out, creates a reserve tenant
 * (here it cannot: tenant creation needs the database) and persists the countdown after every signal.
 */
public class ConcurrentTenantAddTest {

    @Test
    public void aSignalMakesTheProducerTryToRefillTheReserveAndPersistItsCountdown() throws Exception {
        Path home = Files.createTempDirectory("h257-managed");
        // The trace path sets where the log and the persistency file are written; the debug flag
        // turns on the log.
        System.setProperty("MX_TRACE_FILE_PATH", home.toString());
        System.setProperty("MX_CREATETENANT_DEBUG", "true");
        try {
            Runner.run(ConcurrentTenantAdd.class.getName(), "mxMain");
        } finally {
            System.clearProperty("MX_TRACE_FILE_PATH");
            System.clearProperty("MX_CREATETENANT_DEBUG");
        }
        File persisted = home.resolve("ManagedCreateTenant_persistency.txt").toFile();
        String log = "";
        String count = "";
        // Polls at most 100 times, 100 ms apart (about ten seconds), until the countdown reads 1
        // and the log holds the refusal.
        for (int i = 0; i < 100 && !(count.equals("1") && log.contains("unable to add reserve tenant")); i++) {
            Thread.sleep(100);
            File[] logs = home.toFile().listFiles((dir, name) -> name.endsWith(".log"));
            // Exactly one log file is expected; with none or several the log reads as empty and
            // polling goes on.
            log = logs.length == 1 ? Files.readString(logs[0].toPath()) : "";
            count = persisted.exists() ? Files.readString(persisted.toPath()) : "";
        }
        assertTrue(log, log.contains("ConcurrentTenantAdd::mxMain"));
        // The first signal ends the countdown of one: three attempts to create a tenant, all refused.
        assertTrue(log, log.contains("JDBCConnection is null"));
        assertTrue(log, log.contains("Producer::run() error: unable to add reserve tenant"));
        assertEquals("1", count);
    }
}
