/*
 * Holds one change impact as three groups of values plus an impact type. The first group describes
 * the change itself (pid, name, title, type, policy, state, severity, owner, sigma delta), and the
 * other two describe the proposed and realized sides. Instances are made by the nested Builder,
 * which starts every string at "" and the sigma delta at NONE. Its build copies the current
 * builder values into a new object. There are no setters, so an object does not change after
 * construction. Equality and hashing cover the same 23 values and leave out the sigma delta.
 */
package com.lanvebex.enovia.unifiedchange.changeutils;

import com.lanvebex.enovia.changecommon.interfaces.IBrowseChangeObject;
import com.lanvebex.enovia.changecommon.interfaces.IChangeImpact;

import java.util.Objects;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeImpact implements IChangeImpact {
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

	/**
	 * Stays null when the builder never receives one. In that case getImpactType throws a
	 * NullPointerException, while equals and hashCode still work because they go through
	 * Objects.toString with a null default.
	 */
	private ChangeImpactType _impactType;
	private String _changePid;
	private String _changeName;
	private String _changeTitle;
	private String _changeType;
	private String _changePolicy;
	private String _changeCurrentState;
	private String _changeSeverity;
	private String _changeOwner;
	/**
	 * This initializer keeps the value NONE for the no-argument constructor. The builder path
	 * replaces it with the builder's value, which is NONE unless set.
	 */
	private IBrowseChangeObject.SigmaDelta _changeSigmaDelta = IBrowseChangeObject.SigmaDelta.NONE;

	private String _proposedChangePid;
	private String _proposedActivityPid;
	private String _proposedPid;
	private String _proposedName;
	private String _proposedTitle;
	private String _proposedType;
	private String _proposedRevision;
	private String _proposalStatus;

	private String _realizedChangePid;
	private String _realizedPid;
	private String _realizedName;
	private String _realizedTitle;
	private String _realizedType;
	private String _realizedRevision;

	/**
	 * Copies each builder value and logs it at trace level. Because every value is assigned here,
	 * calling builder setters afterwards does not affect an object already built.
	 */
	private ChangeImpact(Builder builder) {
		this._impactType = builder.impactType;
		// The placeholder form defers turning the value into text until trace output is enabled.
		_log.trace("impactType : {}", this._impactType);
		this._changePid = builder.changePid;
		_log.trace("changePid : {}", this._changePid);
		this._changeName = builder.changeName;
		_log.trace("changeName : {}", this._changeName);
		this._changeTitle = builder.changeTitle;
		_log.trace("changeTitle : {}", this._changeTitle);
		this._changeType = builder.changeType;
		_log.trace("changeType : {}", this._changeType);
		this._changePolicy = builder.changePolicy;
		_log.trace("changePolicy : {}", this._changePolicy);
		this._changeCurrentState = builder.changeCurrentState;
		_log.trace("changeCurrentState : {}", this._changeCurrentState);
		this._changeSeverity = builder.changeSeverity;
		_log.trace("changeSeverity : {}", this._changeSeverity);
		this._changeOwner = builder.changeOwner;
		_log.trace("changeOwner : {}", this._changeOwner);
		this._changeSigmaDelta = builder.changeSigmaDelta;
		_log.trace("changeSigmaDelta : {}", this._changeSigmaDelta);

		this._proposedChangePid = builder.proposedChangePid;
		_log.trace("proposedChangePid : {}", this._proposedChangePid);
		this._proposedActivityPid = builder.proposedActivityPid;
		_log.trace("proposedActivityPid : {}", this._proposedActivityPid);
		this._proposedPid = builder.proposedPid;
		_log.trace("proposedPid : {}", this._proposedPid);
		this._proposedName = builder.proposedName;
		_log.trace("proposedName : {}", this._proposedName);
		this._proposedTitle = builder.proposedTitle;
		_log.trace("proposedTitle : {}", this._proposedTitle);
		this._proposedType = builder.proposedType;
		_log.trace("proposedType : {}", this._proposedType);
		this._proposedRevision = builder.proposedRevision;
		_log.trace("proposedRevision : {}", this._proposedRevision);
		this._proposalStatus = builder.proposalStatus;
		_log.trace("proposalStatus : {}", this._proposalStatus);

		this._realizedChangePid = builder.realizedChangePid;
		_log.trace("realizedChangePid : {}", this._realizedChangePid);
		this._realizedPid = builder.realizedPid;
		_log.trace("realizedPid : {}", this._realizedPid);
		this._realizedName = builder.realizedName;
		_log.trace("realizedName : {}", this._realizedName);
		this._realizedTitle = builder.realizedTitle;
		_log.trace("realizedTitle : {}", this._realizedTitle);
		this._realizedType = builder.realizedType;
		_log.trace("realizedType : {}", this._realizedType);
		this._realizedRevision = builder.realizedRevision;
		_log.trace("realizedRevision : {}", this._realizedRevision);

		this._changeSigmaDelta = builder.changeSigmaDelta;
		_log.trace("changeSigmaDelta : {}", this._changeSigmaDelta);
	}

	/**
	 * Leaves every string field null and the impact type null. getImpactType then throws a
	 * NullPointerException on such an instance.
	 */
	public ChangeImpact() {
	}

	// Getters
	@Override
	public String getChangePid() {
		// Returns "" when built without a pid, and null when the object came from the no-argument
		// constructor.
		return this._changePid;
	}

	@Override
	public String getImpactType() {
		// Returns the string form of the enum, the same form that equals compares.
		return this._impactType.toString();
	}

	public String getChangeName() {
		return this._changeName;
	}

	public String getChangeTitle() {
		return this._changeTitle;
	}

	@Override
	public String getChangeType() {
		return this._changeType;
	}

	public String getChangePolicy() {
		return this._changePolicy;
	}

	public String getChangeCurrentState() {
		return this._changeCurrentState;
	}

	public String getChangeSeverity() {
		return this._changeSeverity;
	}

	public String getChangeOwner() {
		return this._changeOwner;
	}

	public String getChangeSigmaDelta() {
		// Throws a NullPointerException only if the builder was explicitly given a null sigma
		// delta; otherwise the value is at least NONE.
		return this._changeSigmaDelta.toString();
	}

	public String getProposalStatus() {
		return this._proposalStatus;
	}

	@Override
	public String getProposedChangePid() {
		// Like every getter here, returns exactly what the builder held, with no fallback from one
		// group to another.
		return this._proposedChangePid;
	}

	public String getProposedActivityPid() {
		return this._proposedActivityPid;
	}

	public String getProposedPid() {
		return this._proposedPid;
	}

	public String getProposedName() {
		return this._proposedName;
	}

	public String getProposedTitle() {
		return this._proposedTitle;
	}

	public String getProposedType() {
		return this._proposedType;
	}

	public String getProposedRevision() {
		return this._proposedRevision;
	}

	public String getRealizedChangePid() {
		return this._realizedChangePid;
	}

	public String getRealizedPid() {
		return this._realizedPid;
	}

	public String getRealizedName() {
		return this._realizedName;
	}

	public String getRealizedTitle() {
		return this._realizedTitle;
	}

	public String getRealizedType() {
		return this._realizedType;
	}

	public String getRealizedRevision() {
		return this._realizedRevision;
	}

	@Override
	public int hashCode() {
		// Uses exactly the fields compared in equals, so equal objects hash alike. The impact type
		// enters as its string or null. The sigma delta is left out, so two impacts that differ
		// only there compare equal and hash alike.
		return Objects.hash(_changeCurrentState, _changeName, _changeOwner, _changePid, _changePolicy, _changeSeverity,
				_changeTitle, _changeType, Objects.toString(_impactType, null), _proposedChangePid, _proposedActivityPid,
				_proposalStatus, _proposedName, _proposedPid, _proposedRevision, _proposedTitle, _proposedType,
				_realizedName, _realizedPid, _realizedRevision, _realizedTitle, _realizedType, _realizedChangePid);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so an instance of a subclass never equals a plain
		// ChangeImpact, even with the same values.
		if (getClass() != obj.getClass())
			return false;
		ChangeImpact other = (ChangeImpact) obj;

		// Every comparison is null-safe. For example, new Builder().build() has changePid "" while
		// new ChangeImpact() has null, so the two are not equal even though both look empty.
		return (   Objects.equals(this._changeCurrentState, other._changeCurrentState) 
				&& Objects.equals(this._changeName, other._changeName) 
				&& Objects.equals(this._changeOwner, other._changeOwner) 
				&& Objects.equals(this._changePid, other._changePid)
				&& Objects.equals(this._changePolicy, other._changePolicy) 
				&& Objects.equals(this._changeSeverity, other._changeSeverity) 
				&& Objects.equals(this._changeTitle, other._changeTitle) 
				&& Objects.equals(this._changeType, other._changeType) 
				&& Objects.equals(Objects.toString(this._impactType, null), Objects.toString(other._impactType, null)) 
				&& Objects.equals(this._proposedChangePid, other._proposedChangePid)
				&& Objects.equals(this._proposedActivityPid, other._proposedActivityPid) 
				&& Objects.equals(this._proposalStatus, other._proposalStatus) 
				&& Objects.equals(this._proposedName, other._proposedName)
				&& Objects.equals(this._proposedPid, other._proposedPid) 
				&& Objects.equals(this._proposedRevision, other._proposedRevision) 
				&& Objects.equals(this._proposedTitle, other._proposedTitle) 
				&& Objects.equals(this._proposedType, other._proposedType)
				&& Objects.equals(this._realizedName, other._realizedName) 
				&& Objects.equals(this._realizedChangePid, other._realizedChangePid)
				&& Objects.equals(this._realizedPid, other._realizedPid) 
				&& Objects.equals(this._realizedRevision, other._realizedRevision)
				&& Objects.equals(this._realizedTitle, other._realizedTitle) 
				&& Objects.equals(this._realizedType, other._realizedType));
	}

	// Builder pattern for ChangeImpact
	public static class Builder {

		/**
		 * Has no default, so build() without impactType gives an object whose getImpactType
		 * throws.
		 */
		private ChangeImpactType impactType;
		/**
		 * The empty-string defaults mean a built object returns "" rather than null for anything
		 * not set. Passing null to a setter still stores null.
		 */
		private String changePid = "";
		private String changeName = "";
		private String changeTitle = "";
		private String changeType = "";
		private String changePolicy = "";
		private String changeCurrentState = "";
		private String changeSeverity = "";
		private String changeOwner = "";
		/**
		 * NONE by default. A null passed here is stored and makes getChangeSigmaDelta throw.
		 */
		private IBrowseChangeObject.SigmaDelta changeSigmaDelta = IBrowseChangeObject.SigmaDelta.NONE;

		private String proposedChangePid = "";
		private String proposedActivityPid = "";
		private String proposedPid = "";
		private String proposedName = "";
		private String proposedTitle = "";
		private String proposedType = "";
		private String proposedRevision = "";
		private String proposalStatus = "";

		private String realizedChangePid = "";
		private String realizedPid = "";
		private String realizedName = "";
		private String realizedTitle = "";
		private String realizedType = "";
		private String realizedRevision = "";

		/**
		 * Each setter overwrites the previous value and returns this builder, so calls chain and
		 * the last call for a field wins. For example, changePid("A").changePid("B") builds with
		 * "B".
		 */
		public ChangeImpact.Builder impactType(ChangeImpactType impactType) {
			this.impactType = impactType;
			return this;
		}

		public ChangeImpact.Builder changePid(String changePid) {
			this.changePid = changePid;
			return this;
		}

		public ChangeImpact.Builder changeName(String changeName) {
			this.changeName = changeName;
			return this;
		}

		public ChangeImpact.Builder changeTitle(String changeTitle) {
			this.changeTitle = changeTitle;
			return this;
		}

		public ChangeImpact.Builder changeType(String changeType) {
			this.changeType = changeType;
			return this;
		}

		public ChangeImpact.Builder changePolicy(String changePolicy) {
			this.changePolicy = changePolicy;
			return this;
		}

		public ChangeImpact.Builder changeCurrentState(String changeCurrentState) {
			this.changeCurrentState = changeCurrentState;
			return this;
		}

		public ChangeImpact.Builder changeSeverity(String changeSeverity) {
			this.changeSeverity = changeSeverity;
			return this;
		}

		public ChangeImpact.Builder changeOwner(String changeOwner) {
			this.changeOwner = changeOwner;
			return this;
		}

		public ChangeImpact.Builder changeSigmaDelta(IBrowseChangeObject.SigmaDelta changeSigmaDelta) {
			this.changeSigmaDelta = changeSigmaDelta;
			return this;
		}

		public ChangeImpact.Builder proposedChangePid(String proposedChangePid) {
			this.proposedChangePid = proposedChangePid;
			return this;
		}

		public ChangeImpact.Builder proposedActivityPid(String proposedActivityPid) {
			this.proposedActivityPid = proposedActivityPid;
			return this;
		}

		public ChangeImpact.Builder proposedPid(String proposedPid) {
			this.proposedPid = proposedPid;
			return this;
		}

		public ChangeImpact.Builder proposedName(String proposedName) {
			this.proposedName = proposedName;
			return this;
		}

		public ChangeImpact.Builder proposedTitle(String proposedTitle) {
			this.proposedTitle = proposedTitle;
			return this;
		}

		public ChangeImpact.Builder proposedType(String proposedType) {
			this.proposedType = proposedType;
			return this;
		}

		public ChangeImpact.Builder proposedRevision(String proposedRevision) {
			this.proposedRevision = proposedRevision;
			return this;
		}

		public ChangeImpact.Builder proposalStatus(String proposalStatus) {
			this.proposalStatus = proposalStatus;
			return this;
		}

		public ChangeImpact.Builder realizedChangePid(String realizedChangePid) {
			this.realizedChangePid = realizedChangePid;
			return this;
		}

		public ChangeImpact.Builder realizedPid(String realizedPid) {
			this.realizedPid = realizedPid;
			return this;
		}

		public ChangeImpact.Builder realizedName(String realizedName) {
			this.realizedName = realizedName;
			return this;
		}

		public ChangeImpact.Builder realizedTitle(String realizedTitle) {
			this.realizedTitle = realizedTitle;
			return this;
		}

		public ChangeImpact.Builder realizedType(String realizedType) {
			this.realizedType = realizedType;
			return this;
		}

		public ChangeImpact.Builder realizedRevision(String realizedRevision) {
			this.realizedRevision = realizedRevision;
			return this;
		}

		/**
		 * Can be called more than once; each call yields a separate object holding the builder's
		 * values at that moment.
		 */
		public ChangeImpact build() {
			return new ChangeImpact(this);
		}
	}
}
