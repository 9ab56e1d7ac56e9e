/*
 * Creates a per-run log file in the context's workspace and writes to it through two log4j loggers
 * from a private hierarchy: one whose level comes from the configuration, and one fixed at INFO
 * for basic run information. Message keys are resolved to text through the configured resource
 * bundle before anything is logged. Several methods check the context's isDIMPFromMQL custom data:
 * when it parses as true, debug and basic-info output, appender removal and mail notification are
 * skipped. closeLogger shuts log4j down, and sendNotification also calls it when sending fails.
 */
package com.lanvebex.enovia.dataimport.logger;

import com.lanvebex.enovia.dataimport.DIMPException;
import com.lanvebex.enovia.dataimport.Helper;
import com.lanvebex.enovia.dataimport.config.AdminConfiguration;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.RootLogger;

public class ImportToolLogger {

    /**
     * Timestamped file created by the constructor; sendNotification attaches it to each mail it
     * sends.
     */
    private File logFile;
    private Logger rootLogger;
    private Logger basicInfoLogger;
    /**
     * Bundle name from the logger configuration, used for every message-key lookup.
     */
    private String propertyFile;

    Context context;

    /**
     * Level name from the configuration; setLevel and getLevel match it case-sensitively.
     */
    private String traceType;

    public String getPropertyFile() {
        return this.propertyFile;
    }

    /**
     * The constructor must complete before any logging method is used; any failure while setting
     * up, including a null configuration map or a missing level, is rethrown as DIMPException.
     */
    public ImportToolLogger(Context context, AdminConfiguration config) throws DIMPException {
        try {
            this.context = context;
            final Map<String, String> mlLog = config.readLogger();
            traceType = mlLog.get("level");
            propertyFile = mlLog.get("propertyFile");

            String logFolder = context.createWorkspace();
            Long timeStamp = System.currentTimeMillis();
            // The millisecond timestamp keeps the files of separate runs apart, giving names of
            // the form ImportBatchLog_<millis>.log.
            this.logFile = new File(logFolder + File.separator + "ImportBatchLog_" + timeStamp + ".log");
            System.out.println("LogFile name :" + logFile.toString());

            // Creates an empty file when none exists; an existing file is appended to, because the
            // appender below opens it in append mode.
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            PatternLayout mlPatternLayout = new PatternLayout("%d{ISO8601} %-5p %c %x - %m%n");
            RollingFileAppender mlRollingFile = new RollingFileAppender(mlPatternLayout, logFile.getCanonicalPath(), true);

            String isFromDIMPCommand = context.getCustomData("isDIMPFromMQL");
            if (null != isFromDIMPCommand && !"".equalsIgnoreCase(isFromDIMPCommand) && !Boolean.parseBoolean(isFromDIMPCommand)
                    && !traceType.equalsIgnoreCase("OFF")) {
            }

            // This adds the appender to the root of a log4j hierarchy owned by this instance, so
            // both named loggers below write to this file only.
            Hierarchy hierarchy = new Hierarchy(new RootLogger(Level.DEBUG));
            hierarchy.getRootLogger().addAppender(mlRollingFile);
            // setLevel has to run after this assignment because it sets the level on rootLogger.
            rootLogger = hierarchy.getLogger("ImportToolLogger");
            setLevel();
            basicInfoLogger = hierarchy.getLogger("ImportToolBasicInfoLogger");
            // The basic-info logger stays at INFO whatever level is configured; it has no appender
            // of its own and writes through the appender on the hierarchy root.
            basicInfoLogger.setLevel(Level.INFO);



        } catch (Exception e) {
            e.printStackTrace();
            throw new DIMPException(e);
        }
    }

    /**
     * An unlisted or lower-case level leaves the logger without its own level, so it inherits
     * DEBUG from the hierarchy root; a null level makes the switch throw NullPointerException.
     */
    private void setLevel() {

        switch (traceType) {
            case "ALL":
                rootLogger.setLevel(Level.ALL);
                break;
            case "ERROR":
                rootLogger.setLevel(Level.ERROR);
                break;
            case "WARN":
                rootLogger.setLevel(Level.WARN);
                break;
            case "INFO":
                rootLogger.setLevel(Level.INFO);
                break;
            case "DEBUG":
                rootLogger.setLevel(Level.DEBUG);
                break;
            case "TRACE":
                rootLogger.setLevel(Level.TRACE);
                break;
                case "FATAL":
                    rootLogger.setLevel(Level.FATAL);
                    break;
            case "OFF":
                rootLogger.setLevel(Level.OFF);
                break;
        }
    }


    private void trace(String msg) throws DIMPException {
        try {
            // Trace entries are written at debug level, so they appear only when the configured
            // level is DEBUG, TRACE or ALL, or when the level is unmatched and DEBUG is inherited.
            rootLogger.debug(msg);
        } catch (Exception e) {
            logError(e.getMessage());
            throw new DIMPException(e);
        }
    }

    public void traceBegin(String method) throws DIMPException {
        trace("Begin: " + method);
    }

    public void traceEnd(String method) throws DIMPException {
        trace("End: " + method);
    }

    public void traceEndMethod() throws DIMPException {
        // Must be called directly from the method being traced, because the name is taken from a
        // fixed stack depth.
        final String sMethodName = this.getTracedMethodName();
        traceEnd(sMethodName + "()");
    }

    public void traceBeginMethod() throws DIMPException {
        final String sMethodName = this.getTracedMethodName();
        traceBegin(sMethodName + "()");
    }

    // Name of the method that called traceBeginMethod/traceEndMethod
    private String getTracedMethodName() {
        Throwable throwable = new Throwable() ;
        StackTraceElement[] traceArray = throwable.getStackTrace();
        // Index 0 is this method, 1 is traceBeginMethod or traceEndMethod, and 2 is their caller;
        // for example, a call from importRows logs "Begin: importRows()".
        return traceArray[2].getMethodName();
    }

