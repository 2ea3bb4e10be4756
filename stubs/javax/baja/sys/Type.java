// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.sys;

public final class Type
{
  private final Class<?> cls;

  Type(Class<?> cls) { this.cls = cls; }

  /** The class name without its leading B. */
  public String getTypeName() { return cls.getSimpleName().substring(1); }
  public boolean is(Type type) { return type.cls.isAssignableFrom(cls); }
  /** The module whose manifest declares this type, or null. */
  public BModule getModule() { return BModule.declaring(cls.getName()); }
}
