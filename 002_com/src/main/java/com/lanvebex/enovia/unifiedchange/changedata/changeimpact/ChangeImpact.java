/*
 * Holds the details of one change impact as a value object that is filled in through the nested
 * Builder and then read through getters. The Builder starts every text field as an empty string
 * and the sigma/delta flag as NONE, and build() hands the builder to the private constructor,
 * which copies each value and traces it. Two impacts are equal when their change, impact type
 * value and the proposed and realized identifiers match; the realized operations are left out of
 * that test. merge() lets a caller fold the operations of an equal impact into this one. The
 * instance keeps the same operation set object the builder filled, not a copy of it.
 */
package com.lanvebex.enovia.unifiedchange.changedata.changeimpact;

import com.lanvebex.enovia.changecommon.changeimpact.ECMChangeImpactType;
import com.lanvebex.enovia.changecommon.changeimpact.ECMDSLCChangeImpactType;
import com.lanvebex.enovia.changecommon.changeimpact.IECMDSLCChangeImpact;
import com.lanvebex.enovia.changecommon.interfaces.IBrowseChangeObject;
import com.lanvebex.enovia.changecommon.interfaces.IChangeImpact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * ChangeImpact represents the details for 1 Change Impact on or on items related to a ECM Change
 * including the Change. A Single Change Impact may include one or more Realized Operation performed
 * on the same Where object but with different intended scope.
 */
public class ChangeImpact implements IChangeImpact, IECMDSLCChangeImpact {

	/**
	 * Constant of the <code>Logger</code> instance for <code>ChangeImpact</code>,
	 * using the "ChangeCommon" logger
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

	/**
	 * Has no default in the Builder, so it stays null unless impactType() is called;
	 * getImpactType, the ECM type getters, hashCode and equals all read through it.
	 */
	private ChangeImpactType _impactType;

	/**
	 * Fields describing the change object itself; the Builder defaults each of them to an empty
	 * string.
	 */
	private String _changePid;
	private String _changeName;
	private String _changeTitle;
	private String _changeType;
	private String _changePolicy;
	private String _changeCurrentState;
	private String _changeSeverity;
	private String _changeOwner;
	/**
	 * NONE unless the Builder sets another value; getECMDSLCImpactTypeAsString reads it only for
	 * SIGMA_DELTA impacts.
	 */
	private IBrowseChangeObject.SigmaDelta _changeSigmaDelta = IBrowseChangeObject.SigmaDelta.NONE;

	/**
	 * Fields taken from the proposed side of the change: the proposed change, its activity and the
	 * Where object it names.
	 */
	private String _proposedChangePid;
	private String _proposedChangeOperation;
	private String _proposedChangeStatus;
	private String _proposedReasonForChange;
	private String _proposedActivityPid;
	private String _proposedActivityOperation;
	private String _proposedActivityStatus;
	private String _proposedWherePid;
	private String _proposedWhereName;
	private String _proposedWhereTitle;
	private String _proposedWhereType;
	private String _proposedWhereRevision;

	/**
	 * Fields taken from the realized side: the Where object plus its before and after objects.
	 */
	private String _realizedChangePid;
	/**
	 * Holds one or more operation names for the same Where object; as a set, a name added twice is
	 * kept once, and merge() grows it after construction.
	 */
	private Set<String> _realizedOperation;
	private String _realizedReasonForChange;
	private String _realizedWherePid;
	private String _realizedWhereName;
	private String _realizedWhereTitle;
	private String _realizedWhereType;
	private String _realizedWhereRevision;
	private String _realizedAfterPid;
	private String _realizedAfterName;
	private String _realizedAfterTitle;
	private String _realizedAfterType;
	private String _realizedAfterRevision;
	private String _realizedBeforePid;
	private String _realizedBeforeName;
	private String _realizedBeforeTitle;
	private String _realizedBeforeType;
	private String _realizedBeforeRevision;
	
	/**
	 * Values set by irBusinessState() and dispositionType() hold the first matching label found in
	 * a taxonomy string, or an empty string if nothing matched.
	 */
	private String _irBusinessState;
	private String _scopePid;
	private String _dispositionPid;
	private String _dispositionCurrent;
	private String _dispositionType;
	private String _dispositionName;

