package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is used on parameter. 
 * <p><strong><code>@version String iVersion</code> annotation</strong></p>
 * <p><em>Example :</em></p>
 * <pre>{@code
 * 
	@Path("/stakeholders")
	public class stakeholdersServices extends ENOXCRS {
	
		@POST
		@Produces("application/json")
		@root(rootType = "VPLMProjectLeader")
		public Response create(@Context UriInfo uri, @context ENOXContext iXContext, @rootType String iRootType, JsonObject iPayload) throws ENOXException {
			return null;
		}
		
		@DELETE
		@Consumes("application/json")
		@Produces("application/json")
		@root(rootType = "VPMStakeholder", operation = RootOperation.DELETE)
		public void delete(@Context UriInfo uri, @backengine ENOXBackEngine iDS, @rootType String iRootType, @rootID String iID, JsonObject iPayload) throws ENOXException {
		}

	}
 * }</pre>
 * <p></p>

 * @see	com.lanvebex.enovia.xapps.annotations.version
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface version {

}
