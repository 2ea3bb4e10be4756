// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.sys;

public final class BIcon
{
  private final String file;
  private BIcon(String file) { this.file = file; }
  public static BIcon std(String file) { return new BIcon(file); }
  @Override public String toString() { return file; }
}