	/**
	 * Reached only through Builder.build(). Copies each builder value into the matching field and
	 * logs it at TRACE level, so nothing is checked or normalised here. A null set in the builder
	 * passes through unchanged.
	 */
	private ChangeImpact(final Builder builder) {

		_impactType = builder._impactType;
		_log.trace("impactType : {}", _impactType);

		_changePid = builder._changePid;
		_log.trace("changePid : {}", _changePid);
		_changeName = builder._changeName;
		_log.trace("changeName : {}", _changeName);
		_changeTitle = builder._changeTitle;
		_log.trace("changeTitle : {}", _changeTitle);
		_changeType = builder._changeType;
		_log.trace("changeType : {}", _changeType);
		_changePolicy = builder._changePolicy;
		_log.trace("changePolicy : {}", _changePolicy);
		_changeCurrentState = builder._changeCurrentState;
		_log.trace("changeCurrentState : {}", _changeCurrentState);
		_changeSeverity = builder._changeSeverity;
		_log.trace("changeSeverity : {}", _changeSeverity);
		_changeOwner = builder._changeOwner;
		_log.trace("changeOwner : {}", _changeOwner);
		_changeSigmaDelta = builder._changeSigmaDelta;
		_log.trace("changeSigmaDelta : {}", _changeSigmaDelta);

		_proposedChangePid = builder._proposedChangePid;
		_log.trace("proposedChangePid : {}", _proposedChangePid);
		_proposedChangeOperation = builder._proposedChangeOperation;
		_log.trace("proposedChangeOperation : {}", _proposedChangeOperation);
		_proposedChangeStatus = builder._proposedChangeStatus;
		_log.trace("proposalChangeStatus : {}", _proposedChangeStatus);
		_proposedReasonForChange = builder._proposedReasonForChange;
		_log.trace("_proposedReasonForChange : {}", _proposedReasonForChange);
		_proposedActivityPid = builder._proposedActivityPid;
		_log.trace("proposedActivityPid : {}", _proposedActivityPid);
		_proposedActivityOperation = builder._proposedActivityOperation;
		_log.trace("proposedActivityOperation : {}", _proposedActivityOperation);
		_proposedActivityStatus = builder._proposedActivityStatus;
		_log.trace("proposalActivityStatus : {}", _proposedActivityStatus);
		_proposedWherePid = builder._proposedWherePid;
		_log.trace("proposedWherePid : {}", _proposedWherePid);
		_proposedWhereName = builder._proposedWhereName;
		_log.trace("proposedWhereName : {}", _proposedWhereName);
		_proposedWhereTitle = builder._proposedWhereTitle;
		_log.trace("proposedWhereTitle : {}", _proposedWhereTitle);
		_proposedWhereType = builder._proposedWhereType;
		_log.trace("proposedWhereType : {}", _proposedWhereType);
		_proposedWhereRevision = builder._proposedWhereRevision;
		_log.trace("proposedWhereRevision : {}", _proposedWhereRevision);

		_realizedChangePid = builder._realizedChangePid;
		_log.trace("realizedChangePid : {}", _realizedChangePid);
		// Assigns the builder's own set rather than a copy, so this object and the builder share
		// one set.
		_realizedOperation = builder._realizedOperation;
		_log.trace("realizedOperation : {}", _realizedOperation);
		_realizedReasonForChange = builder._realizedReasonForChange;
		_log.trace("_realizedReasonForChange : {}", _realizedReasonForChange);
		_realizedWherePid = builder._realizedWherePid;
		_log.trace("realizedWherePid : {}", _realizedWherePid);
		_realizedWhereName = builder._realizedWhereName;
		_log.trace("realizedWhereName : {}", _realizedWhereName);
		_realizedWhereTitle = builder._realizedWhereTitle;
		_log.trace("realizedWhereTitle : {}", _realizedWhereTitle);
		_realizedWhereType = builder._realizedWhereType;
		_log.trace("realizedWhereType : {}", _realizedWhereType);
		_realizedWhereRevision = builder._realizedWhereRevision;
		_log.trace("realizedWhereRevision : {}", _realizedWhereRevision);
		_realizedAfterPid = builder._realizedAfterPid;
		_log.trace("realizedAfterPid : {}", _realizedAfterPid);
		_realizedAfterName = builder._realizedAfterName;
		_log.trace("realizedAfterName : {}", _realizedAfterName);
		_realizedAfterTitle = builder._realizedAfterTitle;
		_log.trace("realizedAfterTitle : {}", _realizedAfterTitle);
		_realizedAfterType = builder._realizedAfterType;
		_log.trace("realizedAfterType : {}", _realizedAfterType);
		_realizedAfterRevision = builder._realizedAfterRevision;
		_log.trace("realizedAfterRevision : {}", _realizedAfterRevision);
		_realizedBeforePid = builder._realizedBeforePid;
		_log.trace("realizedBeforePid : {}", _realizedBeforePid);
		_realizedBeforeName = builder._realizedBeforeName;
		_log.trace("realizedBeforeName : {}", _realizedBeforeName);
		_realizedBeforeTitle = builder._realizedBeforeTitle;
		_log.trace("realizedBeforeTitle : {}", _realizedBeforeTitle);
		_realizedBeforeType = builder._realizedBeforeType;
		_log.trace("realizedBeforeType : {}", _realizedBeforeType);
		_realizedBeforeRevision = builder._realizedBeforeRevision;
		_log.trace("realizedBeforeRevision : {}", _realizedBeforeRevision);
		
		_irBusinessState = builder._irBusinessState;
		_log.trace("irBusinessState : {}", _irBusinessState);
		_scopePid = builder._scopePid;
		_log.trace("scopePid : {}", _scopePid);
		_dispositionPid = builder._dispositionPid;
		_log.trace("dispositionPid : {}", _dispositionPid);
		_dispositionCurrent = builder._dispositionCurrent;
		_log.trace("dispositionCurrent : {}", _dispositionCurrent);
		_dispositionType = builder._dispositionType;
		_log.trace("dispositionType : {}", _dispositionType);
		_dispositionName = builder._dispositionName;
		_log.trace("dispositionName : {}", _dispositionName);

		_changeSigmaDelta = builder._changeSigmaDelta;
		_log.trace("changeSigmaDelta : {}", _changeSigmaDelta);
	}

