/*
 * Creates a temporary file, sets my.path to a missing directory followed by that file's directory,
 * and runs ExtendedFile.main with a path whose directory does not exist. The test then checks the
 * description printed to System.out, restoring both standard output and the property afterwards.
 */
package com.lanvebex.enovia.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The ExtendedFile main: a name not found as given is looked up in the directories of the property
 * "my.path", in order, and the file found is described.
 */
public class ExtendedFileTest {

    @Test
    public void mainFindsTheFileInTheSearchPath() throws Exception {
        File dir = Files.createTempDirectory("extfile").toFile();
        File found = new File(dir, "notes.v2.txt");
        Files.write(found.toPath(), "x".getBytes());
        String old = System.getProperty("my.path");
        // Entries are separated by semicolons; the first entry does not exist, so the lookup has
        // to go on to the second.
        System.setProperty("my.path", new File(dir, "missing").getPath() + ";" + dir.getPath());
        PrintStream oldOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Captures standard output, with autoflush pushing each println into the buffer.
        System.setOut(new PrintStream(out, true));
        try {
            // The argument uses a backslash separator, and the file the test expects to be found
            // is named after its last part, notes.v2.txt.
            ExtendedFile.main(new String[] {"no-such-dir\\notes.v2.txt"});
        } finally {
            // Restored in finally, with the property cleared if it was unset before, so later code
            // sees the JVM as it was.
            System.setOut(oldOut);
            if (old == null) {
                System.clearProperty("my.path");
            } else {
                System.setProperty("my.path", old);
            }
        }
        String text = out.toString();
        assertTrue(text, text.contains("exists    : true"));
        assertTrue(text, text.contains("name      : notes.v2.txt"));
        // The name has two dots, and nameOnly notes.v2 with extension txt shows the split is at
        // the last dot.
        assertTrue(text, text.contains("nameOnly  : notes.v2"));
        assertTrue(text, text.contains("extension : txt"));
        assertTrue(text, text.contains("parent    : " + dir.getPath()));
        assertTrue(text, text.contains("canonPath : " + found.getCanonicalPath()));
    }
}
