package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionChecks;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction {
	
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	private String _objectPhysicalId = null;
	private String _ceStamp = null;
	
	private boolean _stampInterfaceAvailability = false;
	private String _inputStamp = null;
	private String _outputStamp = null;
	private String _rasciStamp = null;
	
	protected boolean _isOnHold = false;
	protected boolean _isBeforeApproval = false;
	
	private String _proposedStamp = null;
	private String _realizedStamp = null;
	private String _ignoredFlowDownsStamp = null;
	private String _flowdownStamp = null;
	private String _peopleStamp = null;
	private String _applicabilityStamp = null;
	private String _referentialStamp = null;
	private String _contextStamp = null;
	private String _routeAndTemplateStamp = null;
	private String _attributesStamp = null;
	
	
	protected Map<String, Attribute> _attributesMap = new HashMap<String, Attribute>();
	
	public enum Stamps {
		REFERENTIALS,
		CONTEXT,
		PROPOSED,
		IGNOREDFLOWDOWN,
		FLOWDOWN,
		REALIZED,		
		PEOPLE,
		ROUTEANDTEMPLATES	
		}


	@Override
	public boolean checkIsUpToDate(Context context, Stamps stamp) throws Exception {
		loadChangeActionBasics(context);
		boolean state = false;
		switch (stamp) {
		case REFERENTIALS:
			state = _referentialStamp != null && _inputStamp != null 
					&& _referentialStamp.equals(_inputStamp);
			break;
		case CONTEXT:
			state = _contextStamp != null && _inputStamp != null 
			&& _contextStamp.equals(_inputStamp);
			break;
		case PROPOSED:
			state = _proposedStamp != null && _inputStamp != null 
			&& _proposedStamp.equals(_inputStamp);
			break;
		case IGNOREDFLOWDOWN:
			state = _ignoredFlowDownsStamp != null && _inputStamp != null 
			&& _ignoredFlowDownsStamp.equals(_inputStamp);
			break;			
		case FLOWDOWN:
			state = _flowdownStamp != null && _inputStamp != null 
			&& _flowdownStamp.equals(_inputStamp);
			break;	
		case REALIZED:
			state = _realizedStamp != null && _outputStamp != null 
			&& _realizedStamp.equals(_outputStamp);
			break;	
		case ROUTEANDTEMPLATES:
			state = _routeAndTemplateStamp != null && _rasciStamp != null 
			&& _routeAndTemplateStamp.equals(_rasciStamp);
			break;			
		case PEOPLE:
			state = _peopleStamp != null && _rasciStamp != null 
			&& _peopleStamp.equals(_rasciStamp);
			break;
		default:
			state = false;
			break;
		}
		return state;
	}


	@Override
	public void setInputStamp(Context context, Stamps stamp) throws Exception {
		_log.trace("setInputStamp start");
		// The stamp attributes live on the "Change Update Stamps" interface, which must be present
		// on the object before they can be written. The flag keeps the interface from being added
		// twice by this instance.
		if (!_stampInterfaceAvailability) {
			MqlUtil.mqlCommand(context,  "mod bus $1 add interface $2", true, 
					new String[] {_objectPhysicalId, "Change Update Stamps"});
			_stampInterfaceAvailability = true;
		}
		Calendar calendarNow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long msSinceEpoch = calendarNow.getTimeInMillis();
		calendarNow.clear();
		calendarNow.set(2021,0,1);
		// Milliseconds elapsed since 2021-01-01 00:00 UTC. The calendar is cleared first so that
		// hour, minute, second and millisecond of the epoch point are zero, not the current time
		// of day. For example, one second after that midnight gives msSince2021 = 1000.
		Long msSince2021 = msSinceEpoch - calendarNow.getTimeInMillis();
		_log.trace("msSince2021 : {}", msSince2021);
		if ((_inputStamp != null) && !_inputStamp.isEmpty()) {
			long lastInputStamp = Long.parseLong(_inputStamp);
			// Two calls in the same millisecond would write an identical value, and a cached stamp
			// taken before the second call would still compare equal. Adding one keeps each write
			// distinct from the previous one held in memory. This only guards against the last
			// value this instance saw, not against earlier ones.
			if (msSince2021 == lastInputStamp) {
				msSince2021 = msSince2021 + 1;
			}
		}
		String msSince2021String = msSince2021.toString();
		_log.trace("msSince2021String : {}", msSince2021String);
		MqlUtil.mqlCommand(context,  "mod bus $1 $2 $3", true, 
				new String[] {_objectPhysicalId, "Change Update Stamps.Input Stamp", msSince2021String});
		_inputStamp = msSince2021String;
		// Only the section stamps already cached (or the one named by the caller) move to the new
		// input stamp. Stamps never loaded stay null, so checkIsUpToDate keeps reporting them
		// stale until they are read again.
		if (_referentialStamp != null || stamp.equals(Stamps.REFERENTIALS)) {
			_referentialStamp = msSince2021String;
		}
		if (_contextStamp != null || stamp.equals(Stamps.CONTEXT)) {
			_contextStamp = msSince2021String;
		}
		if (_proposedStamp != null || stamp.equals(Stamps.PROPOSED)) {
			_proposedStamp = msSince2021String;
		}
		if (_ignoredFlowDownsStamp != null || stamp.equals(Stamps.IGNOREDFLOWDOWN)) {
			_ignoredFlowDownsStamp = msSince2021String;
		}
		if (_flowdownStamp != null || stamp.equals(Stamps.FLOWDOWN)) {
			_flowdownStamp = msSince2021String;
		}
		// This object's own update changed its CE stamp. Cached CE-based stamps move to the new
		// value so this instance's write does not invalidate its own caches. Null ones stay null
		// so they are still reloaded on first use.
		String ceStamp = context.getCEStamp();		
		if (_ceStamp != null) {
			_ceStamp = ceStamp;
		}
		if (_applicabilityStamp != null) {
			_applicabilityStamp = ceStamp;
		}
		if (_attributesStamp != null) {
			_attributesStamp = ceStamp;
		}
	}
	
	@Override
	public void setOutputStamp(Context context, Stamps stamp) throws Exception {
		_log.trace("setOutputStamp start");
		if (!_stampInterfaceAvailability) {
			MqlUtil.mqlCommand(context,  "mod bus $1 add interface $2", true, 
					new String[] {_objectPhysicalId, "Change Update Stamps"});
			_stampInterfaceAvailability = true;
		}
		Calendar calendarNow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long msSinceEpoch = calendarNow.getTimeInMillis();
		calendarNow.clear();
		calendarNow.set(2021,0,1);
		Long msSince2021 = msSinceEpoch - calendarNow.getTimeInMillis();
		_log.trace("msSince2021 : {}", msSince2021);
		// Same same-millisecond bump as for the input stamp, applied to the output stamp.
		if ((_outputStamp != null) && !_outputStamp.isEmpty()) {
			long lastOutputStamp = Long.parseLong(_outputStamp);
			if (msSince2021 == lastOutputStamp) {
				msSince2021 = msSince2021 + 1;
			}
		}
		String msSince2021String = msSince2021.toString();
		_log.trace("msSince2021String : {}", msSince2021String);
		MqlUtil.mqlCommand(context,  "mod bus $1 $2 $3", true, 
				new String[] {_objectPhysicalId, "Change Update Stamps.Output Stamp", msSince2021String});
		_outputStamp = msSince2021String;
		// Unlike the input and RASCI variants, only the REALIZED cache is updated here, and only
		// when it is the stamp named by the caller. A previously cached realized stamp is left
		// behind, so it reads as stale.
		if (stamp.equals(Stamps.REALIZED)) {
			_realizedStamp = msSince2021String;
		}
		String ceStamp = context.getCEStamp();		
		if (_ceStamp != null) {
			_ceStamp = ceStamp;
		}
		if (_applicabilityStamp != null) {
			_applicabilityStamp = ceStamp;
		}
		if (_attributesStamp != null) {
			_attributesStamp = ceStamp;
		}
	}

	@Override
	public void setRasciStamp(Context context, Stamps stamp) throws Exception {
		_log.trace("setRasciStamp start");
		if (!_stampInterfaceAvailability) {
			MqlUtil.mqlCommand(context,  "mod bus $1 add interface $2", true, 
					new String[] {_objectPhysicalId, "Change Update Stamps"});
			_stampInterfaceAvailability = true;
		}
		Calendar calendarNow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long msSinceEpoch = calendarNow.getTimeInMillis();
		calendarNow.clear();
		calendarNow.set(2021,0,1);
		Long msSince2021 = msSinceEpoch - calendarNow.getTimeInMillis();
		_log.trace("msSince2021 : {}", msSince2021);
		// Same same-millisecond bump as for the input stamp, applied to the RASCI stamp.
		if ((_rasciStamp != null) && !_rasciStamp.isEmpty()) {
			long lastRasciStamp = Long.parseLong(_rasciStamp);
			if (msSince2021 == lastRasciStamp) {
				msSince2021 = msSince2021 + 1;
			}
		}
		String msSince2021String = msSince2021.toString();
		_log.trace("msSince2021String : {}", msSince2021String);
		MqlUtil.mqlCommand(context,  "mod bus $1 $2 $3", true, 
				new String[] {_objectPhysicalId, "Change Update Stamps.RASCI Stamp", msSince2021String});
		_rasciStamp = msSince2021String;
		// People and route/template caches both key off the RASCI stamp. A cached one moves
		// forward together with the one being set.
		if (_peopleStamp != null || stamp.equals(Stamps.PEOPLE)) {
			_peopleStamp = msSince2021String;
		}
		if (_routeAndTemplateStamp != null || stamp.equals(Stamps.ROUTEANDTEMPLATES)) {
			_routeAndTemplateStamp = msSince2021String;
		}
		String ceStamp = context.getCEStamp();		
		if (_ceStamp != null) {
			_ceStamp = ceStamp;
		}
		if (_applicabilityStamp != null) {
			_applicabilityStamp = ceStamp;
		}
		if (_attributesStamp != null) {
			_attributesStamp = ceStamp;
		}
	}
	
	/**
	 * Nulling a section stamp forces checkIsUpToDate to return false for it. The set*Stamp methods
	 * then also leave it null unless that section is the one being stamped.
	 */
	public void resetStamp(Stamps stamp) {
		switch (stamp) {
		case REFERENTIALS:
			_referentialStamp = null;
			break;
		case CONTEXT:
			_contextStamp = null;
			break;
		case PROPOSED:
			_proposedStamp = null;
			break;
		case IGNOREDFLOWDOWN:
			_ignoredFlowDownsStamp = null;
			break;
		case FLOWDOWN:
			_flowdownStamp = null;
			break;	
		case REALIZED:
			_realizedStamp = null;
			break;	
		case ROUTEANDTEMPLATES:
			_routeAndTemplateStamp = null;
			break;			
		case PEOPLE:
			_peopleStamp = null;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Moves only those CE-based caches still equal to oldStamp, meaning they were valid just
	 * before this instance's own write. A cache that was already stale keeps its old value and
	 * stays stale. If oldStamp is null, nothing changes.
	 */
	public void updateOtherStampsFromTo(String oldStamp, String newStamp) {
		_log.trace("updateRasciStampsFromTo start :  {} / {} ", oldStamp, newStamp);
		_log.trace("_ceStamp : {}", _ceStamp);
		if (_ceStamp != null && _ceStamp.equals(oldStamp)) {
			_ceStamp = newStamp;
		}
		_log.trace("_applicabilityStamp : {}", _applicabilityStamp);
		if (_applicabilityStamp != null && _applicabilityStamp.equals(oldStamp)) {
			_applicabilityStamp = newStamp;
		}
		_log.trace("_attributesStamp : {}", _attributesStamp);
		if (_attributesStamp != null && _attributesStamp.equals(oldStamp)) {
			_attributesStamp = newStamp;
		}
	}	
	
	@Override
	public synchronized Map<String, Attribute> getAttributes(Context context) throws Exception {
		_log.trace("getAttributes start");
		BusinessObject changeActionBusObject = new BusinessObject(_objectPhysicalId);
		boolean isUpToDate = false;
		// Without a cached CE stamp, the attributes are always reread from the database.
		if (_attributesStamp != null) {
			isUpToDate = ChangeActionChecks
					.checkIfCEStampIsUpToDate(context, changeActionBusObject, _attributesStamp);
		}
		_log.trace("isUpToDate : {}", isUpToDate);
		if (isUpToDate) {
			// A copy is returned so callers cannot change the cache.
			return new HashMap<String,Attribute>(_attributesMap);
		}		
		_attributesMap.clear();
		AttributeList attributeList = changeActionBusObject.getAttributes(context);
		for (Iterator iterator = attributeList.getAttributes().iterator(); iterator.hasNext();) {
			Attribute attribute = (Attribute) iterator.next();
			String attributeName = attribute.getName();
			_log.trace("attributeName : {}", attributeName);
			// The generic originated attribute is stored under the plain name "originated" so
			// lookups by that key find it.
			if (attributeName.equals("originated.generic")) {
				attributeName = "originated";
			}
			_attributesMap.put(attributeName, attribute);

		}		
		String ceStampSelectable = "cestamp";
		StringList selectStringList = new StringList();
		selectStringList.add(ceStampSelectable);
		BusinessObjectWithSelect busWithSelect = changeActionBusObject.select(context, selectStringList);
		_log.trace("ceStampSelectable : {}", ceStampSelectable);
		// The CE stamp is read after the attributes, so a concurrent change in between leaves the
		// cache looking older than it is and forces a reread next time, rather than hiding the
		// change.
		_attributesStamp = busWithSelect.getSelectData(ceStampSelectable);
		_log.trace("getAttributes end");
		return new HashMap<String,Attribute>(_attributesMap);		
	}
	
	@Override	
	public synchronized void checkAttributesManagementPrivileges(Context context) throws Exception {		
		loadChangeActionBasics(context);
		ChangeActionUtil.checkForLiteLicenseAllowed(context);
		if (_isOnHold) {
            throw new ChangeActionException(ChangeCommonServices.
                getFormattedNoticeFromChangeObjectId(context,
                		_objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}
		if (!_isBeforeApproval) {
            throw new ChangeActionException(ChangeCommonServices.
                    getFormattedNoticeFromChangeObjectId(context,
                    		_objectPhysicalId,
                    		"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAttributesBeforeApproval"));			
		}
		BusinessObject changeActionBusObject = new BusinessObject(_objectPhysicalId); 
		// Access mask 1 is checked against the current user; failing it is reported as a missing
		// modify access notice.
		if (!changeActionBusObject.checkAccess(context, (short) 1)) {
            throw new ChangeActionException(ChangeCommonServices.
                    getFormattedNoticeFromChangeObjectId(context,
                    		_objectPhysicalId,
                    		"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionModifyAccess"));			
		}
	}
	
	@Override
	public synchronized void setAttribute (Context context, String attributeName, String attributeValue, Map<Integer,String> attributeMultiVal) throws Exception {		
	   setAttribute(context, attributeName, attributeValue, attributeMultiVal, true);
	}
	
	@Override
	public synchronized void setAttribute (Context context, String attributeName, String attributeValue, Map<Integer,String> attributeMultiVal, boolean checkAccess) throws Exception {		
		_log.trace("setAttribute start {}/{}/{}", attributeName, attributeValue, attributeMultiVal);
		BusinessObject changeActionBusObject = new BusinessObject(_objectPhysicalId);
		// A transaction must already be open, because lockForUpdate and the later update are
		// expected to commit together with the caller's work.
		boolean isContextPushed = context.isTransactionActive();
		if (isContextPushed == false) {
			throw new Exception("Transaction should be active");
		}
		loadChangeActionBasics(context);		
		if (checkAccess) {
			checkAttributesManagementPrivileges(context);
		}
		// The object is locked before writing, so concurrent modifications are serialized until
		// the transaction ends.
		changeActionBusObject.lockForUpdate(context);
		String attributeRealName = ChangeActionUtil.getProperty(context, attributeName);
		_log.trace("attributeRealName : {}", attributeRealName);

		AttributeList attributeList = new AttributeList();
		Attribute attribute = null;
		
		
		AttributeType attType = new AttributeType(attributeRealName);		
		attType.open(context);

		if (attType.isMultiVal() && attributeMultiVal != null) {
			attribute = new Attribute(attType, attributeMultiVal);
		} else {
			attribute = new Attribute(attType, attributeValue);
		}
		
		attributeList.add(attribute);
		changeActionBusObject.setAttributeValues(context, attributeList);
		// Refreshes the attribute cache so the in-memory entry exists, then mirrors the new value
		// into it before update.
		getAttributes(context);
		if (_attributesMap.get(attributeRealName) != null) {
			attribute = _attributesMap.get(attributeRealName);
			if (attribute.isMultiVal() && attributeMultiVal != null) {
				attribute.setValue(attributeMultiVal);		
			} else {
				attribute.setValue(attributeValue);
			}
		}	
		changeActionBusObject.update(context);
		// Run after update so that caches valid before this write follow the context's new CE
		// stamp.
		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
		_log.trace("setAttribute end");
	}

	@Override	
	public synchronized void setDescription (Context context, String description) throws Exception {		
		_log.trace("setDescription start {}", description);		
		BusinessObject changeActionBusObject = new BusinessObject(_objectPhysicalId); 
		boolean isContextPushed = context.isTransactionActive();
		if (isContextPushed == false) {
			throw new Exception("Transaction should be active");
		}
		// Here the lock is taken before the checks, unlike setAttribute. A failed check still
		// holds the lock until the caller's transaction ends.
		changeActionBusObject.lockForUpdate(context);
		loadChangeActionBasics(context);
		ChangeActionUtil.checkForLiteLicenseAllowed(context);
		if (_isOnHold) {
            throw new ChangeActionException(ChangeCommonServices.
                getFormattedNoticeFromChangeObjectId(context,
                		_objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}
		if (!_isBeforeApproval) {
            throw new ChangeActionException(ChangeCommonServices.
                    getFormattedNoticeFromChangeObjectId(context,
                    		_objectPhysicalId,
                    		"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionDescriptionBeforeApproval"));			
		}

		if (!changeActionBusObject.checkAccess(context, (short) 1)) {
            throw new ChangeActionException(ChangeCommonServices.
                    getFormattedNoticeFromChangeObjectId(context,
                    		_objectPhysicalId,
                    		"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionModifyAccess"));			
		}
		changeActionBusObject.setDescription(context, description);
		changeActionBusObject.update(context);
		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
		_log.trace("setDescription end");
	}	
	
	@Override
	public synchronized void setActualStartDateToCurrentTime (Context context) throws Exception {		
		_log.trace("setActualStartDateToCurrentTime start");	
		// The date is formatted in the platform's eMatrix date pattern with a US locale so month
		// names parse regardless of the server locale. Access checks are skipped by passing false.
		SimpleDateFormat sdf = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
		Date date = new Date();
		String strActualStartDate = sdf.format(date);
		_log.trace("strActualStartDate : {}", strActualStartDate);

		setAttribute(context, PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateActual(context), strActualStartDate, null, false);
		
		_log.trace("setActualStartDateToCurrentTime end");
	}

	@Override
	public synchronized void setActualCompletionDateToCurrentTime (Context context) throws Exception {		
		_log.trace("setActualCompletionDateToCurrentTime start");	
		SimpleDateFormat sdf = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
		Date date = new Date();
		String strActualStartDate = sdf.format(date);
		_log.trace("strActualCompletionDate : {}", strActualStartDate);

		setAttribute(context, PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateActual(context), strActualStartDate, null, false);
		
		_log.trace("setActualCompletionDateToCurrentTime end");
	}
	

}
