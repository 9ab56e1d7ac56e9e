/*
 * Binds a selectable XML element. It has optional range and units child elements, both of type
 * Range, and a list of derivedBusTypes token elements. Many attributes describe an expression, its
 * display and edit behaviour, and whether it applies to create, modify and read operations.
 * Getters treat an absent attribute in different ways. getType falls back to ExpressionType.BUS,
 * and isMultivalue, isAutosave and isTransient fall back to false. The rest, including
 * isMandatory, isEditable and isMultiline, return null. JAXB works on the fields directly, so
 * these getter defaults are never written out.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "selectable", propOrder = { "range", "units", "derivedBusTypes" })
public class Selectable implements Serializable
{

   private static final long serialVersionUID = 12345L;
   // range and units share the Range type but are separate child elements; propOrder writes range
   // first, then units, then derivedBusTypes.
   protected Range range;
   protected Range units;
   // With no @XmlAttribute, this list becomes one derivedBusTypes element per string, mapped to
   // the token schema type and whitespace-collapsed when read.
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   @XmlSchemaType(name = "token")
   protected List<String> derivedBusTypes;
   @XmlAttribute(name = "name")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String name;
   @XmlAttribute(name = "expression")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String expression;
   // type and typeTarget use the same enum, but only type gets a default in its getter.
   @XmlAttribute(name = "type")
   protected ExpressionType type;
   @XmlAttribute(name = "typeTarget")
   protected ExpressionType typeTarget;
   @XmlAttribute(name = "sixw")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String sixw;
   @XmlAttribute(name = "format")
   protected Format format;
   @XmlAttribute(name = "mandatory")
   protected Boolean mandatory;
   @XmlAttribute(name = "editable")
   protected Boolean editable;
   // Has no whitespace adapter, so the mask text is kept exactly as written, unlike most string
   // attributes here.
   @XmlAttribute(name = "editMask")
   protected String editMask;
   @XmlAttribute(name = "setting")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String setting;
   @XmlAttribute(name = "attribute")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String attribute;
   @XmlAttribute(name = "attributeType")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String attributeType;
   @XmlAttribute(name = "multivalue")
   protected Boolean multivalue;
   @XmlAttribute(name = "autosave")
   protected Boolean autosave;
   // Named _transient because transient is a Java keyword; the XML attribute name stays
   // "transient".
   @XmlAttribute(name = "transient")
   protected Boolean _transient;
   // Held as a String with no adapter, so a caller needing a number has to parse it and handle a
   // missing or non-numeric value.
   @XmlAttribute(name = "maxlength")
   protected String maxlength;
   @XmlAttribute(name = "multiline")
   protected Boolean multiline;
   @XmlAttribute(name = "busTypes")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String busTypes;
   @XmlAttribute(name = "busInterfaces")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String busInterfaces;
   @XmlAttribute(name = "createOperation")
   protected Applicability createOperation;
   @XmlAttribute(name = "modifyOperation")
   protected Applicability modifyOperation;
   @XmlAttribute(name = "readOperation")
   protected Applicability readOperation;
   @XmlAttribute(name = "example")
   @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
   protected String example;

   public Range getRange()
   {
      return range;
   }

   public void setRange(Range value)
   {
      this.range = value;
   }

   public Range getUnits()
   {
      return units;
   }

   public void setUnits(Range value)
   {
      this.units = value;
   }

   // A live list, created when first needed, with no setter; add or remove entries on the returned
   // list.
   public List<String> getDerivedBusTypes()
   {
      if (derivedBusTypes == null)
      {
         derivedBusTypes = new ArrayList<String>();
      }
      return this.derivedBusTypes;
   }

   public String getName()
   {
      return name;
   }

   public void setName(String value)
   {
      this.name = value;
   }

   public String getExpression()
   {
      return expression;
   }

   public void setExpression(String value)
   {
      this.expression = value;
   }

   // A missing type attribute reads as ExpressionType.BUS, while the field stays null.
   public ExpressionType getType()
   {
      if (type == null)
      {
         return ExpressionType.BUS;
      }
      else
      {
         return type;
      }
   }

   public void setType(ExpressionType value)
   {
      this.type = value;
   }

   // Has no fallback and returns null when the attribute is absent, even though getType defaults
   // to BUS.
   public ExpressionType getTypeTarget()
   {
      return typeTarget;
   }

   public void setTypeTarget(ExpressionType value)
   {
      this.typeTarget = value;
   }

   public String getSixw()
   {
      return sixw;
   }

   public void setSixw(String value)
   {
      this.sixw = value;
   }

   public Format getFormat()
   {
      return format;
   }

   public void setFormat(Format value)
   {
      this.format = value;
   }

   // Returns the boxed value, which is null when the attribute is absent; unboxing it straight
   // into a boolean throws NullPointerException.
   public Boolean isMandatory()
   {
      return mandatory;
   }

   public void setMandatory(Boolean value)
   {
      this.mandatory = value;
   }

   public Boolean isEditable()
   {
      return editable;
   }

   public void setEditable(Boolean value)
   {
      this.editable = value;
   }

   public String getEditMask()
   {
      return editMask;
   }

   public void setEditMask(String value)
   {
      this.editMask = value;
   }

   public String getSetting()
   {
      return setting;
   }

   public void setSetting(String value)
   {
      this.setting = value;
   }

   public String getAttribute()
   {
      return attribute;
   }

   public void setAttribute(String value)
   {
      this.attribute = value;
   }

   public String getAttributeType()
   {
      return attributeType;
   }

   public void setAttributeType(String value)
   {
      this.attributeType = value;
   }

   // Returns a primitive with false for an absent attribute, so an absent attribute and an
   // explicit false read the same.
   public boolean isMultivalue()
   {
      if (multivalue == null)
      {
         return false;
      }
      else
      {
         return multivalue;
      }
   }

   public void setMultivalue(Boolean value)
   {
      this.multivalue = value;
   }

   public boolean isAutosave()
   {
      if (autosave == null)
      {
         return false;
      }
      else
      {
         return autosave;
      }
   }

   public void setAutosave(Boolean value)
   {
      this.autosave = value;
   }

   public boolean isTransient()
   {
      if (_transient == null)
      {
         return false;
      }
      else
      {
         return _transient;
      }
   }

   public void setTransient(Boolean value)
   {
      this._transient = value;
   }

   public String getMaxlength()
   {
      return maxlength;
   }

   public void setMaxlength(String value)
   {
      this.maxlength = value;
   }

   // Unlike isMultivalue, this returns the boxed value, so an absent attribute reads as null
   // rather than false.
   public Boolean isMultiline()
   {
      return multiline;
   }

   public void setMultiline(Boolean value)
   {
      this.multiline = value;
   }

   public String getBusTypes()
   {
      return busTypes;
   }

   public void setBusTypes(String value)
   {
      this.busTypes = value;
   }

   public String getBusInterfaces()
   {
      return busInterfaces;
   }

   public void setBusInterfaces(String value)
   {
      this.busInterfaces = value;
   }

   // The create, modify and read operation getters all return null when their attribute is absent;
   // no default applicability is given.
   public Applicability getCreateOperation()
   {
      return createOperation;
   }

   public void setCreateOperation(Applicability value)
   {
      this.createOperation = value;
   }

   public Applicability getModifyOperation()
   {
      return modifyOperation;
   }

   public void setModifyOperation(Applicability value)
   {
      this.modifyOperation = value;
   }

   public Applicability getReadOperation()
   {
      return readOperation;
   }

   public void setReadOperation(Applicability value)
   {
      this.readOperation = value;
   }

   public String getExample()
   {
      return example;
   }

   public void setExample(String value)
   {
      this.example = value;
   }

}
