/*
 * Stand-in for the PLM platform's plmprovider service data: a query, expand or parents request (JAXB-bound,
 * serializable as a program argument), in a plain form of the stand-in: the type, name and revision patterns and
 * where clause of the objects (found, or reached), the most to answer (limit, 0: all), the object to expand or
 * to find the parents of (objectId), the relationship pattern and levels (0: all) of the expansion, and the
 * selectables to answer for each object (select, several).
 */
package com.calnera.apps.plmprovider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class QueryRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public String name;
    public String revision;
    public String where;
    public int limit;
    public String objectId;
    public String relationship;
    public int level = 1;
    public List<String> select = new ArrayList<>();
}
