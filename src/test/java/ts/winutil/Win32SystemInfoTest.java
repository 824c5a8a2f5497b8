/*
 * Checks that the system-info script names four hardware classes, and that getInfo, on a machine
 * where cscript cannot be started, returns that error and leaves no temporary script behind.
 */
package ts.winutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class Win32SystemInfoTest {

  /**
   * Collects the names of the "tstmp*.vbs" files in the JVM's temp directory, so the sets before
   * and after getInfo can be compared.
   */
  private static Set<String> tempScripts() {
    Set<String> names = new HashSet<>();
    for (File file : new File(System.getProperty("java.io.tmpdir")).listFiles()) {
      if (file.getName().startsWith("tstmp") && file.getName().endsWith(".vbs")) {
        names.add(file.getName());
      }
    }
    return names;
  }

  @Test
  public void loadsTheScriptAndEndsAtTheStartOfCscript() {
    Win32SystemInfo info = new Win32SystemInfo();
    String script = info.loadScriptText(null);
    for (String prefix : new String[] { "Processor", "BIOS", "BaseBoard", "ComputerSystem" }) {
      assertTrue(prefix, script.contains("\"" + prefix + "\""));
    }

    Set<String> before = tempScripts();
    String result = info.getInfo(null);
    assertTrue(result, result.contains("Cannot run program \"cscript\""));
    // Equal sets mean that no script file from this run is left behind, even though starting
    // cscript failed.
    assertEquals(before, tempScripts());
  }
}
