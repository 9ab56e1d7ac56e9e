/*
 * Runs DoorsServerProcess, DoorsRemoteClient and NavigatetoDoors as separate java processes,
 * started with this JVM's binary and class path and with system properties as their settings. Each
 * process runs in a temporary folder made before each test. The combined stdout and stderr of each
 * process go to a file in that folder, recorded in outputs. Tests read what a process printed from
 * that file, and the after-hook kills any process still running. The server test waits for the
 * listening line, then sends two create requests and an exit request on a free port; the navigate
 * tests check the files written or refused.
 */
package com.lanvebex.enovia.doorsinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The three DOORS mains, each run as it is in a JVM of its own, in a working folder of their own (they read and
 * write the DOORS exchange files by Windows paths, which are plain file names there).
 */
public class DoorsInfoMainsTest {

    /**
     * A new folder for each test, so exchange files and output files from one test are not seen by
     * another.
     */
    private Path folder;
    /**
     * Maps each started process to its output file, in start order. Its size also numbers the
     * output file names, so repeated runs of one main do not overwrite each other.
     */
    private final Map<Process, Path> outputs = new LinkedHashMap<>();

    @Before
    public void makeFolder() throws Exception {
        folder = Files.createTempDirectory("doorsinfo");
    }

    @After
    public void stopProcesses() {
        // Kills every process started in the test, including a server left running when an
        // assertion failed before the exit request was sent.
        outputs.keySet().forEach(Process::destroyForcibly);
    }

    private Process start(Class<?> main, String... settings) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        command.add("-cp");
        // Class path entries are made absolute because the child runs in folder, where relative
        // entries would point somewhere else.
        command.add(Stream.of(System.getProperty("java.class.path").split(File.pathSeparator))
                .map(entry -> new File(entry).getAbsolutePath()).collect(Collectors.joining(File.pathSeparator)));
        // Settings come before the main class name, so the java launcher takes them as -D system
        // properties for the child, not as program arguments.
        command.addAll(List.of(settings));
        command.add(main.getName());
        // The number is the count of processes started so far. In the server test the server
        // writes DoorsServerProcess0.out and the three client runs write DoorsRemoteClient1.out, 2
        // and 3.
        Path output = folder.resolve(main.getSimpleName() + outputs.size() + ".out");
        Process process = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true)
                .redirectOutput(output.toFile()).start();
        outputs.put(process, output);
        return process;
    }

    private String printed(Process process) throws Exception {
        // Reads the whole file as it stands now; a process still running may add more later.
        return Files.readString(outputs.get(process));
    }

    private String run(Class<?> main, String... settings) throws Exception {
        Process process = start(main, settings);
        // Waits at most 60 seconds, so a main that hangs fails the test instead of blocking it.
        assertTrue("the process did not end", process.waitFor(60, TimeUnit.SECONDS));
        return printed(process);
    }

    @Test
    public void serverProcessCreatesTheDocumentTheClientNamesAndEndsOnExit() throws Exception {
        int port;
        // Binding port 0 lets the system choose a free port. The socket is closed at once so the
        // server can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The client names a folder and a file under the DOORS folder; that file names the file holding the doc id.
        Files.writeString(folder.resolve("C:\\Program Files\\Doors\\exportlist.txt"), "docid.txt\n");
        // The list names docid.txt, and with the folder prefix "export" this is the file holding
        // the id the server is expected to print.
        Files.writeString(folder.resolve("C:\\Program Files\\Doors\\exportdocid.txt"), "REQ-4711\n");
        // In the folder "blank" the file that should hold the doc id is empty.
        Files.writeString(folder.resolve("C:\\Program Files\\Doors\\blanklist.txt"), "docid.txt\n");
        Files.writeString(folder.resolve("C:\\Program Files\\Doors\\blankdocid.txt"), "");
        Process server = start(DoorsServerProcess.class, "-DisEncryptedPassword=false", "-Dusername=creator",
                "-Dpassword=creator", "-DportNumber=" + port);
        // Polls every 100 ms for up to 60 seconds. The assertion message is the server's output,
        // so a server that died shows why.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!printed(server).contains("Listening for requests")) {
            assertTrue(printed(server), server.isAlive() && System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }

        // The blank request goes first. A later successful request also prints "Creating a new
        // Document", so checking its absence here only works before that request.
        String blank = run(DoorsRemoteClient.class, "-DrequestType=CreateDocument", "-DdataDirName=blank",
                "-DdoorsFile=list.txt", "-DmachineName=localhost", "-DportNumber=" + port);

        assertFalse(printed(server), printed(server).contains("Creating a new Document"));
        assertFalse(blank, blank.contains("Success: DOORS"));

        String client = run(DoorsRemoteClient.class, "-DrequestType=CreateDocument", "-DdataDirName=export",
                "-DdoorsFile=list.txt", "-DmachineName=localhost", "-DportNumber=" + port);

        assertTrue(printed(server), printed(server).contains("doc id : REQ-4711"));
        assertTrue(printed(server), printed(server).contains("Creating a new Document"));
        assertTrue(client, client.contains("Success: DOORS"));

        // The exit request must end the server, and the server must exit with code 0.
        run(DoorsRemoteClient.class, "-DrequestType=Exit", "-DmachineName=localhost", "-DportNumber=" + port);
        assertTrue("the server did not end", server.waitFor(60, TimeUnit.SECONDS));
        assertEquals(printed(server), 0, server.exitValue());
    }

    @Test
    public void clientWithoutServerSettingsSendsNothing() throws Exception {
        String client = run(DoorsRemoteClient.class, "-DrequestType=CreateDocument", "-DdataDirName=export",
                "-DdoorsFile=list.txt");

        // With no portNumber and no machineName, the client must stop before sending a request.
        assertTrue(client, client.contains("Port number or server name not specified"));
        assertFalse(client, client.contains("in the new run method"));
    }

    @Test
    public void navigateWritesTheModuleScriptAndTheDoorsCommand() throws Exception {
        // The line holds three hyphen-separated fields. The module name must end up in the DXL
        // script and the user after -u, while the first field must not appear in the batch file.
        Files.writeString(folder.resolve("link.txt"), "Cars%2024-jdoe-Braking requirements\n");

        run(NavigatetoDoors.class, "-Ddoorsfilename=link.txt");

        assertEquals("Module m=edit(\"Braking requirements\",true)",
                Files.readString(folder.resolve("c:\\logondoors.dxl")));
        String command = Files.readString(folder.resolve("c:\\calldoors.bat"));
        assertTrue(command, command.contains(" -p \"%DOORS_LOGIN_PASSWORD%\" -u \"jdoe\" -dxl "));
        assertFalse(command, command.contains("Cars"));
    }

    @Test
    public void navigateRefusesAFieldWithAQuote() throws Exception {
        // The first field holds a double quote and shell characters. The run must report the quote
        // and must not write the batch file.
        Files.writeString(folder.resolve("link.txt"), "Cars\" & del *-jdoe-Braking requirements\n");

        String printed = run(NavigatetoDoors.class, "-Ddoorsfilename=link.txt");

        assertTrue(printed, printed.contains("Field contains a double quote"));
        assertFalse(Files.exists(folder.resolve("c:\\calldoors.bat")));
    }
}
