package com.lanvebex.enovia.dpm;

import matrix.util.StringList;

/**
 * Services helper for Project Space objects.
 */
public class ProjectSpace extends com.calnera.apps.program.ProjectSpace {

    protected static final String STATE_PROJECT_CREATE = "Create";
    protected static final String STATE_PROJECT_ASSIGN = "Assign";
    protected static final String STATE_PROJECT_ACTIVE = "Active";
    protected static final String STATE_PROJECT_REVIEW = "Review";
    protected static final String STATE_PROJECT_COMPLETE = "Complete";
    protected static final String STATE_PROJECT_ARCHIVE = "Archive";

    public ProjectSpace() {
        super();
    }

    public ProjectSpace(String objectId) throws Exception {
        super(objectId);
    }

    /**
     * Gets the states of a Project Space, in lifecycle order: the only state names a project state filter accepts.
     *
     * @return the stateList
     */
    static StringList _getProjectStates() {
        StringList stateList = new StringList(6);
        stateList.add(STATE_PROJECT_CREATE);
        stateList.add(STATE_PROJECT_ASSIGN);
        stateList.add(STATE_PROJECT_ACTIVE);
        stateList.add(STATE_PROJECT_REVIEW);
        stateList.add(STATE_PROJECT_COMPLETE);
        stateList.add(STATE_PROJECT_ARCHIVE);
        return stateList;
    }
}
