package com.lanvebex.enovia.variant.base.sorting;

/**
 * Model of the sort panel: the object types that can be sorted and the attributes they
 * sort on (their name, identifier and description). Changing the types shows them in
 * the view.
 */
public class EnoviaSortFilterModel {

  /** The attribute that stands for the name of the object. */
  public static final String NAME = "NAME";

  private static final String[] ATTRIBUTES = { NAME, "ID", "DESCRIPTION" };

  private String[] types;
  private SortFilterView view;

  public EnoviaSortFilterModel(String[] types) {
    // A null array becomes an empty one, so getTypes never returns null.
    this.types = types == null ? new String[0] : types;
  }

  public void setView(SortFilterView view) {
    this.view = view;
  }

  public String[] getTypes() {
    return types;
  }

  /**
   * The view is told only after the types are stored, so typesChanged reads the new ones.
   */
  public void setTypes(String[] types) {
    this.types = types == null ? new String[0] : types;
    if (view != null) {
      view.typesChanged();
    }
  }

  /**
   * The attributes an object of these types sorts on.
   */
  public Object[] getAttributes() {
    // Returns a copy, so callers cannot change the shared attribute list.
    return (Object[]) ATTRIBUTES.clone();
  }
}
