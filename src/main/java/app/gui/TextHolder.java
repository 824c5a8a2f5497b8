/*
 * Interface declaring a text getter and setter plus a boolean flag setter.
 */
package app.gui;

public interface TextHolder {
	String getText2();
	void setText2( String txt );
	void setFlag( boolean bFlag );
} // TextHolder
