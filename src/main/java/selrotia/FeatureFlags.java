/*
 * A settings singleton whose static queries decide whether named features are available. isFlagSet
 * tries three sources in order: the static configuration, values already stored in SelroTiaProps,
 * and a signature check. The signature check runs once, lazily, and its result is kept in static
 * fields. After that, each value found for a name is written back into SelroTiaProps.
 */
package selrotia;

import ts.tslm.sigutil.SignatureChecker;
import app.util.AbstractSettings;
import app.util.BooleanUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.statcfg.SelroTia_StatCfg;

/**
 * centralized control for feature availability
 */
public final class FeatureFlags extends AbstractSettings
{
	private static FeatureFlags instance;

	/**
	 * Shared monitor that serialises every isFlagSet lookup, including the one-time signature
	 * setup.
	 */
	private static byte[] lock = new byte[0];
	private static SignatureChecker signatureChecker;
	private static volatile boolean signatureInit;
	private static boolean signatureOk;


	public static FeatureFlags getInstance()
	{
		if(instance == null){
			instance = new FeatureFlags();
		}
		return instance;
	}

	private FeatureFlags()
	{
	}

	@Override
	public String getAppName(){
		// The application name is built from a byte array.
		return new String(new byte[]{90, 69, 68, 73, 84});
	}

	@Override
	public void initFromSystemProperties(String[] args)
	{
		super.initFromSystemProperties(args);
		final Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
		// After the superclass processes the system properties, initConfig runs with no
		// properties.
		initConfig((TsProperties)null);

	}


	private static boolean isFlagSet(String name)
	{
		boolean result;
		final SelroTiaProps props;
		final SelroTia_StatCfg statCfg;
		Object obj;

		result = false;


		synchronized(lock)
		{
			// A null or empty flag name always gives false.
			if(name == null || name.length() < 1)
				return result;
			statCfg = SelroTia_StatCfg.Instance();
			if(statCfg.isFlagTrue(name,false))
				return true;
			props = SelroTiaProps.Instance();
			obj = props.getRawValue(name);
			// A value already present in SelroTiaProps decides the result, and the signature is
			// not consulted.
			if(obj != null)
				return BooleanUtil.booleanValue(obj, false);


			// The checker is created and verified only on the first lookup that reaches this
			// point. signatureInit is set before verification, so a failed check is not retried.
			if(!signatureInit){
				boolean ok;
				signatureInit = true;
				signatureChecker = new SignatureChecker();
				if(SignatureChecker.logger == null){
					SignatureChecker.logger = AppLogger.logger;
				}
				ok = signatureChecker.verify(null);
				signatureOk = ok;
			}

			if(signatureOk){
				boolean b1;
				String val2 = signatureChecker.getValue(name,"");
				b1 = BooleanUtil.booleanValue(val2, false);
				// The value is stored even when it is false. A later query for the same name then
				// returns from the SelroTiaProps branch above without consulting the checker
				// again.
				props.putValue(name,b1);
				if(b1)
					return true;
			}
		return result;
		}
	}

	public static boolean isFeatureOne()
	{
		boolean b;
		String name;
		final SelroTia_StatCfg statCfg;

		statCfg = SelroTia_StatCfg.Instance();
		name = StringUtil.createString(new int[]{
			87,69,66,95,69,88,80,79,82,84});

		// The static configuration is checked under one name first, and isFlagSet is used with a
		// different name only when that check is false.
		b = statCfg.isFlagTrue(name, false);
		if(b)
			return true;
		return isFlagSet(StringUtil.createString(new int[]{87,101,98,69,120,112}));
	}

	public static String getConfiguredOverride(){
		final SelroTia_StatCfg statCfg;
		String name;
		String path;
		String value;
		path = null;

		statCfg = SelroTia_StatCfg.Instance();
		name = StringUtil.createString( new int[]{80,	77,	95,	69,	84,	95,	80,	82,	74,	95,	67,	72,	71});
		value = statCfg.getProperty(name, null);
		// Returns null when the property is missing or empty, and the stored text otherwise.
		if(value != null && value.length() > 0){
			path = value;
		}
		return path;
	}

	public static boolean isFeatureCheckEnabled(){
		final SelroTia_StatCfg statCfg;
		String name;
		boolean b;
		boolean val;
		val = false;

		statCfg = SelroTia_StatCfg.Instance();
		name = StringUtil.createString( new int[]{67,70,71,
				95,	83,	69,	65,	82,	67,	72,	95,	82,	69,	80,	76,	65,	67,	69});

		// Reads the static configuration only, with no fallback to properties or the signature
		// check.
		b = statCfg.isFlagTrue(name, false);
		if(b)
			val = true;

		return val;
	}

	public static boolean isFeatureTwo()
	{
		return isFlagSet(StringUtil.createString(new int[]{
			84, 117, 114, 116, 108, 101, 109, 111, 100, 101, 108, 108, 67, 114, 101, 97, 116, 101}));
	}

	public static boolean isFeatureThree()
	{
		return isFlagSet(StringUtil.createString(new int[]{
			65, 110, 97, 108, 121, 122, 101, 86, 101, 114, 119, 101,
			110, 100, 117, 110, 103, 80, 114, 111, 122, 101, 115, 115, 101}));
	}

	public static boolean isFeatureFour()
	{
		return isFlagSet(StringUtil.createString(new int[]{
			87, 101, 98, 69, 120, 112, 111, 114, 116, 83, 105, 110, 103,
			108, 101, 69, 108, 101, 109, 101, 110, 116}));
	}
}
