package com.lanvebex.enovia.made_from.dto;

import jakarta.annotation.PreDestroy;

import java.util.Map;
import java.util.Set;

/**
 * DTO class to hold the connection MustBeMadeFrom between two objects
 *
 */
public class MustBeMadeFromRel {

  private String madeFromPID;
  private String uomType;
  private String quantity;
  /**
   * Both flags start as false rather than null, so their getters return false until set, though
   * the setters still accept null.
   */
  private Boolean asRequired = false;
  private Boolean isInheritCoreMaterial = false;
  /**
   * The sets and map stay null until set, and the getters hand back the very instance passed in,
   * so later changes by a caller show through.
   */
  private Set<String> addExtensions;
  private Set<String> removeExtensions;
  private Map<String, Object> attributes;
  private String referenceName;
  /**
   * Kept apart from madeFromPID; setting one never changes the other.
   */
  private String newMadeFromPID;
  private String connectionId;

public String getNewMadeFromPID() {
  return newMadeFromPID;
}

public void setNewMadeFromPID(String newMadeFromPID) {
	  this.newMadeFromPID=newMadeFromPID;
  }

public String getConnectionId() {
	return connectionId;
}

public void setConnectionId(String connectionId) {
	this.connectionId = connectionId;
}

/**
 * @return the uomType
 */
public String getUomType() {
	return uomType;
}

/**
 * @param uomType the uomType to set
 */
public void setUomType(String uomType) {
	this.uomType = uomType;
}

/**
 * @return the quantity
 */
public String getQuantity() {
	return quantity;
}

/**
 * @param quantity the quantity to set
 */
public void setQuantity(String quantity) {
	this.quantity = quantity;
}

/**
	 * @return the asRequired
	 */
	public Boolean getAsRequired() {
		return asRequired;
	}

	/**
	 * @param asRequired the asRequired to set
	 */
	public void setAsRequired(Boolean asRequired) {
		this.asRequired = asRequired;
	}

	/**
	 * @return the isInheritCoreMaterial
	 */
	public Boolean getIsInheritCoreMaterial() {
		return isInheritCoreMaterial;
	}

	/**
	 * @param isInheritCoreMaterial the isInheritCoreMaterial to set
	 */
	public void setIsInheritCoreMaterial(Boolean isInheritCoreMaterial) {
		this.isInheritCoreMaterial = isInheritCoreMaterial;
	}

  /**
     * @return the madeFromPID
     */
    public String getMadeFromPID() {
            return madeFromPID;
    }

    /**
     * @param madeFromPID the madeFromPID to set
     */
    public void setMadeFromPID(String madeFromPID) {
            this.madeFromPID = madeFromPID;
    }

	/**
	 * @return the addExtensions
	 */
	public Set<String> getAddExtensions() {
		return addExtensions;
	}

	/**
	 * @param addExtensions the addExtensions to set
	 */
	public void setAddExtensions(Set<String> addExtensions) {
		this.addExtensions = addExtensions;
	}

	/**
	 * @return the removeExtensions
	 */
	public Set<String> getRemoveExtensions() {
		return removeExtensions;
	}

	/**
	 * @param removeExtensions the removeExtensions to set
	 */
	public void setRemoveExtensions(Set<String> removeExtensions) {
		this.removeExtensions = removeExtensions;
	}

	/**
	 * @return the attributes
	 */
	public Map<String, Object> getAttributes() {
		return attributes;
	}

	/**
	 * @param attributes the attributes to set
	 */
	public void setAttributes(Map<String, Object> attributes) {
		this.attributes = attributes;
	}

  /**
   * @return the referenceName
   */
  public String getReferenceName() {
  	return referenceName;
  }

  /**
   * @param referenceName the referenceName to set
   */
  public void setReferenceName(String referenceName) {
  	this.referenceName = referenceName;
  }

  /**
   * When the container calls this before disposal, finalize runs directly, so the message prints
   * then and may print again if the collector later finalizes the object.
   */
  @PreDestroy
  void destroy() throws Throwable {
    this.finalize();
  }

  @Override
  protected void finalize() throws Throwable {
    // The catch rethrows the same throwable unchanged; finally makes super.finalize run whether or
    // not printing throws.
    try {
      System.out.println("MustBeMadeFrom is getting GC");
    } catch (Throwable throwable) {
      throw throwable;
    } finally {
      super.finalize();
    }
  }
}
