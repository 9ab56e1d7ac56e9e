/*
 * Stand-in for the PLM platform's plmprovider service data: an expand of several roots (JAXB-bound, serializable
 * as a program argument): the roots (objectId, several), and as in QueryRequest the relationship pattern, levels,
 * type pattern and where clause of the objects reached, and the selectables to answer.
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
public class QueryMultiRootRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<String> objectId = new ArrayList<>();
    public String relationship;
    public int level = 1;
    public String type;
    public String where;
    public List<String> select = new ArrayList<>();
}
