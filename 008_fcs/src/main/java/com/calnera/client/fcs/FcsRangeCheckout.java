/*
 * Downloads one byte range of a file over HTTP into a given output stream and verifies it. run
 * sends a GET with an optional Range header, then checks the status, the Content-Range, the
 * Content-Disposition file name and the transferred size. It copies the body directly, out of a
 * zip entry, or through FcsCheckSumInputStream when the server appends a network checksum footer.
 * Because run cannot throw, any failure is stored in rangeCheckoutThrowable for the caller to read
 * after the thread ends, and run always closes the output stream it was given.
 */
package com.calnera.client.fcs;

import com.calnera.client.fcs.http.FcsHttpResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FcsRangeCheckout implements Runnable {

	private long start = -1;
	private long end = -1;
	private String urlStr = null;
	private String cookieStr = null;
	private OutputStream os = null;
	private String fileName = null;
	private StatusMonitor monitor = null;
	private boolean zip = false;
	private boolean networkChecksum = false;
	
	/**
	 * Null after a successful run; otherwise the first failure, or the output stream's close
	 * failure when nothing failed earlier.
	 */
	public Throwable rangeCheckoutThrowable = null;

	public FcsRangeCheckout( long start, long end, String urlStr, String cookieStr, StatusMonitor monitor, OutputStream os, String fileName, boolean zip, boolean networkChecksum) {
		this.start = start;
		this.end = end;
		this.urlStr = urlStr;
		this.cookieStr = cookieStr;
		this.fileName = fileName;
		this.os = os;
		this.monitor = monitor;
		this.zip = zip;
		this.networkChecksum = networkChecksum;
	}

	public void run() {
		InputStream bis = null;
		HttpURLConnection httpCon = null;

		try {
			URL url = new URL(urlStr);
			httpCon = (HttpURLConnection) url.openConnection();
			httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpCon.setRequestProperty("User-Agent", "ExampleVendor/ExampleClient");
			httpCon.setRequestProperty("fcsversion", FcsVersion.getCurrentVersionString());

			// enable input output
		    httpCon.setDoOutput(true);
		    httpCon.setDoInput(true);
		    httpCon.setUseCaches(false);
		    if (zip){
		    	httpCon.setRequestProperty("__fcs_server_zip__", "true");
		        httpCon.setRequestProperty("__fcs_zip_encode_filenames__", "true");
		    }
		    if(networkChecksum)
		        httpCon.setRequestProperty("networkcheckoutchecksum", "true");
		    
			//send cookie information
			if (cookieStr != null) {
				httpCon.setRequestProperty("Cookie", cookieStr);
			}
			httpCon.setRequestMethod("GET");
			
			// A start of -1 sends no Range header, and an end of -1 asks for an open range: start
			// 100 with end -1 sends "bytes=100-", while 0 and 999 send "bytes=0-999".
			if( this.start != -1 ) {
				if( this.end != -1 ) {
					httpCon.setRequestProperty("Range","bytes="+start+"-"+end);
				}
				else {
					httpCon.setRequestProperty("Range","bytes="+start+"-");
				}
			}

			httpCon.connect();
			
			if( httpCon.getResponseCode() == HttpURLConnection.HTTP_OK
			||  httpCon.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
				// The server's response headers, not the request flags, decide whether the body is
				// zipped and carries a checksum footer.
				zip = "true".equals(httpCon.getHeaderField("__fcs_server_zip__"));
				networkChecksum = "true".equals(httpCon.getHeaderField("networkcheckoutchecksum"));

				// check returned range
				String httpContentRange = httpCon.getHeaderField("Content-Range");
				if( httpContentRange != null ) {

					//format is "bytes <start>-<end>/<total>"
			 		//example, "bytes 0-5036523/5036524"
					String rangeParts[] = httpContentRange.split("[-/ ]");
					long retStart = Long.parseLong(trimOWS(rangeParts[1]));
					long retEnd = Long.parseLong(trimOWS(rangeParts[2]));

					// The returned range must equal the requested one exactly; an open-ended
					// request takes its end from the server.
					if(end == -1)
						end = retEnd;
					if(retStart != start || retEnd != end)
						throw new Exception("Server return an unexpected range : " + trimOWS(rangeParts[1]) + "-" + trimOWS(rangeParts[2]) + "instead of " + start + "-" + end);		
				}
				else
					throw new Exception("Missing Content-Range header");
				

				// check filename.
				String contentDisposition = httpCon.getHeaderField("Content-Disposition");
				if (contentDisposition != null){
					String filenameParameter = "filename=";
					int idxOfFilenameParam = contentDisposition.indexOf(filenameParameter);
					if (idxOfFilenameParam == -1)
						throw new Exception("Unable to retrieve filename in Content-Disposition: \"" + contentDisposition + "\"");
					else{
						// The name is everything after "filename=", with any surrounding quotes
						// removed; its Latin-1 bytes are re-read as UTF-8 so that non-ASCII names
						// compare correctly.
						String dispositionFilename = contentDisposition.substring(idxOfFilenameParam + filenameParameter.length());
						if (dispositionFilename.startsWith("\"") && dispositionFilename.endsWith("\"")) {
							dispositionFilename = dispositionFilename.substring(1, dispositionFilename.length() - 1);
						}
						dispositionFilename = new String(dispositionFilename.getBytes("ISO-8859-1"), "UTF8");

						String expectedFileName = fileName;
						// A zipped reply is named after the file with everything from the first
						// dot replaced by ".zip": "data.v2.bin" expects "data.zip", and a name
						// already ending in ".zip" is kept.
						if (zip){
							if (!expectedFileName.endsWith(".zip")){
								int idx = expectedFileName.indexOf(".");
								if (idx > 0){
									expectedFileName = expectedFileName.substring(0, idx);
								}
								expectedFileName += ".zip";
							}
						}
							
						if(!dispositionFilename.equals(expectedFileName))
						{
							throw new Exception("Incorrect file name, " +
									"expecting : " + expectedFileName +  ", " +
									"get : " + dispositionFilename);
						}
					}
				}
				
				// write into file
				if( zip ) {
					ZipInputStream zis = new ZipInputStream(httpCon.getInputStream());
					bis = zis;
					ZipEntry entry = zis.getNextEntry();

					// Entry names are Base64 text holding UTF-8 bytes and must decode to the
					// requested file name.
					String entryName = new String(Mime64.decode(entry.getName()),"UTF8");
					if( !fileName.equals(entryName) )
						throw new Exception("Incorrect file name, " +
											"expecting : " + fileName +  ", " +
											"get : " + entryName);
				}
				else {
					bis = httpCon.getInputStream();
				}
				
				if (networkChecksum && !zip){
					long transportedSize = 0;
					
					FcsCheckSumInputStream fcsCheckSumInputStream = new FcsCheckSumInputStream(bis);

					// transfer all the data into stream
					transportedSize = FcsClient.transport(monitor, fcsCheckSumInputStream, os, end - start + 1);
					if( transportedSize != end - start + 1)
						throw new Exception("Incorrect part size, " +
								"expecting : " + (end - start + 1) +  ", " +
								"get : " + transportedSize);
					
					String expectedChecksum = fcsCheckSumInputStream.getDigestInHEX();
					String foundChecksum = FcsClient.getFooterCKSum(fcsCheckSumInputStream.getInputStream());
					
					if (!expectedChecksum.equals(foundChecksum))
						throw new RuntimeException("Network Checksum Error, \n client checksum is " + expectedChecksum
								+ "\n server checksum is " + foundChecksum + "\n corrupted stream: " + fileName);
					
				}
				else {
					long transportedSize = 0;
					// transfer all the data into stream
					transportedSize = FcsClient.transport(monitor, bis, os);
					// The copied byte count must equal the inclusive range length, so range 0-999
					// must deliver 1000 bytes.
					if( transportedSize != end - start + 1)
						throw new Exception("Incorrect part size, " +
								"expecting : " + (end - start + 1) +  ", " +
								"get : " + transportedSize);
					
				}

				httpCon.disconnect();
			}
			else
				throw new FcsHttpResponseException(urlStr,httpCon.getResponseCode(), httpCon.getResponseMessage(), FcsClient.getErrorMessage(httpCon));
		}
		catch( Throwable e ) {
			rangeCheckoutThrowable = e;
		}
		finally {

			if(bis!=null)
				try {bis.close();} catch(IOException e){e.printStackTrace();}
			if (os != null)
				try {os.close();} catch(IOException e){e.printStackTrace(); if (rangeCheckoutThrowable == null) rangeCheckoutThrowable = e;}
			if(httpCon != null) {
				httpCon.disconnect();
			}
		}

	}

	/**
	 * Trims only spaces and tabs at both ends: " 12\t" becomes "12", and an all-blank string
	 * becomes empty.
	 */
	public static String trimOWS(String input){
	    int pos = 0;
	    int len = input.length();
	    while ( pos < len && ( input.charAt(pos) == ' ' || input.charAt(pos) == '\t')){
	      pos++;
	    }
	    while ( pos < len && ( input.charAt(len-1) == ' ' || input.charAt(len-1) == '\t')){
	      len--;
	    }
	    return input.substring(pos, len);
	}
}
