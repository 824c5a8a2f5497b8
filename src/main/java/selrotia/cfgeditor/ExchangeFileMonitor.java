package selrotia.cfgeditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ts.util.filemonitor.MonitoredFile;
import app.util.TsProperties;

import selrotia.ET_Dir;

/**
 * Watches the exchange file in the log and ini directory.
 */
public class ExchangeFileMonitor extends MonitoredFile {
	public ExchangeFileMonitor() {
		super("cfgeditor_xchg.dat");
	}

	@Override
	protected String getBasePath() {
		return ET_Dir.Instance().getLogIniDir2();
	}

	/**
	 * Writes the request into the exchange file, where a running editor reads it on the change.
	 */
	public void sendRequest(TsProperties request) {
		File file = getFile();
		try (OutputStream out = new FileOutputStream(file)) {
			request.getProperties().store(out, null);
		} catch (IOException ioex) {
			System.out.println("ERR_ExchangeFileMonitor_sendRequest_catched: " + ioex);
		}
	}
}
