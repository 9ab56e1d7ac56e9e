/*
 * Checks the XMLUtil main by running it in a separate JVM whose working folder is a fresh
 * temporary directory, which may hold a Channels.xml the test writes. run starts that JVM with the
 * tests' class path made absolute and reads stdout and stderr together. It then checks the exit
 * code and answers the output lines that do not start with a tab. The tests compare those lines
 * with the channel fields printed, a validation event for an unknown element, and the failure when
 * the file is absent.
 */
package com.lanvebex.enovia.webapps.common.rest.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/** The main that lists the channels of Channels.xml in the folder it runs in. */
public class XMLUtilTest {

    /** Runs the main, as it is run, in a folder holding the file; answers its output lines. */
    private static List<String> run(String channelsXml) throws Exception {
        // The one-argument form expects the main to exit with 0.
        return run(channelsXml, 0);
    }

    private static List<String> run(String channelsXml, int exitCode) throws Exception {
        // A new folder per run keeps one test's Channels.xml out of another's.
        Path folder = Files.createTempDirectory("channels");
        // A null text leaves the folder without the file, which is how the failure case is set up.
        if (channelsXml != null) {
            Files.writeString(folder.resolve("Channels.xml"), channelsXml);
        }
        // The java binary under java.home keeps the child on the same JDK as the tests. The folder
        // becomes the child's working directory, which is where the main finds Channels.xml.
        Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", classPath(), XMLUtil.class.getName())
                .directory(folder.toFile()).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so the child cannot block on a full pipe.
        // With stderr merged, error messages land among the same lines.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(exitCode, process.waitFor());
        // Lines starting with a tab are dropped, so indented output such as stack trace frames
        // stays out of the compared list.
        return output.lines().filter(line -> !line.startsWith("\t")).toList();
    }

    /** The class path of the tests, its entries made absolute for the main's own folder. */
    private static String classPath() {
        // Relative entries would resolve against the child's temporary folder, so each one is made
        // absolute first.
        return Stream.of(System.getProperty("java.class.path").split(File.pathSeparator))
                .map(entry -> new File(entry).getAbsolutePath()).collect(Collectors.joining(File.pathSeparator));
    }

    @Test
    public void theChannelsOfTheFileAreListed() throws Exception {
        List<String> lines = run("<channels xmlns=\"http://www.3ds.com/UIComponents\">"
                + "<channel name=\"Tasks\"><description>My tasks</description><channelType>Task</channelType>"
                + "<displayName>emxFramework.Tasks</displayName><channelHref>tasks</channelHref><itemHref>task</itemHref>"
                + "<target>content</target><role>Employee</role><typePattern>Inbox Task</typePattern><where>current == Assigned</where>"
                + "<select id=\"title\" expression=\"attribute[Title]\"/>"
                + "<programSelect id=\"due\" program=\"emxTask\" method=\"getDueDate\"/></channel></channels>");

        // Each known field prints as its own labelled line, selects and program selects included,
        // and the channel ends with a dashed line. displayName, channelHref, itemHref and target
        // print nothing.
        assertEquals(List.of("channel name: Tasks", "channel description: My tasks", "channel type: Task",
                "channel role: Employee", "channel type pattern: Inbox Task", "channel where: current == Assigned",
                "channel select id: title expression: attribute[Title]",
                "channel select id: due program: emxTask method: getDueDate",
                "------------------------------------------------"), lines);
    }

    @Test
    public void anElementTheChannelsDoNotKnowIsReportedAndSkipped() throws Exception {
        List<String> lines = run("<channels xmlns=\"http://www.3ds.com/UIComponents\">"
                + "<channel name=\"Docs\"><colour>red</colour><channelType>Library</channelType></channel></channels>");

        // The unknown colour element is reported as a validation event ahead of the channel's own
        // lines.
        assertTrue(lines.get(0), lines.get(0).startsWith("validation event: unexpected element"));
        assertEquals("channel name: Docs", lines.get(1));
        // Index 3, not 2: the line between the name and the type is left unchecked.
        assertEquals("channel type: Library", lines.get(3));
    }

    @Test
    public void withoutTheFileTheMainFails() throws Exception {
        // Exit code 1 is checked inside run.
        List<String> lines = run(null, 1);

        // The first line ends with the missing file's name followed by the system's not-found
        // message.
        assertTrue(lines.get(0), lines.get(0).endsWith("Channels.xml (No such file or directory)"));
    }
}
