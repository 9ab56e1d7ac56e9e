package com.calnera.client.fcs;

import com.calnera.client.fcs.http.FCSSpnegoClientWrapper;
import com.calnera.client.fcs.http.FcsBadDBChecksumException;
import com.calnera.client.fcs.http.FcsHttpResponseException;
import com.calnera.client.fcs.http.MxHttpConnection;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FcsClient {
    //
    // actions supported by the FCS servlet
    //
    public static final String CHECKIN_ACTION = "checkin";

    public static final String ABOUT_ACTION = "about";

    public static final String CHECKOUT_ACTION = "checkout";

    public static final String COPY_ACTION = "copy";
    
    public static final String MULTIFILE_COPY_ACTION = "multiCopy";

    public static final String DELETE_ACTION = "delete";

    public static final String RECHECKSUM_ACTION = "rechecksum";

    public static final String CHECKOUT_AND_CHECKIN_ACTION = "checkoutAndCheckin";

    public static final String MERGE_RANGE_ACTION = "mergerange";

    public static final String PING_ACTION = "ping";

    public static final String KEY_RELOAD_ACTION = "keyreload";

    public static final String PRINT_KEY_ACTION = "printkey";

    public static final String FILE_PING_ACTION = "fileping";

    public static final String COPY_TENANT_FILE_ACTION = "copytenantfile";

    public static final String GET_PUBLIC_KEY_ACTION = "getpublickey";

    public static final String DELETE_TENANT_FILE_ACTION = "deletetenantfile";

    public static final String LIST_STORAGE_ACTION = "liststorage";
    
    public static final String REFRENCEFILE_ACTION = "refFile";

    public static final String FCS_PARAM_PREFIX = "__fcs__";

    public static final String DYNAMIC_IMAGE_ACTION = "dynamicImage";
    
    public static final String MEDIA_ACTION = "media";
    
    public static final String ATIME_CHECK_ACTION = "atimeCheck";

    public static final String IMAGE_ACTION_ARG = "arg";

    public static final String URL_CHARACTER_ENCODING = "UTF8";

    public static final String CHUNK_KEY = "matrix.fcsClient.chunkingThreshold";

    public static final String EXEC_PROG_ACTION = "exec";

    public static final String FCS_FORCE_ZIP_HEADER = "__fcs_server_zip__";

    public static final String FCS_ENCODE_ZIP_FILENAMES = "__fcs_zip_encode_filenames__";

    public static final String FORMAT_FIELD_NAME = resolveFcsParam("format_");

    public static final String FILENAME_FIELD_NAME = resolveFcsParam("filename_");

    public static final String JOB_TICKET_FIELD_NAME = resolveFcsParam("jobTicket");

    public static final String IS_NOT_ENCRYPTED = "::IsNotEncrypted::";
    
    public static final String TOTAL_BYTES_HEADER = "__total_bytes__";
    
    public static final String FILE_COUNT = "__file_count__";
    
    public static final String INIT_FCS_ACTION = "fcsInit";

    public static final String FCS_VERSION_HEADER = "fcsversion";

    public static final String CORELATION_FIELD_NAME = resolveFcsParam("corelation_");

    public static final String HTTP_REDIRECTION_LOCATION_HEADER = "Location";

    public static final String HTTP_WEB_AUTHENTICATE_HEADER = "WWW-Authenticate";

    public static final String HTTP_PROXY_AUTHENTICATE_HEADER = "Proxy-Authenticate";

    public static final String HTTP_AUTHORIZATION_HEADER = "Authorization";

    public static final String HTTP_PROXY_AUTHORIZATION_HEADER = "Proxy-Authorization";
    
    public static final String FCS_CHUNK_THRESHOLD = "__fcs_chunkThreshold__";

    public static final String FCS_CHUNK_SIZE = "__fcs_chunkSize__";

    public static final String FCS_VERSION_KEY = "ds_fcsversion";
    
    public static final String FCS_ANTE_2012x = "ANTE2012x";
    
    public static final String FCS_CKSUM = "__fcs_cksum__";
    
    public  static final String ZIPSTREAM = "zipStream";

    public static final int MD5_CKSUM_LEN        = 37;

	public static final String CORELATION_HEADER = "X-CorelationID";

    public static final String NETWORK_CHECKIN_CHECKSUM_CONTROL = "networkcheckinchecksum";

    public static final String NETWORK_CHECKOUT_CHECKSUM_CONTROL = "networkcheckoutchecksum";

    public static final String DB_CHECKOUT_CHECKSUM_CONTROL_WARNONLY = "dbcheckoutchecksumwarnonly";

    public static final String INSTREAM_FILTER = "instreamfilter";

	public static final String CHECKSUM_FOOTER = "checksumfooter";

	public static final String HTTP_AUTH_SPNEGO = "Spnego";

	public static final String HTTP_AUTH_NEGOTIATE = "Negotiate";

	public static final String HTTP_AUTH_KERBEROS = "Kerberos";

	public static final String HTTP_AUTH_DIGEST = "Digest";

	public static final String HTTP_AUTH_NTLM = "NTLM";

	public static final String HTTP_AUTH_BASIC = "Basic";

    /**
     * Default threshold in bytes above which a checkin upload is chunked
     */
    public static long CHUNK_THRESHOLD = 2040109465;

    /**
     * The keep-alive thread is a thread waking up periodically to ping the
     * MCS server, keeping ongoing connection open.
     */
    public static long MCS_REFRESH_INTERVAL = 300000; // 5 min in msec.

    private static Random rand = new Random();

    private static final int BUFFSIZE = 1024; // buffer size in bytes


    /**
     * A file checkin.
     *
     * @param jobTicket
     *            the job ticket parameter
     * @param url
     *            the URL of the checkin target
     * @param cookie
     *            the parameter to go to cookies
     * @param fields
     *            the String parameters of the request
     * @param source
     *            a source container of streams
     * @param serverUrl 
     *            the URL of the server only (url param above + servlet/action)
     * @return the receipt returned by the servers.
     */
    public static String checkin(String jobTicket, String url, String cookie,
            Map<String, String> fields, InputStreamSource_2 source, String serverUrl)
            throws Exception {
        return checkin(jobTicket, url, cookie, fields, source, serverUrl,NULL_MONITOR);
    }

    /**
     * A single file checkin.
     *
     * @param jobTicket
     *            the job ticket parameter
     * @param url
     *            the URL of the checkin target
     * @param cookie
     *            the parameter to go to cookies
     * @param fields
     *            the String parameters of the request
     * @param source
     *            a container for a single InputStream.
     * @return the receipt returned by the servers.
     */
    public static String checkin(String jobTicket, String url, String cookie,
            Map<String, String> fields, InputStreamSource source, String serverUrl)
            throws Exception {
        return checkin(jobTicket, url, cookie, fields, source, serverUrl, NULL_MONITOR);
    }

    public static String getFormatFieldName(int index) {
        return FORMAT_FIELD_NAME + index;
    }

    public static String getFilenameFieldName(int index) {
        return FILENAME_FIELD_NAME + index;
    }

	private static String getCorelationIDName(int index) {
        return CORELATION_FIELD_NAME + index;
    }


    /**
     * A general checkin method.
     *
     * @param jobTicket
     *            the job ticket parameter
     * @param url
     *            the URL of the checkin target
     * @param cookie
     *            the parameter to go to cookies
     * @param fields
     *            the String parameters of the request
     * @param source
     *            a container for a single InputStream.
     * @param serverUrl
     *            the URL of the server only (url param above + servlet/action)           
     * @param monitor
     *            the monitor object, to monitor the process.
     * @return the receipt returned by the servers.
     * @see #checkin(String, String, String, Map, InputStreamSource_2, String, StatusMonitor)
     */
    public static String checkin(String jobTicket, String url, String cookie,
            Map<String, String> fields, InputStreamSource source, String serverUrl,
            StatusMonitor monitor) throws Exception {
        return checkin(jobTicket, url, cookie, fields, new InputStreamSourceAdapter(source),serverUrl,monitor);
    }

    /**
     * A general checkin method.
     *
     * @param jobTicket
     *            the job ticket parameter
     * @param url
     *            the URL of the checkin target
     * @param cookie
     *            the parameter to go to cookies
     * @param fields
     *            the String parameters of the request
     * @param source
     *            a container for a single InputStream.
     * @param serverUrl
     *            the URL of the server only (url param above + servlet/action)
     * @param monitor
     *            the monitor object, to monitor the process.
     * @return the receipt returned by the servers.
     */
    public static String checkin(String jobTicket, String url, String cookie,
            Map<String, String> fields, InputStreamSource_2 source, String serverUrl,
            StatusMonitor monitor) throws Exception {
        return checkin(jobTicket, url, cookie, fields, source,serverUrl, monitor, true);
    }


    public static String checkin(String jobTicket, String url, String cookie,
            Map<String, String> fields, InputStreamSource_2 source, String serverUrl,
            StatusMonitor monitor, boolean isRetry) throws Exception {
        return checkin(jobTicket, url, cookie, fields, source,serverUrl, monitor, isRetry, null);
    }

    public static String checkin(String jobTicket, String url, String cookie,
            Map<String, String> fields, InputStreamSource_2 source, String serverUrl,
            StatusMonitor monitor, boolean isRetry, Map<String, String> options) throws Exception {
        return checkin(jobTicket, url, cookie, fields, source, serverUrl, monitor, isRetry, options, false);
    }


    /**
     * A general checkin method. THIS IS THE MAIN CHECKIN METHOD.
     *
     * @param jobTicket
     *            the job ticket parameter
     * @param url
     *            the URL of the checkin target
     * @param cookie
     *            the parameter to go to cookies
     * @param fields
     *            the String parameters of the request
     * @param source
     *            a container for a single InputStream.
     * @param serverUrl
     *            the URL of the server only (url param above + servlet/action)
     * @param monitor
     *            the monitor object, to monitor the process.
     * @param isRetry
     *            whether a failed authentication or a redirection may be retried once.
     * @param options
     *            To pass in options               
     * @param zipIt
     *            whether the files are sent as a single zip stream
     * @return the receipt returned by the servers.
     */
    public static String checkin(String jobTicket, String url, String cookie,
            Map<String, String> fields, InputStreamSource_2 source, String serverUrl,
            StatusMonitor monitor, boolean isRetry, Map<String, String> options,boolean zipIt) throws Exception {


        // a "local" URL invokes the FCS service in-process, anything else goes over HTTP
        if ((url != null) && (!url.equals("local"))) {
            InputStream fileIn = null;
            StatusMonitor2 callerMon;
            if (monitor == null) {
                callerMon = NULL_MONITOR;
            } else {
                callerMon = StatusMonitor2Wrapper.getStatusMonitor2(monitor);
            }

            boolean checksumRequired = false;
            boolean useProxyAuth = false;
            boolean useAuth = false;
            String proxyAuth = null;
            String webAuth = null;
            // The filter class must extend FilterInputStream and have an (InputStream)
            // constructor; a bad name fails here, before any upload starts.
            Class filterClass = null;

            // read options
            if (null != options) {
                String checksumFlag = options
                        .get(FcsClient.NETWORK_CHECKIN_CHECKSUM_CONTROL);

                if (null != checksumFlag) {
                    checksumRequired = Boolean.valueOf(checksumFlag);
                }
                String filterClassFlag = options.get(FcsClient.INSTREAM_FILTER);              
                
                if (null != filterClassFlag) {
                    filterClass = Class.forName(filterClassFlag).asSubclass(FilterInputStream.class);
                    // make sure class has a constructor taking an InputStream
                    filterClass.getConstructor(InputStream.class);
                }

                proxyAuth = options.get(FcsClient.HTTP_PROXY_AUTHORIZATION_HEADER);
                if (null != proxyAuth && proxyAuth.length() > 0) {
                    useProxyAuth = true;
                }
                webAuth = options.get(FcsClient.HTTP_AUTHORIZATION_HEADER);
                if (null != webAuth && webAuth.length() > 0) {
                    useAuth = true;
                }
               
            }
            if (zipIt) {
            //if it is zipit, do not do checksum
                checksumRequired = false;
            }

            // paranoid - ping server to authenticate before
            // we start reading streams.
            // note that the supplied streams are (of course)
            // closed by the caller.
            try {
                // A ping failure is ignored; it is only an attempt to authenticate before any file
                // streams are read.
                ping(url, cookie);
            } catch (Throwable thr) {
                // does not matter, some may not subscribe to ping tickets...
            }


            McsKeepAliveThread keepAliveThread = new McsKeepAliveThread(serverUrl, cookie);

            URL url2 = new URL(url);
            // The boundary mixes the time with a random int so it is unlikely to appear inside
            // file contents.
            String boundary = "mx" + System.currentTimeMillis() + rand.nextInt();
            String delimiterLine = "--" + boundary + "--";

            MxHttpConnection conn = new MxHttpConnection(url2);
            conn.setRequestProperty("Accept-Language", "en-us");
            conn.setRequestProperty("User-Agent", "Enovia/MatrixOne");
            conn.setRequestProperty(FCS_VERSION_HEADER, FcsVersion.getCurrentVersionString());

			if (checksumRequired) {
                conn.setRequestProperty(NETWORK_CHECKIN_CHECKSUM_CONTROL, "true");
            }
			
            if (useProxyAuth) {
                conn.setRequestProperty(HTTP_PROXY_AUTHORIZATION_HEADER, proxyAuth);
            }
            if (useAuth) {
                conn.setRequestProperty(HTTP_AUTHORIZATION_HEADER, webAuth);
            }

            if (cookie != null && cookie.length() > 0) {
                conn.setRequestProperty("Cookie", cookie);
            }

            conn.setRequestProperty("x-MxEncoding", URL_CHARACTER_ENCODING);

            String contentType = "multipart/form-data; boundary=" + boundary;
            if(zipIt){
                contentType = "multipart/x-form-data-zip; boundary=" + boundary;
            }
            conn.setContentType(contentType);

            if (fields == null) {
                fields = new HashMap<String, String>();
            }

            // Writes the job ticket into the caller's map, replacing any existing entry.
            fields.put(JOB_TICKET_FIELD_NAME, jobTicket);

            String chunkingThresholdParam = fields.get(FCS_CHUNK_THRESHOLD);
            String chunkSizeParam = fields.get(FCS_CHUNK_SIZE);

            try {
                if ((chunkSizeParam != null) && (chunkSizeParam.length() > 0)) {
                    // An unparsable chunk size or threshold is ignored and the default is kept.
                    conn.setChunkSize(Integer.parseInt(chunkSizeParam));
                }
            } catch (NumberFormatException numex) {
                //ignore wrong parameter values
            }

            StringBuffer buff;

            ByteArrayOutputStream headOStream = new ByteArrayOutputStream();

            // first loop: write regular form fields
            Iterator keys = fields.entrySet().iterator();
            while (keys.hasNext()) {
                Map.Entry key = (Map.Entry)keys.next();
                writeFormField(headOStream, boundary, (String)key.getKey(),
                               (String)key.getValue());
            }

            int contentLength = 0;

            //second loop: for each file, determine difference (-content) and length of content
            ArrayList<String> fileDiffs = new ArrayList();
            buff = new StringBuffer();
            int fileCounter = 0;
            long totalBytes = 0;
            while (source.hasNext()) {
                String filename = source.getFileName();
                buff.setLength(0);
                buff.append("--");
                buff.append(boundary);
                buff.append("\r\n");
                buff.append("Content-Disposition: form-data; name=\"fileData_" +
                            fileCounter + "\"; filename=\"");
                buff.append(filename);
                buff.append("\"\r\n");

                // set format
                String format = source.getFormat();
                writeFormField(headOStream, boundary, getFormatFieldName(fileCounter),
                               format == null ? "" : format);

                // set filename
                if(zipIt){
                    writeFormField(headOStream, boundary, getFilenameFieldName(fileCounter),
                               filename);
                }

                // set DS_Corelation
                if (source instanceof InputStreamSource_3) {
                    String idstr = ((InputStreamSource_3)source).getCorelationID();
                    writeFormField(headOStream, boundary, getCorelationIDName(fileCounter),
                               idstr == null ? "" : idstr);
                }
                buff.append("Content-Type: text/plain\r\n\r\n");

                // The part header length is counted in UTF-8 bytes, the same encoding used when it
                // is written, so non-ASCII filenames are counted correctly.
                contentLength += buff.toString().getBytes(StandardCharsets.UTF_8).length;
                // buff holds the differential to content's length
                fileDiffs.add(buff.toString());
                long length = source.getFileSize();
                totalBytes += length;
                source.next();
                fileCounter++;
            }

            long chunkingThreshold = CHUNK_THRESHOLD;
            try {
                if ((chunkingThresholdParam != null) &&
                    (chunkingThresholdParam.length() > 0)) {
                    chunkingThreshold = Long.parseLong(chunkingThresholdParam);
                }
            } catch (NumberFormatException numex) {
                //ignore wrong parameter values
            }
            //define wether we will need to chunk the multipart

            boolean chunking = ((totalBytes > chunkingThreshold) || zipIt);

            callerMon.start(totalBytes, fileCounter);

            byte[] headContent = headOStream.toByteArray();
            headOStream.close();
            if (!chunking) {
                // The Content-Length must match the bytes written below exactly: the head fields,
                // each file's part header, the file bytes, one CRLF after each file, the closing
                // delimiter and its CRLF, plus one checksum footer per file when checksums are on.
                contentLength += (headContent.length + totalBytes);
                // each file involves one CR-LF pair
                contentLength += fileCounter * 2 + delimiterLine.length() + 2;
                if (checksumRequired) {
                    contentLength += getFooterLength(boundary)*fileCounter;
                }
                conn.setContentLength(contentLength);
            } else {
                // chunked transfer: no content length
                conn.setContentLength(-1);
            }

            keepAliveThread.start();

            OutputStream outs = null;
            try {
                outs = new BufferedOutputStream(conn.getOutputStream());
                outs.write(headContent);

                // second loop: write content of files
                source.reset();
                Iterator iter = fileDiffs.iterator();
                FcsCheckSumInputStream fcsStream = null;
                OutputStream contentStream = outs;
                int ndx = 0;
                ZipOutputStream zipOStream = null;
                if (zipIt) {
                    //first write that the file is zipped
                    writeFormField(outs,boundary, resolveFcsParam(ZIPSTREAM), "true");
                    //now, go to the new stream structure
                    buff.setLength(0);
                    buff.append("--");
                    buff.append(boundary);
                    buff.append("\r\n");
                    buff.append("Content-Disposition: form-data; name=\"fileData\"; filename=\"mxzip\"\r\n");
                    buff.append("Content-Type: application/zip\r\n\r\n");
                    outs.write(buff.toString().getBytes(StandardCharsets.UTF_8));
                    zipOStream = new ZipOutputStream(outs, StandardCharsets.UTF_8);
                    contentStream = zipOStream;
                } 

                while (iter.hasNext()) {                    
					long fileSize = source.getFileSize();
					String filename = source.getFileName();
                    if (zipIt) {
                        iter.next();
                        // Zip entries are named by their index, and the real filename is sent in a
                        // separate filename form field.
                        ZipEntry entry = new ZipEntry(Integer.toString(ndx));
                        entry.setSize(fileSize);
                        entry.setMethod(ZipEntry.DEFLATED);
                        zipOStream.putNextEntry(entry);
                    } else {
                        String value = (String)iter.next();
                        outs.write(value.getBytes(StandardCharsets.UTF_8));
                    }
                    callerMon.startFile(filename, fileSize);
                    fileIn = source.getInputStream();
                    if (checksumRequired) {
                        fcsStream = new FcsCheckSumInputStream(fileIn);
                        fileIn = fcsStream;
                    }
                    if(filterClass != null) {
                        fileIn = filterFactory(filterClass, fileIn);
                    }
                    // The checksum wrapper sits under the filter, so the digest covers the raw
                    // source bytes.
                    transport(callerMon, fileIn, contentStream);
                    fileIn.close();
                    if (zipIt) {
                        zipOStream.closeEntry();
                    } else { 
                        writeln(outs,"");
                        if (checksumRequired) {
                            writeFormField(outs, boundary, CHECKSUM_FOOTER, fcsStream.getDigestInHEX());
                        }
                    }
                    callerMon.endFile();
                    source.next();
                    ndx++;
                }

                if (zipIt) {
                    zipOStream.finish();
                    //finish the zip stream
                    writeln(outs,"");
                }

                callerMon.end();

                if (chunking) {
                    // In chunked mode an extra field marks the end of the files, since there is no
                    // Content-Length to show where the body ends.
                    writeFormField(outs, boundary,resolveFcsParam("doneWithFile"), "true");
                }
                writeln(outs, delimiterLine);
                outs.close();

                //check the FCS response
                if (conn.getResponseCode() != 200) {
                    throw new FcsHttpResponseException(conn);
                } else {
                    String result = conn.getResultString();

                    if (result.length() == 0) {
                        throw new Exception("Receipt is empty");
                    }
                    // a period as the next-to-last character marks an unexpected response
                    if((result.length() > 1) && (result.charAt(result.length() -2 ) == '.')){
                        if(result.length() > 1000){
							result = result.substring(0, 1000);
                        }
                        throw new Exception("Unexpected response of the server\n" + result);
                    }
                    return result;
                }

            } catch (Throwable thr) {

                boolean doRetry = false;
                if (thr instanceof HttpRetryException ) {
                    doRetry = true;
                } else if (thr instanceof  FcsHttpResponseException &&
                        ((FcsHttpResponseException)thr).getResponseCode() == 407) {
                    doRetry = true;
                } else if (thr instanceof  FcsHttpResponseException &&
                        ((FcsHttpResponseException)thr).getResponseCode() == 401) {
                    doRetry = true;
                } else if (thr instanceof FcsHttpResponseException &&
                        ((FcsHttpResponseException) thr).isRedirection()) {
                    doRetry = true;
                }
                // Only one retry is made, and only for HttpRetryException, a 401 or 407, or a
                // redirect; the nested call passes isRetry as false.
                if ((!isRetry || !doRetry)) {
                    throw thr;
                }
                try {
                    // Try second attempt
                    Map<String, String> newOptions = options;
                    if (thr instanceof FcsHttpResponseException) {
                       // For Negotiate challenges a GSS token is fetched and sent as Authorization
                       // on a 401 or Proxy-Authorization on a 407 in the retry.
                       if (((FcsHttpResponseException) thr).isNegotiate()) {
                            if (null == newOptions) {
                                newOptions = new HashMap<String, String>();
                            }
                            String authzhdr = FCSSpnegoClientWrapper.getGSSToken(((FcsHttpResponseException) thr).getURL());
                            if (((FcsHttpResponseException) thr).getResponseCode() == 407) {
                                newOptions.put(HTTP_PROXY_AUTHORIZATION_HEADER, authzhdr);
                            }
                            if (((FcsHttpResponseException) thr).getResponseCode() == 401) {
                                newOptions.put(HTTP_AUTHORIZATION_HEADER, authzhdr);

                            }
	    				} else if (((FcsHttpResponseException) thr).isRedirection()) {
	    					url = ((FcsHttpResponseException) thr).getRedirection();
	    				} else {
                            ping(url, cookie);
                        }
                    } else  {
                        ping(url, cookie);
                    }
                    // The source must be rewound, since the first attempt may have used up some of
                    // its streams.
                    source.reset();
                    return checkin(jobTicket, url, cookie, fields, source,serverUrl, callerMon, false, newOptions,zipIt);
                } catch (Exception dang) {
                    throw new Exception("Failure in second checkin attempt", dang);
                }

            } finally {
                if (fileIn != null) {
                    try { fileIn.close(); } catch (IOException i) { }
                }

                if (outs != null) {
                    try { outs.close(); } catch (IOException i) { }
                }

                killThread(keepAliveThread);
            }
        } else { // invoke the FCS service locally
            return (String) invkokeServiceMethod(CHECKIN_ACTION,
                                                 new Object[] { jobTicket, source },
                                                 new Class[] { String.class, InputStreamSource_2.class });

        }
    }

    /**
     * Computes the footer size by hashing a few sample bytes; this relies on the hex digest having
     * the same length for any content, so one footer is the same size for every file.
     */
    private static int getFooterLength(String boundary) {
        FcsCheckSumInputStream cksumStream = null;
        try {
            ByteArrayInputStream checkoutStream = new ByteArrayInputStream("TEST".getBytes());
            cksumStream = new FcsCheckSumInputStream(checkoutStream);
            byte[] b = new byte[3];
            cksumStream.read(b);
        } catch (Exception e) {
            dumpException(e);
        } finally {
            try {
                if (null != cksumStream) {
                    cksumStream.close();
                }
            } catch (IOException ioex) { }
        }
        return getFormFieldLen(boundary, CHECKSUM_FOOTER,
                cksumStream.getDigestInHEX());
    }


    /**
     * Looks up the in-process service by class name at runtime, so this class has no compile-time
     * dependency on it; the target must be a public static method with exactly these parameter
     * types.
     */
    private static Object invkokeServiceMethod(String method, Object[] params,
                                               Class<?>[] types) throws
            ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        Class serviceClass = Class.forName("com.calnera.fcs.fcs.FcsService");
        Method m = serviceClass.getMethod(method, types);
        return m.invoke(null, params);
    }

    private static void writeFormField(OutputStream outs, String boundary,
                                       String fieldName, String value) throws
            Exception {
        writeln(outs, "--" + boundary);
        writeln(outs,
                "Content-Disposition: form-data; name=\"" + fieldName + "\"");
        writeln(outs, ""); // Empty string breaks up headers from body
        writeln(outs, value);
    }

    private static int getFormFieldLen(String boundary, String fieldName, String value) {
        StringBuilder sb = new StringBuilder(100);
        sb.append("--");
        sb.append(boundary);
        sb.append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"");
        sb.append(fieldName);
        sb.append("\"\r\n");
        sb.append("\r\n"); // Empty string breaks up headers from body
        sb.append(value);
        sb.append("\r\n");
        return sb.toString().getBytes(StandardCharsets.UTF_8).length;
    }


    /**
     * Send a ticket to the FCS.
     *
     * @param action
     *            the FCS action to be executed
     * @param jobTicket
     *            the job ticket parameter
     * @param url
     *            the URL of the target
     * @param cookie
     *            the parameter to go to cookies
     * @param fields
     *            the String parameters of the request
     * @param serverUrl
     *            the URL of the server only
     * @return the receipt returned by the servers.
     * @exception Exception
     */
    public static String sendTicket(String action, String jobTicket, String url,
                                    String cookie, Map<String, String> fields,
                                    String serverUrl)
            throws Exception {
        return sendTicket(action,jobTicket,url,cookie,fields,serverUrl,true);
    }

    public static String sendTicket(String action,
                                    String jobTicket, String url,
                                    String cookie, Map<String, String> fields,
                                    String serverUrl, boolean isRetry)
		    throws Exception {


        // a "local" URL invokes the FCS service in-process, anything else goes over HTTP
        if ((url != null) && (!url.equals("local"))) {

            // Prior to sending of data, set up Connection
            MxHttpConnection fcsClientConnection = new MxHttpConnection(new URL(url));

            fcsClientConnection.setRequestProperty("Content-Type",
                                                   "application/x-www-form-urlencoded");
            fcsClientConnection.setRequestProperty("Accept-Language", "en-us");
            fcsClientConnection.setRequestProperty("x-MxEncoding", URL_CHARACTER_ENCODING);
            fcsClientConnection.setRequestProperty(FCS_VERSION_HEADER, FcsVersion.getCurrentVersionString());

            if (cookie != null && cookie.length() > 0) {
                fcsClientConnection.setRequestProperty("Cookie", cookie);
            }
            // Write data to Server
            OutputStream streamToServer = new ByteArrayOutputStream();

            if (fields == null) {
                fields = new HashMap<String, String>();
            }

            // make sure we have an open MCS.
            McsKeepAliveThread keepAliveThread = new McsKeepAliveThread(serverUrl, cookie);
            keepAliveThread.start();

            // An empty job ticket is left out of the form, so about and ping send no ticket field.
            if ((jobTicket != null) && (jobTicket.length() > 0)) {
                fields.put(JOB_TICKET_FIELD_NAME, jobTicket);
            }
            try {
                if (fields.size() > 0) {
                    addPostFormParams(streamToServer, fields);
                }
                OutputStream outs = fcsClientConnection.getOutputStream();
                outs.write(((ByteArrayOutputStream)streamToServer).toByteArray());

                // Get Response
                int responseCode = fcsClientConnection.getResponseCode();
                if (responseCode != 200) {
                    throw new FcsHttpResponseException(fcsClientConnection);
                }
                // grab back whatever FCS version is being used
                fields.put("ds_fcsversion", fcsClientConnection.getHeaderField("fcsversion"));
                return fcsClientConnection.getResultString();
            } catch (Exception ex) {
                throw ex;
            } finally {
                killThread(keepAliveThread);
            }
        } else { // invoke the FCS service locally
            Object obj = null;
            // The local service is called through the three-argument overload only when fields are
            // present; otherwise the two-argument one is used.
            Object[] params = fields != null && fields.size() > 0 ? 
                new Object[] { action, jobTicket, fields } : new Object[] { action, jobTicket };
            Class<?>[] types = fields != null && fields.size() > 0 ? 
                new Class[] { String.class, String.class, HashMap.class } : new Class[] { String.class, String.class };

            obj = invkokeServiceMethod("sendTicket", params, types);
            return (String)obj;
        }
    }

    //
    // Utility thread class
    //

    /**
     * Thread that periodically pings the MCS to keep its session alive,
     * until stopThread is called or a ping fails.
     */
    static class McsKeepAliveThread extends Thread {

        /**
         * Set from another thread by stopThread; killThread also interrupts the sleep, so the loop
         * exits promptly even though the field is not volatile.
         */
        private boolean _localStop = true;
        private URL _url;
        private String _cookieString;

        /**
         * A server URL that does not start with "http" leaves _localStop true, so run returns at
         * once and no pings are sent.
         */
        public McsKeepAliveThread(String serverUrl, String cookie) {

            _cookieString = cookie;

            try {

                if ((serverUrl == null) || !serverUrl.startsWith("http")) {
                    return; //don't do anything
                }

                _url = new URL(serverUrl + "/servlet/fcs/" + PING_ACTION);
                _localStop = false;
            } catch (Exception ex) {
                ; // ignore any exceptions
            }
        }

        /**
         * Stop the thread.
         */
        public void stopThread() {
            _localStop = true;
        }

        public void run() {

            while (!_localStop) {
                try {
                    // The first ping happens only after a full interval, so operations shorter
                    // than five minutes send none.
                    sleep(MCS_REFRESH_INTERVAL);
                    if (!_localStop) {
                        HttpURLConnection conn =
                            (HttpURLConnection)_url.openConnection();
                        conn.setDoOutput(false);
                        // send FCS version with call
                        conn.setRequestProperty(FCS_VERSION_HEADER, FcsVersion.getCurrentVersionString());
                        if (_cookieString != null) {
                            conn.setRequestProperty("Cookie", _cookieString);
                        }
                        //ignore the return value
                        conn.getInputStream();
                    }
                } catch (Exception ex) { // if anything goes wrong...kill
                    _localStop = true;
                }
            }
        }
    }

    //
    // Private Methods
    //

    private static void addPostFormParams(OutputStream outputStream,
                                          Map<String, String> map) throws Exception {
        // Builds key=value pairs joined by '&'; only values are URL-encoded as UTF-8, keys are
        // sent as given.
        Iterator mapIter = map.entrySet().iterator();
        boolean firstPass = true;
        StringBuffer temp = new StringBuffer();
        while (mapIter.hasNext()) {
            Map.Entry mapVal = (Map.Entry)mapIter.next();
            if (!firstPass) {
                temp.append("&");
            }

            temp.append((String)mapVal.getKey() + "=" + URLEncoder.encode((String)mapVal.getValue(),StandardCharsets.UTF_8.name()));
            firstPass = false;
        }


        writeln(outputStream, temp.toString());
    }

    /**
     * Download one or a set of files from the server.
     *
     * @param jobTicket
     *            the String containing the job ticket
     * @param url
     *            the URL to hit
     * @param cookie
     *            the cookie argument
     * @param fields
     *            a HashMap of fields.
     * @param source
     *            the source of the output streams receiving the files.
     * @param serverUrl
     *            the URL of the server only
     * @throws Exception
     */
    public static void checkout(String jobTicket, String url, String cookie,
                                Map<String, String> fields,
                                OutputStreamSource source, String serverUrl)
            throws Exception {
        checkout(jobTicket, url, cookie, fields, source, serverUrl, NULL_MONITOR, false);
    }

    public static void checkout(String jobTicket, String url, String cookie,
                                Map<String, String> fields, OutputStreamSource source,
                                String serverUrl, StatusMonitor monitor)
            throws Exception {
        checkout(jobTicket, url, cookie, fields, source, serverUrl, monitor, false);
    }

    public static void checkout(String jobTicket, String url, String cookie,
                                Map<String, String> fields,
                                OutputStreamSource source, String serverUrl,
                                StatusMonitor monitor,
                                boolean encodeFileNameInZipEntry)
            throws Exception {
        checkout(jobTicket, url, cookie, fields, source, serverUrl, monitor, encodeFileNameInZipEntry, null);
    }

    /**
     * A general checkout method.
     *
     * @param jobTicket
     *            the job ticket parameter
     * @param url
     *            the URL of the checkout target
     * @param cookie
     *            the parameter to go to cookies
     * @param fields
     *            the String parameters of the request
     * @param source
     *            the source of the output streams receiving the files.
     * @param serverUrl
     *            the URL of the server only
     * @param monitor
     *            the monitor object, to monitor the process.
     * @param encodeFileNameInZipEntry
     *            whether the zip entry names should be encoded,
     *            ex: if true the entry name is encoded in UTF8 and base64
     * @param options
     *            To pass in any of the client options
     * @throws Exception
     */
    public static void checkout(String jobTicket, String url, String cookie,
                                Map<String, String> fields,
                                OutputStreamSource source, String serverUrl,
                                StatusMonitor monitor,
                                boolean encodeFileNameInZipEntry, Map<String, String> options)
            throws Exception {


        // a "local" URL invokes the FCS service in-process, anything else goes over HTTP
        if ((url != null) && (!url.equals("local"))) {
            OutputStream fileOut = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            InputStream inputStreamFromServer = null;
            StatusMonitor2 callerMon;

            if (monitor == null) {
                callerMon = NULL_MONITOR;
            } else {
                callerMon = StatusMonitor2Wrapper.getStatusMonitor2(monitor);
            }

            long fileSize = -1;
            HttpURLConnection fcsClientConnection = null;

            boolean checksumRequired = false;
            boolean checksumDbWarnOnly = false;
            Class filterClass = null;

            // read options
            if (null != options) {
                String checksumFlag = options
                        .get(FcsClient.NETWORK_CHECKOUT_CHECKSUM_CONTROL);
                        
                if (null != checksumFlag) {
                    checksumRequired = Boolean.valueOf(checksumFlag);
                }
                String checksumDbWarnOnlyFlag =
                    options.get(FcsClient.DB_CHECKOUT_CHECKSUM_CONTROL_WARNONLY);

                if (null != checksumDbWarnOnlyFlag) {
                    checksumDbWarnOnly =
                            Boolean.valueOf(checksumDbWarnOnlyFlag);
                }
                String filterClassFlag = options.get(FcsClient.INSTREAM_FILTER);
                
                if (null != filterClassFlag) {
                    filterClass = Class.forName(filterClassFlag).asSubclass(FilterInputStream.class);
                    // make sure class has a constructor taking an InputStream
                    filterClass.getConstructor(InputStream.class);
                }
            }

            // make sure we have an open MCS.
            McsKeepAliveThread keepAliveThread = new McsKeepAliveThread(serverUrl, cookie);
            keepAliveThread.start();
            try {

                Map<String, String> revisionList = fields;
                // Start the connection
                int timeOut = getCheckoutReadTimeout();
                fcsClientConnection =
                        (HttpURLConnection) new URL(url).openConnection();

                fcsClientConnection.setRequestProperty("Content-Type",
                                                       "application/x-www-form-urlencoded");
                fcsClientConnection.setRequestProperty("User-Agent",
                                                       "Enovia/MatrixOne");
                fcsClientConnection.setRequestProperty(FCS_VERSION_HEADER,
                                                       FcsVersion.getCurrentVersionString());
	            if (checksumRequired) {
	                fcsClientConnection.setRequestProperty(NETWORK_CHECKOUT_CHECKSUM_CONTROL,
	                                                       "true");
	            }
                fcsClientConnection.setDoOutput(true);
                fcsClientConnection.setDoInput(true);
                fcsClientConnection.setUseCaches(false);
                if (timeOut >= 0 ) {
                    fcsClientConnection.setReadTimeout(timeOut);
                }
                fcsClientConnection.setRequestMethod("POST");

                if (cookie != null) {
                    fcsClientConnection.setRequestProperty("Cookie", cookie);
                }

                if (encodeFileNameInZipEntry) {
                    fcsClientConnection.setRequestProperty(FCS_ENCODE_ZIP_FILENAMES, "true");
                }

                fcsClientConnection.connect();
                // Open a stream to make a connection to the fcs client servlet
                outputStream =
                    fcsClientConnection.getOutputStream();
                if (revisionList == null) {
                    revisionList = new HashMap<String, String>();
                }
                // The job ticket is written into the caller's fields map, so the caller sees the
                // added entry after the call.
                revisionList.put(JOB_TICKET_FIELD_NAME, jobTicket);
                // Write the form entries to the output stream.
                addPostFormParams(outputStream, revisionList);
                outputStream.close();

                //Check the response
                if (fcsClientConnection.getResponseCode() != 200 ) {
                    // A redirect is turned into an exception carrying the Location header, so the
                    // caller can retry against the new address.
                    if (fcsClientConnection.getResponseCode() == 302 ||
                        fcsClientConnection.getResponseCode() == 301 ) {
                        throw new FcsHttpResponseException(url,
                                fcsClientConnection.getResponseCode(),
                                fcsClientConnection.getResponseMessage(),
                                fcsClientConnection.getHeaderField(HTTP_REDIRECTION_LOCATION_HEADER));
                    } else {
                        String error = getErrorMessage(fcsClientConnection);
                        throw new FcsHttpResponseException(url,fcsClientConnection.getResponseCode(),fcsClientConnection.getResponseMessage(),
						error);
                    }
                }

				long totalBytes = -1;
				int file_count = -1;
				try {
					// The total size and file count headers are optional; if either is missing or
					// not numeric the remaining values stay -1 and the monitor starts with unknown
					// totals.
					totalBytes = (new Long(fcsClientConnection.getHeaderField(TOTAL_BYTES_HEADER))).longValue();
					file_count = (new Integer(fcsClientConnection.getHeaderField(FILE_COUNT))).intValue();
				} catch (Exception e) {
				}

                // This is a multi-part response:
                // It alterates:
                // \r\n--boundaryString\r\n
                // Content-Disposition: form-data; name="some_name"; filename="some_filename.dat"\r\n
                // Content-Type: application/octet-stream\r\n
                // <<binary data>>\r\n
                // and finishes with
                // \r\n--boundaryString--\r\n

                boolean  networkChecksumHeader = "true".equals(fcsClientConnection.getHeaderField(NETWORK_CHECKOUT_CHECKSUM_CONTROL));

                callerMon.start(totalBytes,file_count);
                String ctype = fcsClientConnection.getContentType().trim();
                String accurateServerFCSversion = "";
		        String buff = "";

                // Test whether we have a multipart MIME message.
                if(ctype.startsWith("multipart/mixed")) {
                    //get the boundary string
                    int indb = ctype.indexOf("boundary");
                    if (indb < 0) throw new Exception("No boundary found");

                    String tmp = ctype.substring(indb+"boundary".length());
                    indb = tmp.indexOf("=");
                    if (indb < 0) throw new Exception("No boundary found");

                    // The boundary parameter is prefixed with "--" to form the delimiter line as
                    // it appears in the body; the closing delimiter is this value followed by
                    // "--".
                    String boundaryString = "--" + tmp.substring(indb+1);

                    //read the response line by line
                    inputStreamFromServer = fcsClientConnection.getInputStream();
                    InputStream rawStreamFromServer = inputStreamFromServer;
                    // ISO-8859-1 maps every byte to one char, so the header lines can be read
                    // without losing bytes and the filename can be re-decoded as UTF-8 later.
                    LineBufReader lineBufIn =
                                new LineBufReader(inputStreamFromServer,
                                                  StandardCharsets.ISO_8859_1);

                    while( (buff = lineBufIn.readLine()) != null ) {
                       buff = buff.trim();
                       // skip everything up to the first boundary line
                       if (buff.equals(boundaryString)) {
                            // Each pass of this loop handles one part: headers, body, then the
                            // line that follows, which is either the next boundary or the closing
                            // one.
                            boolean readingFile = true;
                            while ( readingFile ) {
                                String disposName = null;
                                String correlID = null;

                                // start readings headers,

                                while( ( buff = lineBufIn.readLine().trim() )!=null ) {
                                    //next read headers
                                    String[] hd = getHeader(buff);
                                    if (hd == null ) {
                                        break;
                                    }

                                    if (hd[0].compareToIgnoreCase("Content-length") == 0 ) {
                                        fileSize = Long.parseLong(hd[1]);
                                    } else if (hd[0].compareToIgnoreCase("Content-type") == 0 ) {
                                        // we don't care about this at this point.
                                    } else if (hd[0].compareToIgnoreCase("X-CorelationID") == 0) { // caution: not starting with DS_
                                        correlID = hd[1];
                                    } else if (hd[0].compareToIgnoreCase("Content-Disposition") == 0 ) {
                                        String headvalue = hd[1];
                                        int p = headvalue.indexOf(";");
                                        if ( p > 0) headvalue = headvalue.substring(p+1);
                                        int p1= headvalue.indexOf("filename=\"") ;
                                        if (p1 < 0) {
                                            throw new Exception("Can't find filename in content disposition:"+headvalue);
                                        }
                                        // The name runs from after filename=" to one character
                                        // before the end of the header value, so the value must
                                        // end with the closing quote.
                                        disposName = headvalue.substring(p1+"filename=\"".length(),headvalue.length()-1);
                                    } else {
                                        // any other header ends the header block
                                        break;
                                    }
                                }

                                // A part without a Content-Disposition filename or a
                                // Content-length is rejected, since the body is read by exact
                                // length and has no other terminator here.
                                if (disposName == null || fileSize < 0 ) {
                                    throw new Exception("Missing file name or file size");
                                }

                                // The disposition bytes were read as ISO-8859-1, so re-encoding
                                // them to ISO-8859-1 recovers the raw bytes, which are then
                                // decoded as UTF-8; for example "Ã©" read from the wire becomes
                                // "é".
                                String filename = new String(disposName.getBytes(StandardCharsets.ISO_8859_1),
                                                             StandardCharsets.UTF_8);
                                if (correlID != null && (source instanceof OutputStreamSource_2) ) {
                                    fileOut = ((OutputStreamSource_2) source).
									getNextCorelatedOutputStream(correlID);
                                } else {
                                    fileOut = source.getNextOutputStream(filename, false);
                                }
                                fileOut = new BufferedOutputStream(fileOut);

                                // Send the received input to the user's output stream
                                if (filterClass != null) {
                                    inputStreamFromServer = filterFactory(filterClass, rawStreamFromServer);
                                }

                              
                                if (networkChecksumHeader) {
                                    FcsCheckSumInputStream checksumedInputStream =
                                        new FcsCheckSumInputStream(inputStreamFromServer);
                                    inputStreamFromServer = checksumedInputStream;
                                    // The read is limited to fileSize bytes so the checksum footer
                                    // that follows the body is left on the stream for
                                    // getFooterCKSum.
                                    long transfered = transport(callerMon, checksumedInputStream, fileOut,fileSize);
                                    if (transfered != fileSize) {
                                        throw new IOException( "Bad size of file for " + disposName + " : Expecting " + fileSize + ", Get " + transfered);
                                    }

                                    //store the caught DB exception for later
                                    FcsBadDBChecksumException badDBException = null;
                                    // A database checksum failure surfaces when the output stream
                                    // is closed; it is held back so the network checksum is
                                    // verified first, and only then reported or warned about.
                                    try {
                                        fileOut.close();
                                    } catch (FcsBadDBChecksumException dcksex) {
                                        badDBException = dcksex;
                                    }
                                    
                                    //checksum is now completed
                                     String clientChecksum = checksumedInputStream.getDigestInHEX();
                                    //Now read the checksum footer
                                     String footerCKSum = getFooterCKSum(checksumedInputStream.getInputStream());

                                    if (footerCKSum == null) {
                                        throw  new RuntimeException("CKSUM footer missing !");
                                    }

                                    if (!footerCKSum.equals(clientChecksum)) {
                                        throw new RuntimeException("Network Checksum Error, \n client checksum is " + clientChecksum + "\n server checksum is " + footerCKSum +"\n corrupted stream: " + filename );
                                    }

                                    if (null != badDBException) {
                                        handleDBChecksumException(checksumDbWarnOnly, badDBException, disposName, callerMon);
                                    }

                                } else {
                                    long transfered = transport(callerMon, inputStreamFromServer, fileOut, fileSize);
                                    if (transfered != fileSize) {
                                        throw new IOException( "Bad size of file for " + disposName + " : Expecting " + fileSize + ", Get " + transfered);
                                    }
                                    FcsBadDBChecksumException badDBException = null;
                                    try {
                                        fileOut.close();
									} catch (FcsBadDBChecksumException dcksex) {
                                        badDBException = dcksex;
                                    }

                                    if (null != badDBException) {
                                        handleDBChecksumException(checksumDbWarnOnly, badDBException, disposName, callerMon);
                                    }

								}

                                //read until the next line which is non-blank
                                while (true){
                                    // Skips blank lines left after the body and footer; the first
                                    // non-blank line decides whether another part follows.
                                    buff = lineBufIn.readLine();
                                    if ((buff.length() != 0) && !buff.matches("\\s")) {
                                        break;
                                    }
                                }

                                // The closing delimiter ends the response; any other line is taken
                                // as the next part's boundary.
                                if (buff.equals(boundaryString + "--")) {
                                    readingFile = false;
                                }
                                else {
                                    disposName = null;
                                }
                            }
                            break;
                        }
                    }
                }
                else {
                    //result is not a multipart mixed mime part,
                    //let's process it like a regular checkin
                    // to stay backward compatible:
                    long totalRead;

                    // Try and get the file size
                    String fileSizeString =
                        fcsClientConnection.getHeaderField("MxContentSize");
                    String correlID = fcsClientConnection.getHeaderField(CORELATION_HEADER);

					//continue in the REGULAR case
                    String dispo =
                    fcsClientConnection.getHeaderField("Content-Disposition");
                    String fileNameInDisposition =
                        dispo.substring(dispo.indexOf("filename=") +
                                        "filename=".length() + 1);
                    fileNameInDisposition =
                            fileNameInDisposition.substring(0, fileNameInDisposition.length() -
                                                            1);

					// Same byte round trip as the multipart branch: ISO-8859-1 back to raw bytes,
					// then UTF-8, so non-ASCII names sent as UTF-8 come out intact.
					String filename = new String(fileNameInDisposition.getBytes(StandardCharsets.ISO_8859_1),
                                                 StandardCharsets.UTF_8);
                    boolean zipIt =  "true".equals(fcsClientConnection.getHeaderField(FCS_FORCE_ZIP_HEADER));
					// With encoded names and a forced zip, each zip entry name is base64 text of
					// the UTF-8 filename and is decoded before a destination stream is requested.
					if (encodeFileNameInZipEntry && zipIt) {
                        inputStreamFromServer = fcsClientConnection.getInputStream();
                        ZipInputStream zipInputStream = new
                        ZipInputStream(inputStreamFromServer);
                        inputStream = zipInputStream;
						ZipEntry entry = null;
                        while ((entry = zipInputStream.getNextEntry()) != null) {
							filename =  new String(Mime64.decode(entry.getName()),
												 StandardCharsets.UTF_8);
							fileOut = new BufferedOutputStream(source.getNextOutputStream(filename, false));
							transport(callerMon, zipInputStream, fileOut);

                            FcsBadDBChecksumException badDBException = null;
                            try {
                                fileOut.close();
                            } catch (FcsBadDBChecksumException dcksex) {
                                badDBException = dcksex;
                            }
                            if (null != badDBException) {
                                handleDBChecksumException(checksumDbWarnOnly, badDBException, entry.getName(), callerMon);
                            }
						}

                    } else {
                        if ((correlID != null) &&
                            (source instanceof OutputStreamSource_2)) {
                            fileOut = ((OutputStreamSource_2)source).getNextCorelatedOutputStream(correlID);
                        } else {
                            fileOut = source.getNextOutputStream(filename, zipIt);
                        }

                        fileOut = new BufferedOutputStream(fileOut);

                        inputStream = fcsClientConnection.getInputStream();

                        if (filterClass != null) {
                            inputStream = filterFactory(filterClass, inputStream);     
                        } 
                        if(fileSizeString != null) {
                            fileSize = Long.parseLong(fileSizeString);
                        }
                        if (networkChecksumHeader) {
                            FcsCheckSumInputStream checksumedInputStream =
                                new FcsCheckSumInputStream(inputStream);
                            inputStream = checksumedInputStream;
                            //store the caught DB exception for later
                            totalRead = transport(callerMon, checksumedInputStream,
                                             fileOut,fileSize);
                            FcsBadDBChecksumException badDBException = null;
                            try {
                                fileOut.close();
                            } catch (FcsBadDBChecksumException dcksex) {
                                badDBException = dcksex;
                            }
                            
							// A size mismatch is checked only when the server sent MxContentSize;
							// without it fileSize stays -1 and any length is accepted.
							if(fileSize != -1 && totalRead != fileSize)
								throw new IOException( "Bad size of file for " + filename + " : Expecting " + fileSize + ", Get " + totalRead);
							
                            //checksum is now completed
                            String clientChecksum = checksumedInputStream.getDigestInHEX();

                            //Now read the checksum footer
                            String  footerCKSum = getFooterCKSum(checksumedInputStream.getInputStream());

                            // Unlike the multipart branch, a missing footer is not checked
                            // separately; a null footerCKSum fails this comparison and is reported
                            // as a checksum error.
                            if (!clientChecksum.equals(footerCKSum)) {
                            throw new RuntimeException("Network Checksum Error, \n client checksum is " + clientChecksum + "\n server checksum is " + footerCKSum +"\n corrupted stream: " + filename );
                            }

                            if (null != badDBException) {
                                handleDBChecksumException(checksumDbWarnOnly, badDBException, filename, callerMon);
                            }
                        } else {
                            totalRead = transport(callerMon, inputStream, fileOut);
                            FcsBadDBChecksumException badDBException = null;
                            try {
                                fileOut.close();
                            } catch (FcsBadDBChecksumException dcksex) {
                                badDBException = dcksex;
                            }
                            if (null != badDBException) {
                                handleDBChecksumException(checksumDbWarnOnly, badDBException, filename, callerMon);
                            }
                            if(fileSize != -1 && totalRead != fileSize) throw new IOException( "Bad size of file for " + filename + " : Expecting " + fileSize + ", Get " + totalRead);
                        }
                    }
                }
                // Every path above has already closed fileOut, so clearing it keeps the finally
                // block from closing it again.
                fileOut = null; // already closed
            } catch (SocketTimeoutException st_ex) {
                IOException ioex;
                if (fileSize != -1) {
                    ioex = new IOException("FcsClient:checkout: current file size: " + fileSize, st_ex);
                } else {
                    ioex = new IOException(st_ex);
                }
                dumpException(ioex);
                throw ioex;
            } finally {
                killThread(keepAliveThread);

                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inputStreamFromServer != null) {
                    inputStreamFromServer.close();
                }
                if (fileOut != null) {
                    try { fileOut.close(); } catch (IOException i) { }
                }
            }

        } else { // invoke the FCS service locally
            invkokeServiceMethod(CHECKOUT_ACTION, new Object[] { jobTicket, source },
                                 new Class[] { String.class, OutputStreamSource.class });
        }

    }
	
    private static void handleDBChecksumException(boolean checksumDbWarnOnly,
                                                  FcsBadDBChecksumException dcksex,
                                                  String filename,
                                                  StatusMonitor2 callerMon) throws IOException {
        // In warn-only mode a database checksum mismatch is reported to the monitor and the
        // checkout continues; otherwise it fails the checkout for that file.
        if (checksumDbWarnOnly) {
            callerMon.warn(dcksex.getMessage() + " for file " + filename);
        } else {
            throw new IOException("Error in the checkout of " + filename, dcksex);                    
        }
    }

    public static void checkoutRange(String jobTicket,
                                     String cookie,
                                     OutputStreamSource source,
                                     String fileName,
                                     String serverUrl,
                                     StatusMonitor monitor,
                                     long totalBytes,
                                     ArrayList<OutputStream> tmpOutputStreams,
                                     ArrayList<InputStream> tmpInputStreams,
                                     int numberOfChannel,
                                     boolean readyToMerge,
                                     Map<String,String> fields)
            throws Exception {

        // Each channel needs its own temporary output stream, to download into, and input stream,
        // to read back when merging, so both lists must match the channel count.
        if (tmpOutputStreams.size() != numberOfChannel) {
            throw new Exception("Size of tmpOutputStreams is not equal to numberOfChannel");
        }
        if (tmpInputStreams.size() != numberOfChannel) {
            throw new Exception("Size of tmpInputStreams is not equal to numberOfChannel");
        }
        if (source == null) {
            throw new Exception("outSrc is null");
        }
        OutputStream fileOut = null;
        StatusMonitor2 callerMon;

        if (monitor == null) {
            callerMon = NULL_MONITOR;
        } else {
            callerMon = StatusMonitor2Wrapper.getStatusMonitor2(monitor);
        }

        callerMon.start(totalBytes, 1);
        callerMon.startFile(fileName, totalBytes);

        fileOut = source.getNextOutputStream(fileName, readyToMerge);

        boolean checksumRequired = false;
        boolean checksumDbWarnOnly = false;
        
        if (null != fields) {
            String checksumFlag = fields
                    .get(FcsClient.NETWORK_CHECKOUT_CHECKSUM_CONTROL);
            if (null != checksumFlag) {
                checksumRequired = Boolean.valueOf(checksumFlag);
            }
            String checksumDbWarnOnlyFlag =
                fields.get(FcsClient.DB_CHECKOUT_CHECKSUM_CONTROL_WARNONLY);

            if (null != checksumDbWarnOnlyFlag) {
                checksumDbWarnOnly = Boolean.valueOf(checksumDbWarnOnlyFlag);
            }
        }
        // make sure the MCS doesn't go away in the middle of the operation
        // either.

        McsKeepAliveThread keepAliveThread = new McsKeepAliveThread(serverUrl,
                                                                    cookie);
        keepAliveThread.start();


        try {

            // The file is split into numberOfChannel ranges of totalBytes / numberOfChannel bytes;
            // the last range also takes the remainder. For example, 10 bytes over 3 channels gives
            // starts 0, 3, 6 and an end of 10, so the ranges are 0-2, 3-5 and 6-9.
            long partSize = totalBytes / numberOfChannel;
            long startToken = 0;
            ArrayList<Long> startEndTokenList = new ArrayList<Long>();
            for (int i = 0; i < numberOfChannel; i++) {
                startEndTokenList.add(startToken);
                startToken += partSize;
            }
            // The extra final entry lets range i end at entry i+1 minus one, giving inclusive end
            // offsets.
            startEndTokenList.add(totalBytes);
            
            Thread[] cothreads = new Thread[numberOfChannel];
            ArrayList<FcsRangeCheckout> checkoutThreadList =
                new ArrayList<FcsRangeCheckout>();

            FcsRangeCheckout checkout = null;
            
            for (int i = 0; i < numberOfChannel; i++) {
                checkout = new FcsRangeCheckout(startEndTokenList.get(i),
                                                startEndTokenList.get(i + 1) - 1,
                                                jobTicket, cookie, callerMon,
                                                tmpOutputStreams.get(i),
                                                fileName, readyToMerge,checksumRequired);

                Thread t2 = new Thread(checkout);
                cothreads[i] = t2;
                checkoutThreadList.add(checkout);
                t2.start();
            }
            // All range downloads must finish before any temporary stream is merged, because the
            // parts are appended in order.
            for (int i = 0; i < numberOfChannel; i++) {
                cothreads[i].join();
            }
            callerMon.debug("checkoutRange: End of the Download, start of reconstruction");
            // A failure on any channel aborts the merge at that channel and is rethrown with its
            // cause; parts before it may already have been written to fileOut.
            for (int i = 0; i < numberOfChannel; i++) {
                if (checkoutThreadList.get(i).rangeCheckoutThrowable != null) {
                    throw new Exception(checkoutThreadList.get(i).rangeCheckoutThrowable);
                } else {
                    transport(callerMon, tmpInputStreams.get(i), fileOut);
                }
            }
			FcsBadDBChecksumException badDBException = null;
            try {
                fileOut.close();
            } catch (FcsBadDBChecksumException dcksex) {
                badDBException = dcksex;
            }
            if (null != badDBException) {
                handleDBChecksumException(checksumDbWarnOnly, badDBException, fileName, callerMon);
            }

            callerMon.endFile();
            callerMon.end();
            fileOut = null; // don't close again

        } finally {
            killThread(keepAliveThread);
            // Close the opened resources.
            for (int i = 0; i < numberOfChannel; i++) {
                try {
                    tmpInputStreams.get(i).close();
                } catch (Exception ex) {
                    //we want to catch here any exception.
                }
            }
            try {
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (Exception ex) {
                //we want to catch here any exception.
            }
        }

    }

    //
    // Private utility methods
    //
    private static void killThread(McsKeepAliveThread keepAliveThread) {
        // stop the thread
        keepAliveThread.stopThread();
        // Interrupting wakes the thread from its sleep so join does not wait out the full refresh
        // interval.
        keepAliveThread.interrupt();
        try {
            keepAliveThread.join();
        } catch (InterruptedException ie) {
            ; // ignore this, we simply wait for the thread to die...
        }
    }

   /**
    * Splits at the first colon into a trimmed name and value; a line without a colon gives null.
    */
   private static String[] getHeader(String buf) {
        if (buf == null )  return null;
        int ind = buf.indexOf(":");
        if ( ind < 0 ) return null;

        String[] s = new String[2];
        s[0] = buf.substring(0, ind ).trim();
        s[1] = buf.substring(ind +1).trim();
        return s;
    }

    /**
     * Adds DS FCS parameter prefix to names passed in
     *
     * @param name fcs parameter to be added to the URL request
     * @return checks input.  If "__fcs__" precedes, returns input
     *         If "__fcs__" doesn't precede, returns prefixed input
     */
    public static String resolveFcsParam(String name) {
        // Adds the prefix only once, so resolving an already prefixed name leaves it unchanged.
        if (name.startsWith(FCS_PARAM_PREFIX) == true) {
            return name;
        } else {
            return FCS_PARAM_PREFIX + name;
        }
    }

    /***************************************************************
     * Transfers bytes from an input stream to an output stream
     *
     * @param mon           The StatusMonitor
     * @param in            The input stream
     * @param out           The output stream
     * @param limit         Limits the total bytes transfered
     * @throws              IOException
     * @return count        total count from stream.read
     ***************************************************************/
    public static long transport(StatusMonitor mon, InputStream in, OutputStream out) throws IOException {
        return transport(mon, in, out, -1);
    }

    public static long transport(StatusMonitor mon, InputStream in, OutputStream out, long limit) throws IOException {
        int BLOCK_SIZE = 8192;
        // When a limit is given, each read asks for no more than the bytes still allowed, so the
        // stream is never read past the limit; for example, a limit of 10000 reads 8192 bytes and
        // then 1808.
        int toRead = (int) ((limit == -1) ? BLOCK_SIZE : Math.min(BLOCK_SIZE, limit));
        long count = 0;
        byte[] b = new byte[BLOCK_SIZE];

        try {
            int bread;
            // The loop stops on end of stream or, with a limit, once toRead reaches 0, because a
            // read of 0 bytes returns 0.
            while ((bread = in.read(b,0,toRead)) > 0) {
                out.write(b, 0, bread);
                count += bread;
                toRead = (int) ((limit == -1) ? BLOCK_SIZE : Math.min(BLOCK_SIZE, (limit - count)));                
                
                // allow caller to abort file transfer
                if (mon != null) {
                    try {
                        // A RuntimeException from the monitor is the way a caller cancels; it is
                        // rewrapped as an abort and stops the transfer.
                        mon.updateStatus(bread);
                    } catch (RuntimeException e) {
                        throw new RuntimeException("Aborted by user",e);
                    }
                }            
            }
        } catch (SocketTimeoutException st_ex) {
            // The timeout is rethrown with the byte count so far, keeping the original as its
            // cause.
            SocketTimeoutException ste = new SocketTimeoutException("FcsClient:transport: current size read for file: " +
                        count + " - total bytes transferred: " + st_ex.bytesTransferred);
            ste.initCause(st_ex);
            throw ste;
        }
        return count;
    }

    private static void writeln(OutputStream stream, String line)
            throws IOException {
        stream.write(line.getBytes(StandardCharsets.UTF_8));
        stream.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    static public String generateCorelationId() {
        // The time and the random int are added as numbers before the string conversion, so the id
        // is their sum rather than the two joined.
        return System.currentTimeMillis() + rand.nextInt() + "";
    }

    //
    // Helper class reading trimmed lines from an InputStream
    //
    static final class LineBufReader
    {

        private InputStream _in;
        private Charset _chSet;

        public LineBufReader(InputStream in, Charset chSet) {
            if (in == null) {
                throw new RuntimeException("InputStream is null");
            }
            _in = in;
            _chSet = chSet;
        }


        public String readLine() throws IOException {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            int charcode;

            // Reads up to LF; a CR before it is removed by the trim, as is any other surrounding
            // whitespace.
            while (((charcode = _in.read()) >= 0) && (charcode != 10)) {
                bs.write(charcode);
            }

            // End of stream with no bytes read throws instead of returning null, so callers
            // looping on a null readLine leave only through this exception.
            if ((charcode < 0) && (bs.size() == 0)) {
                throw new IOException("Unexpected End of Stream");
            }

            return new String(bs.toByteArray(), _chSet).trim();
        }
    }

    /**
     * Points the given URL at the about action.
     */
    private static String aboutURLFixUp(String url) {
        return URLFixUp(url, ABOUT_ACTION);
    }

    /**
     * Points the given URL at the ping action.
     */
    private static String pingURLFixUp(String url) {
        return URLFixUp(url, PING_ACTION);
    }

    private static String URLFixUp(String url, String action) {
        String retVal = url;
        if ((url != null) && (url.length() > 0)) {
            String tmp = url;
            String servletURL;
            int ind = tmp.indexOf("servlet/fcs");
            if (ind == -1) {
                char lastChar = url.charAt(url.length() - 1);
                if (lastChar == '/') {
                    servletURL = url + "servlet/fcs/";
                } else {
                    servletURL = url + "/servlet/fcs/";
                }
            } else {
                servletURL = url.substring(0, ind) + "servlet/fcs/";
            }

            retVal = servletURL + action;
        }
        return retVal;
    }

    /**
     * Sends the about action to an MCS.
     *
     * @param url   the url of the destination
     * @param cookie    the cookie to use when hitting the MCS.
     * @return      the response of the server
     */
    public static String about(String url, String cookie) throws Exception {
        return sendTicket(ABOUT_ACTION, "",
                          aboutURLFixUp(url), cookie, null,null, false);
    }

    /**
     * Ping an MCS to refresh its session.
     *
     * @param url   the destination URL
     * @param cookie    the cookie to work with
     * @return      the response of the server
     */
    public static String ping(String url, String cookie) throws Exception {
        return sendTicket(PING_ACTION, "",
                          pingURLFixUp(url), cookie, null,null, false);
    }

    /**
     * If HTTP Response code is not 200 then FCS Client will try to get error
     * message from the connection stream
     *
     * @param httpConn
     * @return error message or blank string
     * @throws Exception
     */
    public static String getErrorMessage(HttpURLConnection httpConn) throws Exception {
        InputStream in = null; 
        StringBuffer resultBuffer = new StringBuffer();
        if (httpConn == null) {
            return "";
        }
    
        try {
            in = httpConn.getErrorStream();
            int read;
            if (in != null) {
                byte[] buff = new byte[BUFFSIZE];
                while ((read = in.read(buff, 0, BUFFSIZE)) > 0) {
                    resultBuffer.append(new String(buff, 0, read));
                }

            }
            return resultBuffer.toString();
        } finally {
            try {
                in.close();
            } catch (Exception e) { }      
        }
    }

    /**
     * Gets the FCS version of the MCS behind the given URL.
     * @param url
     * @param cookie
     * @return String containing the versions of the MCS queried
     * @throws Exception
     */
    public static String pingVersion(String url, String cookie) throws Exception {
        String fixedUrl = pingURLFixUp(url);
        HashMap fields = new HashMap();
        sendTicket(PING_ACTION, "", fixedUrl, cookie, fields, null, false);
        return (String) fields.get(FCS_VERSION_KEY);
    }

    /**
     * The monitor used when the caller gives none: it ignores every call.
     */
    private static final StatusMonitor2 NULL_MONITOR = new StatusMonitor2() {
        public void start(long totalBytes, int totalFiles) {}
        public void startFile(String filename, long filesize) {}
        public void endFile() {}
        public void updateStatus(int sizeInBytes) {}
        public void end() {}
        public void debug(String msg) {}
        public void info(String msg) {}
        public void warn(String msg) {}
    };

    /**
     * Read timeout of a checkout connection in milliseconds, from the setting
     * matrix.fcsClient.checkoutReadTimeout; -1 (no setting, or not a number) keeps the default.
     */
    private static int getCheckoutReadTimeout() {
        try {
            return Integer.parseInt(System.getProperty("matrix.fcsClient.checkoutReadTimeout", "-1").trim());
        } catch (NumberFormatException numex) {
            return -1;
        }
    }

    private static void dumpException(Exception e) {
        e.printStackTrace();
    }

    /**
     * Wraps the stream in the configured filter, through its (InputStream) constructor.
     */
    private static InputStream filterFactory(Class filterClass, InputStream in) throws Exception {
        Constructor constructor = filterClass.getConstructor(InputStream.class);
        return (InputStream) constructor.newInstance(in);
    }

    /**
     * Reads the checksum footer that the server sends right after a file's bytes: the marker
     * FCS_CKSUM followed by the MD5_CKSUM_LEN characters of the checksum ("{MD5}" and 32 hex
     * digits). Exactly the footer is read, so the stream stays on what follows it.
     *
     * @return the checksum, or null when the stream holds no footer.
     */
    public static String getFooterCKSum(InputStream in) throws IOException {
        byte[] footer = new byte[FCS_CKSUM.length() + MD5_CKSUM_LEN];
        int count = 0;
        while (count < footer.length) {
            int bread = in.read(footer, count, footer.length - count);
            if (bread < 0) {
                return null;
            }
            count += bread;
        }
        String text = new String(footer, StandardCharsets.ISO_8859_1);
        if (!text.startsWith(FCS_CKSUM)) {
            return null;
        }
        return text.substring(FCS_CKSUM.length());
    }
}
