package com.lanvebex.enovia.platform.tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import matrix.db.Store;
import start.Runner;

/** The access list program on a system that is not multi-tenant: it works through the store's objects. */
public class AccessListUpdateTest {

    /**
     * All tests count the objects of this one type, so their totals hold only while nothing else
     * creates objects of it.
     */
    private static final String TYPE = "h257AccessListType";

    @BeforeClass
    public static void objects() {
        // Created once for the class: every test counts the same five objects.
        for (int i = 1; i <= 5; i++) {
            Store.get().create(TYPE, "h257-access-" + i, "A", "", "vault", "creator");
        }
    }

    @Test
    public void theProgramComputesTheAccessOfEveryObjectOfTheType() throws Exception {
        String out = run("-type", TYPE, "-kind", "bus");
        // The trailing space keeps a count of 5 from matching 50 or 500.
        assertTrue(out, out.contains("BO Processed:5 "));
        assertTrue(out, out.contains("Object Processed: 5"));
    }

    /** Without a kind, the connections of the relationships with an access rule follow the objects (the schema data declares no rule). */
    @Test
    public void withoutAKindTheObjectsAndThenTheRelationshipsWithARuleAreProcessed() throws Exception {
        String out = run("-type", TYPE);
        assertTrue(out, out.contains("BO Processed:5 "));
        assertTrue(out, out.contains("Rels Processed:0 "));
        assertTrue(out, out.contains("Object Processed: 5"));
    }

    @Test
    public void theObjectsGoInPagesAndTheLimitShrinksThePage() throws Exception {
        // Five objects in pages of two: flushed after two, four, then the last one.
        assertEquals(List.of(2L, 4L, 5L), batches(run("-type", TYPE, "-kind", "bus", "-pageSize", "2")));
        // A limit below the page size stops the find at the limit, in one page of that size.
        String out = run("-type", TYPE, "-kind", "bus", "-limit", "3");
        // Three is below the page size, so the find stops at three and flushes once.
        assertEquals(List.of(3L), batches(out));
        assertTrue(out, out.contains("Object Processed: 3"));
    }

    /** The running totals the program prints after each page it flushes. */
    private static List<Long> batches(String out) {
        List<Long> totals = new ArrayList<>();
        // Each match is a running total, not a page size: pages of two over five objects give 2,
        // 4, 5.
        Matcher m = Pattern.compile("Num of Objects: (\\d+)").matcher(out);
        while (m.find()) {
            totals.add(Long.valueOf(m.group(1)));
        }
        return totals;
    }

    private static String run(String... args) throws Exception {
        // System.out is restored in the finally, so a failing program does not leave later tests
        // printing into this buffer.
        PrintStream saved = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            Runner.run(AccessListUpdate.class.getName(), "mxMain", args);
        } finally {
            System.setOut(saved);
        }
        return bytes.toString("UTF-8");
    }
}