	/**
	 * Adds every operation of the other impact to this impact's set; no other field changes and
	 * the two impacts are not compared. For example, {"Add"} merged with {"Add", "Modify"} leaves
	 * {"Add", "Modify"}. Because equality ignores operations, a caller can keep one impact per
	 * equal key and merge the others into it.
	 */
	public void merge(final ChangeImpact changeImpact) {
		_realizedOperation.addAll(changeImpact._realizedOperation);
	}

	public String getChangePid() {
		return _changePid;
	}

	/**
	 * Gives the ChangeImpactType object itself; getImpactType below gives only its string value.
	 */
	public ChangeImpactType getInternalImpactType() {
		return _impactType;
	}

	/**
	 * Needs impactType to have been set in the Builder, since it calls through the field.
	 */
	public String getImpactType() {
		return _impactType.getTypeValue();
	}

	/**
	 * Delegates to the impact type, so the mapping to the ECM enum lives in ChangeImpactType.
	 */
	public ECMChangeImpactType getECMImpactType() {
		return _impactType.getECMImpactType();
	}

	public ECMDSLCChangeImpactType getECMDSLCImpactType() {
		return _impactType.getECMDSLCImpactType();
	}

	/**
	 * Converts the DSLC impact type into a display label. For SIGMA_DELTA, only a SIGMA flag gives
	 * "Applicability_SIGMA"; DELTA and NONE both give "Applicability_DELTA". PROPOSED, RESOLUTION
	 * and REALIZED each get their own label, and any other type value gives "Other".
	 */
	public String getECMDSLCImpactTypeAsString() {

		// The SIGMA_DELTA branch is the only one that also reads the change's sigma/delta flag.
		if (_impactType.getECMDSLCImpactType() == ECMDSLCChangeImpactType.SIGMA_DELTA) {
			if (_changeSigmaDelta == IBrowseChangeObject.SigmaDelta.SIGMA) {
				return "Applicability_SIGMA";
			}
			return "Applicability_DELTA";
		} else  if (_impactType.getECMDSLCImpactType() == ECMDSLCChangeImpactType.PROPOSED) {
			return "Proposed";
		} else  if (_impactType.getECMDSLCImpactType() == ECMDSLCChangeImpactType.RESOLUTION) {
			return "Resolution";
		} else  if (_impactType.getECMDSLCImpactType() == ECMDSLCChangeImpactType.REALIZED) {
			return "Realized";
		}
		return "Other";
	}

