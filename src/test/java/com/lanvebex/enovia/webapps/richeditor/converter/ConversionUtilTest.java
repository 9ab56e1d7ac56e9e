/*
 * Checks the conversion rules of ConversionUtil: which source and target format pairs convert and
 * which throw "not implemented", how a rich text stream is judged by whether its HTML holds an
 * image, and how RTF content is read back from Base64 text of gzipped bytes. Each test builds its
 * input in memory and calls the static ConversionUtil methods directly, so no test depends on
 * another.
 */
package com.lanvebex.enovia.webapps.richeditor.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

import com.lanvebex.enovia.webapps.richeditor.RichTextStream;
import com.lanvebex.enovia.webapps.richeditor.StreamUtil;

/** The conversion rules of the rich text content that the rich text services rest on. */
public class ConversionUtilTest {

    @Test
    public void onlyTheKnownFormatPairsConvert() throws Exception {
        // Each pair is tried with empty content, so the refusal must come from the format pair
        // itself and not from reading the input; here the formats are given by name.
        for (String[] pair : new String[][] {{"HTML", "HTML_PREVIEW"}, {"RTF", "DOCX"}, {"RTF_GZ_BASE64", "HTML"}}) {
            try {
                ConversionUtil.convert("", pair[0], pair[1]);
                fail(pair[0] + " to " + pair[1]);
            } catch (Exception e) {
                assertEquals("not implemented", e.getMessage());
            }
        }
        try {
            // The five-argument overload takes the formats as enum values, and HTML straight to
            // DOCX is refused through it as well.
            ConversionUtil.convert(null, null, "<p/>", ConversionUtil.Format.HTML, ConversionUtil.Format.DOCX);
            fail("HTML to DOCX goes through HTML_EXTERNAL_RCO");
        } catch (Exception e) {
            assertEquals("not implemented", e.getMessage());
        }
        // empty gzipped RTF gives empty content, with no RCO file
        Object[] empty = ConversionUtil.convert("", "RTF_GZ_BASE64", "HTML_EXTERNAL_RCO");
        // Index 0 of the result holds the converted bytes and index 1 a String array; both are
        // empty for empty input.
        assertArrayEquals(new byte[0], (byte[]) empty[0]);
        assertArrayEquals(new String[0], (String[]) empty[1]);
    }

    @Test
    public void htmlWithImagesIsNotEditableAsHtml() throws Exception {
        // HTML without an image tag stays editable as HTML and needs no RCO conversion.
        RichTextStream text = ConversionUtil.getRichTextStream("<p>text</p>");
        assertTrue(text.isHTMLEditable());
        assertFalse(text.isRCOConversionNeeded());

        // An uppercase IMG tag is enough to flip both flags, yet the stream is still ready for
        // editing and gives back the HTML unchanged.
        RichTextStream image = ConversionUtil.getRichTextStream("<p><IMG src=\"a.png\"></p>");
        assertFalse(image.isHTMLEditable());
        assertTrue(image.isRCOConversionNeeded());
        assertTrue(image.isReadyForEditing());
        assertEquals("<p><IMG src=\"a.png\"></p>", StreamUtil.streamToString(image));
    }

    @Test
    public void rtfIsStoredGzippedInBase64() throws Exception {
        ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
        // The GZIP stream must be closed before its bytes are taken, since closing writes the gzip
        // trailer that reading needs.
        try (GZIPOutputStream out = new GZIPOutputStream(gzipped)) {
            out.write("{\\rtf1 text}".getBytes(StandardCharsets.UTF_8));
        }
        // decodeRTF undoes both layers, first the MIME Base64 text and then the gzip, and gives
        // back the original RTF text.
        try (InputStream rtf = ConversionUtil.decodeRTF(Base64.getMimeEncoder().encodeToString(gzipped.toByteArray()))) {
            assertEquals("{\\rtf1 text}", ConversionUtil.streamToString(rtf));
        }
    }
}
