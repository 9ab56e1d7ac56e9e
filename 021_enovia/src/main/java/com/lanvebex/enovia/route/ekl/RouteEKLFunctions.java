/*
 * Exposes a route definition to the knowledge expression engine as a scriptable instance type with
 * five setters. KweRouteSchema wraps an object and holds the template id, template name,
 * completion action, demote-on-rejection flag and owner as plain strings. Each nested
 * signature-method class takes the instance from parameters[0] and a string from parameters[1],
 * calls the matching setter, and returns that same instance wrapped as a value. EKL_METHODS ties
 * each handler class to the method name, parameter list and return type the engine sees. Setting
 * the template id clears the template name to null, and setting the name clears the id.
 */
package com.lanvebex.enovia.route.ekl;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInstanceAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RouteEKLFunctions {
	/**
	 * The logger category comes from RouteEKL.class, so trace output from every class in this file
	 * appears under that class's name.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(RouteEKL.class);
	
	/**
	 * Script-side route definition; its fields start as empty strings except the completion action
	 * and demote flag, which start at "Notify Route Owner" and "No".
	 */
	public static class KweRouteSchema extends KweInstanceAdapter implements IKweInstance {
		/**
		 * Public, so callers can read it directly; it becomes null whenever setTemplateName runs.
		 */
		public String _templateId = "";
		public String _routeCompletionAction = "Notify Route Owner";
		public String _demoteOnRejection = "No";
		/**
		 * Stays empty until setRouteOwner is called; no default owner is derived.
		 */
		public String _routeOwner = "";
		/**
		 * Public like the others; it becomes null whenever setRouteTemplateId runs.
		 */
		public String _templateName = "";

		public KweRouteSchema(Object paramObject) {
			// The wrapped object is handed to the adapter unchanged; this class keeps no reference
			// of its own.
			super(paramObject);	
		}


		/**
		 * Looks the type up in the engine dictionary by EKL_TYPENAME on each call, using the
		 * adapter's M1 context.
		 */
		@Override
		protected IKweType getTypeInternal() {
			return KweInterfacesServices.getKweDictionary().findType(getM1CtxForKnowledge(), EKL_TYPENAME);
		}

		/**
		 * Reports exactly one supported type, the one resolved by getType().
		 */
		@Override
		protected IKweType[] listSupportedTypesInternal() {
		    return new IKweType[] { getType() };
		}
		
		/**
		 * Set the route template ID into route.
		 * @param templateId , 
		 */
		public void setRouteTemplateId(String templateId){
			_log.trace("RouteEKLFunctions start setRouteTemplateId : {}", templateId);
			this._templateId = templateId;
			// Id and name are exclusive: choosing a template by id drops any name set earlier, so
			// a reader can tell which one was chosen by which is non-null.
			this._templateName = null;
		}
		/**
		 * Set the route completion action into route definition.
		 * @param routeCompletionAction , 
		 */
		public void setRouteCompletionAction(String routeCompletionAction){
			_log.trace("RouteApprovalEKLFunctions start setRouteCompletionAction : {}", routeCompletionAction);
			this._routeCompletionAction = routeCompletionAction;
		}
		
		/**
		 * Set the demote on rejection action into route definition. 
		 * @param demoteOnRejection , 
		 */
		public void setRouteDemoteOnRejection(String demoteOnRejection){
			_log.trace("RouteEKLFunctions start setRouteDemoteOnRejection : {}", demoteOnRejection);
			this._demoteOnRejection = demoteOnRejection;
		}
		
		/**
		 * Set the route owner into route definition.
		 * @param routeOwner , 
		 */
		public void setRouteOwner(String routeOwner){
			_log.trace("RouteEKLFunctions start routeOwner : {}", routeOwner);
			this._routeOwner = routeOwner;
		}
		
		/**
		 * Sets the template name of the route into route definition.
		 *
		 * @param templateName , 
		 */
		public void setTemplateName(String templateName){
			_log.trace("RouteEKLFunctions start setTemplateName : {}", templateName);
			this._templateName = templateName;
			// Mirror of setRouteTemplateId: a name replaces any earlier id with null.
			this._templateId = null;
		}
		
		/**
		 * Get the route template ID have set.
		 */
		public String getRouteTemplateId(){
			// Returns null if setTemplateName ran after the last id was set.
			return this._templateId;
		}
		
		/**
		 * Get the action will be taken when the route have completed.
		 */
		public String getRouteCompletionAction(){
			return this._routeCompletionAction;
		}
		/**
		 * Get the demote on rejection option
		 */
		public String getRouteDemoteOnRejection(){
			return this._demoteOnRejection;
		}
		
		/**
		 * Get route owner of the route.
		 */
		public String getRouteOwner(){
			return this._routeOwner;
		}
		
		/**
		 * Gets the template name of the route.
		 */
		public String getTemplateName(){
			// Returns null if setRouteTemplateId ran after the last name was set.
			return this._templateName;
		}

		/**
		 * Dictionary name that getTypeInternal resolves; it must match the type registered with
		 * the engine.
		 */
		public static final String EKL_TYPENAME	= "RouteEKLSchema";
		public static final String EKL_FATHER_TYPENAME = "Feature";


		/**
		 * Backs the script method "setRouteTemplateId"; the string argument goes through the
		 * setter, so it also clears the template name.
		 */
		public static class RouteEKLFunctions_SetTemplateID extends KweSignatureMethodAdapter implements IKweSignatureMethod {

			@Override
			protected IKweValue executeInternal(Object m1Context, IKweValue[] parameters) throws KweEvaluationException {
				_log.trace("execute RouteEKLFunctions_SetTemplateID");
				// parameters[0] must hold a KweRouteSchema; any other instance makes this cast
				// throw a ClassCastException.
				KweRouteSchema routeWrapper = (KweRouteSchema)parameters[0].instanceValue();
				String rtIDToSet = parameters[1].stringValue();

				_log.trace("templateId : {}", rtIDToSet);
				routeWrapper.setRouteTemplateId(rtIDToSet);

				// Hands back the same mutated instance, wrapped for the engine, rather than a
				// copy.
				return KweInterfacesServices.getKweValueFactory().createValueFromInstance(m1Context, routeWrapper);
			}
		}


		/**
		 * Backs "setRouteCompletionAction"; the string is stored as given, with no check against
		 * allowed values.
		 */
		public static class RouteEKLFunctions_SetRouteCompletionAction extends KweSignatureMethodAdapter implements IKweSignatureMethod {

			@Override
			protected IKweValue executeInternal(Object m1Context, IKweValue[] parameters) throws KweEvaluationException {
				_log.trace("execute RouteEKLFunctions_SetRouteCompletionAction");
				KweRouteSchema routeWrapper = (KweRouteSchema)parameters[0].instanceValue();
				String routeCompActionToSet = parameters[1].stringValue();

				_log.trace("routeCompletionAction : {}", routeCompActionToSet);
				routeWrapper.setRouteCompletionAction(routeCompActionToSet);

				return KweInterfacesServices.getKweValueFactory().createValueFromInstance(m1Context, routeWrapper);
			}
		}

		/**
		 * Backs "setRouteDemoteOnRejection"; it reads the same two parameters and stores the
		 * string unchanged.
		 */
		public static class RouteEKLFunctions_SetDemoteOnRejection extends KweSignatureMethodAdapter implements IKweSignatureMethod {

			@Override
			protected IKweValue executeInternal(Object m1Context, IKweValue[] parameters) throws KweEvaluationException {
				_log.trace("execute RouteEKLFunctions_SetDemoteOnRejection");
				KweRouteSchema routeWrapper = (KweRouteSchema)parameters[0].instanceValue();
				String routeCompActionToSet = parameters[1].stringValue();

				_log.trace("demoteOnRejection : {}", routeCompActionToSet);
				routeWrapper.setRouteDemoteOnRejection(routeCompActionToSet);

				return KweInterfacesServices.getKweValueFactory().createValueFromInstance(m1Context, routeWrapper);
			}
		}

		/**
		 * Backs "setRouteOwner"; the owner string is stored as given.
		 */
		public static class RouteEKLFunctions_SetRouteOwner extends KweSignatureMethodAdapter implements IKweSignatureMethod {

			@Override
			protected IKweValue executeInternal(Object m1Context, IKweValue[] parameters) throws KweEvaluationException {
				_log.trace("execute RouteEKLFunctions_SetRouteOwner");
				KweRouteSchema routeWrapper = (KweRouteSchema)parameters[0].instanceValue();
				String ownerToBeSet = parameters[1].stringValue();

				_log.trace("routeOwner : {}", ownerToBeSet);
				routeWrapper.setRouteOwner(ownerToBeSet);

				return KweInterfacesServices.getKweValueFactory().createValueFromInstance(m1Context, routeWrapper);
			}
		}

		/**
		 * Backs "setTemplateName"; going through the setter also sets the template id to null.
		 */
		public static class RouteEKLFunctions_SetTemplateName extends KweSignatureMethodAdapter implements IKweSignatureMethod {

			@Override
			protected IKweValue executeInternal(Object m1Context, IKweValue[] parameters) throws KweEvaluationException {
				_log.trace("execute RouteEKLFunctions_SetTemplateName");
				KweRouteSchema routeWrapper = (KweRouteSchema)parameters[0].instanceValue();
				String templateNameToBeSet = parameters[1].stringValue();

				_log.trace("templateName : {}", templateNameToBeSet);
				routeWrapper.setTemplateName(templateNameToBeSet);

				return KweInterfacesServices.getKweValueFactory().createValueFromInstance(m1Context, routeWrapper);
			}

		}

		/**
		 * One row per script method: handler class name, method name seen by scripts, parameter
		 * rows of {name, direction, type}, then the return type name. The five rows match the five
		 * handler classes, each taking one "In" String.
		 */
		public static final Object EKL_METHODS[][] = {

			{	RouteEKLFunctions_SetTemplateID.class.getName(),
				"setRouteTemplateId",
				new Object[][] { 
					{"templateId", "In", "String"}
				},
				"VoidType"
			},
			
			{	RouteEKLFunctions_SetRouteCompletionAction.class.getName(),
				"setRouteCompletionAction",
				new Object[][] { 
					{"routeCompletionAction", "In",	"String"}
				},
				"VoidType"
			},
			
			{	RouteEKLFunctions_SetDemoteOnRejection.class.getName(),
				"setRouteDemoteOnRejection",
				new Object[][] { 
					{"demoteOnRejection", "In",	"String"}
				},
				"VoidType"
			},
			
			{	RouteEKLFunctions_SetRouteOwner.class.getName(),
				"setRouteOwner",
				new Object[][] { 
					{"routeOwner", "In",	"String"}
				},
				"VoidType"
			},
			
			{	RouteEKLFunctions_SetTemplateName.class.getName(),
				"setTemplateName",
				new Object[][] { 
					{"templateName", "In",	"String"}
				},
				"VoidType"
			},
		};

	

	}
}
