package selrotia;

/**
	als Referenz für einen String verwendbar
*/
public class NamedValue implements ValueHolder
{
	private String value;

	@Override
	public String getValue(){
		return this.value;
	}


	@Override
	public void setValue(String v){
		this.value = v;
	}
}
