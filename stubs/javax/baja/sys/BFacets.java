// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

/** An immutable map of names to values. */
public final class BFacets extends BValue
{
  public static final String FIELD_EDITOR = "fieldEditor";
  public static final String MIN = "min";
  public static final String MAX = "max";
  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());

  private final Map<String, BValue> map;
  private BFacets(Map<String, BValue> map) { this.map = map; }

  public static BFacets make(String key, BValue value)
  {
    Map<String, BValue> map = new LinkedHashMap<>();
    map.put(key, value);
    return new BFacets(map);
  }
  public static BFacets make(String key, String value) { return make(key, BString.make(value)); }
  public static BFacets make(String key, int value) { return make(key, BInteger.make(value)); }

  /** Both facets merged; on a shared key the second one's value wins. */
  public static BFacets make(BFacets first, BFacets second)
  {
    Map<String, BValue> map = new LinkedHashMap<>(first.map);
    map.putAll(second.map);
    return new BFacets(map);
  }

  public BObject get(String key) { return map.get(key); }
  @Override public String toString() { return map.toString(); }
}
