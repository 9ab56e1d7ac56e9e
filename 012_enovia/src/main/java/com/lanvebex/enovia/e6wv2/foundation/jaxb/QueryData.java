/*
 * Holds the attributes of a query-data XML element, which JAXB reads and writes straight through
 * the fields because the access type is FIELD. The getters put defaults over the stored values. An
 * unset pattern reads as "*", an unset where expression as an empty string, both flags as true,
 * and limit and chunk size as zero. The fields themselves stay null, so an unset value is still
 * left out when the object is marshalled. Setting any of these back to null brings its default
 * back on the next read.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "query-data")
public class QueryData implements Serializable
{

   private static final long serialVersionUID = 12345L;
   /**
    * The pattern attributes go through CollapsedStringAdapter, so unmarshalling drops leading and
    * trailing whitespace and turns inner runs into one space; for example " Part   A " is stored
    * as "Part A".
    */
   @XmlAttribute(name = "typePattern")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String typePattern;
   @XmlAttribute(name = "namePattern")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String namePattern;
   @XmlAttribute(name = "revPattern")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String revPattern;
   @XmlAttribute(name = "ownerPattern")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String ownerPattern;
   @XmlAttribute(name = "vaultPattern")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String vaultPattern;
   /**
    * This attribute has no whitespace adapter, unlike the patterns, so the expression text is kept
    * exactly as it was written in the XML.
    */
   @XmlAttribute(name = "whereExpression")
   protected String whereExpression;
   @XmlAttribute(name = "expandType")
   protected Boolean expandType;
   @XmlAttribute(name = "clearClientTasks")
   protected Boolean clearClientTasks;
   /**
    * Mapped to the nonNegativeInteger schema type; BigInteger holds values of any size without
    * overflow.
    */
   @XmlAttribute(name = "limit")
   @XmlSchemaType(name = "nonNegativeInteger")
   protected BigInteger limit;
   /**
    * Stored apart from limit as a plain collapsed string, with no default in its getter.
    */
   @XmlAttribute(name = "limitStr")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String limitStr;
   @XmlAttribute(name = "chunkSize")
   @XmlSchemaType(name = "nonNegativeInteger")
   protected BigInteger chunkSize;
   @XmlAttribute(name = "orderBy")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String orderBy;

   public String getTypePattern()
   {
      // Only null becomes "*"; an explicit empty string is returned unchanged, and so are all the
      // other pattern getters' values.
      if (typePattern == null)
      {
         return "*";
      }
      else
      {
         return typePattern;
      }
   }

   public void setTypePattern(String value)
   {
      this.typePattern = value;
   }

   public String getNamePattern()
   {
      if (namePattern == null)
      {
         return "*";
      }
      else
      {
         return namePattern;
      }
   }

   public void setNamePattern(String value)
   {
      this.namePattern = value;
   }

   public String getRevPattern()
   {
      if (revPattern == null)
      {
         return "*";
      }
      else
      {
         return revPattern;
      }
   }

   public void setRevPattern(String value)
   {
      this.revPattern = value;
   }

   public String getOwnerPattern()
   {
      if (ownerPattern == null)
      {
         return "*";
      }
      else
      {
         return ownerPattern;
      }
   }

   public void setOwnerPattern(String value)
   {
      this.ownerPattern = value;
   }

   public String getVaultPattern()
   {
      if (vaultPattern == null)
      {
         return "*";
      }
      else
      {
         return vaultPattern;
      }
   }

   public void setVaultPattern(String value)
   {
      this.vaultPattern = value;
   }

   public String getWhereExpression()
   {
      if (whereExpression == null)
      {
         return "";
      }
      else
      {
         return whereExpression;
      }
   }

   public void setWhereExpression(String value)
   {
      this.whereExpression = value;
   }

   /**
    * Returns a primitive, so a missing attribute reads as true and callers can't tell an explicit
    * true from an absent one.
    */
   public boolean isExpandType()
   {
      if (expandType == null)
      {
         return true;
      }
      else
      {
         return expandType;
      }
   }

   public void setExpandType(Boolean value)
   {
      this.expandType = value;
   }

   public boolean isClearClientTasks()
   {
      if (clearClientTasks == null)
      {
         return true;
      }
      else
      {
         return clearClientTasks;
      }
   }

   public void setClearClientTasks(Boolean value)
   {
      this.clearClientTasks = value;
   }

   public BigInteger getLimit()
   {
      // On an unset limit each call builds a new zero BigInteger, so compare results with equals
      // or signum rather than ==.
      if (limit == null)
      {
         return new BigInteger("0");
      }
      else
      {
         return limit;
      }
   }

   public void setLimit(BigInteger value)
   {
      this.limit = value;
   }

   /**
    * Has no fallback and returns null when the attribute was absent, unlike getLimit.
    */
   public String getLimitStr()
   {
      return limitStr;
   }

   public void setLimitStr(String value)
   {
      this.limitStr = value;
   }

   public BigInteger getChunkSize()
   {
      if (chunkSize == null)
      {
         return new BigInteger("0");
      }
      else
      {
         return chunkSize;
      }
   }

   public void setChunkSize(BigInteger value)
   {
      this.chunkSize = value;
   }

   public String getOrderBy()
   {
      return orderBy;
   }

   public void setOrderBy(String value)
   {
      this.orderBy = value;
   }

}
