package com.lanvebex.enovia.webapps.common.rest.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The image a channel shows for its objects; handed as defined to the channel's query.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "imageSelectable")
public class ImageSelectable {

}
