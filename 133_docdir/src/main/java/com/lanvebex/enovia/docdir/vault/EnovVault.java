/*
 * Moves document contents between a vault and local files, and records a document's original name,
 * path and host. Each operation first binds the document by UUID through the shared vault session;
 * a failed bind becomes an EnovVaultException with a localized not-found message. Transfers then
 * open the document, copy, and close it in a finally block. Vault errors are wrapped in
 * EnovVaultException. A per-vault user session is looked up on first request and cached.
 */
package com.lanvebex.enovia.docdir.vault;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultUserSession;
import com.lanvebex.enovia.docdir.catlet.object.EnovFile;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;

public class EnovVault implements EnovVaultModel {


	private String				mName,
								mHost;

							

	/**
	 * Stays null until getVaultUserSession first succeeds, then is reused by later calls.
	 */
	private ENOVIVaultUserSession	mVaultUserSession = null;

    public EnovVault(String aName,String aHost) {

    	mName = aName;
    	mHost = aHost;
    }

	public String getName() {

		return mName;
	}

    // ----------------------------------------------------------------------
    // Return the host of this vault
    // ----------------------------------------------------------------------
    public String getHost() {

        return mHost;
    }




    /**
     * If the lookup throws, the field stays null, so the next call tries again.
     */
    protected ENOVIVaultUserSession getVaultUserSession()  	throws ENOVIVaultError
    {

    	if (mVaultUserSession == null)
    		mVaultUserSession = VpmModel.getVaultSession().getUserSession(getName());


    	return mVaultUserSession;
    }



    // ----------------------------------------------------------------------
    // getFile
    // Get a document
    // ----------------------------------------------------------------------
    public void getFile(EnovFile aFile,
    			        boolean transferAsZip)  		throws EnovVaultException
    {



		// Declared outside the try so the finally block can close it.
		ENOVIVaultDocument doc = null;
		try
		{
			doc = prepareForTransfer(aFile);



			// The document must be opened for reading before its contents are copied to the local
			// path held by aFile.
			doc.openRead();

			doc.copyToLocalFile(aFile.getPath(),false);

		}
		catch(ENOVIVaultError ex)
		{
			throw new EnovVaultException(ex);
		}
		finally
		{
			try
			{
				// doc is still null when binding failed, so there is nothing to close. An error on
				// close replaces any exception already on its way out.
				if(doc != null)
					doc.close();
			}
			catch(ENOVIVaultError ex)
			{
				System.out.println("Error closing the vault..");
				throw new EnovVaultException(ex);
			}

		}




    }

    // ----------------------------------------------------------------------
    // setOriginalName
    // ----------------------------------------------------------------------
    public void setOriginalName(byte[] aDocumentUUID,
    							String aHost,
    							String aPath,
    							String aName,
    							boolean	transferAsZip) 		throws EnovVaultException
    {





        try 
		{
			// Binds the document without opening it, then sets the name, path and host.
			ENOVIVaultDocument doc = prepareForTransfer(aDocumentUUID,
					aPath, 
					aName);
		



            doc.setOriginalName(aName);
            doc.setOriginalPath(aPath);
            doc.setOriginalHost(aHost);

		}
		catch(ENOVIVaultError ex)
		{
			throw new EnovVaultException(ex);
		}



    }

    // ----------------------------------------------------------------------
    // sendFile
    // Post a document
    // ----------------------------------------------------------------------
    public void sendFile(EnovFile aFile,
    		             boolean transferAsZip) 	 		throws EnovVaultException
    {





		ENOVIVaultDocument doc = null;
		try
		{
			doc = prepareForTransfer(aFile);



			// Opened for writing before the local file at aFile's path is copied into the vault.
			doc.openWrite(0, true);


			doc.copyFromLocalFile(aFile.getPath(),false);



		}
		catch(ENOVIVaultError ex)
		{
			throw new EnovVaultException(ex);
		}
		finally
		{
			try
			{
				// Same close handling as getFile: skipped when binding failed, and close errors
				// are wrapped.
				if(doc != null)
					doc.close();
			}
			catch(ENOVIVaultError ex)
			{
				System.out.println("Error closing the vault..");
				throw new EnovVaultException(ex);
			}

		}





    }






    /**
     * Returns a fresh copy of aSeq, or an empty array for null, so callers never get null and
     * never share the input; {1,2} yields a new {1,2}.
     */
    public static byte[] getBytes(byte []aSeq) {

        byte []bytes = null;
        if (aSeq != null) {
            bytes = new byte[aSeq.length];
            System.arraycopy(aSeq, 0, bytes, 0, aSeq.length);
        } else {
            bytes = new byte[0];
        }

        return bytes;
    }



    /**
     * Same copy-or-empty behaviour as getBytes.
     */
    public static byte[] getOctetSeq(byte []aSeq) {

        byte []octetSeq = null;
        if (aSeq != null) {
            octetSeq = new byte[aSeq.length];
            System.arraycopy(aSeq, 0, octetSeq, 0, aSeq.length);
        } else {
            octetSeq = new byte[0];
        }

        return octetSeq;
    }

	protected ENOVIVaultDocument prepareForTransfer(
			byte[] aDocumentUUID, String aPath, String aName)
			throws ENOVIVaultError, EnovVaultException {
		ENOVIVaultSession vaultSession = VpmModel.getVaultSession();
		ENOVIVaultDocument doc = null;

	

		try 
		{
			// Any exception from binding is printed and swallowed here, so the finally block
			// reports it as file not found.
			doc = vaultSession.bindDocument(aDocumentUUID);
		
		}
		catch (Exception e) 
		{

			e.printStackTrace();
		}
		finally
		{
			if (doc == null) {
				String message = EnoviaLanguage.getEnoviaMessage("eVaultFileNotFound",
						new String[] {aPath,aName});
				throw new EnovVaultException(message);
			}
		}
		
		return doc;
	}


	protected ENOVIVaultDocument prepareForTransfer(EnovFile aFile)
			throws ENOVIVaultError, EnovVaultException {

		// The file's parent and name fill the not-found message.
		return prepareForTransfer(aFile.getDocumentUUID(),aFile.getParent(),aFile.getName());

	}

}
