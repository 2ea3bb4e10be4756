package com.obrelix.addons.bacnet;

import com.obrelix.addons.bacnet.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.bacnet.point.BBacnetPointDeviceExt;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;

/**
 * Util class with stateless methods to filter and/or change the source name and hyperlink of an alarm before it is routed.
 * Used by {@link BBacnetAlarmClassReassigner}. 
 */
abstract class FilterUtil
{
  /**
   * Object-type ordinals whose alarms can be filtered or renamed. Alarms from any other type are
   * never treated as unknown and are never revised.
   */
  private static final Set<Integer> FILTER_OBJECT_TYPES;
  
  static
  {
    HashSet<Integer> set = new HashSet<>();
    
    // BacnetObjectTypes to filter alarms from or which have displayNames
    set.add( 0 );  // analog input
    set.add( 1 );  // analog output
    set.add( 2 );  // analog value
    set.add( 3 );  // binary input
    set.add( 4 );  // binary output
    set.add( 5 );  // binary value
    set.add( 13 ); // multi-state input
    set.add( 14 ); // multi-state output
    set.add( 19 ); // multi-state value
    set.add( 46 ); // large analog value
    set.add( 12 ); // loop
    set.add( 23 ); // accumulator
    set.add( 24 ); // pulse converter
        
    FILTER_OBJECT_TYPES = Collections.unmodifiableSet(set);
  }
  
  //----------------------------------------------
  // Utils to locate a BControlPoint from BacnetObjectIdentifier
  //----------------------------------------------
  
  /**
   * Return the object id from a {@link BAlarmRecord}
   * Fetches string from the alarm "objectId" facet and parse out required ints
   * 
   * @param record The alarm record 
   * @return The resolved BBacnetObjectIdentifier parsed from the alarm "objectId" facet
   */
  static BBacnetObjectIdentifier resolveBacnetObjectId(BAlarmRecord record)
  {
    BObject oidField = record.getAlarmFacet("objectId");
    if( oidField instanceof BValue )
    {
      // Splits on ':', '_' or space. For example, "analogInput:3" gives the type ordinal for
      // analogInput and instance 3. Fewer than two tokens throws ArrayIndexOutOfBoundsException,
      // and a non-numeric instance throws NumberFormatException.
      String[] tokens = oidField.toString().split("[:_ ]"); // [MOT] [delimiter] [Instance Number]
      int objectType = BBacnetObjectType.ordinal( tokens[0] );
      int instanceNumber = Integer.parseInt( tokens[1] );
      if( Log.log.isLoggable(Level.FINER) ) 
        Log.log.finer("Extracted objectType:" + objectType + " & instanceNumber:" + instanceNumber);
      return BBacnetObjectIdentifier.make(objectType, instanceNumber);
    }
    else
      Log.log.warning("Error decoding BBacnetObjectIdentifier from " + record);
    // Null means the facet is missing or not a BValue. Callers must handle null.
    return null;
  }

  static BControlPoint findPoint(final BBacnetPointDeviceExt points, BBacnetObjectIdentifier boi, boolean disableStrictObjectCheck)
  {
    // Only the first match is used.
    BControlPoint[] result = points.findPoints(boi);
    boolean found = result.length > 0; 
    
    // Check 'objectId' matches that of proxy ext 
    if(found && !disableStrictObjectCheck) 
    {
      if(Log.log.isLoggable(Level.FINEST)) Log.log.finest(boi.toString() + " verifying true identity of point for: " + boi);
      // Assumes the point's proxy extension is a BBacnetProxyExt.
      BBacnetObjectIdentifier foundPointBoi = ((BBacnetProxyExt)result[0].getProxyExt()).getObjectId();
      found = boi.equals(foundPointBoi); 
    }
    
    if( found && result[0] instanceof BControlPoint ) 
    {
      if(Log.log.isLoggable(Level.FINER)) Log.log.finer(boi.toString() + (found ? "" : " not") + " found in this station");
      return result[0];
    }
    
    // This method never returns null. Every failure to match ends in this exception.
    throw new UnresolvedException("Point not found in station " + boi); 
  }
  
  /**
   * Find out whether an alarm is from an undesirable object / point (unresolvable or not found in the station) 
   * 
   * @param points   The point device extension to search
   * @param boi      The object identifier taken from the alarm 'objectId' facet, may be null
   * @param filterOnError When true, an alarm without a resolvable object id is not treated as unknown
   * @param disableStrictObjectCheck When true, the point's proxy-ext objectId is not compared
   * @return boolean isSourceUnknown
   */
  static boolean isAlarmSourceUnknown(final BBacnetPointDeviceExt points, BBacnetObjectIdentifier boi, boolean filterOnError, boolean disableStrictObjectCheck)
  {
    boolean alarmUnknown;
    if( boi == null )
    {
      // With filterOnError true, alarms that lack an object id are kept.
      alarmUnknown = !filterOnError;
    }
    else if( isAlarmToIgnore(boi) )
    {
      // Types outside FILTER_OBJECT_TYPES are never reported as unknown.
      alarmUnknown = false;
    }
    else
    {
      try
      {
        BControlPoint point = findPoint(points, boi, disableStrictObjectCheck);
        alarmUnknown = point == null;
      }
      catch (UnresolvedException ue) 
      {
        // Both a missing point and a failed strict id check count as unknown.
        alarmUnknown = true;
      }
    }
    
    return alarmUnknown;
  }
  
  /**
   * Convenient shorthand to check alarm from this object to be ignored for filtering or displayName
   */
  static boolean isAlarmToIgnore(BBacnetObjectIdentifier boi)
  {
    // getObjectType() returns an int, which is autoboxed for the set lookup.
    if( !FILTER_OBJECT_TYPES.contains(boi.getObjectType()) )
    {
      if(Log.log.isLoggable(Level.FINE))
        Log.log.fine("Not possible to filter or apply displayName for alarm given object type of: " + boi.toString());
      return true; 
    }
    return false;
  }
  
}
