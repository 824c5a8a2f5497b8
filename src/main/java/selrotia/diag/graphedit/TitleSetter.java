/*
 * Single-method contract for anything whose title can be set.
 */
package selrotia.diag.graphedit;

public interface TitleSetter {
	void setTitle(String title);
}