	public String getChangeName() {
		return _changeName;
	}

	public String getChangeTitle() {
		return _changeTitle;
	}

	public String getChangeType() {
		return _changeType;
	}

	public String getChangePolicy() {
		return _changePolicy;
	}

	public String getChangeCurrentState() {
		return _changeCurrentState;
	}

	public String getChangeSeverity() {
		return _changeSeverity;
	}

	public String getChangeOwner() {
		return _changeOwner;
	}

	/**
	 * Returns the enum's string form rather than the enum, so callers compare text; with the
	 * Builder default this is the NONE constant's string.
	 */
	public String getChangeSigmaDelta() {
		return _changeSigmaDelta.toString();
	}

	public String getProposedChangePid() {
		return _proposedChangePid;
	}

	public String getProposedChangeOperation() {
		return _proposedChangeOperation;
	}

	public String getProposedChangeStatus() {
		return _proposedChangeStatus;
	}

	public String getProposedReasonForChange() {
		return _proposedReasonForChange;
	}

	public String getProposedActivityPid() {
		return _proposedActivityPid;
	}

	public String getProposedActivityOperation() {
		return _proposedActivityOperation;
	}

	public String getProposedActivityStatus() {
		return _proposedActivityStatus;
	}

	public String getProposedWherePid() {
		return _proposedWherePid;
	}

	public String getProposedWhereName() {
		return _proposedWhereName;
	}

	public String getProposedWhereTitle() {
		return _proposedWhereTitle;
	}

	public String getProposedWhereType() {
		return _proposedWhereType;
	}

	public String getProposedWhereRevision() {
		return _proposedWhereRevision;
	}

	public String getRealizedChangePid() {
		return _realizedChangePid;
	}

	/**
	 * Builds a new list on each call, so changing the returned list does not touch the stored set.
	 * The order follows HashSet iteration, not the order in which operations were added.
	 */
	public List<String> getRealizedOperationList() {
		return new ArrayList<String>(_realizedOperation);
	}

	public String getRealizedReasonForChange() {
		return _realizedReasonForChange;
	}

	public String getRealizedWherePid() {
		return _realizedWherePid;
	}

	public String getRealizedWhereName() {
		return _realizedWhereName;
	}

	public String getRealizedWhereTitle() {
		return _realizedWhereTitle;
	}

	public String getRealizedWhereType() {
		return _realizedWhereType;
	}

	public String getRealizedWhereRevision() {
		return _realizedWhereRevision;
	}

	public String getRealizedAfterPid() {
		return _realizedAfterPid;
	}

	public String getRealizedAfterName() {
		return _realizedAfterName;
	}

	public String getRealizedAfterTitle() {
		return _realizedAfterTitle;
	}

	public String getRealizedAfterType() {
		return _realizedAfterType;
	}

	public String getRealizedAfterRevision() {
		return _realizedAfterRevision;
	}

	public String getRealizedBeforePid() {
		return _realizedBeforePid;
	}

	public String getRealizedBeforeName() {
		return _realizedBeforeName;
	}

	public String getRealizedBeforeTitle() {
		return _realizedBeforeTitle;
	}

	public String getRealizedBeforeType() {
		return _realizedBeforeType;
	}

	public String getRealizedBeforeRevision() {
		return _realizedBeforeRevision;
	}

