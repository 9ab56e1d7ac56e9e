/*
 * Registers a license with the Words and Slides libraries once per process and caches the result.
 * Each check opens licensePath + ".enc" and decrypts it if that resource exists, or else opens
 * licensePath itself. Any exception makes the check false for good and is kept in failure. Both
 * checks are synchronized on the class and share failure. main produces the .enc file that the
 * checks read.
 */
package com.lanvebex.enovia.webapps.richeditor.utils.aspose;

import com.aspose.words.License;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

public class AsposeLicense {

    private static final String CIPHER_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String KEY_ALGORITHM = "AES";
    // Base64-encoded AES key used both to encrypt and to decrypt the license file
    private static final String KEY = "REPLACE_WITH_BASE64_AES_KEY";

    /**
     * Null means not tried yet. After the first call, later calls return the cached value without
     * reading any path, even if they pass a different licensePath.
     */
    static Boolean isLicensed = null;

    static Boolean isSlidesLicensed = null;

    /**
     * Shared by both checks, so it holds whichever exception came last.
     */
    static Exception failure = null;

    private static OutputStream encrypt(OutputStream out) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getMimeDecoder().decode(KEY), KEY_ALGORITHM));
        // Written bytes are Base64-encoded, then encrypted, then passed to out. The final padded
        // block is only written when the returned stream is closed.
        return Base64.getMimeEncoder().wrap(new CipherOutputStream(out, cipher));
    }

    private static InputStream decrypt(InputStream in) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getMimeDecoder().decode(KEY), KEY_ALGORITHM));
        // Reverses encrypt: bytes from in are decrypted first, then Base64-decoded.
        return Base64.getMimeDecoder().wrap(new CipherInputStream(in, cipher));
    }

    /**
     * Paths without a leading '/' resolve against this class's package. Returns null when neither
     * resource exists.
     */
    private static InputStream getLicenseInputStream(String licensePath) throws GeneralSecurityException {
        InputStream inStream;
        InputStream encryptedStream = AsposeLicense.class.getResourceAsStream(licensePath + ".enc");
        if (encryptedStream != null) {
            inStream = decrypt(encryptedStream);
        } else {
            // no encrypted resource: fall back to the plain license file
            inStream = AsposeLicense.class.getResourceAsStream(licensePath);
        }
        return inStream;
    }

    public static synchronized boolean checkWordsLicense(String licensePath) {
        if (isLicensed == null) {
            try {
                try (InputStream fis = getLicenseInputStream(licensePath)) {
                    // Set to true only if setLicense returns without throwing. The stream is
                    // closed afterward in either case.
                    new License().setLicense(fis);
                    isLicensed = true;
                }
            } catch (Exception e) {
                // No retry follows; later calls return false until the class is reloaded.
                isLicensed = false;
                failure = e;
            }
        }
        return isLicensed;
    }

    public static synchronized boolean checkSlidesLicense(String licensePath) {
        if (isSlidesLicensed == null) {
            try {
                try (InputStream fis = getLicenseInputStream(licensePath)) {
                    new com.aspose.slides.License().setLicense(fis);
                    isSlidesLicensed = true;
                }
            } catch (Exception e) {
                isSlidesLicensed = false;
                failure = e;
            }
        }
        return isSlidesLicensed;
    }

    // Encrypts the license file given as first argument into <file>.enc
    public static void main(String[] args) throws IOException, GeneralSecurityException {
        // args[0] is required; for example, license.lic is written as license.lic.enc in the same
        // directory.
        try (InputStream fis = new FileInputStream(args[0])) {
            // Closing fos at the end of this block flushes the last cipher block. A file left
            // unclosed cannot be decrypted.
            try (OutputStream fos = AsposeLicense.encrypt(new FileOutputStream(args[0] + ".enc"))) {
                System.out.println("Encryption to " + args[0] + ".enc");
                byte[] buf = new byte[1024];
                int len;
                while ((len = fis.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                System.out.println("Completed");
            }
        }
    }
}
