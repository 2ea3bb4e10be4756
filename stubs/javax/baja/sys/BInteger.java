// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.sys;

public final class BInteger extends BValue
{
  private final int value;
  private BInteger(int value) { this.value = value; }
  public static BInteger make(int value) { return new BInteger(value); }
  @Override public String toString() { return Integer.toString(value); }
}
