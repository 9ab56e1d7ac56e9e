package com.lanvebex.enovia.unifiedchange.dao;

/**
 * DTO for basic data of a business object.
 * 
 * @param physicalId Physical ID
 * @param m1Id       Object id
 * @param type       Object type
 * @param name       Object name
 * @param revision   Object revision
 * @param policy     Object policy
 * @param ceStamp    CE stamp value of the object
 * @param current    Object current state
 * @param project    Related project
 * @param organization   Related organization
 * @param title          Object title
 * @param itfBusinessStateName Business state of the object for the given interface
 * @param relatedFamilyId      Physical Id of the related family object
 */
public record BasicDTO(String physicalId, String m1Id, String type, String name,
                       String revision, String policy, String ceStamp, String current,
                       String project, String organization, String title,
                       String itfBusinessStateName, String relatedFamilyId) {

    /**
     * Fields that are never set stay null in the built record; nothing here checks that any field
     * is present.
     */
    public static final class Builder {
        private String _physicalId;
        private String _m1Id;
        private String _type;
        private String _name;
        private String _revision;
        private String _policy;
        private String _ceStamp;
        private String _current;
        private String _project;
        private String _organization;
        private String _title;
        private String _itfBusinessStateName;
        private String _relatedFamilyId;

        public Builder physicalId(String physicalId) {
            this._physicalId = physicalId;
            return this;
        }

        public Builder m1Id(String m1Id) {
            this._m1Id = m1Id;
            return this;
        }

        public Builder type(String type) {
            this._type = type;
            return this;
        }

        public Builder name(String name) {
            this._name = name;
            return this;
        }

        public Builder revision(String revision) {
            this._revision = revision;
            return this;
        }

        public Builder policy(String policy) {
            this._policy = policy;
            return this;
        }

        public Builder ceStamp(String ceStamp) {
            this._ceStamp = ceStamp;
            return this;
        }

        public Builder current(String current) {
            this._current = current;
            return this;
        }

        public Builder project(String project) {
            this._project = project;
            return this;
        }

        public Builder organization(String organization) {
            this._organization = organization;
            return this;
        }

        public Builder title(String title) {
            this._title = title;
            return this;
        }

        /**
         * Stored under the record component itfBusinessStateName, even though the holder getter is
         * named getBusinessStateName.
         */
        public Builder itfBusinessStateName(String businessStateName) {
            this._itfBusinessStateName = businessStateName;
            return this;
        }

        public Builder relatedFamilyId(String relatedFamilyId) {
            this._relatedFamilyId = relatedFamilyId;
            return this;
        }

        /**
         * May be called more than once; each call makes a new record from the current field
         * values.
         */
        public BasicDTO build() {
            return new BasicDTO(_physicalId, _m1Id, _type, _name, _revision, _policy,
                                _ceStamp, _current, _project, _organization, _title,
                                _itfBusinessStateName, _relatedFamilyId);
        }
    }

}