	public String getIRBusinessState() {
		return _irBusinessState;
	}

	public String getScopePid() {
		return _scopePid;
	}

	public String getDispositionPid() {
		return _dispositionPid;
	}

	public String getDispositionCurrent() {
		return _dispositionCurrent;
	}

	public String getDispositionType() {
		return _dispositionType;
	}

	public String getDispositionName() {
		return _dispositionName;
	}

	/**
	 * Combines the same fields equals() compares, so equal impacts get equal hash codes and can be
	 * used as HashSet or HashMap keys.
	 */
	@Override
	public int hashCode() {
		// ignore _realizedOperation field because there might be multiple operation for same Where object
		return Objects.hash(_changePid, _impactType.getTypeValue(), _proposedChangePid, _proposedActivityPid, _proposedWherePid, _realizedWherePid, _realizedAfterPid, _realizedBeforePid);
	}

	/**
	 * Compares the impact type by its string value, not by the ChangeImpactType object. Change
	 * name, title, state and the other descriptive fields play no part. For example, two impacts
	 * sharing change pid, type value and all six proposed and realized pids are equal even if one
	 * has operation "Add" and the other "Remove".
	 */
	@Override
	public boolean equals(final Object anObject) {
		if (this == anObject)
			return true;
		if (anObject == null)
			return false;
		// Uses getClass() rather than instanceof, so an instance of a subclass never equals a
		// plain ChangeImpact.
		if (getClass() != anObject.getClass())
			return false;
		final ChangeImpact otherChangeImpact = (ChangeImpact) anObject;
		// ignore _realizedOperation field because there might be multiple operation for same Where object
		return Objects.equals(_changePid, otherChangeImpact._changePid)
				&& Objects.equals(_impactType.getTypeValue(), otherChangeImpact._impactType.getTypeValue())
				&& Objects.equals(_proposedChangePid, otherChangeImpact._proposedChangePid)
				&& Objects.equals(_proposedActivityPid, otherChangeImpact._proposedActivityPid)
				&& Objects.equals(_proposedWherePid, otherChangeImpact._proposedWherePid)
				&& Objects.equals(_realizedWherePid, otherChangeImpact._realizedWherePid)
				&& Objects.equals(_realizedAfterPid, otherChangeImpact._realizedAfterPid)
				&& Objects.equals(_realizedBeforePid, otherChangeImpact._realizedBeforePid);
	}

	/**
	 * Lists only the type and four identifiers, so log lines stay short; the descriptive fields
	 * and operations are left out.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("ChangeImpact [_impactType=").append(_impactType);
		builder.append(", _changePid=").append(_changePid);
		builder.append(", _proposedChangePid=").append(_proposedChangePid);
		builder.append(", _proposedActivityPid=").append(_proposedActivityPid);
		builder.append(", _realizedChangePid=").append(_realizedChangePid).append("]");
		return builder.toString();
	}

	/**
	 * Fluent builder: each setter stores its value and returns the same builder, so calls can be
	 * chained in any order before build(). Every text field starts as an empty string, so getters
	 * return "" rather than null for anything never set, unless a setter is given null.
	 */
	public static class Builder {

		/**
		 * No default; set it before build() if the type-based getters, hashCode or equals will be
		 * used.
		 */
		private ChangeImpactType _impactType;

		private String _changePid = "";
		private String _changeName = "";
		private String _changeTitle = "";
		private String _changeType = "";
		private String _changePolicy = "";
		private String _changeCurrentState = "";
		private String _changeSeverity = "";
		private String _changeOwner = "";
		private IBrowseChangeObject.SigmaDelta _changeSigmaDelta = IBrowseChangeObject.SigmaDelta.NONE;

		private String _proposedChangePid = "";
		private String _proposedChangeOperation = "";
		private String _proposedChangeStatus = "";
		private String _proposedReasonForChange = "";
		private String _proposedActivityPid = "";
		private String _proposedActivityOperation = "";
		private String _proposedActivityStatus = "";
		private String _proposedWherePid = "";
		private String _proposedWhereName = "";
		private String _proposedWhereTitle = "";
		private String _proposedWhereType = "";
		private String _proposedWhereRevision = "";

