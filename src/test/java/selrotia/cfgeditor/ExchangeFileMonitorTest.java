/*
 * Checks that a request sent by an ExchangeFileMonitor can be read back from the same monitor. The
 * anonymous subclass overrides getBasePath to return the per-test temporary folder, sendRequest
 * writes the request properties, and readProperties(0) returns them for comparison.
 */
package selrotia.cfgeditor;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.util.TsProperties;

public class ExchangeFileMonitorTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** The main window hands the editor an open request through the exchange file. */
  @Test
  public void requestReachesTheEditorSide() {
    final String dir = folder.getRoot().getPath();
    ExchangeFileMonitor sender = new ExchangeFileMonitor() {
      @Override
      protected String getBasePath() {
        return dir;
      }
    };
    TsProperties request = new TsProperties();
    request.putValue("CFGEDITOR", "OPEN");
    request.putValue("PROJECT", "/projekte/demo");
    sender.sendRequest(request);

    TsProperties read = sender.readProperties(0);
    assertEquals("OPEN", read.getProperty("CFGEDITOR", null));
    assertEquals("/projekte/demo", read.getProperty("PROJECT", null));
  }
}
