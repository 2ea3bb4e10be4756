// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.bacnet.enums;

import java.util.Arrays;
import java.util.List;

/** The standard BACnet object types, by ordinal. */
public final class BBacnetObjectType
{
  /**
   * This stub knows ordinals 0 to 54 only, so tag throws IndexOutOfBoundsException above that,
   * whereas BACnet defines further standard types and a proprietary range from 128.
   */
  private static final List<String> TAGS = Arrays.asList(
    "analogInput", "analogOutput", "analogValue", "binaryInput", "binaryOutput", "binaryValue",
    "calendar", "command", "device", "eventEnrollment", "file", "group", "loop", "multiStateInput",
    "multiStateOutput", "notificationClass", "program", "schedule", "averaging", "multiStateValue",
    "trendLog", "lifeSafetyPoint", "lifeSafetyZone", "accumulator", "pulseConverter", "eventLog",
    "globalGroup", "trendLogMultiple", "loadControl", "structuredView", "accessDoor", "timer",
    "accessCredential", "accessPoint", "accessRights", "accessUser", "accessZone",
    "credentialDataInput", "networkSecurity", "bitstringValue", "characterstringValue",
    "datePatternValue", "dateValue", "datetimePatternValue", "datetimeValue", "integerValue",
    "largeAnalogValue", "octetstringValue", "positiveIntegerValue", "timePatternValue", "timeValue",
    "notificationForwarder", "alertEnrollment", "channel", "lightingOutput");

  private BBacnetObjectType() {}

  public static int ordinal(String tag)
  {
    int ordinal = TAGS.indexOf(tag);
    if( ordinal < 0 ) throw new IllegalArgumentException("Unknown object type " + tag);
    return ordinal;
  }

  public static String tag(int ordinal) { return TAGS.get(ordinal); }
}
