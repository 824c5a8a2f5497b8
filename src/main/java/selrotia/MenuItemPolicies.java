package selrotia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Enabling rules for menu items that change the project: they stay disabled in read-only runs,
 * and items of a licensed feature follow its flag.
 */
public class MenuItemPolicies
{
	/**
	 * Items that belong to the turtle model feature; they are enabled only while its flag is set.
	 */
	public final List<JComponent> featureItems = new ArrayList<JComponent>();

	private final List<JComponent> items = new ArrayList<JComponent>();

	/**
	 * A null flag means it has not been read yet. isAllowed loads both flags on first use and
	 * keeps them until resetPolicies.
	 */
	private Boolean readOnly;
	private Boolean featureOn;

	private static MenuItemPolicies instance;

	public static MenuItemPolicies getInstance()
	{
		if(instance == null) {
			instance = new MenuItemPolicies();
		}
		return instance;
	}

	private MenuItemPolicies()
	{
	}

	public void registerItem(JComponent item)
	{
		// A null item or one already registered is ignored.
		if(item != null && !items.contains(item)) {
			items.add(item);
		}
	}

	/**
	 * Sets the item enabled as asked, unless a policy keeps it disabled.
	 */
	public void updateItem(JComponent item, int type, boolean enabled)
	{
		if(item == null) {
			return;
		}
		// A policy can only disable. Passing false always disables the item.
		item.setEnabled(enabled && isAllowed(item));
	}

	/**
	 * Forgets the edition and feature state, so the next check reads them again.
	 */
	public void resetPolicies()
	{
		readOnly = null;
		featureOn = null;
	}

	/**
	 * Disables the registered items that a policy forbids and sets the feature items to their flag.
	 */
	public void applyPolicies()
	{
		// Registered items are only ever disabled here, never re-enabled. Feature items are set
		// both ways below.
		for(JComponent item : items) {
			if(!isAllowed(item)) {
				item.setEnabled(false);
			}
		}
		for(JComponent item : featureItems) {
			item.setEnabled(isAllowed(item));
		}
	}

	private boolean isAllowed(JComponent item)
	{
		if(readOnly == null) {
			readOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
		}
		if(featureOn == null) {
			featureOn = FeatureFlags.isFeatureTwo();
		}
		// Read-only applies only to registered items, and it wins over the feature flag for an
		// item in both lists.
		if(items.contains(item) && readOnly) {
			return false;
		}
		return !featureItems.contains(item) || featureOn;
	}
}
