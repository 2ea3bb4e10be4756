package com.obrelix.addons.bacnet;

import com.obrelix.addons.bacnet.util.Log;
import com.obrelix.addons.bacnet.util.ParentLegal;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.alarm.BBacnetAlarmDeviceExt;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.point.BBacnetPointDeviceExt;
import javax.baja.control.BControlPoint;
import javax.baja.naming.SlotPath;
import javax.baja.naming.UnresolvedException;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.IllegalChildException;
import javax.baja.sys.IllegalParentException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Component placed under a BBacnetDevice, at most one per device. It receives the device's alarms,
 * can filter or revise them, and hands each one to the first child BNCAlarmClassReassign that
 * accepts it. If no child accepts it, the alarm goes to the fallback alarm class.
 */
@NiagaraType
@NiagaraProperties
(
  {
    @NiagaraProperty
    (
      name = "enabled",
      type = "boolean",
      defaultValue = "true",
      flags = 4
    ),
    @NiagaraProperty
    (
      name = "fallbackAlarmClass",
      type = "String",
      defaultValue = "defaultAlarmClass",
      flags = 8,
      facets = @Facet("BFacets.make(BFacets.FIELD_EDITOR, BString.make(\"alarm:AlarmClassFE\"))")
    ),
    @NiagaraProperty
    (
      name = "useBacnetAlarmPriority",
      type = "boolean",
      defaultValue = "false",
      flags = 261
    ),
    @NiagaraProperty
    (
      name = "setAlarmHyperlink",
      type = "boolean",
      defaultValue = "false",
      flags = 256
    ),
    @NiagaraProperty
    (
      name = "replaceSourcenameWithDisplayname",
      type = "boolean",
      defaultValue = "false",
      flags = 256
    ),
    @NiagaraProperty
    (
      name = "filterAlarmsFromUnknownObjects",
      type = "boolean",
      defaultValue = "false",
      flags = 256
    ),
    @NiagaraProperty
    (
      name = "numberDiscarded",
      type = "int",
      defaultValue = "0",
      flags = 65603
    ),
    @NiagaraProperty
    (
      name = "filterAlarmsOnError",
      type = "boolean",
      defaultValue = "false",
      flags = 260
    ),
    @NiagaraProperty
    (
      name = "disableStrictObjectIdCheck",
      type = "boolean",
      defaultValue = "false",
      flags = 260
    )
  }
)
public class BBacnetAlarmClassReassigner extends BComponent
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "enabled"
  
  /**
   * Slot for the <code>enabled</code> property.
   * @see #getEnabled
   * @see #setEnabled
   */
  public static final Property enabled = newProperty(4, true, null);
  
  /**
   * Get the <code>enabled</code> property.
   * @see #enabled
   */
  public boolean getEnabled() { return getBoolean(enabled); }
  
  /**
   * Set the <code>enabled</code> property.
   * @see #enabled
   */
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  
  //endregion Property "enabled"

  //region Property "fallbackAlarmClass"
  
  /**
   * Slot for the <code>fallbackAlarmClass</code> property.
   * Assigned to alarms that do not match configured paths
   * @see #getFallbackAlarmClass
   * @see #setFallbackAlarmClass
   */
  public static final Property fallbackAlarmClass = newProperty(8, "defaultAlarmClass", BFacets.make(BFacets.FIELD_EDITOR, BString.make("alarm:AlarmClassFE")));
  
  /**
   * Get the <code>fallbackAlarmClass</code> property.
   * Assigned to alarms that do not match configured paths
   * @see #fallbackAlarmClass
   */
  public String getFallbackAlarmClass() { return getString(fallbackAlarmClass); }
  
  /**
   * Set the <code>fallbackAlarmClass</code> property.
   * Assigned to alarms that do not match configured paths
   * @see #fallbackAlarmClass
   */
  public void setFallbackAlarmClass(String v) { setString(fallbackAlarmClass, v, null); }
  
  //endregion Property "fallbackAlarmClass"

  //region Property "useBacnetAlarmPriority"
  
  /**
   * Slot for the <code>useBacnetAlarmPriority</code> property.
   * Deprecated; reset to false when a routed alarm finds it set
   * @see #getUseBacnetAlarmPriority
   * @see #setUseBacnetAlarmPriority
   */
  public static final Property useBacnetAlarmPriority = newProperty(261, false, null);
  
  /**
   * Get the <code>useBacnetAlarmPriority</code> property.
   * Deprecated; reset to false when a routed alarm finds it set
   * @see #useBacnetAlarmPriority
   */
  public boolean getUseBacnetAlarmPriority() { return getBoolean(useBacnetAlarmPriority); }
  
  /**
   * Set the <code>useBacnetAlarmPriority</code> property.
   * Deprecated; reset to false when a routed alarm finds it set
   * @see #useBacnetAlarmPriority
   */
  public void setUseBacnetAlarmPriority(boolean v) { setBoolean(useBacnetAlarmPriority, v, null); }
  
  //endregion Property "useBacnetAlarmPriority"

  //region Property "setAlarmHyperlink"
  
  /**
   * Slot for the <code>setAlarmHyperlink</code> property.
   * Set the hyperlink of the alarm to the matching object
   * @see #getSetAlarmHyperlink
   * @see #setSetAlarmHyperlink
   */
  public static final Property setAlarmHyperlink = newProperty(256, false, null);
  
  /**
   * Get the <code>setAlarmHyperlink</code> property.
   * Set the hyperlink of the alarm to the matching object
   * @see #setAlarmHyperlink
   */
  public boolean getSetAlarmHyperlink() { return getBoolean(setAlarmHyperlink); }
  
  /**
   * Set the <code>setAlarmHyperlink</code> property.
   * Set the hyperlink of the alarm to the matching object
   * @see #setAlarmHyperlink
   */
  public void setSetAlarmHyperlink(boolean v) { setBoolean(setAlarmHyperlink, v, null); }
  
  //endregion Property "setAlarmHyperlink"

  //region Property "replaceSourcenameWithDisplayname"
  
  /**
   * Slot for the <code>replaceSourcenameWithDisplayname</code> property.
   * Replace the source name of the alarm with the 'displayName' of the matching object
   * @see #getReplaceSourcenameWithDisplayname
   * @see #setReplaceSourcenameWithDisplayname
   */
  public static final Property replaceSourcenameWithDisplayname = newProperty(256, false, null);
  
  /**
   * Get the <code>replaceSourcenameWithDisplayname</code> property.
   * Replace the source name of the alarm with the 'displayName' of the matching object
   * @see #replaceSourcenameWithDisplayname
   */
  public boolean getReplaceSourcenameWithDisplayname() { return getBoolean(replaceSourcenameWithDisplayname); }
  
  /**
   * Set the <code>replaceSourcenameWithDisplayname</code> property.
   * Replace the source name of the alarm with the 'displayName' of the matching object
   * @see #replaceSourcenameWithDisplayname
   */
  public void setReplaceSourcenameWithDisplayname(boolean v) { setBoolean(replaceSourcenameWithDisplayname, v, null); }
  
  //endregion Property "replaceSourcenameWithDisplayname"

  //region Property "filterAlarmsFromUnknownObjects"
  
  /**
   * Slot for the <code>filterAlarmsFromUnknownObjects</code> property.
   * Discard alarms when they arrive from objects not present in the commissioned devices in this station
   * @see #getFilterAlarmsFromUnknownObjects
   * @see #setFilterAlarmsFromUnknownObjects
   */
  public static final Property filterAlarmsFromUnknownObjects = newProperty(256, false, null);
  
  /**
   * Get the <code>filterAlarmsFromUnknownObjects</code> property.
   * Discard alarms when they arrive from objects not present in the commissioned devices in this station
   * @see #filterAlarmsFromUnknownObjects
   */
  public boolean getFilterAlarmsFromUnknownObjects() { return getBoolean(filterAlarmsFromUnknownObjects); }
  
  /**
   * Set the <code>filterAlarmsFromUnknownObjects</code> property.
   * Discard alarms when they arrive from objects not present in the commissioned devices in this station
   * @see #filterAlarmsFromUnknownObjects
   */
  public void setFilterAlarmsFromUnknownObjects(boolean v) { setBoolean(filterAlarmsFromUnknownObjects, v, null); }
  
  //endregion Property "filterAlarmsFromUnknownObjects"

  //region Property "numberDiscarded"
  
  /**
   * Slot for the <code>numberDiscarded</code> property.
   * Total number of alarms discarded given no matching object found in station.
   * @see #getNumberDiscarded
   * @see #setNumberDiscarded
   */
  public static final Property numberDiscarded = newProperty(65603, 0, null);
  
  /**
   * Get the <code>numberDiscarded</code> property.
   * Total number of alarms discarded given no matching object found in station.
   * @see #numberDiscarded
   */
  public int getNumberDiscarded() { return getInt(numberDiscarded); }
  
  /**
   * Set the <code>numberDiscarded</code> property.
   * Total number of alarms discarded given no matching object found in station.
   * @see #numberDiscarded
   */
  public void setNumberDiscarded(int v) { setInt(numberDiscarded, v, null); }
  
  //endregion Property "numberDiscarded"

  //region Property "filterAlarmsOnError"
  
  /**
   * Slot for the <code>filterAlarmsOnError</code> property.
   * When filtering unknown objects, keep alarms whose 'objectId' cannot be resolved
   * @see #getFilterAlarmsOnError
   * @see #setFilterAlarmsOnError
   */
  public static final Property filterAlarmsOnError = newProperty(260, false, null);
  
  /**
   * Get the <code>filterAlarmsOnError</code> property.
   * When filtering unknown objects, keep alarms whose 'objectId' cannot be resolved
   * @see #filterAlarmsOnError
   */
  public boolean getFilterAlarmsOnError() { return getBoolean(filterAlarmsOnError); }
  
  /**
   * Set the <code>filterAlarmsOnError</code> property.
   * When filtering unknown objects, keep alarms whose 'objectId' cannot be resolved
   * @see #filterAlarmsOnError
   */
  public void setFilterAlarmsOnError(boolean v) { setBoolean(filterAlarmsOnError, v, null); }
  
  //endregion Property "filterAlarmsOnError"

  //region Property "disableStrictObjectIdCheck"
  
  /**
   * Slot for the <code>disableStrictObjectIdCheck</code> property.
   * Do not verify that the value of the 'objectId' is the same as that of the matching point's proxyExt.
   * @see #getDisableStrictObjectIdCheck
   * @see #setDisableStrictObjectIdCheck
   */
  public static final Property disableStrictObjectIdCheck = newProperty(260, false, null);
  
  /**
   * Get the <code>disableStrictObjectIdCheck</code> property.
   * Do not verify that the value of the 'objectId' is the same as that of the matching point's proxyExt.
   * @see #disableStrictObjectIdCheck
   */
  public boolean getDisableStrictObjectIdCheck() { return getBoolean(disableStrictObjectIdCheck); }
  
  /**
   * Set the <code>disableStrictObjectIdCheck</code> property.
   * Do not verify that the value of the 'objectId' is the same as that of the matching point's proxyExt.
   * @see #disableStrictObjectIdCheck
   */
  public void setDisableStrictObjectIdCheck(boolean v) { setBoolean(disableStrictObjectIdCheck, v, null); }
  
  //endregion Property "disableStrictObjectIdCheck"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetAlarmClassReassigner.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  /**
   * Alarm input method.
   */
  void routeAlarm(BAlarmRecord record)
  {
    // Records that arrive while the component is not running are dropped, not sent to the fallback
    // class. The points field used by pre-route revisions is only assigned in started().
    if( !isRunning() ) return;
    if(log.isLoggable(Level.FINEST)) log.finest(getName() + " routeAlarm: " + record);
    
    // Shortcut when disabled
    if( !getEnabled() )
    {
      if(log.isLoggable(Level.FINE))
        log.fine("Router disabled, forwarding record to fallback alarm class: " + getFallbackAlarmClass());
      // When disabled, no filtering or revisions happen and every record goes to the fallback
      // class unchanged.
      submitToAlarmService(record, getFallbackAlarmClass());
      return;
    }
    
    // Pre-route work runs only when at least one option needs it, so the objectId facet is not
    // parsed otherwise. A record it discards is not routed.
    if((getFilterAlarmsFromUnknownObjects() || getReplaceSourcenameWithDisplayname() || getSetAlarmHyperlink())
        && makePreRouteRevisions(record))
      return;
      
    boolean published = false;
    // Children are tried in slot order and the first one to return true wins. If two children
    // share an NC value, the earlier one always takes the alarm.
    IAlarmReassigner[] children = getChildren( IAlarmReassigner.class );
    for( IAlarmReassigner child : children )
    {
      if( child.routeAlarm(record) )
      {
        if(log.isLoggable(Level.FINE)) log.fine(getName() + " routeAlarm succeeded : " + record);
        published = true; break;
      }
    }
    
    // Each record that is not discarded is submitted exactly once: by the matching child, or here to the fallback class.
    if( !published )
    {
      // Fallback
      if(log.isLoggable(Level.FINE)) log.fine(getName() + " routeAlarm failed : " + record);
      submitToAlarmService(record, getFallbackAlarmClass());
    }

    else
      makePostRouteRevisions(record);
  }
  
  // Mutates the caller's record by setting its alarm class, then hands it to the station's alarm
  // service.
  void submitToAlarmService(BAlarmRecord record, String alarmClass)
  {
    record.setAlarmClass(alarmClass);
    BAlarmService as = (BAlarmService)Sys.getService( BAlarmService.TYPE );
    as.routeAlarm( record );
  }

  /**
   * Check whether the alarm is to be discarded given an unknown object as alarm source,
   * then perform revisions on the record alarm data before it is routed.
   * @return true when the record is discarded
   */
  private boolean makePreRouteRevisions(BAlarmRecord record)
  {
    try
    {
      // boi is null when the record's objectId facet is absent or not a BValue. A malformed
      // objectId throws, and the catch below logs it.
      BBacnetObjectIdentifier boi = FilterUtil.resolveBacnetObjectId(record);
      // With filterAlarmsOnError false, a null boi counts as an unknown source.
      if( getFilterAlarmsFromUnknownObjects() 
          && FilterUtil.isAlarmSourceUnknown(points, boi, getFilterAlarmsOnError(), getDisableStrictObjectIdCheck()) )
      {
        log.fine(() -> "Discarding alarm as source object not found in station " + record);
        // The discarded record is neither revised nor routed.
        setNumberDiscarded(getNumberDiscarded() + 1);
        return true;
      }

      // Check that this alarm denotes a source that this handler can read a valid name given the MOT
      if( (getReplaceSourcenameWithDisplayname() || getSetAlarmHyperlink())
            && boi != null && !FilterUtil.isAlarmToIgnore(boi) )
      {
        // Throws UnresolvedException when no point matches or the strict id check fails. That
        // exception is caught below, so neither revision is applied.
        BControlPoint point = FilterUtil.findPoint(points, boi, getDisableStrictObjectIdCheck());
        
        // The source name is replaced before the hyperlink is set. Each step merges its own key
        // into the alarm data, so neither overwrites the other.
        if( getReplaceSourcenameWithDisplayname() )
          RevisionUtil.replaceSourceName(record, point);
          
        if( getSetAlarmHyperlink() )
          RevisionUtil.setHyperlink(record, point);
      }
    }
    catch (UnresolvedException ur)
    {
      // A missing point is an expected case, so it is only logged at FINE. Both catches swallow
      // the error so the record is still routed, without revisions.
      if(log.isLoggable(Level.FINE)) log.log(Level.FINE, "Error replacing source and/or hyperlink on record " + record.getUuid(), ur);
    }
    catch (Exception e)
    {
      log.log(Level.WARNING, "Error performing pre-routing tasks on record " + record.getUuid(), e);
    }
    return false;
  }
 
  /**
   *  Perform revisions on record alarm data after it has been routed to an NCAlarmClassReassign
   */
  private void makePostRouteRevisions(BAlarmRecord record)
  {      
    // The alarm priority option is deprecated and is switched off when found set
    if( getUseBacnetAlarmPriority() )
    {
      // Runs only after a child has routed the record, so records that go to the fallback class
      // leave the flag untouched.
      log.warning("Alarm Priority setting is deprecated, changing to false");
      setUseBacnetAlarmPriority(false);
    }
  }
  
