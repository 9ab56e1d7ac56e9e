package com.lanvebex.enovia.xapps.annotations;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.registry.admin.ENORegistryConstants;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXProcedureOperation;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * <p><em>"As root represents a set of objects, it may want to protect its available functions"</em></p>
 * <p></p>
 * <p><strong>root annotation</strong> : Root may want to protect the function access to users that belong to roles, groups, organisations or collaborative spaces set in the O4M registry</p>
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
		public Response delete(@Context UriInfo uri, @backengine ENOXBackEngine iDS, @rootType String iRootType, @rootID String iID, JsonObject iPayload) throws ENOXException {
			return null;
		}

	}
 * }</pre>
 * <p></p>
 * <p></p>
 * <p><em>This annotation is used on the class method. This is in order to define the corpus rule member of this root</em>.</p>
 * <p><strong><em>This rule needs the <code>@context</code> context and the <code>@rootType iRootType</code> that are inserted in the method as parameters in the same order as on the example above.</em></strong></p>

 * @see	com.lanvebex.enovia.xapps.annotations.rootType
 * @see	com.lanvebex.enovia.xapps.annotations.rootID
 * @see	com.lanvebex.enovia.xapps.annotations.context
 * @see	com.lanvebex.enovia.xapps.registry.admin.ENORegistryConstants.AuthorizeOption
 * @see com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager
 * @see	com.lanvebex.enovia.xapps.registry.admin.ENORegistryManager
 * @see com.lanvebex.enovia.xapps.annotations.root.RootOperation
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface root {
	
	/**
	 * Optional. The rootType of the resource entry method.
	 * @return String. The rootType to be defined in the associated roleRegistry
	 */
	String rootType() default "";
	
	/**
	 * Optional. The action on the root. {@link RootOperation} contains the operations allowed to filter in/out Users for the root. If the corpus rules return positive, this action is done
	 * @return RootOperation. The operation 
	 * @see RootOperation
	 */
	RootOperation operation() default RootOperation.CREATE;

	/**
	 * Optional. The subOperation applicable only for the case where 'operation' = MODIFY or LOCATE or CHECKIN. A modify (MODIFY) can be defined as an OOTB 'state_change' or an 'attribute_change' (custom process). The locate sub operation is 'load' for first load.
	 * <figure>
	 * 				
	 * 				<figcaption>
	 * 				<p>Table 1. sub Operation options</p>
	 * 				</figcaption>
	 * 				<table>
	 * 				<colgroup><col /><col /><col /><col /><col /><col /><col /><col /></colgroup>
	 * 				<tbody>
	 * 				<tr>
	 * 				<td><p><strong>Optional value</strong></p></td>
	 * 				<td><p><strong>Description</strong></p></td>
	 * 				<td><p><strong></strong></p></td>
	 * 				</tr>
	 * 				<tr>
	 * 				<td><p><code>state_change</code></p></td>
	 * 				<td><p>The sub operation performs a state change on the Business Objects</p></td>
	 * 				<td></td>
	 * 				</tr>
	 * 				<tr>
	 * 				<td><p><code>load</code></p></td>
	 * 				<td><p>The sub operation performs a first load on the client side for example</p></td>
	 * 				<td></td>
	 * 				</tr>
	 *				<tr>
	 *				<td><p><code>&nbsp;</code></p></td>
	 *				<td><p>(empty String)</p></td>
	 *				<td></td>
	 *				</tr>
	 * 				</tbody>
	 * 				</table>
	 * 				
	 * </figure>
	 * @return the subOperation string (the values are basic strings understandable for the front)
	 */
	String subOperation() default "";
	
	/**
	 * Enum for ENO_RESOURCE name presents actions allowed to the corpus to authorize
	 */
	public enum RootOperation implements IENOXProcedureOperation {

		/**
		 * Each constant pairs the path parameters the operation expects with the registry
		 * authorize option that is checked; only a kind of ID makes hasRootID return true, so BOTH
		 * and TYPE both report no root ID.
		 */
		CREATE(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.produce),
		DELETE(PathParamKind.BOTH, ENORegistryConstants.AuthorizeOption.produce),
		REMOVE(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.produce),
		MODIFY(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.modify),
		BULKUPDATE(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.modify),
		FETCH(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.navigate),
		BULKFETCH(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.navigate),
		GETITEMS(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.navigate),
		FETCHALL(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.navigate),
		SEARCH(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.navigate),
		ATTACH(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.modify),
		DETACH(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.modify),
		LOCATE(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.navigate),
		CLONE(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.produce),
		CHECKIN(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.produce),
		EXPAND(PathParamKind.BOTH, ENORegistryConstants.AuthorizeOption.navigate)
		;
		/**
		 * Both fields are set once in the constructor, so each operation's authorize option and
		 * path kind never change at run time.
		 */
		private final ENORegistryConstants.AuthorizeOption _authorizeOption;
		private final PathParamKind _pathParamKind;
		
		RootOperation(PathParamKind pathParamKind, ENORegistryConstants.AuthorizeOption authorizeOption) {
			this._authorizeOption = authorizeOption;
			this._pathParamKind = pathParamKind;
		}

		@Override
		public ENORegistryConstants.AuthorizeOption getAuthorizeOption() {
			return this._authorizeOption;
		}
		
		@Override
		public String getProcedureOperation() {
			// The enum constant name is the procedure operation, so renaming a constant changes
			// the string matched elsewhere.
			return this.toString();
		}
		
		@Override
		public ENOXCommonConstants.ResourceKind getResourceKind() {
			return ENOXCommonConstants.ResourceKind.ROOT;
		}
		
		@Override
		public boolean hasRootID(Annotation annotation) {
			// The annotation argument is ignored; the answer depends only on the path kind given
			// to this constant, so DELETE and EXPAND (BOTH) return false.
			return _pathParamKind.equals(PathParamKind.ID);
		}
		
		@Override
		public String getRootType(Annotation annotation) {
			// Any annotation other than root yields an empty rootType, the same value as a root
			// annotation whose rootType was left at its default.
			return (annotation instanceof root) ? ((root)annotation).rootType().toString() : "";
		}
		
		@Override
		public String getResourceOperation(Annotation annotation) {
			String operation = "";
			if (annotation instanceof root) {
				RootOperation rootOperation = ((root)annotation).operation();
				// CREATE is reported as an empty operation, so a method with no explicit operation
				// and one declared with CREATE produce the same string.
				operation = rootOperation.equals(RootOperation.CREATE) ? "" : rootOperation.toString();
			}
			return operation;
		}
		
		@Override
		public String getResourceSubOperation(Annotation annotation) {
			// Returns the declared subOperation as is, including its empty default; non-root
			// annotations also give an empty string.
			return (annotation instanceof root) ? ((root)annotation).subOperation() : "";
		}
		
		@Override
		public Class<? extends Annotation> getProcedureAnnotationClass() {
			// Tells callers which annotation type to read root type, operation and subOperation
			// from for this enum.
			return root.class;
		}

	}
}
