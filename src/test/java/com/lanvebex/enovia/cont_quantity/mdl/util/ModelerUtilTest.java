/*
 * Unit tests of static ModelerUtil readers on maps shaped like query answers, and of the
 * dimension-to-extension lookup in ContQntyEnum; no store or server is involved.
 */
package com.lanvebex.enovia.cont_quantity.mdl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import com.lanvebex.enovia.cont_quantity.mdl.constants.ContQntyEnum;

import matrix.util.StringList;

import org.junit.Test;

/** Reading of continuous quantity instance answers in the DAO (dimension, flags, multi-values, numbers). */
public class ModelerUtilTest {

    @Test
    public void dimensionIsTakenFromTheAttributeOfTheGivenPolicyOrTheFirstOne() {
        // LinkedHashMap keeps insertion order, so with no policy given the first dimension
        // attribute, MASS, is the one expected.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("type", "VPMInstance");
        info.put("attribute[QtyMass.V_DimensionType]", "MASS");
        info.put("attribute[QtyLength.V_DimensionType]", "LENGTH");
        // Keys take the form "attribute[<policy>.V_DimensionType]".
        assertEquals("LENGTH", ModelerUtil.getDimensionFromResponse(info, "QtyLength"));
        assertEquals("MASS", ModelerUtil.getDimensionFromResponse(info, null));
        // A policy with no matching attribute yields an empty string, not null.
        assertEquals("", ModelerUtil.getDimensionFromResponse(info, "QtyArea"));
        // the dimension found names its instance extension
        assertEquals(ContQntyEnum.dimensionExtension.ITF_MADEFROM_LENGTH, ContQntyEnum.dimensionExtension.getExtension("LENGTH"));
        // The lookup is case-sensitive: lowercase "length" finds no extension.
        assertNull(ContQntyEnum.dimensionExtension.getExtension("length"));
    }

    @Test
    public void valuesAreReadLeniently() {
        Map<String, Object> attrs = new LinkedHashMap<>();
        attrs.put("asRequired", "TRUE");
        attrs.put("other", "yes");
        // "TRUE" reads as true, while "yes" and an absent key both read as false.
        assertTrue(ModelerUtil.getBooleanValue(attrs, "asRequired"));
        assertFalse(ModelerUtil.getBooleanValue(attrs, "other"));
        assertFalse(ModelerUtil.getBooleanValue(attrs, "missing"));

        StringList many = new StringList();
        many.add("a");
        many.add("b");
        // getStringList accepts a StringList or a single String; null and an Integer both give an
        // empty list.
        assertEquals(2, ModelerUtil.getStringList(many).size());
        assertEquals("a", ModelerUtil.getStringList("a").get(0));
        assertEquals(0, ModelerUtil.getStringList(null).size());
        assertEquals(0, ModelerUtil.getStringList(42).size());

        // Only whole numbers count, with a leading minus allowed; "1.5" and null are not numeric.
        assertTrue(ModelerUtil.isNumericValue("-12"));
        assertFalse(ModelerUtil.isNumericValue("1.5"));
        assertFalse(ModelerUtil.isNumericValue(null));

        Map<String, Object> rel = new LinkedHashMap<>();
        rel.put("attribute[Quantity].value", "3");
        // The key is built as "attribute[" + name + "]" + suffix, here
        // "attribute[Quantity].value".
        assertEquals("3", ModelerUtil.relAttriuteValue(rel, "Quantity", ".value"));
    }
}
