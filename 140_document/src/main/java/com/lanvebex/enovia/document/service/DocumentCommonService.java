/*
 * Replaces one document with another under a shared parent. It unpacks the service arguments,
 * reads the parent id, old and new document ids, relationship name and direction, then disconnects
 * the old document and connects the new one with that same relationship and direction. Any
 * exception is printed and rethrown as a FoundationException with its localized message.
 */
package com.lanvebex.enovia.document.service;

import com.lanvebex.enovia.document.Document;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;

import matrix.db.Context;

public class DocumentCommonService implements ServiceConstants{
	
	public static void replaceByRevision(Context context,String args[]) throws Exception {
		try {
		    ServiceParameters serviceParameters = (ServiceParameters)JPOUtil.unpackArgs(args);
		    ArgMap action = serviceParameters.getServiceArgs();
		    serviceParameters.getSelects();
		    
		    String originalDocId = action.get("parentId");
		    String oldDocId = action.get("oldDocumentId");
		    String newDocId = action.get("newDocumentId");
		    
		    String relName = action.get("relationship");
		    String relDirection = action.get("parentDirection");
		    
		    
		    System.out.println("In replaceByRevision ::"+relName);
		   
		    // swap the old document for the new one under the same parent
		    Document.disconnectFromParent(context, oldDocId, originalDocId, relName, relDirection);
		    // This runs only if the disconnect did not throw, because an exception there jumps
		    // straight to the catch block.
		    Document.connectToParent(context, newDocId, originalDocId, relName, relDirection);
		    
		    } catch (Exception e) {
			    e.printStackTrace();
			    throw new FoundationException(e.getLocalizedMessage());
		    }
}
}
