/*
 * Keeps one shared registry of UI controls (JComponent, Switchable or Action) grouped into sets,
 * and enables or disables each set together. One set holds controls enabled only in normal runs,
 * another holds controls enabled only in read-only runs, another holds dynamic controls, and level
 * sets are keyed by an integer type. The add methods only record controls. The refresh and level
 * methods then switch them through setComponentEnabled, which skips anything in exemptComponents.
 * Read-only mode comes from SelroTia_Version_Mgr on every call, so the same set can switch
 * differently between calls.
 */
package selrotia;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import app.gui.Switchable;

public class ComponentStateManager {

	private Set<Object> allComponents = new HashSet<>();
	private Set<Object> enabledOnly = new HashSet<>();
	private Set<Object> disabledOnly = new HashSet<>();

	/**
	 * Dynamic controls are never switched on by level operations while the run is read-only.
	 */
	private Set<Object> dynamicSet = new HashSet<>();


	/**
	 * Public set of controls that every switching method leaves untouched, checked before each
	 * switch.
	 */
	public Set<Object> exemptComponents = new HashSet<>();


	// Speicher für Gruppenlogik nach Level
	private Map<Integer, Set<Object>> levelMap = new HashMap<>();



	private static ComponentStateManager instance;
	/**
	 * The five types that addToAllLevels registers an object under.
	 */
	private int[] levelsAll = new int[]{SelroTiaUtil.typeProcessModel,SelroTiaUtil.typeProcessChain,SelroTiaUtil.typeProcess,SelroTiaUtil.typeText,SelroTiaUtil.typeImage};
	private int[] levelsTwo = new int[]{SelroTiaUtil.typeProcessModel, SelroTiaUtil.typeProcess};



	public static ComponentStateManager getInstance() {
		if (instance == null) {
			instance = new ComponentStateManager();
		}
		return instance;
	}

	private ComponentStateManager() {
	}

	public void addAlways(Object obj) {
		// Objects that are not JComponent, Switchable or Action are silently ignored by this and
		// every other add method.
		if (isTrackable(obj)){allComponents.add(obj);
		}
	}
	public void addBasic(Object obj) {
		if (isTrackable(obj)) enabledOnly.add(obj);
	}


	public void addDisabledOnly(Object obj) {
		if (isTrackable(obj)) disabledOnly.add(obj);
	}

	public void addDynamic(Object obj) {
		if (isTrackable(obj)){
			dynamicSet.add(obj);
			allComponents.add(obj);
		}
	}


	public void addToLevel(Object obj, int level) {
		if (isTrackable(obj)) {
			levelSet(level).add(obj);
			allComponents.add(obj);
		}
	}

	/**
	 * Unlike addToLevel, this call does not add the object to allComponents, so refreshAll does
	 * not reach it through this call.
	 */
	public void addToAllLevels(Object obj) {
		int[] levels = levelsAll;
		if (isTrackable(obj)) {
			for (int level : levels) {
				levelSet(level).add(obj);
			}
		}
	}

	public void addToLevelsTwo(Object obj) {
		int[] levels = levelsTwo;
		if (isTrackable(obj)) {
			for (int level : levels) {
				levelSet(level).add(obj);
			}
		}
	}


	public void removeFromLevel(Object obj, int level){
		if (isTrackable(obj)){
			levelSet(level).remove(obj);
		}
	}



	/**
	 * A null object fails all three instanceof tests and is treated as not trackable.
	 */
	private boolean isTrackable(Object obj) {
		boolean trackable = false;

		if (obj instanceof JComponent) {
			trackable = true;
		} else if (obj instanceof Switchable) {
			trackable = true;
		} else if (obj instanceof javax.swing.Action) {
			trackable = true;
		}

		return trackable;
	}


	// intern: get or create level set
	private Set<Object> levelSet(int level) {
		// An unknown level gets an empty set that is stored on first use. A query on a new level
		// therefore switches nothing, but it leaves the empty entry in the map.
		Integer key = level;
		Set<Object> subset = levelMap.get(key);
		if (subset == null) {
			subset = new HashSet<>();
			levelMap.put(key, subset);
		}
		return subset;
	}



	/**
	 * Disables every object in allComponents; nothing is switched on.
	 */
	public void refreshAll()
	{
		Object comp;

		for(Iterator iterator = allComponents.iterator(); iterator.hasNext();)
		{
			comp = iterator.next();
			setComponentEnabled(comp, false);
		}
	}

	public void setLevelEnabled(int level, boolean enabled)
	{
		Set<Object> levelNew = levelSet(level);
		boolean	roRun = SelroTia_Version_Mgr.Instance().isReadOnly();

		for(Object component : levelNew){

			// In a read-only run, enabling a level skips dynamic controls entirely, so their
			// previous state is kept. Disabling a level still reaches them.
			if(roRun && enabled && dynamicSet.contains(component)){// in read-only mode dynamic components are not enabled
					continue;
			}

			setComponentEnabled(component, enabled);
		}
	}


	public void applyAtLevel(Object component, int level, boolean enabled)
	{
		final Set<Object> levelNew = levelSet(level);
		final boolean roRun = SelroTia_Version_Mgr.Instance().isReadOnly();

		// Unlike setLevelEnabled, this forces a dynamic control to disabled in a read-only run
		// rather than skipping it.
		if(roRun && enabled && dynamicSet.contains(component)){// in read-only mode dynamic components are not enabled
				enabled = false;
		}

			setComponentEnabled(component, enabled);
	}


	public void refreshState()
	{
		boolean readOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
		// The enabling pass runs before the disabling pass. A control in both the enabled-only and
		// disabled-only sets therefore always ends up disabled.
		setAllEnabled((readOnly) ? disabledOnly : enabledOnly, true);
		setAllEnabled((readOnly) ? enabledOnly : disabledOnly, false);

		// After the state is switched, the main frame, if one exists, refreshes its database.
		Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
		if (mf != null) {
			mf.refreshDatabase();
		}
	}



   private void setAllEnabled(Set<Object> set, boolean enabled)
   {
		Object obj;

		for(Iterator iterator = set.iterator(); iterator.hasNext();)
		{
			obj = iterator.next();
			setComponentEnabled(obj, enabled);
		}
    }



   private void setComponentEnabled(Object obj, boolean enable)
   {
		if(exemptComponents.contains(obj)){
			return;
		}

        // The type tests run in order, so an object that is both a JComponent and an Action is
        // switched only through setEnabled on JComponent.
        if (obj instanceof JComponent) {
            ((JComponent) obj).setEnabled(enable);
        }
        else if (obj instanceof Switchable) {
            ((Switchable) obj).setOn(enable);
        }
        else if (obj instanceof javax.swing.Action) {
            ((javax.swing.Action) obj).setEnabled(enable);
        }
    }
}