		private String _realizedChangePid = "";
		/**
		 * Starts empty and grows with each realizedOperation() call; the built object receives
		 * this same set.
		 */
		private Set<String> _realizedOperation = new HashSet<String>();
		private String _realizedReasonForChange = "";
		private String _realizedWherePid = "";
		private String _realizedWhereName = "";
		private String _realizedWhereTitle = "";
		private String _realizedWhereType = "";
		private String _realizedWhereRevision = "";
		private String _realizedAfterPid = "";
		private String _realizedAfterName = "";
		private String _realizedAfterTitle = "";
		private String _realizedAfterType = "";
		private String _realizedAfterRevision = "";
		private String _realizedBeforePid = "";
		private String _realizedBeforeName = "";
		private String _realizedBeforeTitle = "";
		private String _realizedBeforeType = "";
		private String _realizedBeforeRevision = "";
		
		private String _irBusinessState = "";
		private String _scopePid = "";
		private String _dispositionPid = "";
		private String _dispositionCurrent = "";
		private String _dispositionType = "";
		private String _dispositionName = "";

		/**
		 * Sets the type used by the type-based getters and by equality.
		 */
		public Builder impactType(final ChangeImpactType impactType) {
			_impactType = impactType;
			return this;
		}

		public Builder changePid(final String changePid) {
			_changePid = changePid;
			return this;
		}

		public Builder changeName(final String changeName) {
			_changeName = changeName;
			return this;
		}

		public Builder changeTitle(final String changeTitle) {
			_changeTitle = changeTitle;
			return this;
		}

		public Builder changeType(final String changeType) {
			_changeType = changeType;
			return this;
		}

		public Builder changePolicy(final String changePolicy) {
			_changePolicy = changePolicy;
			return this;
		}

		public Builder changeCurrentState(final String changeCurrentState) {
			_changeCurrentState = changeCurrentState;
			return this;
		}

		public Builder changeSeverity(final String changeSeverity) {
			_changeSeverity = changeSeverity;
			return this;
		}

		public Builder changeOwner(final String changeOwner) {
			_changeOwner = changeOwner;
			return this;
		}

		/**
		 * Accepts a null, which replaces the NONE default.
		 */
		public Builder changeSigmaDelta(final IBrowseChangeObject.SigmaDelta changeSigmaDelta) {
			_changeSigmaDelta = changeSigmaDelta;
			return this;
		}

		public Builder proposedChangePid(final String proposedChangePid) {
			_proposedChangePid = proposedChangePid;
			return this;
		}

		public Builder proposedChangeOperation(final String proposedChangeOperation) {
			_proposedChangeOperation = proposedChangeOperation;
			return this;
		}

		public Builder proposedChangeStatus(final String proposedChangeStatus) {
			_proposedChangeStatus = proposedChangeStatus;
			return this;
		}

		public Builder proposedReasonForChange(final String proposedReasonForChange) {
			_proposedReasonForChange = proposedReasonForChange;
			return this;
		}

		public Builder proposedActivityPid(final String proposedActivityPid) {
			_proposedActivityPid = proposedActivityPid;
			return this;
		}

		public Builder proposedActivityOperation(final String proposedActivityOperation) {
			_proposedActivityOperation = proposedActivityOperation;
			return this;
		}

		public Builder proposedActivityStatus(final String proposedActivityStatus) {
			_proposedActivityStatus = proposedActivityStatus;
			return this;
		}

		public Builder proposedWherePid(final String proposedWherePid) {
			_proposedWherePid = proposedWherePid;
			return this;
		}

		public Builder proposedWhereName(final String proposedWhereName) {
			_proposedWhereName = proposedWhereName;
			return this;
		}

		public Builder proposedWhereTitle(final String proposedWhereTitle) {
			_proposedWhereTitle = proposedWhereTitle;
			return this;
		}

		public Builder proposedWhereType(final String proposedWhereType) {
			_proposedWhereType = proposedWhereType;
			return this;
		}

