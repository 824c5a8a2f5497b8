package selrotia.diag;

/** Auto fit modes: when to fit automatically. */
public enum AutoFitMode
{
	/**
	 * Ordinals must match the order of the fit buttons in FitInFramePane; NEVER is index 0.
	 */
	NEVER,
	ALWAYS,
	WHENOPEN;
}
