package selrotia.cfgeditor;

import ts.util.filemonitor.MonitoredFile;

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
		String path = ET_Dir.Instance().getLogIniDir2();
		return path;
	}
}
