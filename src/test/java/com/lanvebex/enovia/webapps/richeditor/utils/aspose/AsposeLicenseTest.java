/*
 * Checks the licence helper of the document libraries: its main encrypts the licence file named by
 * the first argument, and the check methods report whether a licence was accepted. The outcome of
 * the checks is kept in static fields (failure, isLicensed, isSlidesLicensed), so later checks in
 * the same JVM see what earlier ones left.
 */
package com.lanvebex.enovia.webapps.richeditor.utils.aspose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.InvalidKeyException;

import org.junit.Test;

/** The licence file encryption (the main) and the licence checks of the document libraries. */
public class AsposeLicenseTest {

    @Test
    public void theMainCannotEncryptWithThePlaceholderKey() throws Exception {
        Path licence = Files.createTempFile("Aspose.Words", ".lic");
        Files.writeString(licence, "<License/>");
        try {
            AsposeLicense.main(new String[] {licence.toString()});
            fail("the key in the code is a placeholder, not an AES key");
        } catch (InvalidKeyException e) {
            // The cipher setup rejects the key with an InvalidKeyException whose message begins
            // with the AES key length complaint.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid AES key length"));
        }
        assertEquals(0, Files.size(Path.of(licence + ".enc"))); // the output file is opened before the cipher fails
        // Both the empty .enc output and the temporary licence are removed, so nothing is left in
        // the temp directory.
        Files.delete(Path.of(licence + ".enc"));
        Files.delete(licence);

        try {
            // With no arguments, main reads args[0] and fails with ArrayIndexOutOfBoundsException.
            AsposeLicense.main(new String[0]);
            fail("the licence file is the first argument");
        } catch (ArrayIndexOutOfBoundsException e) {
            // as it is
        }
    }

    @Test
    public void aRefusedLicenceIsKeptAndNotTriedAgain() {
        assertFalse(AsposeLicense.checkWordsLicense("Aspose.Words.lic"));
        // The refused Words check leaves its exception in the static failure field; a later Words
        // check under another file name is refused as well.
        Exception failure = AsposeLicense.failure;
        assertNotNull(failure);
        assertFalse(AsposeLicense.checkWordsLicense("Other.lic"));
        assertFalse(AsposeLicense.isLicensed);

        // The Slides check has its own flag, which stays false after a refusal.
        assertFalse(AsposeLicense.checkSlidesLicense("Aspose.Slides.lic"));
        assertFalse(AsposeLicense.isSlidesLicensed);
    }
}
