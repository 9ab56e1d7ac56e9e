/*
 * Turns a base64 image posted as a form field into a file download: the handler strips any
 * data-URL prefix, decodes the rest, and returns the bytes as an attachment named from the name
 * and extension fields after toHeaderFileName cleans that name.
 */
package com.lanvebex.enovia.FBS.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.platform.ven.apache.commons.net.util.Base64;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

@Path("/ENOSnapshotService")
public class ENOWidgetSnapshotService extends RestService {

	/** Decodes a base64 image and returns it as a downloadable attachment. */
	@Path("/DownloadImage")
	@POST
	public Response DownloadDocumentService(
			@Context final HttpServletRequest request,
			@FormParam("imageBase64") String imageBase64, 
			@FormParam("imageName") String imageName,
			@FormParam("imageExt") String imageExt ) {
		
		String tempImageBase64 = imageBase64;

		// Only the text after the first "base64," is decoded, and 7 is that marker's length, so
		// "data:image/png;base64,iVBO" becomes "iVBO".
		if (tempImageBase64.contains("base64,")) {
			tempImageBase64 = tempImageBase64.substring(tempImageBase64.indexOf("base64,")+7, tempImageBase64.length());
		}
		return Response.ok(Base64.decodeBase64(tempImageBase64))
		    .type("*/*")
			 .header("Content-Disposition","attachment; filename=\"" + toHeaderFileName(imageName + "." + imageExt) + "\"")
	    .build();
	}

	private static String toHeaderFileName(String fileName) {
		StringBuilder sb = new StringBuilder(fileName.length());
		for (int i = 0; i < fileName.length(); i++) {
			char c = fileName.charAt(i);
			// Control characters, DEL, quotes, backslashes and slashes could end the quoted header
			// value or form a path, so each becomes "_": for example, "a/b.png" gives "a_b.png".
			if (c < 0x20 || c == 0x7f || c == '"' || c == '\\' || c == '/') {
				sb.append('_');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
