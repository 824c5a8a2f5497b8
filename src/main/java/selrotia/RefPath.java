package selrotia;

import java.util.Locale;

import app.util.File_Util;
import app.util.StringUtil;

public class RefPath {
	public String  ref;
	public String path;
	public String extra1;
	public String extra2;
	
	@Override
	public String toString() {
		StringBuilder sd = new StringBuilder();
		sd.append("ref: "   + this.ref);
		sd.append(", path: " + this.path);
		if(extra1!=null){
			sd.append(", extra1: " + this.extra1);
		}
		if(extra2!=null){
			sd.append(", extra2: " + this.extra2);
		}
		return sd.toString();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Equality and the hash depend on ref alone, and ref is compared ignoring case. The hash
		// ignores case as well, so refs that differ only in case are equal and hash alike.
		if (obj instanceof RefPath) {
			//RefPath.equals() means "'ref' is equal"
			RefPath other = (RefPath) obj;
			boolean bEquals = StringUtil.equals(this.ref, other.ref, true);
			if (bEquals){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		String s = this.ref;
		if(s==null){
			s="";
		}
		return s.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
	}
	//-------------------------------------------------------
	
	public static RefPath create(String refNo, String realPath, boolean isReal){
		// When isReal is true, a path that is not an existing file gives null instead of an
		// object.
		if ((isReal)&&(!File_Util.Instance().isFile(realPath))){
			return null;			
		}
		RefPath retval = new RefPath();		
		retval.ref  = refNo;		
		retval.path = realPath;
		return retval;		
	}
	
	//-------------------------------------------------------
}
