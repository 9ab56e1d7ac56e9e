package com.lanvebex.enovia.dstdp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The string rules the TDP services (010 package, context, configuration and publication modelers) read their
 * input with: split keeps empty fields, and a path split on "//" keeps each single "/" as its own element (the
 * context modelers take the id by that index); a blank or "null" value counts as missing.
 */
public class UIUtilTest {

    /**
     * Copies into an ArrayList so that equals compares elements whatever list type split returns.
     */
    private static List<String> list(List<String> l) {
        return new ArrayList<>(l);
    }

    @Test
    public void splitKeepsEmptyFieldsBetweenAndAfterDelimitersButNotBefore() {
        // "a,,b," gives four fields: the empty one between the commas and the trailing one are
        // kept.
        assertEquals(Arrays.asList("a", "", "b", ""), list(UIUtil.split("a,,b,", ",")));
        // A leading delimiter yields no empty first field.
        assertEquals(Arrays.asList("a", "b"), list(UIUtil.split(",a,b", ",")));
        // A null delimiter still splits on ~.
        assertEquals(Arrays.asList("x", "y"), list(StringUtil.split("x~y", null)));
        // A null input gives an empty list, not an exception.
        assertTrue(UIUtil.split(null, ",").isEmpty());
    }

    @Test
    public void aPathSplitOnDoubleSlashKeepsEachSlashAsAnElement() {
        // PackageCAAModeler reads the context id as element 2 of "context/{id}"; PackageContextModeler element 0.
        List<String> path = list(UIUtil.split("context/abc123", "//"));
        assertEquals(Arrays.asList("context", "/", "abc123"), path);
        assertEquals("abc123", path.get(2));
        assertEquals("abc", UIUtil.split("abc/packages", "//").get(0));
    }

    @Test
    public void blankOrTheWordNullCountsAsMissing() {
        assertTrue(UIUtil.isNullOrEmpty(null));
        assertTrue(UIUtil.isNullOrEmpty(" \r\n"));
        // "null" counts as missing in any letter case.
        assertTrue(UIUtil.isNullOrEmpty("NuLL"));
        assertFalse(UIUtil.isNotNullAndNotEmpty("null"));
        assertTrue(UIUtil.isNotNullAndNotEmpty(" x "));
        assertEquals("", UIUtil.toString("null"));

        Map<String, String> data = new HashMap<>();
        // The key "null" is dropped, and a null value is stored as the empty string.
        UIUtil.setValue(data, "null", "ignored");
        UIUtil.setValue(data, "k", null);
        assertEquals(1, data.size());
        assertEquals("", data.get("k"));
    }
}
