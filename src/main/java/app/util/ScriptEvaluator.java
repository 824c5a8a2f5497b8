/*
 * Runs JavaScript through a javax.script engine found by the "js" extension and returns the result
 * as an Object or as text. The parameterised variants build a new SimpleScriptContext for each
 * call and bind every value in engine scope, either as para0, para1, ... in iteration order or
 * under the map keys, with nulls bound as empty strings. eval and evalObject use the engine's
 * default context, so top-level variables persist between those calls. A ScriptException is
 * printed when verbose, and the result is then null.
 */
package app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.script.SimpleScriptContext;

public class ScriptEvaluator  {
	private ScriptEngine engine;
	/**
	 * The single-parameter helpers reuse these lists and clear and refill them on every call.
	 */
	private ArrayList<String> stringParams=new ArrayList<String>();
	private ArrayList<Object> objectParams=new ArrayList<Object>();
	private boolean verbose=true;
	public ScriptEvaluator(){
		engine=new ScriptEngineManager().getEngineByExtension("js");	
	}
	public void setVerbose(boolean flag){
		verbose=flag;
	}
	private boolean isVerbose(){
		return verbose;
	}
	public String evalWithStringParams(String script,Collection<String> params) {
		String result=null;
		try {
			ScriptContext context = new SimpleScriptContext();
			int count=0;
			// params must not be null; the exception that would cause is not a ScriptException and
			// is not caught here.
			for(String param : params){
				if(param==null)param="";
				context.setAttribute("para"+count, param, ScriptContext.ENGINE_SCOPE);
				count++;
			}
	        // String.valueOf turns a null script result into the text "null" before it is passed
	        // on.
	        result=String.valueOf(engine.eval(script,context));
	        result=StringUtil.toString(result, true, "");
		} catch (ScriptException e) {
			if(isVerbose())e.printStackTrace();
		}
		return result;
	}
	public String evalWithParam(String script,String param) {
		stringParams.clear();
		stringParams.add(param);
		return evalWithStringParams(script,stringParams);
	}
	public String eval( String script) {
		String result=null;
		try {
			result=String.valueOf(engine.eval(script));
	        result=StringUtil.toString(result, true, "");
		} catch (ScriptException e) {
			if(isVerbose())e.printStackTrace();
		}
		return result;
	}
	public Object evalWithBindings( String script,Map<String,Object> params,boolean printParams) {
		Object result=null;
		try {
			ScriptContext context = new SimpleScriptContext();			
			int count=0;
			if(params!=null){
				Set<String> keys=params.keySet();
				for (String key:keys){
					Object param=params.get(key);
					if(param==null)param="";
					if(printParams==true){
						String sparam=String.valueOf(param);
						// Wrapping the array lets deepToString print object arrays and primitive
						// arrays such as int[] alike; the outer brackets are then stripped.
						if(param.getClass().isArray()){
							// For example, an int[] {1, 2} becomes "[[1, 2]]" and is trimmed to
							// "[1, 2]".
							String wrapped=Arrays.deepToString(new Object[]{param});
							sparam=wrapped.substring(1, wrapped.length()-1);
						}
						System.out.println(key+"="+sparam);
					}
					context.setAttribute(key, param, ScriptContext.ENGINE_SCOPE);
					count++;
				}
			}
			result=engine.eval(script,context);
		} catch (ScriptException e) {
			if(isVerbose())e.printStackTrace();
		}
		return result;
	}
	public Object evalWithObjectParams(String script,Collection<Object> params) {
		Object result=null;
		try {
			ScriptContext context = new SimpleScriptContext();			
			int count=0;
			for(Object param : params){
				if(param==null)param="";
				context.setAttribute("para"+count, param, ScriptContext.ENGINE_SCOPE);
				count++;
			}
	        result=engine.eval(script,context);
		} catch (ScriptException e) {
			if(isVerbose())e.printStackTrace();
		}
		return result;
	}
	public Object evalWithObjectParam(String script,Object param) {
		objectParams.clear();
		objectParams.add(param);
		return evalWithObjectParams(script,objectParams);
	}
	public Object evalObject( String script) {
		Object result=null;
		try {
			result=engine.eval(script);
		} catch (ScriptException e) {
			if(isVerbose())e.printStackTrace();
		}
		return result;
	}

}
