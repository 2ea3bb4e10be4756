package com.obrelix.addons.bacnet.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.IllegalParentException;
import javax.baja.sys.Type;

public final class ParentLegal {
  private ParentLegal() {
  }

  /**
   * True when the parent is of the given type; otherwise throws an IllegalParentException from the
   * child's module whose message names the child's type and the type it needs.
   */
  public static boolean is(BComponent child, BComponent parent, Type type) {
    if (parent.getType().is(type)) {
      return true;
    }
    throw new IllegalParentException(
        child.getType().getModule().getModuleName(),
        "parent.illegal",
        new Object[] {child.getType().getTypeName(), type.getTypeName()});
  }
}
