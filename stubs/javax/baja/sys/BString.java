// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.sys;

public final class BString extends BValue
{
  private final String value;
  private BString(String value) { this.value = value; }
  public static BString make(String value) { return new BString(value); }
  @Override public String toString() { return value; }
}
