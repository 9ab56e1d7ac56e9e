/*
 * Launches a standalone main in a child JVM, using the test's own java binary and class path, and
 * passes its settings as -D system properties. The child's combined stdout and stderr are captured
 * in a temporary file. Tests then either wait for the exit code or poll that file for a marker
 * line, and stopProcess kills any process still running after each test. The server test also
 * talks to its process over a socket using Java object serialization.
 */
package com.lanvebex.enovia.standardparts.standalone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.lanvebex.enovia.standalone.packet.ReplyPacket;

/**
 * The standalone mains, each run as it is in a JVM of its own (they end with System.exit): they log on
 * automatically with the user and password given as settings, then run their process.
 */
public class StandaloneProcessesTest {

    /**
     * Set by start; while it is null, stopProcess has nothing to kill.
     */
    private Process process;
    private File output;

    @After
    public void stopProcess() {
        if (process != null) {
            // A forced kill is needed because the server process keeps listening and does not end
            // by itself.
            process.destroyForcibly();
        }
    }

    /**
     * The settings go before the main class name, so java reads them as JVM options and not as
     * program arguments; -DisEncryptedPassword=false is added for every process, next to the plain
     * passwords the tests pass.
     */
    private void start(Class<?> main, String... settings) throws Exception {
        output = File.createTempFile("standalone", ".out");
        output.deleteOnExit();
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("-DisEncryptedPassword=false");
        command.addAll(List.of(settings));
        command.add(main.getName());
        // Errors are merged into the same file, so printed() shows both streams together.
        process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
    }

    private int exitCode() throws Exception {
        // Waits up to 60 seconds, so a hang fails the test instead of blocking it; exitValue is
        // read only once the process has ended.
        assertTrue("the process did not end", process.waitFor(60, TimeUnit.SECONDS));
        return process.exitValue();
    }

    private String printed() throws Exception {
        // Reads the whole file on each call; the file grows while the process runs, so later calls
        // see more output.
        return Files.readString(output.toPath());
    }

    @Test
    public void createPartProcessLogsOnRunsItsDataFileAndDisconnects() throws Exception {
        start(CreatePartProcess.class, "-Dusername=creator", "-Dpassword=creator", "-DmappingFile=parts.ini",
                "-DdataFileName=parts.csv");

        // The printed output is the failure message, so a non-zero exit shows what the process
        // logged.
        assertEquals(printed(), 0, exitCode());
        assertTrue(printed(), printed().contains("Stop DONE"));
    }

    @Test
    public void serverProcessAnswersARequestItCannotReadWithANegativeReply() throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port; the socket is closed at once so that the
        // child can bind the same port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        start(ServerProcess.class, "-Dusername=creator", "-Dpassword=creator", "-DportNumber=" + port);
        // Polls every 100 ms for the ready line, for at most 60 seconds, and fails early if the
        // process dies.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!printed().contains("listening for requests")) {
            assertTrue(printed(), process.isAlive() && System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }

        Object reply;
        try (Socket socket = new Socket("localhost", port)) {
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            // The request is a bare String, which the server cannot read as a request.
            out.writeObject("CreatePart");
            out.flush();
            // The input stream is opened only after the request is flushed, because its
            // constructor reads the peer's stream header and blocks until the server writes one.
            reply = new ObjectInputStream(socket.getInputStream()).readObject();
        }

        assertTrue(String.valueOf(reply), reply instanceof ReplyPacket);
        assertTrue(printed(), printed().contains("Cannot process request"));
        assertTrue("the server keeps listening", process.isAlive());
    }
}
