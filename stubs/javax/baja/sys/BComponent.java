// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.sys;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;

/**
 * A component: frozen property values, dynamic slots in slot order, legality checks on add, and
 * the started/stopped lifecycle while it is mounted under a running parent.
 */
public class BComponent extends BValue
{
  private static int lastHandle;

  private final String handle = Integer.toHexString(++lastHandle);
  private final Map<Property, Object> values = new HashMap<>();
  private final Map<String, BValue> slots = new LinkedHashMap<>();
  private BComponent parent;
  private String name;
  private String displayName;
  private boolean running;

  protected static Property newProperty(int flags, Object defaultValue, BFacets facets) { return new Property(defaultValue); }

  private Object value(Property p) { return values.containsKey(p) ? values.get(p) : p.defaultValue; }
  public BValue get(Property p) { return (BValue)value(p); }
  public boolean getBoolean(Property p) { return (Boolean)value(p); }
  public int getInt(Property p) { return (Integer)value(p); }
  public String getString(Property p) { return (String)value(p); }
  /**
   * Setters here only store the value and ignore the context; unlike Niagara, no changed callback
   * or event follows a set.
   */
  public void set(Property p, BValue v, Context cx) { values.put(p, v); }
  public void setBoolean(Property p, boolean v, Context cx) { values.put(p, v); }
  public void setInt(Property p, int v, Context cx) { values.put(p, v); }
  public void setString(Property p, String v, Context cx) { values.put(p, v); }

  public BValue get(String name) { return slots.get(name); }

  public void add(String name, BValue value, int flags)
  {
    // A duplicate name gives IllegalArgumentException in this stub, unlike Niagara, which throws
    // DuplicateSlotException.
    if( slots.containsKey(name) ) throw new IllegalArgumentException("Duplicate slot " + name);
    BComponent child = value instanceof BComponent ? (BComponent)value : null;
    if( child != null )
    {
      // An illegal child or parent gives IllegalArgumentException here, unlike Niagara, which
      // throws IllegalChildException or IllegalParentException; the module's own checks throw
      // before this line is reached.
      if( !isChildLegal(child) || !child.isParentLegal(this) ) throw new IllegalArgumentException("Illegal child " + name);
      child.parent = this;
      child.name = name;
    }
    slots.put(name, value);
    if( child != null && running ) child.start();
  }

  public void remove(String name)
  {
    BValue value = slots.remove(name);
    if( value instanceof BComponent && ((BComponent)value).running ) ((BComponent)value).stop();
  }

  /** The dynamic slot values that are instances of cls, in slot order. */
  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<T> list = new ArrayList<>();
    for( BValue v : slots.values() )
      if( cls.isInstance(v) ) list.add((T)v);
    return list.toArray((T[])Array.newInstance(cls, list.size()));
  }

  /** This component and every component below it, depth first. */
  public List<BComponent> getTree()
  {
    List<BComponent> list = new ArrayList<>();
    list.add(this);
    for( BComponent c : getChildren(BComponent.class) ) list.addAll(c.getTree());
    return list;
  }

  public BComponent getParent() { return parent; }
  public String getName() { return name; }
  public void setDisplayName(String displayName) { this.displayName = displayName; }
  public String getDisplayName(Context cx) { return displayName != null ? displayName : SlotPath.unescape(name); }
  public Object getHandle() { return handle; }
  public BOrd getHandleOrd() { return BOrd.make("station:|h:" + handle); }
  public BOrd getSlotPathOrd() { return BOrd.make("station:|slot:" + slotPath()); }
  private String slotPath() { return parent == null ? "" : parent.slotPath() + '/' + name; }

  public boolean isChildLegal(BComponent child) { return true; }
  public boolean isParentLegal(BComponent parent) { return true; }

  public boolean isRunning() { return running; }
  public void started() throws Exception {}
  public void stopped() throws Exception {}

  void start()
  {
    running = true;
    try { started(); } catch (Exception e) { throw new IllegalStateException(e); }
    for( BComponent c : getChildren(BComponent.class) ) c.start();
  }

  void stop()
  {
    running = false;
    for( BComponent c : getChildren(BComponent.class) ) c.stop();
    try { stopped(); } catch (Exception e) { throw new IllegalStateException(e); }
  }
}
