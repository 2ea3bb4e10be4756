// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.naming;

/** Slot names keep ASCII letters, digits (not first) and '_'; others become $xx, or $uxxxx above 0xff. */
public final class SlotPath
{
  private SlotPath() {}

  public static String escape(String s)
  {
    StringBuilder b = new StringBuilder();
    for( int i = 0; i < s.length(); i++ )
    {
      char c = s.charAt(i);
      if( c < 128 && (Character.isLetter(c) || c == '_' || (i > 0 && Character.isDigit(c))) ) b.append(c);
      else b.append(c < 256 ? String.format("$%02x", (int)c) : String.format("$u%04x", (int)c));
    }
    return b.toString();
  }

  public static String unescape(String s)
  {
    StringBuilder b = new StringBuilder();
    for( int i = 0; i < s.length(); i++ )
    {
      if( s.charAt(i) != '$' ) { b.append(s.charAt(i)); continue; }
      boolean wide = s.charAt(i + 1) == 'u';
      int from = i + (wide ? 2 : 1), to = from + (wide ? 4 : 2);
      b.append((char)Integer.parseInt(s.substring(from, to), 16));
      i = to - 1;
    }
    return b.toString();
  }
}
