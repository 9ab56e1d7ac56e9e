package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is used on parameter. It must be used in pair with <code>@rootType</code> in case of operation with single Object as <code>BatchUpdate</code>, <code>Delete</code>, <code>Get</code>, <code>Put</code>, <code>Attach</code>, <code>Detach</code>.
 * <p><em>Example :</em></p>
 * <pre>{@code
 * 
	@Path("/Dummy")
	public class DummyService extends ENOXCRS {
	
		@Path("{id}")
		@Consumes(MediaType.APPLICATION_JSON)
		@Produces(MediaType.APPLICATION_JSON)
		@root(rootType = "DesignStudyProxy", operation=RootOperation.DELETE)
		@DELETE
		@Operation(summary = "Remove a single document", description = "Remove a existing Document type")
		public Response delete(
				@Context  UriInfo uri
				, @backengine ENOXBackEngine xbackengine
				, @rootType String rootType
				, @rootID String id
				, JsonObject inputDocument
				) throws ENOXException {	

			Response result = null;

			String vName = xbackengine.getDefaultEntityName();
			if (id != UUID_NIL) {
				// Delete a single document identified by given type&id
			}
			else {
				// Bruteforce
				// There are no selection at all to identify the document to remove (no type nor id). 
			}
			
		    JsonObject jsonResult =  Json.createObjectBuilder()
		    	.build();		
			result = Response.ok().entity(jsonResult).build();
			return result;
		}
		
	}
 * }</pre>
 * <p></p>
 *
 *
 * @see	com.lanvebex.enovia.xapps.annotations.rootType
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface rootID {

}