    public void logTrace(String msgToLog, String valToLog) throws DIMPException {
        // msgToLog is a key in the property bundle, not literal text; the value is appended after
        // " : ".
        String msg = Helper.getI18NString(context, propertyFile, msgToLog);
        rootLogger.trace(msg + " : "+ valToLog);
    }

    public void logInfo(String msgToLog, String valToLog) throws DIMPException {
        String msg = Helper.getI18NString(context, propertyFile, msgToLog);
        rootLogger.info(msg + " : "+ valToLog);
    }

    public void logWarning(String msgToLog, String valToLog) throws DIMPException {
        String msg = Helper.getI18NString(context, propertyFile, msgToLog);
        rootLogger.warn(msg + " : "+ valToLog);
    }

    public void logDebug(String msgToLog, String valToLog) throws DIMPException {
        String msg = Helper.getI18NString(context, propertyFile, msgToLog);

        String isFromDIMPCommand = context.getCustomData("isDIMPFromMQL");
        // Debug output is written unless isDIMPFromMQL equals "true" ignoring case; a missing or
        // empty value, or any other text, lets it through.
        if (null == isFromDIMPCommand ||"".equalsIgnoreCase(isFromDIMPCommand) || !Boolean.parseBoolean(isFromDIMPCommand)) {
            rootLogger.debug(msg + " : "+ valToLog);
        }

    }

    /**
     * Unlike the other log methods, this one takes only a key and appends no value.
     */
    public void logError(String msgToLog) throws DIMPException {
        String msg = Helper.getI18NString(context, propertyFile, msgToLog);
        rootLogger.error(msg);
    }

    public void closeLogger(){
        String isFromDIMPCommand = context.getCustomData("isDIMPFromMQL");
        // Appenders are detached only when isDIMPFromMQL is not true; the private hierarchy and
        // the global LogManager repository are shut down in either case, closing the file
        // appender, so this should be the last call on the object.
        if (!Boolean.parseBoolean(isFromDIMPCommand)) {
            basicInfoLogger.removeAllAppenders();
            rootLogger.removeAllAppenders();
        }
        rootLogger.getLoggerRepository().shutdown();
        LogManager.shutdown();
    }

    public void logBasicInfo(String msgToLog, String valToLog) throws DIMPException {
        String msg = Helper.getI18NString(context, propertyFile, msgToLog);

        String isFromDIMPCommand = context.getCustomData("isDIMPFromMQL");
        if (null == isFromDIMPCommand ||"".equalsIgnoreCase(isFromDIMPCommand) || !Boolean.parseBoolean(isFromDIMPCommand)) {
            basicInfoLogger.info(msg + " : "+ valToLog);
        }

    }

    /**
     * Sends nothing when isDIMPFromMQL is true. userID and the configured "to" value are
     * comma-separated lists merged into the To recipients; for example, a userID of u1 and a "to"
     * value of u2,u3 give three To addresses.
     */
    public void sendNotification(Context context, Map<String, String> mlNotification, String userID, Boolean isFailure, File skippedRecord) throws DIMPException {

        String isFromDIMPCommand = context.getCustomData("isDIMPFromMQL");
        if (!Boolean.parseBoolean(isFromDIMPCommand)) {
            String subject = "";
            String content = "";

            // isFailure is unboxed here, outside the try, so a null Boolean throws
            // NullPointerException instead of DIMPException.
            if (isFailure) {
                subject = mlNotification.get("subjectFailure");
                content = mlNotification.get("bodyFailure");
            } else {
                subject = mlNotification.get("subjectSuccess");
                content = mlNotification.get("bodySuccess");
            }

            String senderID = mlNotification.get("to");
            String senderCC = mlNotification.get("cc");

            String smtpAddress = mlNotification.get("smtp");
            StringList toListString = FrameworkUtil.split(userID, ",");
            StringList toListStringFromXML = FrameworkUtil.split(senderID, ",");
            toListString.addAll(toListStringFromXML);
            StringList ccListString = FrameworkUtil.split(senderCC, ",");
            try {
                List<File> attachmentPath = new ArrayList<>();
                // A non-null skipped-record file is attached before the log file and switches the
                // body to the partial text, while the subject stays the success or failure one.
                if (!Helper.isNullOrEmpty(skippedRecord)) {
                    attachmentPath.add(skippedRecord);
                    content = mlNotification.get("bodyPartial");
                }
                attachmentPath.add(logFile);

                Helper.sendMail(context, smtpAddress, toListString, ccListString, content, subject, attachmentPath);
                // Logged only after sending succeeds.
                logInfo("ImportBatch.LogInfo.MailSendSuccessfully", "");
            } catch (Throwable e) {
                // Any failure, including one from logInfo, shuts the logger down before
                // rethrowing, so logging no longer works once this throws.
                closeLogger();
                throw new DIMPException(e);
            }
        }
    }

    /**
     * Unlike setLevel, an unmatched level maps to OFF here, so this can report OFF while the
     * logger still inherits DEBUG.
     */
    public Level getLevel(){

        switch (traceType) {
            case "ALL":
                return Level.ALL;
            case "ERROR":
                return Level.ERROR;
            case "WARN":
                return Level.WARN;
            case "INFO":
                return Level.INFO;
            case "DEBUG":
                return Level.DEBUG;
            case "TRACE":
                return Level.TRACE;
            case "FATAL":
                return Level.FATAL;
            default:
                return Level.OFF;
        }

    }

    public String getLogFile() {
        // Returns only the file name, without the workspace folder.
        return this.logFile.getName();
    }
}
