package selrotia;

import java.util.List;

import javax.swing.JComponent;

/**
 * Registers the menu items of the main menu with the ComponentStateManager, which enables or
 * disables them with the type of the active frame and the edition.
 */
public class MenuStateMgr
{
	/**
	 * Items of the turtle model feature; the same list that MenuItemPolicies keeps in step with the
	 * feature flag.
	 */
	public final List<JComponent> featureItems = MenuItemPolicies.getInstance().featureItems;

	/**
	 * The instance is created on the first call and kept for the run.
	 */
	private static MenuStateMgr instance;

	public static MenuStateMgr Instance()
	{
		if(instance == null) {
			instance = new MenuStateMgr();
		}
		return instance;
	}

	private MenuStateMgr()
	{
	}

	/** The item is disabled while no frame is active. */
	public void requireOpenFrame(JComponent item)
	{
		// Every requirement is handed to the ComponentStateManager. This class keeps no state of
		// its own.
		ComponentStateManager.getInstance().addAlways(item);
	}

	/** The item stays disabled in read-only runs. */
	public void requireEditMode(JComponent item)
	{
		ComponentStateManager.getInstance().addDynamic(item);
	}

	/** The item is enabled by an active process model or process diagram. */
	public void requireActiveGraph(JComponent item)
	{
		// This registers the item the same way as requireSelection. Both go to addToLevelsTwo.
		ComponentStateManager.getInstance().addToLevelsTwo(item);
	}

	/** The item acts on the selection of the active diagram. */
	public void requireSelection(JComponent item)
	{
		// The selection itself is not checked here. The item is registered exactly like
		// requireActiveGraph.
		ComponentStateManager.getInstance().addToLevelsTwo(item);
	}

	/** The item is enabled by an active frame of the given type (500, 100, 200, 300 or 400). */
	public void requireType(JComponent item, int type)
	{
		// The type is passed to addToLevel unchanged and is not checked against the listed values.
		ComponentStateManager.getInstance().addToLevel(item, type);
	}

	/**
	 * This has the same effect as requireType.
	 */
	public void enableForType(JComponent item, int type)
	{
		requireType(item, type);
	}

	/** The item needs a writable project and is disabled in read-only runs. */
	public void requireProject(JComponent item)
	{
		ComponentStateManager.getInstance().addBasic(item);
	}
}
