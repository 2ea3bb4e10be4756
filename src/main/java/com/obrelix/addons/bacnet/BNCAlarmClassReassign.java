/*
 * Routes an alarm record to a configured alarm class when the record's "NC" alarm facet equals
 * this component's NCAlarmClass. The parent BBacnetAlarmClassReassigner calls routeAlarm on each
 * IAlarmReassigner child in turn and stops at the first that returns true. On a match this class
 * submits the record through the parent's submitToAlarmService with its own alarmClass. A false
 * return leaves the record for later children or the parent's fallback class.
 */
package com.obrelix.addons.bacnet;

import com.obrelix.addons.bacnet.util.Log;
import com.obrelix.addons.bacnet.util.ParentLegal;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.IllegalChildException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The NCAlarmClass facets declare a minimum of 0 and a maximum of 255 for the compared value.
 */
@NiagaraType
@NiagaraProperties
(
  {
    @NiagaraProperty
    (
      name = "NCAlarmClass",
      type = "int",
      defaultValue = "0",
      facets = @Facet("BFacets.make( BFacets.make(BFacets.MIN, 0), BFacets.make(BFacets.MAX,255) )"),
      flags = 8
    ),
    @NiagaraProperty
    (
      name = "alarmClass",
      type = "String",
      defaultValue = "defaultAlarmClass",
      facets = @Facet("BFacets.make(BFacets.FIELD_EDITOR, BString.make(\"alarm:AlarmClassFE\"))")
    )
  }
)
/**
 * BNCAlarmClassReassign will reassign a BAlarmRecord to a matching AlarmClass. 
 */
public class BNCAlarmClassReassign extends BComponent implements IAlarmReassigner
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "NCAlarmClass"
  
  /**
   * Slot for the <code>NCAlarmClass</code> property.
   * @see #getNCAlarmClass
   * @see #setNCAlarmClass
   */
  public static final Property NCAlarmClass = newProperty(8, 0, BFacets.make( BFacets.make(BFacets.MIN, 0), BFacets.make(BFacets.MAX,255) ));
  
  /**
   * Get the <code>NCAlarmClass</code> property.
   * @see #NCAlarmClass
   */
  public int getNCAlarmClass() { return getInt(NCAlarmClass); }
  
  /**
   * Set the <code>NCAlarmClass</code> property.
   * @see #NCAlarmClass
   */
  public void setNCAlarmClass(int v) { setInt(NCAlarmClass, v, null); }
  
  //endregion Property "NCAlarmClass"

  //region Property "alarmClass"
  
  /**
   * Slot for the <code>alarmClass</code> property.
   * @see #getAlarmClass
   * @see #setAlarmClass
   */
  public static final Property alarmClass = newProperty(0, "defaultAlarmClass", BFacets.make(BFacets.FIELD_EDITOR, BString.make("alarm:AlarmClassFE")));
  
  /**
   * Get the <code>alarmClass</code> property.
   * @see #alarmClass
   */
  public String getAlarmClass() { return getString(alarmClass); }
  
  /**
   * Set the <code>alarmClass</code> property.
   * @see #alarmClass
   */
  public void setAlarmClass(String v) { setString(alarmClass, v, null); }
  
  //endregion Property "alarmClass"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNCAlarmClassReassign.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  //------------------------------------------------------
  // IAlarmReassigner API
  //------------------------------------------------------
  
  @Override
  public boolean routeAlarm(BAlarmRecord record)
  {
    // A record without an "NC" facet yields a value that fails the instanceof test, so it takes
    // the else branch and is not matched.
    BObject ncfield = record.getAlarmFacet( "NC" );
    if( ncfield instanceof BValue )
    {
      try 
      {
        // The facet's text must be a plain integer: "3" parses to 3 and "03" also to 3, but "3.0"
        // or text with spaces throws and is handled by the catch.
        int value  = Integer.parseInt( ncfield.toString() );
        // For example, an "NC" facet of "3" matches only the child whose NCAlarmClass is 3; other
        // children log and fall through.
        if( value == getNCAlarmClass() )
        {
          if( log.isLoggable( Level.FINE ) )
            log.fine( "Match! NC" + value + " routes to " + getNCAlarmClass() );

          // Returning true right after submitting stops the parent's loop and skips its fallback
          // submission, so the record reaches the alarm service once.
          getParentReassigner().submitToAlarmService(record, getAlarmClass());
          return true;
        }
        else if( log.isLoggable( Level.FINEST ) )
          log.finest( "Not routing: "  + getName() + " Alarm NC value " + value + " != " + getNCAlarmClass() );
      }
      catch (NumberFormatException e) 
      {
        // A parse failure is treated as no match and falls through to false, so the parent keeps
        // trying other children.
        if( log.isLoggable( Level.FINE ) )
          log.fine( "Could not parse ncfield number \"" + ncfield + '"' + record.getUuid() );
      }
    }
    else
    {
      if( log.isLoggable( Level.FINE ) )
        log.fine( "Non BValue type \"" + ncfield + "\" - check alarm data against UUID " + record.getUuid() );
    }
    
    // Reached for a missing, non-numeric or non-matching facet.
    return false;
  }
  
  //------------------------------------------------------------
  // LEGALITY METHODS
  //------------------------------------------------------------
  
  @Override
  public boolean isParentLegal(BComponent parent) { return ParentLegal.is(this, parent, BBacnetAlarmClassReassigner.TYPE); }
  
  @Override
  public boolean isChildLegal(BComponent child)
  {
    // Always throws, so no child can be added under this component.
    throw( new IllegalChildException(TYPE.getModule().getModuleName(), "noChild", THIS_TYPE_NAME) );
  }
  
  //------------------------------------------------------
  // UI
  //------------------------------------------------------

  public BIcon getIcon()
  {
    return BIcon.std("filter.png");
  }
  
  // The cast relies on the parent being a BBacnetAlarmClassReassigner, the type named in
  // isParentLegal.
  public BBacnetAlarmClassReassigner getParentReassigner() { return (BBacnetAlarmClassReassigner)getParent(); }
  
  //------------------------------------------------------
  // Private data
  //------------------------------------------------------
  
  private static final Logger log = Log.child( "NCAlarmClassReassign" );
  // Passed as the message argument of the IllegalChildException thrown by isChildLegal.
  private static final Object[] THIS_TYPE_NAME = new Object[] { BNCAlarmClassReassign.TYPE.getTypeName() };
}
