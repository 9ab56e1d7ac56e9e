package com.lanvebex.enovia.util;

import static org.junit.Assert.assertEquals;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.lanvebex.enovia.db.MQLResultProcessor;

import matrix.db.Context;
import matrix.db.JPO;
import start.Runner;

/**
 * The program that the kernel runs for each chunk of a streamed command's output, run here as the kernel
 * runs it: through the program runner, with the packed processor and the chunk.
 */
public class MQLResultStreamHandlerTest {

    /**
     * Static, because the handler calls the copy the runner unpacks, not the instance the test
     * made. It is cleared before each test.
     */
    private static final List<String> chunks = Collections.synchronizedList(new ArrayList<>());

    /** Keeps the chunks it gets (the runner hands it a copy, so they go to a shared list); "stop" stops it. */
    static final class Collector implements MQLResultProcessor, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean processChunk(Context ctx, byte[] buf) {
            String chunk = new String(buf, StandardCharsets.UTF_8);
            // The context's user goes into the entry so the tests can see which context the runner
            // passed; here it is "creator".
            chunks.add(chunk + " for " + ctx.getUser());
            return !chunk.equals("stop");
        }
    }

    @Before
    public void clear() {
        chunks.clear();
    }

    private static Object runHandler(Object processor, String chunk) throws Exception {
        // packArgs gives two strings, and both go to the program ahead of the chunk.
        String[] packed = JPO.packArgs(processor);
        return Runner.run("com.lanvebex.enovia.util.MQLResultStreamHandler", "processChunk", packed[0], packed[1], chunk);
    }

    @Test
    public void aChunkGoesToThePackedProcessor() throws Exception {
        // The handler answers 0 when the processor wants more chunks, 1 when it returns false, and
        // 2 when the packed arguments hold no processor.
        assertEquals(0, runHandler(new Collector(), "Part P-100 A"));
        assertEquals(Collections.singletonList("Part P-100 A for creator"), chunks);
    }

    @Test
    public void aProcessorThatWantsNoMoreAnswersOne() throws Exception {
        assertEquals(1, runHandler(new Collector(), "stop"));
        assertEquals(1, chunks.size());
    }

    @Test
    public void packedArgumentsThatHoldNoProcessorAnswerTwo() throws Exception {
        // A String packs like any serializable object but is no processor, so the chunk never
        // reaches the collector.
        assertEquals(2, runHandler("not a processor", "Part P-100 A"));
        assertEquals(0, chunks.size());
    }
}
