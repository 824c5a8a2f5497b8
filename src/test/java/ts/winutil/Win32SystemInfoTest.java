package ts.winutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class Win32SystemInfoTest {

  private static Set<String> tempScripts() {
    File[] files = new File(System.getProperty("java.io.tmpdir"))
        .listFiles((dir, name) -> name.startsWith("tstmp") && name.endsWith(".vbs"));
    return new HashSet<>(Arrays.asList(files == null ? new String[0]
        : Arrays.stream(files).map(File::getName).toArray(String[]::new)));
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
    assertEquals(before, tempScripts());
  }
}
