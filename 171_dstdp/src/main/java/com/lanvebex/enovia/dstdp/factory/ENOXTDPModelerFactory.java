/*
 * Lazily creates and caches one shared instance each of a publication file helper and a
 * publication file implementation. The helper is an ENOXPublicationCommonFileHelper when
 * UIUtil.isCloud() is true; otherwise it is loaded by class name through reflection, and the
 * implementation is always loaded that way. Any failure while creating either is wrapped in a
 * FoundationException.
 */
package com.lanvebex.enovia.dstdp.factory;

import com.lanvebex.enovia.dstdp.helper.ENOXPublicationCommonFileHelper;
import com.lanvebex.enovia.dstdp.interfaces.ENOXPublicationFileHelper_I1;
import com.lanvebex.enovia.dstdp.interfaces.ENOXPublicationFileImplementation_I1;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;

import matrix.db.Context;

public final class ENOXTDPModelerFactory
{
    /**
     * Loaded only outside cloud mode, and the class must implement ENOXPublicationFileHelper_I1 or
     * the cast fails.
     */
    private static final String publicationFileHelperClass = "com.lanvebex.enovia.dstdp.datapublication.PublicationImpFileHelper";
    private static final String publicationFileImplClass = "com.lanvebex.enovia.dstdp.datapublication.ENOXPublicationFileImplementation";
    
    /**
     * Set by the first successful call; it stays null if creation throws, so the next call tries
     * again.
     */
    private static ENOXPublicationFileHelper_I1 publicationFileHelper = null;
    private static ENOXPublicationFileImplementation_I1 publicationFileImpl = null;

    
    public static final ENOXPublicationFileHelper_I1 getPublicationFileHelper (Context context) throws FoundationException
    {
    	if(publicationFileHelper == null)
        {
            try
            {
            	// Checked only on the first call, so later calls return the cached choice.
            	if( UIUtil.isCloud() ) {
            		publicationFileHelper = new ENOXPublicationCommonFileHelper();
            	} else {
            		publicationFileHelper = (ENOXPublicationFileHelper_I1)Class.forName(publicationFileHelperClass).newInstance();
            	}
            }
            catch (Exception e)
            {
            	// Wraps a missing class, a failed instantiation and a failed cast alike.
            	throw new FoundationException(e);
            }
        }
        return publicationFileHelper;
    }
    
    public static final ENOXPublicationFileImplementation_I1 getPublicationFileImpl (Context context) throws FoundationException
    {
    	if(publicationFileImpl == null)
        {
            try
            {
            	publicationFileImpl = (ENOXPublicationFileImplementation_I1)Class.forName(publicationFileImplClass).newInstance();
            }
            catch (Exception e)
            {
            	throw new FoundationException(e);
            }
        }
        return publicationFileImpl;
    }
}
