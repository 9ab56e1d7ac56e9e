/*
 * Builds an approval schema that scripts in the Kwe knowledge language can create and configure,
 * and that other Java code reads back through getters. A schema holds either an ordered list of
 * levels, each holding tasks, or the id of a route template found by name and revision, plus
 * rejection, task-edit and user-group flags. A script call reaches Java through a nested
 * KweSignatureMethodAdapter subclass listed in an EKL_METHODS table. Each adapter casts operand 0
 * to the receiver, reads the other operands in declared order, calls the matching instance method,
 * and returns either true or the new level. Once a level exists, setting a route template throws,
 * and once a template id is set, adding a level throws.
 */
package com.lanvebex.enovia.unifiedchange.ekl;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInstanceAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeApprovalEKL {

	/**
	 * Shared by every nested class; the adapters and instance methods log their inputs at trace
	 * level only, so nothing appears unless trace is enabled for "ChangeCommon".
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
	
	/**
	 * Top-level script object. State changes only through the instance methods below, which the
	 * adapters call, and the getters return that state as stored with no defaults filled in.
	 */
	public static class KweChangeApprovalSchema extends KweInstanceAdapter implements IKweInstance {
		/**
		 * Kept in insertion order; while it is empty, addApprovalRouteTemplate is allowed, and one
		 * element is enough to make it throw.
		 */
		private List<KweChangeApprovalSchemaLevel> _approvalLevels = new ArrayList<KweChangeApprovalSchemaLevel>();
		/**
		 * Null until addApprovalRouteTemplate stores a lookup result; any non-empty value makes
		 * addApprovalSchemaLevel throw.
		 */
		private String _routeTemplateId = null;
		private boolean _demoteOnRejection = false;
		private boolean _deferAutoStopOnRejection = false;
		/**
		 * Stays null until setTaskEdits accepts one of its four fixed values, so getTaskEdits can
		 * return null.
		 */
		private String _taskEdits = null;
		private boolean _selectUsersFromUserGroups = false;
		
		/**
		 * Looked up by name in the knowledge dictionary each time getTypeInternal runs, so a type
		 * with this exact name must be defined there.
		 */
		public static final String EKL_TYPENAME = "ChangeApprovalSchema";
		/**
		 * Used as the declared return type of addApprovalSchemaLevel in EKL_METHODS, since that
		 * call hands the new level back to the script.
		 */
		public static final String EKL_FATHER_TYPENAME = "Feature";
		
		/**
		 * addApprovalSchemaLevel(parallelProcessing:Boolean):Feature;
		 * Add a new level to this schema defining how multiple approval tasks should be processed
		 * 
		 * iParallelProcessing
		 * 
		 * returns Level that has been added to this schema
		 */
		public static class ChangeApprovalEKL_ApprovalSchemaAddLevel extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			/**
			 * Operand 0 is the schema the script called on and operand 1 the flag. The new level
			 * is wrapped as an instance value so the script can go on to call addApprovalTask on
			 * it; an exception from addApprovalSchemaLevel propagates and no value is returned.
			 */
			@Override
			protected IKweValue executeInternal(Object iCtx, IKweValue[] iOperands)
					throws KweEvaluationException {
				_log.trace("execute addApprovalSchemaLevel");
     			KweChangeApprovalSchema ChangeApprovalSchema = ((KweChangeApprovalSchema)iOperands[0].instanceValue());
				boolean parallelProcessing = iOperands[1].booleanValue();
				_log.trace("iParallelProcessing : {}", parallelProcessing);
     			KweChangeApprovalSchemaLevel ChangeApprovalSchemaLevel = ChangeApprovalSchema.addApprovalSchemaLevel(iCtx, parallelProcessing);
				return KweInterfacesServices.getKweValueFactory().createValueFromInstance(iCtx,ChangeApprovalSchemaLevel);
			}
		}

		/**
		 * addRouteTemplate(name:String,revision:String):Boolean;
		 * Add a route template that is built as a container for approval tasks.
		 * 
		 * iName
		 * iRevision
		 * 
		 * returns true
		 */
		public static class ChangeApprovalEKL_ApprovalSchemaAddRouteTemplate extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			/**
			 * Operands 1 and 2 are name and revision, in the order they appear in the EKL_METHODS
			 * row.
			 */
			@Override
			protected IKweValue executeInternal(Object iCtx, IKweValue[] iOperands)
					throws KweEvaluationException {
				_log.trace("execute addApprovalRouteTemplate");
     			KweChangeApprovalSchema ChangeApprovalSchema = ((KweChangeApprovalSchema)iOperands[0].instanceValue());
				String name = iOperands[1].stringValue();
				_log.trace("iName : {}", name);
				String revision = iOperands[2].stringValue();
				_log.trace("iRevision : {}", revision);
				// Any lookup failure or ordering conflict throws here, so the true below is
				// returned only after a template id has been stored.
				ChangeApprovalSchema.addApprovalRouteTemplate(iCtx, name, revision);
				return KweInterfacesServices.getKweValueFactory().createBoolean(iCtx,true);
			}
		}
		
		/**
		 * setDemoteOnRejection(demoteOnRejection:Boolean):Boolean;
		 * 
		 * iDemoteOnRejection
		 * 
		 * returns success
		 */
		public static class ChangeApprovalEKL_SetDemoteOnRejection extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object iCtx, IKweValue[] iOperands)
					throws KweEvaluationException {
				_log.trace("execute setDemoteOnRejection");
				
     			KweChangeApprovalSchema ChangeApprovalSchema = ((KweChangeApprovalSchema)iOperands[0].instanceValue());
				boolean iDemoteOnRejection = iOperands[1].booleanValue();
				_log.trace("iDemoteOnRejection : {}", iDemoteOnRejection);
    			
				// The setter has no failure path, so this call always reports true.
				ChangeApprovalSchema.setDemoteOnRejection(iCtx, iDemoteOnRejection);
				
				return KweInterfacesServices.getKweValueFactory().createBoolean(iCtx, true);
			}
		}
		
		/**
		 * setDeferAutoStopOnRejection(deferAutoStopOnRejection:Boolean):Boolean;
		 * 
		 * iDeferAutoStopOnRejection
		 * 
		 * returns success
		 */
		public static class ChangeApprovalEKL_setDeferAutoStopOnRejection extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object iCtx, IKweValue[] iOperands)
					throws KweEvaluationException {
				_log.trace("execute setDeferAutoStopOnRejection");
				
     			KweChangeApprovalSchema ChangeApprovalSchema = ((KweChangeApprovalSchema)iOperands[0].instanceValue());
				boolean ideferAutoStopOnRejection = iOperands[1].booleanValue();
				_log.trace("ideferAutoStopOnRejection : {}", ideferAutoStopOnRejection);
    			
				// Same shape as setDemoteOnRejection: store the flag, always return true.
				ChangeApprovalSchema.setDeferAutoStopOnRejection(iCtx, ideferAutoStopOnRejection);
				
				return KweInterfacesServices.getKweValueFactory().createBoolean(iCtx, true);
			}
		}

		/**
		 * setTaskEdits(setTaskEdits:String):Boolean;
		 * 
		 * iValue
		 * Value : 
		 * ModifyDeleteTaskList
		 * ExtendTaskList
		 * ModifyTaskList
		 * MaintainExactTaskList
		 * 
		 * returns success
		 */
		public static class ChangeApprovalEKL_setTaskEdits extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object iCtx, IKweValue[] iOperands)
					throws KweEvaluationException {
				_log.trace("execute setTaskEdits");
				
     			KweChangeApprovalSchema ChangeApprovalSchema = ((KweChangeApprovalSchema)iOperands[0].instanceValue());
				String value = iOperands[1].stringValue();
				_log.trace("iValue : {}", value);
    			
				// Throws for any string other than the four accepted values; the script then gets
				// the exception, not false.
				ChangeApprovalSchema.setTaskEdits(iCtx, value);
				
				return KweInterfacesServices.getKweValueFactory().createBoolean(iCtx, true);
			}
		}

		/**
		 * setSelectUsersFromUserGroups(isSelectUsersFromUserGroups:Boolean):Boolean;
		 * 
		 * iisSelectUsersFromUserGroups
		 * 
		 * returns success
		 */
		public static class ChangeApprovalEKL_setSelectUsersFromUserGroups extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			@Override
			protected IKweValue executeInternal(Object iCtx, IKweValue[] iOperands)
					throws KweEvaluationException {
				_log.trace("execute setSelectUsersFromUserGroups");
				
     			KweChangeApprovalSchema ChangeApprovalSchema = ((KweChangeApprovalSchema)iOperands[0].instanceValue());
				boolean isSelectUsersFromUserGroups = iOperands[1].booleanValue();
				_log.trace("isSelectUsersFromUserGroups : {}", isSelectUsersFromUserGroups);
    			
				// Only stores the flag; nothing here checks it against the levels or tasks.
				ChangeApprovalSchema.setSelectUsersFromUserGroups(iCtx, isSelectUsersFromUserGroups);
				
				return KweInterfacesServices.getKweValueFactory().createBoolean(iCtx, true);
			}
		}

		
		/**
		 * Each row is: Java adapter class name, method name seen by scripts, parameter rows of
		 * {name, direction, type}, and return type. Operand i in executeInternal is parameter row
		 * i-1 shifted by the receiver at index 0, so reordering parameter rows without changing
		 * the adapters would swap values.
		 */
		public static final Object [][]EKL_METHODS= {
			{ChangeApprovalEKL_ApprovalSchemaAddLevel.class.getName(),"addApprovalSchemaLevel",new Object[][] { {"parallelProcessing","In","Boolean" }  }, EKL_FATHER_TYPENAME},
			{ChangeApprovalEKL_ApprovalSchemaAddRouteTemplate.class.getName(),"addRouteTemplate",new Object[][] { {"name","In","String" }, {"revision","In","String" } }, "Boolean"},
			{ChangeApprovalEKL_SetDemoteOnRejection.class.getName(),"setDemoteOnRejection",new Object[][] { {"demoteOnRejection","In","Boolean" } }, "Boolean"},    		
			{ChangeApprovalEKL_setDeferAutoStopOnRejection.class.getName(), "setDeferAutoStopOnRejection", new Object[][] {{"setDeferAutoStopOnRejection", "In", "Boolean"}}, "Boolean"},
			{ChangeApprovalEKL_setTaskEdits.class.getName(), "setTaskEdits", new Object[][] {{"setTaskEdits", "In", "String"}}, "Boolean"},
			{ChangeApprovalEKL_setSelectUsersFromUserGroups.class.getName(), "setSelectUsersFromUserGroups", new Object[][] {{"setSelectUsersFromUserGroups", "In", "Boolean"}}, "Boolean"} 
		};

		/**
		 * Passes the evaluation context to the adapter base; all settings start at their field
		 * defaults.
		 */
		public KweChangeApprovalSchema(Object iCtx) {
			super(iCtx);
		}
		@Override
		protected IKweType getTypeInternal() {
			// Resolved through getM1CtxForKnowledge, with the dictionary looking up the name, not
			// this class.
			return KweInterfacesServices.getKweDictionary().findType(getM1CtxForKnowledge(), EKL_TYPENAME);
		}
		@Override
		protected IKweType[] listSupportedTypesInternal() {
			// The only supported type is the one from getType.
			return new IKweType[]{getType()};
		}
		/**
		 * Example: with no template set, calling this with true twice gives a list of two levels,
		 * both with isAny() true. Calling it after a successful addApprovalRouteTemplate throws
		 * with a localized message.
		 */
		public KweChangeApprovalSchemaLevel addApprovalSchemaLevel(Object iCtx, boolean iParallelProcessing)
				 throws KweEvaluationException {
			_log.trace("addApprovalSchemaLevel start parallelProcessing : {}", iParallelProcessing);
			Context context = (Context)iCtx;
			// Both null and empty mean no template, so only a stored non-empty id blocks adding
			// levels.
			if (_routeTemplateId != null && !_routeTemplateId.isEmpty()) {
				throw new KweEvaluationException(
						EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
								context.getLocale(), "UnifiedChangeMgt.ChangeApprovalEKL.Notice.IncompatibleInitialization"));
			}

			// The parallel-processing flag becomes the level's isAny value; the level starts with
			// no tasks.
			KweChangeApprovalSchemaLevel LoopEntry = new KweChangeApprovalSchemaLevel(iCtx, iParallelProcessing);
			this._approvalLevels.add(LoopEntry);
			_log.trace("addApprovalSchemaLevel end");     
			return LoopEntry;
		}

		/**
		 * The list itself is returned, so callers that change it also change the schema and skip
		 * the route-template check.
		 */
		public List<KweChangeApprovalSchemaLevel> getApprovalLevels() {
			return this._approvalLevels;
		}
		
		/**
		 * Resolves the latest active route template for the given name and revision and stores its
		 * id in place of the levels. Calling it again with no levels replaces the stored id.
		 */
		public void addApprovalRouteTemplate(Object iCtx, String iName, String iRevision) throws KweEvaluationException {
			_log.trace("addApprovalRouteTemplate start name : {}, revision : {}", iName, iRevision);
			Context context = (Context) iCtx;
			// Checked before the lookup, so a conflict never costs a database call.
			if (!_approvalLevels.isEmpty()) {
				throw new KweEvaluationException(EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource", context.getLocale(),
						"UnifiedChangeMgt.ChangeApprovalEKL.Notice.IncompatibleInitialization"));
			}
			try {
				// Any exception from the lookup is rethrown as KweEvaluationException carrying
				// only its message; the original exception is not attached.
				_routeTemplateId = PLMJUnifiedChangeUtils.getLatestActiveRouteTemplate(context, iName, iRevision);
			} catch (Exception e) {
				throw new KweEvaluationException(e.getMessage());
			}
			// The field already holds the result at this point, so an empty or null result is
			// stored before the throw and still leaves addApprovalSchemaLevel allowed.
			if (_routeTemplateId == null || _routeTemplateId.isEmpty()) {
				throw new KweEvaluationException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
						context.getLocale(), "UnifiedChangeMgt.ChangeApprovalEKL.Notice.RouteTemplateNotFound"));
			}
			
			_log.trace("addApprovalRouteTemplate end");
		}

		public String getApprovalRouteTemplateId() {
			_log.trace("getApprovalRouteTemplateId : {}", _routeTemplateId);
			return _routeTemplateId;
		}

		/**
		 * The context is not used; the value is simply stored.
		 */
		public void setDemoteOnRejection(Object iCtx, boolean iDemoteOnRejection) {
			_log.trace("setDemoteOnRejection start demoteOnRejection : {}", iDemoteOnRejection);
			_demoteOnRejection = iDemoteOnRejection;
			_log.trace("setDemoteOnRejection end");
			
		}

		/**
		 * The context is not used; the flag is stored with no check against other settings.
		 */
		public void setDeferAutoStopOnRejection(Object iCtx, boolean iDeferAutoStopOnRejection) {
			_log.trace("setDeferAutoStopOnRejection start deferAutoStopOnRejection : {}", iDeferAutoStopOnRejection);
			_deferAutoStopOnRejection = iDeferAutoStopOnRejection;
			_log.trace("setDeferAutoStopOnRejection end");
		}

		/**
		 * Accepts only one of four fixed strings and throws a localized error for anything else.
		 */
		public void setTaskEdits(Object iCtx, String iValue) throws KweEvaluationException {
			_log.trace("setTaskEdits start value : {}", iValue);			
            Context context = (Context)iCtx;
			
			// Matching is exact and case-sensitive, and null is rejected; e.g. "ExtendTaskList" is
			// stored, while "extendtasklist" throws and leaves the earlier value in place.
			if (iValue != null && (iValue.equals("ModifyDeleteTaskList") || iValue.equals("ExtendTaskList") || iValue.equals("ModifyTaskList") || iValue.equals("MaintainExactTaskList"))) {
				_taskEdits = iValue;
			}else {
				throw new KweEvaluationException(EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource", context.getLocale(),
						"UnifiedChangeMgt.ChangeApprovalEKL.Notice.IncorrectInitialization"));
			}
			
			_log.trace("setTaskEdits end value : {}", iValue);
		}

		/**
		 * The context is not used; the flag is stored as given.
		 */
		public void setSelectUsersFromUserGroups(Object iCtx, boolean iSelectUsersFromUserGroups) {
			_log.trace("setSelectUsersFromUserGroups start selectUsersFromUserGroups : {}", iSelectUsersFromUserGroups);
			_selectUsersFromUserGroups = iSelectUsersFromUserGroups;
			_log.trace("setSelectUsersFromUserGroups end");
			
		}

		
		public boolean getDemoteOnRejection() {
			return this._demoteOnRejection;
		}

		public boolean getDeferAutoStopOnRejection() {
			return this._deferAutoStopOnRejection;
		}
		
		public String getTaskEdits() {
			return this._taskEdits;
		}

		public boolean getSelectUsersFromUserGroups() {
			return this._selectUsersFromUserGroups;
		}
		
		

	}
	
	/**
	 * One step of the schema; its tasks are kept in insertion order and it exposes its parallel
	 * flag through isAny.
	 */
	public static class KweChangeApprovalSchemaLevel extends KweInstanceAdapter implements IKweInstance {
		private List<KweChangeApprovalSchemaTask> _approvalTasks = new ArrayList<KweChangeApprovalSchemaTask>();
		/**
		 * Set once by the constructor from the script's parallelProcessing argument; there is no
		 * setter.
		 */
		private boolean _isAny = false;
		
		public static final String EKL_TYPENAME = "ChangeApprovalSchemaLevel";
		public static final String EKL_FATHER_TYPENAME = "Feature";
		
		/**
		 * addApprovalTask(title:String, routeInstruction:String, allowDelegation:Boolean, userName:String, isGroup:Boolean, dateOffsetFrom:String, dueDateOffset:String):Boolean;
		 * Add an individual task to this level.
		 * 
		 * returns true
		 */
		public static class ChangeApprovalEKL_ApprovalSchemaLevelAddTask extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			/**
			 * Operands 1 to 7 match the seven parameter rows of addApprovalTask in EKL_METHODS:
			 * title, instruction, delegation, user name, group flag, offset base and due-date
			 * offset.
			 */
			@Override
			protected IKweValue executeInternal(Object iCtx, IKweValue[] iOperands)	throws KweEvaluationException {
				_log.trace("execute addApprovalTask");
     			KweChangeApprovalSchemaLevel ChangeApprovalSchemaLevel = ((KweChangeApprovalSchemaLevel)iOperands[0].instanceValue());
				String title = iOperands[1].stringValue();
				_log.trace("title : {}", title);
				String routeInstruction = iOperands[2].stringValue();
				_log.trace("instructions : {}", routeInstruction);
				boolean allowDelegation = iOperands[3].booleanValue();
				_log.trace("allowDelegation : {}", allowDelegation);
				String userName = iOperands[4].stringValue();
				_log.trace("userName : {}", userName);
				boolean isGroup = iOperands[5].booleanValue();
				_log.trace("isGroup : {}", isGroup);
				String dateOffsetFrom = iOperands[6].stringValue();
				_log.trace("DateOffsetFrom : {}", dateOffsetFrom);
				String dueDateOffset = iOperands[7].stringValue();
				_log.trace("DueDateOffset : {}", dueDateOffset);
				
				ChangeApprovalSchemaLevel.addApprovalTask(iCtx, title, routeInstruction, allowDelegation, userName, isGroup, dateOffsetFrom, dueDateOffset);
				
				return KweInterfacesServices.getKweValueFactory().createBoolean(iCtx,true);
			}
		}
		
		/**
		 * addApprovalTaskWithOwnerAssignment(title:String, routeInstruction:String, allowDelegation:Boolean, userGroupName:String, dateOffsetFrom:String, dueDateOffset:String):Boolean;
		 * Add a task assigned to a user group to this level.
		 * 
		 * returns true
		 */
		public static class ChangeApprovalEKL_ApprovalSchemaLevelAddTaskWithOwnerAssignment extends KweSignatureMethodAdapter implements IKweSignatureMethod {
			/**
			 * Like the plain task adapter but with six operands; there is no group flag, as the
			 * level method sets it itself.
			 */
			@Override
			protected IKweValue executeInternal(Object iCtx, IKweValue[] iOperands) throws KweEvaluationException {
				_log.trace("execute addApprovalTaskWithOwnerAsignment");
     			KweChangeApprovalSchemaLevel ChangeApprovalSchemaLevel = ((KweChangeApprovalSchemaLevel)iOperands[0].instanceValue());
 				String title = iOperands[1].stringValue();
				_log.trace("title : {}", title);
				String routeInstruction = iOperands[2].stringValue();
				_log.trace("instructions : {}", routeInstruction);
				boolean allowDelegation = iOperands[3].booleanValue();
				_log.trace("allowDelegation : {}", allowDelegation);
				String userGroupName = iOperands[4].stringValue();
				_log.trace("userGroupName : {}", userGroupName);
				String dateOffsetFrom = iOperands[5].stringValue();
				_log.trace("DateOffsetFrom : {}", dateOffsetFrom);
				String dueDateOffset = iOperands[6].stringValue();
				_log.trace("DueDateOffset : {}", dueDateOffset);
				
				ChangeApprovalSchemaLevel.addApprovalTaskWithOwnerAssignment(iCtx, title, routeInstruction, allowDelegation, userGroupName, dateOffsetFrom, dueDateOffset);
				
				return KweInterfacesServices.getKweValueFactory().createBoolean(iCtx,true);
			}
		}
		
		/**
		 * The rows list parameter names only for declaration; the adapters read operands by
		 * position, not by name.
		 */
		public static final Object[][]EKL_METHODS= {
			{
			 ChangeApprovalEKL_ApprovalSchemaLevelAddTask.class.getName(), 
			 "addApprovalTask", 
			 new Object[][] {{"Title","In","String" },
				 			  {"routeInstruction","In","String" },
				 			  {"allowDelegation","In","Boolean" },
				 			  {"userName","In","String" },
				 			  {"IsGroup","In","Boolean" },
				 			  {"DateOffsetFrom","In","String" },
				 			  {"DueDateOffset","In","String" } }, 
			"Boolean"},
			{ 
			 ChangeApprovalEKL_ApprovalSchemaLevelAddTaskWithOwnerAssignment.class.getName(), 
			 "addApprovalTaskWithOwnerAssignment", 
			 new Object[][] {{"Title","In","String" },
				 			  {"routeInstruction","In","String" },
				 			  {"allowDelegation","In","Boolean" },
				 			  {"userGroupName","In","String" },
				 			  {"DateOffsetFrom","In","String" },
				 			  {"DueDateOffset","In","String" }  }, 
			"Boolean"}
		};

		/**
		 * isAny comes from the parallelProcessing flag passed to addApprovalSchemaLevel.
		 */
		public KweChangeApprovalSchemaLevel(Object iCtx, boolean isAny) {
			super(iCtx);
			this._isAny = isAny;
		}
		@Override
		protected IKweType getTypeInternal() {
			return KweInterfacesServices.getKweDictionary().findType(getM1CtxForKnowledge(), EKL_TYPENAME);
		}
		@Override
		protected IKweType[] listSupportedTypesInternal() {
			return new IKweType[]{getType()};
		}
		/**
		 * Stores the strings as given, without validation; null or empty titles and users are
		 * kept. The task is marked as not an owner assignment, and the group flag comes from the
		 * caller.
		 */
		public void addApprovalTask(Object iCtx, String iTitle, String iRouteInstruction, boolean iAllowDelegation, String iUserName, boolean IsGroup, String iDateOffsetFrom, String iDueDateOffset) {
			_log.trace("addApprovalTask start, title : {}, routeInstruction : {}, allowDelegation: {}, userName : {}, isGroup : {}, dateOffsetFrom : {}, dueDateOffset : {}", iTitle, iRouteInstruction, iAllowDelegation, iUserName, IsGroup, iDateOffsetFrom, iDueDateOffset);
			// Example: userName "X" with IsGroup false gives a task where isGroup() is false and
			// getOwnerAssignment() is false.
			KweChangeApprovalSchemaTask approvalSchemaTask = new KweChangeApprovalSchemaTask(iCtx, iTitle, iRouteInstruction, iAllowDelegation, iUserName, IsGroup, iDateOffsetFrom, iDueDateOffset, false);
			this._approvalTasks.add(approvalSchemaTask);
		}

		/**
		 * The group name goes into the task's user-name field, with the group flag and the
		 * owner-assignment flag both forced to true.
		 */
		public void addApprovalTaskWithOwnerAssignment(Object iCtx, String iTitle, String iRouteInstruction, boolean iAllowDelegation, String iUserGroupName, String iDateOffsetFrom, String iDueDateOffset) {
			_log.trace("addApprovalTaskWithOwnerAssignment start, title : {}, routeInstruction : {}, allowDelegation: {}, userGroupName : {}, dateOffsetFrom : {}, dueDateOffset : {}", iTitle, iRouteInstruction, iAllowDelegation, iUserGroupName, iDateOffsetFrom, iDueDateOffset);
			KweChangeApprovalSchemaTask approvalSchemaTask = new KweChangeApprovalSchemaTask(iCtx, iTitle, iRouteInstruction, iAllowDelegation, iUserGroupName, true, iDateOffsetFrom, iDueDateOffset, true);
			this._approvalTasks.add(approvalSchemaTask);
		}
		/**
		 * Returns the list itself, in the order tasks were added; changing it changes the level.
		 */
		public List<KweChangeApprovalSchemaTask> getApprovalTasks() {
			return this._approvalTasks;
		}
		public boolean isAny() {
			return this._isAny;
		}
	}

	/**
	 * Holds the values of one task, all set in the constructor; there are no setters, so a task
	 * does not change after it is built.
	 */
	public static class KweChangeApprovalSchemaTask extends KweInstanceAdapter implements IKweInstance {
		private String _title = null;
		private String _routeInstruction = null;
		private String _username = null;
		private boolean _allowDelegation = false;
		private boolean _isGroup = false;
		private String _dateOffsetFrom = null;
		private String _dueDateOffset = null;
		/**
		 * True only for tasks built by addApprovalTaskWithOwnerAssignment.
		 */
		private boolean _ownerAssignment = false;
		public static final String EKL_TYPENAME = "ChangeApprovalSchemaTask";
		public static final String EKL_FATHER_TYPENAME = "Feature";
		
		/**
		 * allowDelegation is a boxed Boolean that is unboxed into the field; both callers here
		 * pass a primitive, so it is never null on those paths.
		 */
		public KweChangeApprovalSchemaTask(Object iCtx, String title, String routeInstruction, Boolean allowDelegation, String userName, boolean IsGroup, String dateOffsetFrom, String dueDateOffset, boolean ownerAssignment) {
			super(iCtx);
			this._title = title;
			this._routeInstruction = routeInstruction;
			this._allowDelegation = allowDelegation;
			this._username = userName;
			this._isGroup = IsGroup;
			this._dateOffsetFrom = dateOffsetFrom;
			this._dueDateOffset = dueDateOffset;
			this._ownerAssignment = ownerAssignment;
		}
		@Override
		protected IKweType getTypeInternal() {
			return KweInterfacesServices.getKweDictionary().findType(getM1CtxForKnowledge(), EKL_TYPENAME);
		}
		@Override
		protected IKweType[] listSupportedTypesInternal() {
			return new IKweType[]{getType()};
		}
		public String getTitle() {
			return this._title;
		}
		/**
		 * Holds a user name or, for owner-assignment tasks, a user-group name; isGroup and
		 * getOwnerAssignment tell which.
		 */
		public String getUserName() {
			return this._username;
		}
		public String getRouteInstruction() {
			return this._routeInstruction;
		}
		public boolean isGroup() {
			return this._isGroup;
		}
		public boolean isDelegationAllowed() {
			return this._allowDelegation;
		}
		
		/**
		 * Returned as the raw script string; nothing here parses it into a date or offset.
		 */
		public String getDateOffsetFrom() {
			return this._dateOffsetFrom;
		}
		public String getDueDateOffset() {
			return this._dueDateOffset;
		}
		
		/**
		 * Lets readers tell tasks added by addApprovalTaskWithOwnerAssignment from plain group
		 * tasks, which also have isGroup true.
		 */
		public boolean getOwnerAssignment() {
			return this._ownerAssignment;
		}
	}
}
