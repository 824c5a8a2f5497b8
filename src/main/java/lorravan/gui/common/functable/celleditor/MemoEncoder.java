/*
 * Lazily created singleton that passes memo text through EncodeUtil's encode or decode. Passing
 * the +encodeMemo argument makes both return their input. Null input is processed as empty text,
 * and a null result keeps the input.
 */
package lorravan.gui.common.functable.celleditor;

import app.util.EncodeUtil;
import app.util.MainArgs;

public class MemoEncoder {
	private boolean enabled = true;
	private static MemoEncoder instance;

	/**
	 * @return the instance
	 */
	public static MemoEncoder getInstance() {
		if (instance == null)
			instance = new MemoEncoder();
		return instance;
	}

	private MemoEncoder() {
		if (MainArgs.Instance().hasArg("+encodeMemo")) {
			enabled = false;
		}
	}

	public String encode(final String psActual) {
		String value = psActual;
		if (enabled) {
			String v = EncodeUtil.encode(psActual != null ? psActual : "");
			if (v != null)
				value = v;
		}
		return value;
	}

	public String decode(final String psCrypt) {
		String value = psCrypt;
		if (enabled) {
			String v = EncodeUtil.decode(psCrypt != null ? psCrypt : "");
			if (v != null)
				value = v;
		}
		return value;
	}

}
