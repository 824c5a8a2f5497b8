/*
 * Kinds of item handler; buildReferenceMap picks the section for its REF lookup from these.
 */
package selrotia.popupmenu;

public enum UseType
{
	GRAPH,
	NODE,
	TURTLE
}