//------------------------------------------------------
  //  Lifecycle
  //------------------------------------------------------

  @Override
  public void started()
  throws Exception
  {
    // Cached here and read later by the routing path. Both getters cast the parent to
    // BBacnetDevice.
    points = getPoints();
    alarms = getAlarmDeviceExt();

    // The name is built from the component name plus its handle so it is unique per reassigner. It
    // is escaped so it is a legal slot name.
    processorName = SlotPath.escape(getName() + '-' + getHandle().toString());
    
    // On restart an existing processor is reused rather than duplicated. The reassignerOrd of an
    // existing processor is not rewritten here.
    if( alarms.get( processorName ) == null )
    {
      BCustomBacnetEventProcessor processor = new BCustomBacnetEventProcessor();
      // The processor locates this reassigner through its handle ord.
      processor.setReassignerOrd( getHandleOrd() );
      alarms.add( processorName, processor, 256 );
    }
    
  }

  // processorName is null if started() never ran. In that case there is nothing to remove.
  @Override
  public void stopped()
  throws Exception
  {
    // Only remove the event processor while the station is running
    if( processorName == null || !Sys.getStation().isRunning() )
      return;
    
    if( alarms.get( processorName ) != null )
      alarms.remove( processorName );
  }
  
  //------------------------------------------------------------
  // LEGALITY METHODS
  //------------------------------------------------------------

  @Override
  public boolean isChildLegal(BComponent child)
  {
    // Any other child type throws rather than returning false. The error carries the "noChild"
    // message key with this type's name.
    if( child instanceof BNCAlarmClassReassign )
      return true;
    throw (new IllegalChildException(BBacnetAlarmClassReassigner.TYPE.getModule().getModuleName(), "noChild", THIS_TYPE_NAME));
  }

  // Throws if the parent already holds a reassigner, which keeps the one-per-device rule.
  @Override
  public boolean isParentLegal(BComponent parent)
  {
    // Only a single reassigner is allowed per parent
    BBacnetAlarmClassReassigner[] children = parent.getChildren( BBacnetAlarmClassReassigner.class );
    if( children.length > 0 )
      throw (new IllegalParentException(BBacnetAlarmClassReassigner.TYPE.getModule().getModuleName(), "parent.single", null));

    // The parent must be a BBacnetDevice, which getDevice() relies on for its cast.
    return ParentLegal.is(this, parent, BBacnetDevice.TYPE);
  }

  //------------------------------------------------------
  // UI
  //------------------------------------------------------

  public BIcon getIcon()
  {
    return BIcon.std("alarm.png");
  }
  
  //------------------------------------------------------
  // Accessors
  //------------------------------------------------------
  
  // The cast is valid only because isParentLegal restricts the parent to BBacnetDevice.
  public BBacnetDevice getDevice() { return (BBacnetDevice)getParent(); }
  public BBacnetAlarmDeviceExt getAlarmDeviceExt() { return getDevice().getAlarms(); }
  public BBacnetPointDeviceExt getPoints() { return getDevice().getPoints(); }
  
  //------------------------------------------------------
  // Private data
  //------------------------------------------------------
  
  protected String processorName;
  // Both fields are null until started() has run.
  private BBacnetPointDeviceExt points;
  private BBacnetAlarmDeviceExt alarms;

  private static final Logger log = Log.log;
  // Message argument for the IllegalChildException thrown by isChildLegal.
  private static final Object[] THIS_TYPE_NAME = new Object[] { BBacnetAlarmClassReassigner.TYPE.getTypeName() };
}
