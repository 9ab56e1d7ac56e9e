package com.lanvebex.enovia.e6w.foundation.jaxbext;

import com.lanvebex.enovia.e6w.foundation.jaxb.Datagroup;
import com.lanvebex.enovia.e6w.foundation.jaxb.Datarecord;
import com.lanvebex.enovia.e6w.foundation.jaxb.RelatedDatarecords;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.Iterator;
import java.util.List;

/*
*
* Adapter between {@link Datagroup#getRelateddata) and {@link RelatedDatarecords}.
*/

public class RelateddataMapAdapter
    extends XmlAdapter<RelatedDatarecords, RelateddataMap>
{


    @Override
    public RelateddataMap unmarshal(RelatedDatarecords v) {
        // Both directions return null, so this map is not carried through XML.
        return null;
    }

    @Override
    public RelatedDatarecords marshal(RelateddataMap v) {
        return null;
    }

    /**
     * Add the given Datarecord to the locally managed container.
     *
     * @param datagroup the Datagroup.
     * @param datarecord to add.
     */
    public static void addRelatedData(Datagroup datagroup, Datarecord datarecord) {
        RelateddataMap rdMap = getRelatedDataMap(datagroup);

        // Unlike Dataelements, a record with an existing name replaces the old one.
        rdMap.put(datarecord.getName(), datarecord);
    }

    /**
     * Add the given List of Datarecords to the locally managed container.
     *
     * @param datagroup the Datagroup.
     * @param datarecords list of Datarecord to add.
     */
    public static void addRelatedData(Datagroup datagroup, List<Datarecord> datarecords) {
        RelateddataMap rdMap = getRelatedDataMap(datagroup);

        // Later records overwrite earlier ones with the same name.
        for (Iterator<Datarecord> iter = datarecords.iterator(); iter.hasNext();) {
            Datarecord datarecord = iter.next();

            rdMap.put(datarecord.getName(), datarecord);
        }
    }

    /**
     * Add the given Datagroup to the Datarecord representation of the locally managed container.
     * If the Datarecord doesn't exist, it is created with the given alias.
     *
     * @param datagroup the Datagroup.
     * @param alias to be associated with the Datarecord repsentation of the locally managed container.
     * @param relatedDg the Datagroup to add.
     */
    public static void addRelatedData(Datagroup datagroup, String alias, Datagroup relatedDg) {
        RelateddataMap rdMap = getRelatedDataMap(datagroup);
        Datarecord datarecord = rdMap.get(alias);
        // Reuses the record for the alias so several Datagroups gather under one name.
        if (datarecord == null) {
        	datarecord = new Datarecord();
        	datarecord.setName(alias);
        	rdMap.put(alias, datarecord);
        }
        datarecord.getDatagroups().add(relatedDg);
    }
    
    /**
     * Creates and stores an empty map when the Datagroup has none.
     */
    protected static RelateddataMap getRelatedDataMap(Datagroup datagroup) {
        RelateddataMap rdMap = datagroup.getRelateddata();

        if (rdMap == null) {
            rdMap = new RelateddataMap ();
            datagroup.setRelateddata(rdMap);
        }

        return rdMap;
    }
}
