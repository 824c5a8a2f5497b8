package app.pdf;

/**
 * One bookmark as listed in the TOC; altTitle, when non-blank, replaces the page number shown.
 */
public class BookmarkEntry
{
	/** title (String) */
	public String title;
	
	public String altTitle;
	
	/** pageLabel (String) */
	public String pageLabel;
	
	/* hidden (boolean) */
	public boolean hidden;
	
	
	@Override
	public String toString()
	{	return ""+this.title+" {"+this.pageLabel+"}";
	}
	
}
