/*
 * Answers questions about the program's main arguments: whether a flag is present, the value after
 * an option, every value of a repeated option, an int option, and a server name that falls back to
 * a system property. Option names match case-insensitively. hasArg and getParameterForArg cache
 * their answers under the lower-cased name, and addFlag, setArg and removeArg write to or drop
 * from those same caches, so they change what a later lookup returns without touching the stored
 * array. setMainArgs does not clear the caches; only clearCaches does.
 */
package app.util;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandLineArgs {
	/**
	 * Before a lookup adds its own entry, it clears a cache that has grown past 250 entries.
	 */
	private int maxCacheSize=250;
	/**
	 * Maps each lower-cased name to a Boolean presence answer; hasArg, addFlag and setArg fill it.
	 */
	private Map flagCache=new HashMap();
	/**
	 * Maps each lower-cased name to the value after it, where null records a lookup that found
	 * nothing, so containsKey rather than get decides a hit.
	 */
	private Map argCache=new HashMap();
	private  String[] mainArgs;
	private boolean serverResolved=false;
	public void setMainArgs(String[] args){
		this.mainArgs=args;
	}
	/**
	 * Returns a fresh copy, so callers cannot change the stored array through it; returns null
	 * when no arguments were set.
	 */
	public String[] getMainArgs(){
		String[] result=null;
		if(mainArgs!=null){
			int len=mainArgs.length;
			result=new String[len];
			System.arraycopy(mainArgs, 0, result, 0, len);
		}
		return result;
	}
	public int getArgCount(){
		return mainArgs!=null?mainArgs.length:0;
	}
	public void clearCaches(){
		flagCache.clear();
		argCache.clear();
	}
	/**
	 * Liefert den Wert, der auf das angegebene Argument folgt, sonst defval.
	 */
	public String getParameterForArg(String arg, String defval) {
		String result = defval;
		if ((arg == null) || (arg.length() <= 0))return result;
		String mapkey=arg.toLowerCase();
		// A cached null means an earlier scan found no usable value, so the caller's defval is
		// returned.
		if(argCache.containsKey(mapkey)){
			Object obj=argCache.get(mapkey);
			if(obj!=null){
				result=obj.toString();
			}
		}else{
			boolean f=false;
			int len = mainArgs != null ? mainArgs.length : 0;
			// The scan never breaks, so the last usable occurrence wins:
			// {"-port","80","-port","90"} gives "90". A name in the last position, or one followed
			// by a null or empty value, is skipped.
			for (int i = 0; i < len; ++i) {
				String str=mainArgs[i];
				if (str == null) continue;
				if ((arg.equalsIgnoreCase(str)) && (i+1 < len)){
					String val=mainArgs[i+1];
					if (val == null)
					continue; if (val.length() <= 0)
					continue;
					result = val;
					f=true;
				}
			}
			if(argCache.size()>maxCacheSize)argCache.clear();
			// It caches null rather than result on a miss, so each later call falls back to its
			// own defval and not to the first caller's.
			argCache.put(mapkey, f?result:null);
		}
		return result;
	}
	public String[] getArgValues(String targetarg, String[] defval) {
		String[] result = defval;
		ArrayList tmpresult=new ArrayList();
		int len = mainArgs != null ? mainArgs.length : 0;
		for (int i = 0; i < len; ++i) {
		    String str = mainArgs[i];
		    if (str == null) continue; if (str.length() < 1) continue;
		    // This lookup is not cached and ignores setArg. {"-f","a","-f","b"} yields {"a","b"},
		    // and because i++ skips a consumed value, {"-f","-f","x"} yields {"-f"}.
		    if ((str.equalsIgnoreCase(targetarg)) && (i < len - 1)){
		    	String val=mainArgs[i+1];
				if (val == null) continue; if (val.length() < 1)continue;
				tmpresult.add(val);
		        i++;
		    }
		}
		int rescount=tmpresult.size();
		if(rescount>0){
			result=(String[])tmpresult.toArray(new String[rescount]);
		}
		return result;
	}
	public int getIntArg(String arg, int defval) {
		int resval = defval;
		// It reads through getParameterForArg, so cached and setArg values apply here. Text that
		// Integer.valueOf rejects, such as "8a" or " 80", keeps defval.
		String resstr=getParameterForArg(arg, null);
		if((resstr!=null) && (resstr.length()>0)){
			try{
			Integer resint=Integer.valueOf(resstr);
			if(resint!=null){
				resval=resint.intValue();
			}
			}catch (NumberFormatException e) {
			}
		}
		return resval;
	}
	
	/**
	 * Sucht einen Parameter (ohne folgenden Wert).
	 */
	public boolean hasArg(String argToFind) {
		boolean result = false;
		if ((argToFind == null) || (argToFind.length() <= 0))return result;
		String mapkey=argToFind.toLowerCase();
		// A cached Boolean skips the scan, even when it is FALSE. After addFlag or setArg, a name
		// reports true even if it never appears in the arguments.
		Object cached=flagCache.get(mapkey);
		if(cached!=null){
			result=((Boolean)cached).booleanValue();
		}else{
			int len =mainArgs != null ? mainArgs.length : 0;
			for (int i = 0; i < len; ++i){
				String arg=mainArgs[i];
				if (arg==null) continue;
				if (argToFind.equalsIgnoreCase(arg)){
		            result = true;break;
		        }
			}
			if(flagCache.size()>maxCacheSize)flagCache.clear();
			flagCache.put(mapkey,result?Boolean.TRUE:Boolean.FALSE);
		}
		return result;
	}
	/**
	 * It only drops cached answers, so the next lookup rescans the stored arguments; the array
	 * itself is unchanged.
	 */
	public void removeArg(String arg){
		if ((arg == null) || (arg.length() <= 0))return;
		String mapkey=arg.toLowerCase();
		flagCache.remove(mapkey);
		argCache.remove(mapkey);
	}
	public void addFlag(String arg){
		if ((arg == null) || (arg.length() <= 0))return;
		String mapkey=arg.toLowerCase();
		flagCache.put(mapkey,Boolean.TRUE);
	}
	/**
	 * getParameterForArg now returns this value, and a null value yields the caller's defval.
	 * getArgValues and getServer still read only the array.
	 */
	public void setArg(String arg,String value){
		if ((arg == null) || (arg.length() <= 0))return;
		String mapkey=arg.toLowerCase();
		flagCache.put(mapkey,Boolean.TRUE);
		argCache.put(mapkey,value);
	}
	public String getServer(){
		String res=null;
		if(mainArgs!=null && mainArgs.length>0){
			for(int i=0;i<mainArgs.length;i++){
				// Each "-server" resets res, so the last one decides, and a trailing "-server"
				// with no value leaves null.
				if("-server".equalsIgnoreCase(mainArgs[i])){
					res=null;
					if (i + 1 < mainArgs.length) {
						String val = mainArgs[i + 1];
						if (val == null)
							continue;
						if (val.length() <= 0)
							continue;
						res=val;
						serverResolved=true;
					}
				}
			}
		}
		// serverResolved stays true once it is set, so the SERVER property is consulted only until
		// some call has resolved a server.
		if(serverResolved==false){
			// "***" is what getProperty returns when SERVER is absent, so it marks the property as
			// not set.
			String server=System.getProperty("SERVER","***");
			if(!"***".equals(server)){
				res=server;
				serverResolved=true;
			}
		}
		return res;
	}
	public boolean isOnline(){
		// Returns true unless "-offline" is among the arguments or was added with addFlag.
		return !hasArg("-offline");
	}
	/** @see #isOnline() */
	public boolean isOnlineMode(){
		return isOnline();
	}
	/** @see #isOnline() */
	public boolean isServerAvailable(){
		return isOnline();
	}
	public void printArgs(String[] args) {
		if (args == null) {
			System.out.println("args=" + args);
			return;
		}
	    int len = args!=null?args.length:0;
	    for (int i = 0; i < len; ++i) {
			String str = args[i];
			System.out.println("arg" + i + " : " + str);
		}
	}
	/**
	 * In single-line mode, elements are joined by single spaces and a null element shows as
	 * "null". Otherwise each element becomes an "args[i] : value" line, joined with the platform
	 * line separator, and a null or empty array yields "args=" text plus one separator.
	 */
	public static String argsToString(String[] args,boolean singleline) {
		if(singleline){
			StringBuffer sb=new StringBuffer();
			int len = args!=null?args.length:0;
			for (int i = 0; i < len; ++i) {
				if (i > 0)sb.append(" ");
				sb.append(args[i]);
			}
			return sb.toString();			
		}else{
			String linesep=System.getProperty("line.separator");
			StringBuffer sb=new StringBuffer();
			if (args == null || args.length < 1){
				sb.append("args=" + args);sb.append(linesep);
				return sb.toString();
			}
			int len = args!=null?args.length:0;
			for (int i = 0; i < len; ++i) {
				if (i > 0)sb.append(linesep);
				String str = args[i];
				sb.append("args[" + i + "] : " + str);
			}
			return sb.toString();
		}
	}
	
	public static List<String> getVmInputArguments() { 
		List<String> result=null;
		try{
		// getInputArguments lists the options given to the JVM itself, not the main arguments; any
		// failure is printed and null is returned.
		RuntimeMXBean runtimemxBean = ManagementFactory.getRuntimeMXBean(); 
		result=runtimemxBean.getInputArguments();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result; 
	}
	public static String getVmInputArgumentsAsString() {
		String result="";
		List list=getVmInputArguments();
		if(list!=null){
			result=list.toString();
		}
		return result;
	}

}
