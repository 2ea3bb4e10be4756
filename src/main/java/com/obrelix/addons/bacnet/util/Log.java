/*
 * Supplies the module's shared java.util.logging logger, child loggers under the same prefix,
 * FINEST-level stack-trace dumps, and audit records passed to the station Auditor. Auditing
 * substitutes placeholders for a null old value, new value or user, so those event fields are
 * always filled.
 */
package com.obrelix.addons.bacnet.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.security.AuditEvent;
import javax.baja.security.Auditor;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;

public final class Log {
  private static final String LOG_PREFIX = "bacnetAlarmRouter";
  private static final String DEFAULT_AUDIT_USERNAME = "bacnetAlarmRouter";
  private static final String NULL = "null";

  private Log() {
  }

  public static final Logger log = Logger.getLogger(LOG_PREFIX);

  /**
   * Returns a child Logger named after the module prefix and the passed name
   * (ie. bacnetAlarmRouter.NCAlarmClassReassign), allowing log filtering by the module name.
   *
   * @param name child logger name
   * @return the child Logger
   */
  public static Logger child(String name) {
    return Logger.getLogger(LOG_PREFIX + "." + name);
  }

  public static void debugStack() {
    if (log.isLoggable(Level.FINEST)) {
      // The exception exists only to capture the caller's stack; it is created only when FINEST is
      // enabled.
      debugStack(log, new Exception());
    }
  }

  /**
   * The parameter shadows the static logger, so the passed logger decides both the level check and
   * the output.
   */
  public static void debugStack(Logger log, Exception exception) {
    if (log.isLoggable(Level.FINEST)) {
      log.log(Level.FINEST, "Stack Trace: ", exception);
    }
  }

  public static void audit(
      Context context,
      String event,
      String target,
      String slotName,
      String oldValue,
      BValue value) {
    final Auditor auditor = Sys.getAuditor();
    // With no auditor installed, the call records nothing.
    if (auditor != null) {
      BValue valueObject = value;
      if (valueObject == null) {
        // A null new value is recorded as the text "null", matching the old value.
        valueObject = BString.make(NULL);
      }
      if (oldValue == null) {
        oldValue = NULL;
      }
      String username = DEFAULT_AUDIT_USERNAME;
      // Without a context user, the event is attributed to the module's default name.
      if (context != null && context.getUser() != null) {
        username = context.getUser().getUsername();
      }
      final AuditEvent auditEvent =
          new AuditEvent(event, target, slotName, oldValue, valueObject.toString(), username);
      auditor.audit(auditEvent);
    }
  }
}
