package com.lanvebex.enovia.authoringcontext.modeler;

import com.lanvebex.plm.config.expression.exception.CfgException;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.util.ConfigContextUtil;

import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/* 
 * Factory for AuthoringContextBO
*/
public class AuthoringContextBOFactory 
{

    // create for name only
    public static  AuthoringContextBO create ( Context iCtx , String iName)
    throws MatrixException, CfgException, Exception 
	{
		// The trace is opened in try-with-resources so it is closed even when the constructor
		// throws.
		try (ConfigTrace autoTrace = ConfigTrace.getInstance("AuthoringContextBO"))
		{
	        // create a new one with name only
	        return new AuthoringContextBO( iCtx, iName );
		}
	}

    // create for name and models
	public static  AuthoringContextBO create(Context iCtx, String iName, List<String> iModelsPid)
		throws MatrixException, CfgException, Exception
	{
		try (ConfigTrace autoTrace = ConfigTrace.getInstance("AuthoringContextBO"))
		{
	        // create a new one with name and models PIDs
			return new AuthoringContextBO(iCtx, iName, iModelsPid);
		}
	}
    


	// get based on current context Vault and vault with suffix
    public static AuthoringContextBO get ( Context iCtx , boolean iSearchInOtherTenantVaults)
	throws Exception
    {
		try (ConfigTrace autoTrace = ConfigTrace.getInstance("AuthoringContextBO"))
		{
	        // The flag is passed through unchanged; get(Context) below always passes true.
	        return new AuthoringContextBO( iCtx, iSearchInOtherTenantVaults );
		}
    }
	
    public static AuthoringContextBO get ( Context iCtx ) throws Exception
	{
		try (ConfigTrace autoTrace = ConfigTrace.getInstance("AuthoringContextBO"))
		{
			// Same as get(iCtx, true): the search also looks in the other tenant vaults.
			return new AuthoringContextBO(iCtx, true);
		}
	}
	
	public static String getPhysicalId(Context iCtx) throws Exception
	{
		try (ConfigTrace autoTrace = ConfigTrace.getInstance("AuthoringContextBO"))
		{
			// The physical id is logged through the trace before being returned.
			return autoTrace.traceStringAndReturn(get(iCtx).getPhysicalid(iCtx));
		}
	}



    // construct for delete: the vault has to be set
    public static  AuthoringContextBO getForDelete (Context iCtx, String iACname, String iVault)
    throws Exception 
    {
		try (ConfigTrace autoTrace = ConfigTrace.getInstance("AuthoringContextBO"))
		{
	        // get the existing object
	        return new AuthoringContextBO(iCtx,iACname, iVault);
		}
    }
    
    // delete: find the right AuthoringContextBO and remove it
    public static boolean delete ( Context iCtx) throws Exception
    {
		try (ConfigTrace autoTrace = ConfigTrace.getInstance("AuthoringContextBO"))
		{
	        boolean isOK = false;
	        // Name and vault are computed from the caller's context before switching to the user
	        // agent, so they reflect the caller and not the agent.
	        String ACname = AuthoringContextBO.getUniqueName(iCtx);
	        String ACvault = AuthoringContextBO.getDictionaryVault(iCtx);
	        // Lookup and removal run as the user agent; the switch is closed when the block exits,
	        // on success or on error.
	        try (ConfigContextUtil ccu = ConfigContextUtil.switchToUserAgent( iCtx, "AuthoringContextBO"))
	        {
	        	// note that only the well formed authoring context exist (valid name and vault) so 
	        	//check on the authoring context type will be made for check existence
		        AuthoringContextBO cxCtx = getForDelete(iCtx, ACname, ACvault );
		        // A missing authoring context is not an error: delete returns false and throws
		        // nothing.
		        if (cxCtx.exists(iCtx))
		        {
	            	autoTrace.trace("the authoring context exists, call remove");
			        try 
			        {
			        	// A failure in remove is traced and rethrown, as are failures in
			        	// getUniqueName, getDictionaryVault, the agent switch or exists.
			        	cxCtx.remove(iCtx);
			            autoTrace.trace("delete succeeded");
			        	isOK = true;
			        }
			        catch (Exception e)
			        {
			            autoTrace.trace("delete failed",e);
			            throw e;
			        }
		        }
		        else
		        {
	            	autoTrace.trace("the authoring context does not exist");
		        }
	        }
	        return isOK;
		}
    }
    
    
    public static JsonObject read(Context iCtx) throws Exception
    {
		try (ConfigTrace autoTrace = ConfigTrace.getInstance("AuthoringContextBO"))
		{
	        // Reads the context found by get(iCtx), which also searches the other tenant vaults.
	        return get(iCtx).read(iCtx);
		}
    }
    


}