		public Builder proposedWhereRevision(final String proposedWhereRevision) {
			_proposedWhereRevision = proposedWhereRevision;
			return this;
		}

		public Builder realizedChangePid(final String realizedChangePid) {
			_realizedChangePid = realizedChangePid;
			return this;
		}

		/**
		 * Adds to the set instead of replacing, so calling it with "Add" and then "Modify" gives
		 * both operations; calling it twice with "Add" keeps one entry.
		 */
		public Builder realizedOperation(final String realizedOperation) {
			_realizedOperation.add(realizedOperation);
			return this;
		}

		public Builder realizedReasonForChange(final String realizedReasonForChange) {
			_realizedReasonForChange = realizedReasonForChange;
			return this;
		}

		public Builder realizedWherePid(final String realizedWherePid) {
			_realizedWherePid = realizedWherePid;
			return this;
		}

		public Builder realizedWhereName(final String realizedWhereName) {
			_realizedWhereName = realizedWhereName;
			return this;
		}

		public Builder realizedWhereTitle(final String realizedWhereTitle) {
			_realizedWhereTitle = realizedWhereTitle;
			return this;
		}

		public Builder realizedWhereType(final String realizedWhereType) {
			_realizedWhereType = realizedWhereType;
			return this;
		}

		public Builder realizedWhereRevision(final String realizedWhereRevision) {
			_realizedWhereRevision = realizedWhereRevision;
			return this;
		}

		public Builder realizedAfterPid(final String realizedAfterPid) {
			_realizedAfterPid = realizedAfterPid;
			return this;
		}

		public Builder realizedAfterName(final String realizedAfterName) {
			_realizedAfterName = realizedAfterName;
			return this;
		}

		public Builder realizedAfterTitle(final String realizedAfterTitle) {
			_realizedAfterTitle = realizedAfterTitle;
			return this;
		}

		public Builder realizedAfterType(final String realizedAfterType) {
			_realizedAfterType = realizedAfterType;
			return this;
		}

		public Builder realizedAfterRevision(final String realizedAfterRevision) {
			_realizedAfterRevision = realizedAfterRevision;
			return this;
		}

		public Builder realizedBeforePid(final String realizedBeforePid) {
			_realizedBeforePid = realizedBeforePid;
			return this;
		}

		public Builder realizedBeforeName(final String realizedBeforeName) {
			_realizedBeforeName = realizedBeforeName;
			return this;
		}

		public Builder realizedBeforeTitle(final String realizedBeforeTitle) {
			_realizedBeforeTitle = realizedBeforeTitle;
			return this;
		}

		public Builder realizedBeforeType(final String realizedBeforeType) {
			_realizedBeforeType = realizedBeforeType;
			return this;
		}

		public Builder realizedBeforeRevision(final String realizedBeforeRevision) {
			_realizedBeforeRevision = realizedBeforeRevision;
			return this;
		}
		
		/**
		 * Takes a flattened taxonomy string, not a state, and stores the first of seven fixed
		 * state labels it contains. The checks run in the order written, so a string that holds
		 * both the Define and the Cancelled labels yields the Define label. If none is found, the
		 * field keeps its earlier value, which is an empty string by default. A null argument
		 * fails on contains().
		 */
		public Builder irBusinessState(final String flattenedTaxonomies) {
			_log.trace("flattenedTaxonomies : {}", flattenedTaxonomies);

			// Plain substring test, so the label can sit anywhere in the string, among other
			// taxonomy entries.
			if ( flattenedTaxonomies.contains("Investigation Request Business State Define") ) {
				_irBusinessState = "Investigation Request Business State Define";
			} else if ( flattenedTaxonomies.contains("Investigation Request Business State Need Clarification") ) {
				_irBusinessState = "Investigation Request Business State Need Clarification";
			} else if ( flattenedTaxonomies.contains("Investigation Request Business State Evaluate") ) {
				_irBusinessState = "Investigation Request Business State Evaluate";
			} else if ( flattenedTaxonomies.contains("Investigation Request Business State Assess") ) {
				_irBusinessState = "Investigation Request Business State Assess";
			} else if ( flattenedTaxonomies.contains("Investigation Request Business State Permanent Close") ) {
				_irBusinessState = "Investigation Request Business State Permanent Close";
			} else if ( flattenedTaxonomies.contains("Investigation Request Business State Provisional Close") ) {
				_irBusinessState = "Investigation Request Business State Provisional Close";
			} else if ( flattenedTaxonomies.contains("Investigation Request Business State Cancelled") ) {
				_irBusinessState = "Investigation Request Business State Cancelled";
			}

			return this;
		}

