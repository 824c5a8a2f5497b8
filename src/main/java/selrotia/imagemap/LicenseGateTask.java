/*
 * After a short sleep, checks FeatureFlags.isFeatureOne and ends the JVM with status 1 if web
 * export is not enabled.
 */
package selrotia.imagemap;

import app.util.ThreadUtil;

import selrotia.FeatureFlags;

final class LicenseGateTask implements Runnable {

	LicenseGateTask() {
	}

	@Override
	public void run() {
		ThreadUtil.sleep(123L);
		final boolean feature1 = FeatureFlags.isFeatureOne();
		if (!feature1) {
			System.out.println("web export not allowed");
			System.exit(1);
		}
	}
}
