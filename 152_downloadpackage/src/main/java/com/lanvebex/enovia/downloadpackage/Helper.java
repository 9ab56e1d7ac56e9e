package com.lanvebex.enovia.downloadpackage;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MailUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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
import matrix.db.Environment;
import matrix.util.StringList;

public class Helper {

    /**
     * The null check guards an explicit null array; calling with no arguments passes an empty
     * array and yields an empty list.
     */
    public static StringList stringList(String... args) {
        if (args == null) {
            throw new IllegalArgumentException("args");
        }

        return new StringList(args);
    }

    /** If object is null, raise argument error */
    public static void ensureNotNull(Object argument, String message) {
        if (argument == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Checks that array is not null and not empty */
    public static void ensureNotEmpty(Object[] argument, String message) {
        ensureNotNull(argument, message);
        if (argument.length <= 0) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Checks that string is not null and not empty */
    public static void ensureNotEmpty(String argument, String message) {
        ensureNotNull(argument, message);
        // Only the empty string is rejected; whitespace-only values pass.
        if ("".equalsIgnoreCase(argument)) {
            throw new IllegalArgumentException(message);
        }
    }
   
    public static void ensureNotEmpty(final List<?> argument, String message) {
        ensureNotNull(argument,message);
        if(argument.isEmpty()){
            throw new IllegalArgumentException(message);
        }
    }
    public static boolean isNullOrEmpty(Object[] argument) {
        return (argument == null) || (argument.length <= 0);
    }

    public static boolean isNullOrEmpty(String argument) {
        return (argument == null) || ("".equalsIgnoreCase(argument));
    }
    public static boolean isNullOrEmpty(final List<?> argument) {
        return (argument == null) || (argument.isEmpty());
    }

    public static void ensureAllNotBlank(final String[] argument, String message) {
        ensureNotEmpty(argument, message);
        for (String value : argument) {
            // A null element throws NullPointerException here rather than
            // IllegalArgumentException.
            if (value.isEmpty()){
                throw new IllegalArgumentException(message);
            }
        }
    }

    /**
     * Counts number of connected objects with a given relationship
     * 
     * @param context
     * @param object           - Object whose connections are counted
     * @param relationshipName - Relationship symbolic name
     * @param objectType       - Type pattern of the connected objects
     * @return Number of connected objects
     * @throws DownloadPackageException
     */
    public static int countConnectionsWithRel(Context context, DomainObject object, String relationshipName,
            String objectType) throws DownloadPackageException {
        try {
            // get number of connected files
            String commandLine = "evaluate expression $1 on expand bus $2 $3 rel $4 dump";
            String relationshipTypeSymbName = PropertyUtil.getSchemaProperty(context, relationshipName);
            // return value from query is a string
            String strCount = MqlUtil.mqlCommand(context, commandLine, true,
                    new String[] { "Count(true)", object.getId(context), objectType, relationshipTypeSymbName });
            // The MQL result is the count as text; a non-numeric reply throws
            // NumberFormatException, which is not wrapped.
            return Integer.valueOf(strCount);

        } catch (FrameworkException e) {
            throw new DownloadPackageException(e);
        }
    }

    /**
     * Returns an I18N string for the current user context
     * 
     * @param context
     * @param key     - key in the string resource for local
     */
    public static String getI18NString(Context context, String key) throws DownloadPackageException {
        try {
            // Looks up the key in the download package string resource using the caller's locale.
            return EnoviaResourceBundle.getProperty(context, "emxDownloadPackageStringResource", //Name of the String Resource File
                    context.getLocale(), //Context Locale
                    key); //The key to be found
        } catch (Exception e) {
            throw new DownloadPackageException(e);
        }

    }

    /**
     * Returns the property value for the given key
     * @param context
     * @param key     - property key
     */
    public static String getProperty(Context context, String key) throws DownloadPackageException {
        try {
            return EnoviaResourceBundle.getProperty(context, key);
        } catch (Exception e) {
            throw new DownloadPackageException(e);
        }

    }

    public static String encodeFunctionForJavaScript(Context context, Boolean firstNotEncoded, String name,
            String... args) {

        // Builds a call such as name("a","b"); every argument is quoted and only the first may be
        // left unencoded when firstNotEncoded is true.
        StringBuilder line = new StringBuilder(name);
        List<String> encodedArgs = new ArrayList<>();
        line.append("(");
        for (int i = 0; i < args.length; i++) {

            StringBuilder versionBuilder = new StringBuilder();
            versionBuilder.append("\"");
            // firstNotEncoded is unboxed here, so a null Boolean throws NullPointerException when
            // args is not empty.
            if ((i == 0) && (firstNotEncoded)) {
                versionBuilder.append(args[i]);

            } else {
                versionBuilder.append(XSSUtil.encodeForJavaScript(context, args[i]));

            }
            versionBuilder.append("\"");
            encodedArgs.add(versionBuilder.toString());

        }

        line.append(FrameworkUtil.join(encodedArgs.toArray(new String[0]), ","));

        line.append(")");

        return line.toString();

    }

    /**
     * Executes a Java function with super user rights.
     * This is utility function which makes code running with super user rights easier and less errors prone.
     * 
     * @param context
     * @param operation - task to run with super user rights
     * @param args      - Arguments to callable
     * @return - the (optional) return value of operation
     */
    public static Object runWithSuperUser(Context context, Callable operation, Object... args) throws DownloadPackageException {
        try {
            // The pop sits in a finally block so the context is restored even when the operation
            // throws; the push happens outside it so a failed push is never popped.
            ContextUtil.pushContext(context);
            try {
                return operation.run(context, args);
            } finally {
                ContextUtil.popContext(context);
            }
        } catch (Exception e) {
            // Failures from the push, the operation or the pop are all wrapped, including
            // DownloadPackageException from the operation.
            throw new DownloadPackageException(e);
        }
    }

    /**
     * Callable represents a function call which returns a value. It can throw an exception.
     */
    public interface Callable {
        Object run(Context context, Object... args) throws DownloadPackageException;
    }

    /**
     * This method will take File size as Input and return in Byte, KB,MB, GB format in String
     *
     */
    public static String formatFileSize(String strFileSize) {
        String strFormattedFileSize = "";
        try {
            double dbFileSize = Double.parseDouble(strFileSize);

            DecimalFormat df2 = new DecimalFormat("0.00");
            // Thresholds switch units at half of the next unit, e.g. 600 gives "0.59 KB" and
            // 1048576 gives "1.00 MB"; up to 512 the raw input text is echoed with " B".
            if (dbFileSize <= 512.0) {
                strFormattedFileSize = strFileSize + " B";
            } else if (dbFileSize > 512.0 && dbFileSize <= (512.0 * 1024.0)) {
                strFormattedFileSize = df2.format(dbFileSize / 1024.0) + " KB";
            } else if (dbFileSize > (512.0 * 1024.0) && dbFileSize <= (512.0 * 1024.0 * 1024.0)) {
                strFormattedFileSize = df2.format(dbFileSize / (1024.0 * 1024.0)) + " MB";
            } else if (dbFileSize > (512.0 * 1024.0 * 1024.0)) {
                strFormattedFileSize = df2.format(dbFileSize / (1024.0 * 1024.0 * 1024.0)) + " GB";
            }
        } catch (NumberFormatException numberFormatException) {
            // Non-numeric input is returned unchanged instead of failing.
            strFormattedFileSize = strFileSize;
        }
        return strFormattedFileSize;
    }
    
    /**
     * This will send the mail either internal mail or external mail depending
     * upon the given maps
     *
     * @param context the eMatrix Context object
     * @param strMailSubject Email Subject Header
     * @param mapEmailUserDetails Map containing the details of the internal notification
     * @param mapEmailNotificationViaEmail Map containing the details of the external email
     */

    public static void sendEmail(Context context, String strMailSubject, Map<String, Object> mapEmailUserDetails, Map<String, Object> mapEmailNotificationViaEmail) {
        try {
            // Both maps must be non-null; an empty map skips that channel.
            if (!mapEmailUserDetails.isEmpty()) {
                StringList strListToUser = (StringList) mapEmailUserDetails.get("toUserNamesList");
                StringList strListCCUser = (StringList) mapEmailUserDetails.get("ccUserNamesList");

                String strSub = (String) mapEmailUserDetails.get("subject");
                String strBody = (String) mapEmailUserDetails.get("body");
                final Context ctx = context;
                // Internal notifications are sent as super user; any failure inside is swallowed
                // and the call still returns "".
                runWithSuperUser(ctx, new Callable() {
                    @Override
                    public Object run(Context context, Object... args) throws DownloadPackageException {
                        try {

                            // args follow the order passed below: to list, cc list, subject, body,
                            // then mail subject, so args[2] is used as the subject parameter.
                            StringList strListToUser = (StringList) args[0];
                            StringList strListCCUser = (StringList) args[1];
                            String strError = (String) args[2];
                            String strSubject = (String) args[3];
                            String strMsg = (String) args[4];
                            StringList objList = new StringList();
                            if (UIUtil.isNotNullAndNotEmpty(strMsg)) {
                                objList.add(strMsg);
                            }
                            //Method to send email
                            MailUtil.sendNotification(context,
                                    strListToUser, strListCCUser,
                                    null, strError, null, null,
                                    strSubject, null, null,
                                    objList, null);
                        } catch (Exception e) {
                        }
                        return "";
                    }
                }, strListToUser, strListCCUser, strSub, strBody, strMailSubject);
            }
            // External mail is sent only when an SMTP host is configured in the environment.
            if (!mapEmailNotificationViaEmail.isEmpty() && !isNullOrEmpty(Environment.getValue(
                    context, "MX_SMTP_HOST"))) {
                StringList strToEmailNotification = (StringList) mapEmailNotificationViaEmail.get(
                        "toUserEmailsList");
                StringList strCCEmailNotification = (StringList) mapEmailNotificationViaEmail.get(
                        "ccUserEmailsList");
                StringList strToEmailNotificationEnabledList = (StringList) mapEmailNotificationViaEmail.get(
                        "toEmailEnabledList");
                StringList strCCEmailNotificationEnabledList = (StringList) mapEmailNotificationViaEmail.get(
                        "ccEmailEnabledList");
                String strMsg = (String) mapEmailNotificationViaEmail.get("body");
                String strErrorMsg = (String) mapEmailNotificationViaEmail.get("subject");
                List<File> fList = (List<File>) mapEmailNotificationViaEmail.get("attachments");

                // Get system properties object
                Properties properties = System.getProperties();

                // Setup mail server
                String strMXHostName = Environment.getValue(context, "MX_SMTP_HOST");

                StringBuilder sb = new StringBuilder("User_Agent@");
                sb.append(strMXHostName);

                String from = sb.toString();
                // This changes the JVM-wide system properties, not a copy.
                properties.setProperty("mail.smtp.host", strMXHostName);

                // Get the default Session object.
                Session session = Session.getDefaultInstance(properties);

                // Create a default MimeMessage object.
                MimeMessage message = new MimeMessage(session);

                // Set From: header field of the header.
                message.setFrom(new InternetAddress(from));
                // Set To: header field of the header.
                for (int i = 0; i < strToEmailNotification.size(); i++) {
                    String strTo = (String) strToEmailNotification.get(i);
                    // The enabled lists are read by index, so each must be at least as long as its
                    // address list.
                    String strIsEmailEnabled = (String) strToEmailNotificationEnabledList.get(i);
                    if("true".equalsIgnoreCase(strIsEmailEnabled) && !strTo.isEmpty()) {
                        message.addRecipient(Message.RecipientType.TO, new InternetAddress(strTo));
                    }
                }
                // Set CC: header field of the header.
                for (int i = 0; i < strCCEmailNotification.size(); i++) {
                    String strCC = (String) strCCEmailNotification.get(i);
                    String strIsEmailEnabled = (String) strCCEmailNotificationEnabledList.get(i);
                    if("true".equalsIgnoreCase(strIsEmailEnabled) && !strCC.isEmpty()) {
                        message.addRecipient(Message.RecipientType.CC, new InternetAddress(strCC));
                    }
                }
                // Set Subject: header field
                message.setSubject(strErrorMsg);

                // Create a multipart message
                Multipart multipart = new MimeMultipart();

                //Attaching body to mail
                MimeBodyPart messagePart = new MimeBodyPart();
                messagePart.setText(strMsg);
                multipart.addBodyPart(messagePart);
                //Attaching File to mail
                if (!isNullOrEmpty(fList)) {
                    for (File fileAttachment : fList) {
                        messagePart = new MimeBodyPart();
                        messagePart.attachFile(fileAttachment);
                        multipart.addBodyPart(messagePart);
                    }
                }
                //Merge the part of Mails i.e Body and Attachments
                message.setContent(multipart);
                //Send Mail
                Transport.send(message);
            }
        } catch (Exception exception) {
            // All mail errors are only printed; callers never see a failure.
            exception.printStackTrace();
        }
    }

    /**
     * Description : Returns the current date in eMatrix input date format.
     *
     * @param context
     * @return String
     * @throws DownloadPackageException
     */
    public static String getFormattedCurrentDate(Context context) throws DownloadPackageException {
        String formattedDt = "";
        Locale locale = context.getLocale();
        //Format Input Date to Display Date Format
        DateFormat df = DateFormat.getDateInstance(eMatrixDateFormat.getEMatrixDisplayDateFormat(), locale);
        //Get Current Date
        String strTodaysDate = df.format(new Date());
        //Convert Current date to eMatrix input format
        double clientTZOffset = 0.0;
        try {
            // A zero offset treats the current date as in server time.
            formattedDt = eMatrixDateFormat.getFormattedInputDate(context, strTodaysDate, clientTZOffset, locale);
        } catch (Exception e) {
            throw new DownloadPackageException(e);
        }
        return formattedDt;
    }
}
