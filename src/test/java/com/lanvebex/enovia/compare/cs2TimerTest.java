/*
 * Runs cs2Timer.main with standard output redirected into a buffer. It requires the printed text
 * to end with a ">> PASSED" line, matched with the platform line separator. The original
 * System.out is restored in finally even if main throws.
 */
package com.lanvebex.enovia.compare;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class cs2TimerTest {

    @Test
    public void theMainsSelfTestPasses() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            cs2Timer.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        assertTrue(text, text.endsWith(">> PASSED" + System.lineSeparator()));
    }
}
