/*
 * Attaches a capturing handler to the module's shared static logger and checks three things. Child
 * loggers are named under the module, debugStack logs a FINEST record carrying a throwable only
 * when that level is enabled, and audits go to the auditor of the most recently made station.
 */
package com.obrelix.addons.bacnet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.baja.security.AuditEvent;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.user.BUser;

import org.junit.After;
import org.junit.Test;

public class LogTest
{
  private final List<LogRecord> logged = new ArrayList<>();
  private final Handler handler = new Handler()
  {
    @Override public void publish(LogRecord record) { logged.add(record); }
    @Override public void flush() {}
    @Override public void close() {}
  };

  /**
   * The logger is static and shared between tests, so the handler and level are reset after each
   * test; a null level makes it inherit from its parent again.
   */
  @After
  public void detach()
  {
    Log.log.removeHandler(handler);
    Log.log.setLevel(null);
  }

  @Test
  public void childLoggersAndDebugStackLogUnderTheModule()
  {
    Log.log.addHandler(handler);
    Log.log.setLevel(Level.INFO);
    Log.child("NCAlarmClassReassign").info("hello");
    // At INFO, this debugStack call logs nothing, so only "hello" is captured.
    Log.debugStack();
    assertEquals(1, logged.size());
    assertEquals("bacnetAlarmRouter.NCAlarmClassReassign", logged.get(0).getLoggerName());
    Log.log.setLevel(Level.FINEST);
    Log.debugStack();
    assertEquals(Level.FINEST, logged.get(1).getLevel());
    assertNotNull(logged.get(1).getThrown());
  }

  @Test
  public void auditGoesToTheStationsAuditor()
  {
    List<AuditEvent> events = new ArrayList<>();
    new BStation().setAuditor(events::add);
    // With no user supplied, the event names the module as the user, and null values print as
    // "null".
    Log.audit(null, "set", "Router", "enabled", null, null);
    Log.audit(() -> new BUser("alice"), "set", "Router", "enabled", "true", BString.make("false"));
    assertEquals("bacnetAlarmRouter set Router.enabled: null -> null", events.get(0).toString());
    assertEquals("alice set Router.enabled: true -> false", events.get(1).toString());
    // A newer station without an auditor becomes current, so the third audit is expected not to
    // reach the list.
    new BStation();
    Log.audit(null, "set", "Router", "enabled", null, null);
    assertEquals(2, events.size());
  }
}
