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
    private static final String KEY = "BASE64_AES_KEY_PLACEHOLDER";

    /**
     * null means no load has been tried yet. After the first attempt the result is cached and
     * never retried, even after a failure.
     */
    static Boolean isLicensed = null;
    static Boolean isSlidesLicensed = null;
    /**
     * Shared by both checks, so it holds the last failure from either library.
     */
    static Exception failure = null;

    private static OutputStream encrypt(OutputStream out) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance(CIPHER_TRANSFORMATION);
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getMimeDecoder().decode(KEY), KEY_ALGORITHM));
        // Plaintext is Base64-encoded first and then encrypted, so the ".enc" file holds raw
        // ciphertext of Base64 text. Closing this outer stream writes the Base64 padding before
        // the cipher's final padded block.
        return Base64.getMimeEncoder().wrap(new CipherOutputStream(out, c));
    }

    private static InputStream decrypt(InputStream in) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance(CIPHER_TRANSFORMATION);
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getMimeDecoder().decode(KEY), KEY_ALGORITHM));
        // This mirrors encrypt: the ciphertext is decrypted first and then Base64-decoded, so both
        // must keep the same layering and key.
        return Base64.getMimeDecoder().wrap(new CipherInputStream(in, c));
    }

    // Prefers the encrypted ".enc" resource; falls back to the plain resource otherwise.
    private static InputStream getLicenseInputStream(String filename) throws GeneralSecurityException {
        InputStream inputStream;
        // A name without a leading "/" is resolved relative to this class's package. The encrypted
        // copy wins when both resources exist.
        inputStream = AsposeLicense.class.getResourceAsStream(filename + ".enc");
        if(inputStream!=null){
            inputStream = decrypt(inputStream);
        }
        else {
            inputStream = AsposeLicense.class.getResourceAsStream(filename);
        }
        return inputStream;
    }

    /**
     * Check whether aspose.words has valid license, loading it once from the passed resource name
     *
     * @param filename license resource name, without the ".enc" suffix
     * @return true if aspose.words has valid license
     */
    public static synchronized boolean checkWordsLicense(String filename) {
        // The filename only matters on the first call; later calls return the cached result
        // whatever name they pass.
        if (isLicensed == null) {
            try (InputStream inputStream = getLicenseInputStream(filename)) {
                License license = new License();
                license.setLicense(inputStream);
                isLicensed = true;
            } catch (Exception e) {
                isLicensed = false;
                failure = e;
            }
        }
        return isLicensed;
    }

    /**
     * Check whether aspose.slides has valid license, loading it once from the passed resource name
     *
     * @param filename license resource name, without the ".enc" suffix
     * @return true if aspose.slides has valid license
     */
    public static synchronized boolean checkSlidesLicense(String filename) {
        if (isSlidesLicensed == null) {
            try (InputStream inputStream = getLicenseInputStream(filename)) {
                com.aspose.slides.License license = new com.aspose.slides.License();
                license.setLicense(inputStream);
                isSlidesLicensed = true;
            } catch (Exception e) {
                isSlidesLicensed = false;
                failure = e;
            }
        }
        return isSlidesLicensed;
    }

    // Encrypts the file given as first argument into "<file>.enc".
    public static void main(String[] args) throws IOException, GeneralSecurityException {
        // args[0] is required. The output name is the input name plus ".enc", matching the lookup
        // in getLicenseInputStream.
        try (InputStream in = new FileInputStream(args[0]);
             OutputStream out = encrypt(new FileOutputStream(args[0] + ".enc"))) {
            System.out.println("Encryption to " + args[0] + ".enc");
            byte buf[] = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
            System.out.println("Completed");
        }
    }
}
