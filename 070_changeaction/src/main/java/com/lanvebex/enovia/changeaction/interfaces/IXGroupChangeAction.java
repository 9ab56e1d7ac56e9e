/*
 * Declares accessors for a group of change actions: title, id and state without a Context, plus
 * Context-based lookups of member change actions and realized changes.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import java.util.List;

import matrix.db.Context;

@Deprecated
public interface IXGroupChangeAction
{

    public String getTitle();

    public String getId();

    public String getCurrent();

    public List<String> getChangeActions(Context context) throws Exception;

    public List<IXRealizedChange> getRealizedForGroup(Context context) throws Exception;

}
