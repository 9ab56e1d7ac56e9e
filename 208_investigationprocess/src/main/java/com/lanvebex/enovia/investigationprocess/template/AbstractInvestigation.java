/*
 * Holds the basic attribute values of one investigation business object and exposes them through
 * getters. The constructor opens a BusinessObject handle from a physical id, and initializeBasic
 * then fills the other attributes from a BasicDTO. Until that call, every getter except
 * getPhysicalId and getBusinessObject returns null. Identity rests on the physical id alone,
 * together with the exact runtime class.
 */
package com.lanvebex.enovia.investigationprocess.template;

import com.lanvebex.enovia.unifiedchange.dao.BasicCommonHolder;
import com.lanvebex.enovia.unifiedchange.dao.BasicDTO;

import java.util.Objects;

import matrix.db.BusinessObject;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class AbstractInvestigation implements BasicCommonHolder.CoordinatorHolder,
        BasicCommonHolder.AssigneeHolder, BasicCommonHolder.ContributorHolder, BasicCommonHolder.FollowerHolder,
        IRCommonHolder.ReportedAgainstHolder {

    /**
     * Because the field is static, every subclass shares this one logger named
     * "InvestigationRequest".
     */
    protected static final XLogger _log = XLoggerFactory
            .getXLogger("InvestigationRequest");

    protected String _ceStamp;

    protected String _inputStamp;

    protected String _outputStamp;

    protected String _rasciStamp;

    protected BusinessObject _object;

    protected String _m1Id;

    protected String _physicalId;

    protected String _type;

    protected String _name;

    protected String _revision;

    protected String _title;

    protected String _policy;

    protected String _current;

    protected String _businessStateName;


    protected String _organization;


    protected String _project;

    protected String _relatedFamilyId;

    /**
     * Only the handle and the physical id are set here. If the BusinessObject constructor throws
     * MatrixException, no instance is created.
     */
    public AbstractInvestigation(String physicalId) throws MatrixException {
        this._object = new BusinessObject(physicalId);
        this._physicalId = physicalId;
    }


    /**
     * Overwrites the physical id and the other attributes with the DTO values but leaves _object
     * untouched. A DTO with a different physical id therefore makes getPhysicalId and
     * getBusinessObject refer to different ids. The _inputStamp, _outputStamp and _rasciStamp
     * fields are not set here.
     */
    public void initializeBasic(BasicDTO dto) {
        String current = _current;
        _physicalId = dto.physicalId();
        _m1Id = dto.m1Id();
        _ceStamp = dto.ceStamp();
        _type = dto.type();
        _name = dto.name();
        _revision = dto.revision();
        _policy = dto.policy();
        _current = dto.current();
        _businessStateName = dto.itfBusinessStateName();
        _project = dto.project();
        _organization = dto.organization();
        _title = dto.title();
        _relatedFamilyId = dto.relatedFamilyId();
    }


    @Override
    public BusinessObject getBusinessObject() {

        return this._object;
    }


    public String getM1Id() {
        return _m1Id;
    }


    @Override
    public String getPhysicalId() {
        return _physicalId;
    }


    public String getType() {
        return _type;
    }


    public String getName() {
        return _name;
    }


    public String getRevision() {
        return _revision;
    }


    public String getPolicy() {
        return _policy;
    }

    public String getCurrent() {
        return _current;
    }


    public String getBusinessStateName() {
        return _businessStateName;
    }


    public String getOrganization() {
        return _organization;
    }


    public String getProject() {
        return _project;
    }


    public String getTitle() {
        return _title;
    }


    public String getRelatedFamilyId() {
        return _relatedFamilyId;
    }


    /**
     * Hashes only the physical id, so calling initializeBasic with another id changes the hash of
     * an instance already stored in a hash-based set or map.
     */
    @Override
    public int hashCode() {
        return Objects.hash(_physicalId);
    }


    /**
     * Two objects are equal only when they have the same runtime class and the same physical id,
     * including both null. A subclass instance never equals an instance of a different subclass
     * with the same id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        AbstractInvestigation other = (AbstractInvestigation) obj;
        return Objects.equals(_physicalId, other._physicalId);
    }

}
