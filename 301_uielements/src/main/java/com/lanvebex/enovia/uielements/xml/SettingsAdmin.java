package com.lanvebex.enovia.uielements.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for settingsAdmin complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "settingsAdmin", propOrder = { "setting" }) //$NON-NLS-1$ //$NON-NLS-2$
public class SettingsAdmin {

  // required = true only affects the generated schema. Marshalling an empty or null list still
  // succeeds and writes no setting elements.
  @XmlElement(required = true)
  protected List<SettingAdmin> setting;

  /**
   * Gets the value of the setting property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getSetting().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link SettingAdmin }
   * 
   * 
   */
  public List<SettingAdmin> getSetting() {
    if (setting == null) {
      setting = new ArrayList<SettingAdmin>();
    }
    return this.setting;
  }

  /**
   * Appends the given setting to the setting list.
   * 
   * @param setting
   *          the setting to add
   */
  public void setSetting(SettingAdmin setting) {
    // Despite its name, this method appends instead of replacing. Calling it twice keeps both
    // entries, and a null argument is added as a null element.
    if (this.setting == null) {
      this.setting = new ArrayList<SettingAdmin>();
    }
    this.setting.add(setting);
  }

}
