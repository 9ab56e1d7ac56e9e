/*
 * Static utilities shared by the import code: null-or-empty checks for arrays, strings, lists,
 * files, maps and groups, a resource-bundle lookup in the context's locale, and SMTP mail sending
 * with file attachments. Failures from the bundle lookup and from mail sending are rethrown as
 * DIMPException, so callers handle one exception type.
 */
package com.lanvebex.enovia.dataimport;

import com.lanvebex.enovia.dataimport.data.EnoviaDetails;
import com.lanvebex.enovia.dataimport.data.Group;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import matrix.db.Context;
import matrix.util.StringList;

public class Helper {

    /**
     * Rejects a null varargs array, which only happens when a caller passes an explicit null
     * array; a call with no arguments yields an empty list.
     */
    public static StringList stringList(String... args) {
        if (args == null) {
            throw new IllegalArgumentException("args");
        }

        return new StringList(args);
    }
    
    public static boolean isNullOrEmpty(Object[] mlObjects) {
        if (mlObjects == null || mlObjects.length <= 0) {
            return true;
        }
        return false;
    }

    public static boolean isNullOrEmpty(String mlString) {
        // The ignore-case comparison with the empty string matches only the empty string, so a
        // string of spaces is not treated as empty.
        if (mlString == null || "".equalsIgnoreCase(mlString)) {
            return true;
        }
        return false;
    }

    public static boolean isNullOrEmpty(List<?> mlList) {
        if (mlList == null || mlList.isEmpty() || (mlList.size() <= 0)) {
            return true;
        }
        return false;
    }

    public static boolean isNullOrEmpty(File mlFile) throws Exception {
        // A non-null file counts as empty only if its canonical path is empty; the file need not
        // exist, but resolving the path can throw IOException, hence the throws clause.
        if (mlFile == null || mlFile.getCanonicalPath().length() <= 0) {
            return true;
        }
        return false;
    }

    public static boolean isNullOrEmpty(Map<?, ?> mlMap) {
        if (mlMap == null || mlMap.isEmpty()) {
            return true;
        }
        return false;
    }

    public static String getI18NString(Context context, String bundleName, String Key) throws DIMPException{
        try {
            // The key is looked up in the named bundle using the context's own locale; any
            // exception from the lookup is wrapped in a DIMPException.
            return EnoviaResourceBundle.getProperty(context, bundleName, context.getLocale(),Key);
        } catch (Exception e) {
            throw new DIMPException(e);
        }
    }

    public static boolean isNullOrEmpty(Group<EnoviaDetails> admAttrValue) {
        if (admAttrValue == null || admAttrValue.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * toList, ccList and attachedFile must be non-null because each is iterated directly; an empty
     * ccList simply adds no CC recipients. The From address is fixed in the code.
     */
    public static void sendMail(Context context, String smtpHost, StringList toList, StringList ccList, String content,String subject, List<File> attachedFile) throws DIMPException {
        String fromAddress = "noreply@mailer.example";
        Properties props = System.getProperties();
        props.setProperty("mail.smtp.host", smtpHost);
        // getDefaultInstance returns the process-wide default session, so the properties given
        // here take effect only when that session is first created; setting the host also changes
        // the JVM-wide system properties.
        Session session = Session.getDefaultInstance(props);
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(fromAddress));
            for (Object recipient : toList) {
                // Each entry is cast to String; a malformed address makes InternetAddress throw,
                // and that ends up as a DIMPException.
                message.addRecipient(Message.RecipientType.TO, new InternetAddress((String) recipient));
            }
            for (Object cc : ccList) {
                message.addRecipient(Message.RecipientType.CC, new InternetAddress((String) cc));
            }
            message.setSubject(subject);
            // The body text is the first part, and each file follows as its own attachment part in
            // list order; for example, two files give a three-part message.
            Multipart multipart = new MimeMultipart();
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText(content);
            multipart.addBodyPart(messageBodyPart);
            for (File file : attachedFile) {
                messageBodyPart = new MimeBodyPart();
                messageBodyPart.attachFile(file);
                multipart.addBodyPart(messageBodyPart);
            }
            message.setContent(multipart);
            Transport.send(message);
        } catch (Exception e) {
            e.printStackTrace();
            // Only the message text is carried into the new exception, not the original as its
            // cause; the stack trace is printed first.
            throw new DIMPException(e.getLocalizedMessage());
        }
    }
}