		public Builder scopePid(final String scopePid) {
			_scopePid = scopePid;
			return this;
		}

		public Builder dispositionPid(final String dispositionPid) {
			_dispositionPid = dispositionPid;
			return this;
		}
		
		public Builder dispositionCurrent(final String dispositionCurrent) {
			_dispositionCurrent = dispositionCurrent;
			return this;
		}

		/**
		 * Also takes a flattened taxonomy string and stores the first of five fixed disposition
		 * labels it contains, checked in the order written. When none is present the earlier
		 * value, empty by default, is kept. The NoFix label does not contain the text of the Fix
		 * label, so the order only decides which label wins when a string holds more than one of
		 * them.
		 */
		public Builder dispositionType(final String flattenedTaxonomies) {
			_log.trace("flattenedTaxonomies : {}", flattenedTaxonomies);

			if ( flattenedTaxonomies.contains("OOTB Document Disposition") ) {
				_dispositionType = "OOTB Document Disposition";
			} else if ( flattenedTaxonomies.contains("OOTB Fix Disposition") ) {
				_dispositionType = "OOTB Fix Disposition";
			} else if ( flattenedTaxonomies.contains("OOTB NoFix Disposition") ) {
				_dispositionType = "OOTB NoFix Disposition";
			} else if ( flattenedTaxonomies.contains("OOTB NotImpacted Disposition") ) {
				_dispositionType = "OOTB NotImpacted Disposition";
			} else if ( flattenedTaxonomies.contains("OOTB None Disposition") ) {
				_dispositionType = "OOTB None Disposition";
			}

			return this;
		}
		
		public Builder dispositionName(final String dispositionName) {
			_dispositionName = dispositionName;
			return this;
		}

		/**
		 * Each call builds a new ChangeImpact from the builder's current values, and all of them
		 * share the builder's operation set.
		 */
		public ChangeImpact build() {
			return new ChangeImpact(this);
		}
	}

	/**
	 * Same value as getProposedChangeStatus.
	 */
	@Deprecated
	public String getProposalStatus() {
		return _proposedChangeStatus;
	}

	/**
	 * Returns the proposed Where object's pid, not the proposed change pid; the other deprecated
	 * Proposed getters likewise return the Where fields.
	 */
	@Deprecated
	public String getProposedPid() {
		return _proposedWherePid;
	}

	@Deprecated
	public String getProposedName() {
		return _proposedWhereName;
	}

	@Deprecated
	public String getProposedTitle() {
		return _proposedWhereTitle;
	}

	@Deprecated
	public String getProposedType() {
		return _proposedWhereType;
	}

	@Deprecated
	public String getProposedRevision() {
		return _proposedWhereRevision;
	}

	/**
	 * Returns the realized Where object's pid, not the realized change pid; the deprecated
	 * Realized getters below return the Where fields as well.
	 */
	@Deprecated
	public String getRealizedPid() {
		return _realizedWherePid;
	}

	@Deprecated
	public String getRealizedName() {
		return _realizedWhereName;
	}

	@Deprecated
	public String getRealizedTitle() {
		return _realizedWhereTitle;
	}

	@Deprecated
	public String getRealizedType() {
		return _realizedWhereType;
	}

	@Deprecated
	public String getRealizedRevision() {
		return _realizedWhereRevision;
	}

	/**
	 * Joins all operations with single spaces, in HashSet iteration order; an empty set gives an
	 * empty string. For example, {"Add", "Modify"} yields either "Add Modify" or "Modify Add".
	 */
	@Deprecated
	public String getRealizedOperation() {
		return String.join(" ", _realizedOperation);
	}
}
