/*
 * Builds a multipart/mixed body with parts in a fixed order: the HTML content, two JPEG logos read
 * from the classpath and attached inline under their own Content-IDs, and then the optional icon
 * from prepareWithIcon. The constructor switches the inherited body type to MULTIPART, so
 * Mail.content dispatches to this override instead of Mail.multipart. Headers and charset still
 * come from Mail and MailAbstract.
 */
package com.lanvebex.enovia.e6wv2.foundation.util.mail;

import java.io.IOException;
import java.io.InputStream;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MailMultipart extends Mail {
    static final private Logger logger = LoggerFactory.getLogger(MailMultipart.class);
    
    
    

    // multipart Mail Builder
    public MailMultipart () {
        // Runs after the no-argument MailAbstract constructor, so at this point the charset is
        // UTF-8 and the recipient is still null.
        setMime(MIME.MULTIPART);
    }
  

    @Override
    public void multipart(MimeMessage message) throws MessagingException,  IOException {
        logger.debug("Content-type: multipart/mixed"); 
        final Multipart data = new MimeMultipart();
        
        // Create and fill first part as message, must be html only
        MimeBodyPart main = new MimeBodyPart();
        main.setContent(content, "text/html; charset=\"" + charset + "\""); //Content-Type: text/html; charset="UTF-8"
        data.addBodyPart(main);
        logger.debug("Content part OK");
        
                
        // Resource file path to readable stream
        
        String resourceName = "6W_3ds_white_logo.jpg";
        // The name has no leading slash, so the class loader looks it up at the root of the
        // classpath. A missing file throws an IOException, which Mail.content turns into a
        // MessagingException.
        InputStream inputStream2 = getClass().getClassLoader().getResourceAsStream(resourceName);
        if (inputStream2 == null) {
            logger.error("Resource file {} not found",resourceName);
            throw new IOException("Resource file " + resourceName + " not found");
        }
        logger.debug("Header image stream OK");
        // ByteArrayDataSource reads the whole stream into memory in its constructor, which is why
        // the stream can be closed right after.
        final ByteArrayDataSource source = new ByteArrayDataSource(inputStream2,
                "image/jpeg");
        inputStream2.close();

         // Create and attach inline attachment header
        MimeBodyPart attachmentPart = new MimeBodyPart();
        attachmentPart.setDataHandler(new DataHandler(source));
        attachmentPart.setDisposition(MimeBodyPart.INLINE); // Inline
        attachmentPart.setFileName(resourceName); // file Name 
        // An HTML body can show this part in place through a cid: reference to this Content-ID.
        attachmentPart.setContentID("<header@vendor.example>");
        
        logger.debug("Attachment part created");
        data.addBodyPart(attachmentPart);
        logger.debug("Attachment part header added");
        
        
        // Resource file path to readable stream
        resourceName = "6W_3ds_steelblue_logo.jpg";
        // The same variable is reused for the second logo; the first stream was already closed
        // above.
        inputStream2 = getClass().getClassLoader().getResourceAsStream(resourceName);
        if (inputStream2 == null) {
            logger.error("Resource file {} not found",resourceName);
            throw new IOException("Resource file " + resourceName + " not found");
        }
        logger.debug("Header image stream OK");


        final ByteArrayDataSource source2 = new ByteArrayDataSource(inputStream2,
                "image/jpeg");
        inputStream2.close();

         // Create and attach inline attachment footer
        MimeBodyPart attachmentPart2 = new MimeBodyPart();
        attachmentPart2.setDataHandler(new DataHandler(source2));
        attachmentPart2.setDisposition(MimeBodyPart.INLINE); // Inline
        attachmentPart2.setFileName(resourceName); // file Name 
        attachmentPart2.setContentID("<footer@vendor.example>");
        
        logger.debug("Attachment part created");
        data.addBodyPart(attachmentPart2);
        logger.debug("Attachment part footer added");

        // Add user icon
        if (icon != null) {
            // It is added after both logos, so when present it is the fourth part.
            data.addBodyPart(icon);
            logger.debug("User Icon part added");
        }

        message.setContent(data);
        logger.debug("setContent multipart OK");

    }	
}
