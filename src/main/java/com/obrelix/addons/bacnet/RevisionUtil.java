package com.obrelix.addons.bacnet;

import com.obrelix.addons.bacnet.util.Log;

import java.util.logging.Level;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;

/**
 * Util class which provides functionality for replacing source name and hyperlink on an alarm.  
 */
abstract class RevisionUtil
{
  static void replaceSourceName(BAlarmRecord record, BControlPoint point)
  {
    // Slot names are stored escaped, so the name is unescaped before comparing. For example,
    // "Zone$20Temp" equals the display name "Zone Temp", so no replacement is made.
    String name = SlotPath.unescape(point.getName());
    String displayName = point.getDisplayName(null); 
    if( displayName != null && !name.equals(displayName) ) 
    {
      if(Log.log.isLoggable(Level.FINE)) Log.log.fine("Found a point to replace source name " + name + " > " + displayName);
      BFacets orig = record.getAlarmData();
      BFacets newSrcName = BFacets.make("sourceName", displayName);
      // The new sourceName is merged into the existing alarm data, so the other keys are kept.
      record.setAlarmData(BFacets.make(orig, newSrcName));
    }
  }
  
  static void setHyperlink(BAlarmRecord record, BControlPoint point)
  {
    // If user has set a hyperlink then use that value instead
    final String propName = "hyperlinkOrd";
    // Null when the point has no hyperlinkOrd slot; the point's own slot path is then used.
    // DEFAULT and NULL are compared by identity.
    BOrd customerSuppliedHyperlink = (BOrd)point.get(propName);
    BString hyperlinkOrd;
    if( customerSuppliedHyperlink != null )
    {
      if( customerSuppliedHyperlink == BOrd.DEFAULT || customerSuppliedHyperlink == BOrd.NULL )
      {
        // Do not set any ord given not filled in by user
        if(Log.log.isLoggable(Level.FINEST)) Log.log.finest("Not setting any hyperlink given empty " + propName + " slot");
        return;
      }
      else // insert the property value into the facet if not null/default 
      {
        hyperlinkOrd = BString.make(customerSuppliedHyperlink.toString());
      }
    }
    else
    {
      // Falls back to the point's own slot path.
      hyperlinkOrd = BString.make(point.getSlotPathOrd().toString());
    }
    
    BFacets hyper = BFacets.make("hyperlinkOrd", hyperlinkOrd);
    if(Log.log.isLoggable(Level.FINE)) Log.log.fine("Setting hyperlink for point " + point.getName());
    BFacets orig = record.getAlarmData();
    record.setAlarmData(BFacets.make(orig, hyper));
  }
}
