/*
 * Caches, per NodeKey, the image file path found for a diagram node, or one of two sentinel
 * strings meaning "no path" or "pending". resolvePath looks up the node's first VProzess entry
 * through SelroTiaUtil and accepts the full path only if it is non-empty, detected as type 200 and
 * readable. markPending, remove and clear edit the cache from outside. resolveDuplicates later
 * replaces pending entries, and dump prints every entry. The cache is one shared map reached
 * through getInstance, and the LinkedHashMap keeps insertion order for both loops.
 */
package selrotia.barchart_in_table;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.File_Util;
import app.util.StringUtil;

import selrotia.SelroTiaUtil;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

public class ImagePathCache {

	/**
	 * Built with new String so that isPending and isNoPath, which compare by reference, match only
	 * these exact objects, never a resolved path that happens to have the same text.
	 */
	static public String PENDING_VALUE = new String("x");
	static public String NO_PATH_VALUE = new String("-");

	private Map<NodeKey, String> cache = new LinkedHashMap<NodeKey, String>();
	private static ImagePathCache instance;

	/** Liefert die alleinige Instanz der Klasse */
	public static ImagePathCache getInstance() {
		if (instance == null) {
			instance = new ImagePathCache();
		}
		return instance;
	}

	private ImagePathCache() {}

	// -------------------------------------------------------------------

	static boolean isPending(String value) { return (value == PENDING_VALUE); }
	static boolean isNoPath(String value) { return (value == NO_PATH_VALUE); }

	/**
	 * Returns true only for a non-null value that is neither sentinel object.
	 */
	static boolean isResolvedPath(String value) {
		if (value == null) return (false);
		return !isPending(value) && !isNoPath(value);
	}

	// -------------------------------------------------------------------

	public String resolvePath(NodeKey key, boolean useCache) {
		// Every early exit and every failed lookup returns NO_PATH_VALUE, so the result is never
		// null.
		String result = NO_PATH_VALUE;

		if (key == null) return (result);
		Node node = key.node;
		if (node == null) return (result);

		File file = null;
		if (useCache) {
			String cacheValue = cache.get(key);
			// A cached sentinel is returned as well, so a pending key yields PENDING_VALUE until
			// the entry is replaced or removed.
			if (cacheValue != null) return (cacheValue);
		}
		boolean isFound = false;

		List vProzess_List = SelroTiaUtil.Instance().getVProzessList(node);
		int list_len = (vProzess_List != null) ? vProzess_List.size() : 0;
		if (list_len > 0) {
			// Only the first list entry is checked; later entries are ignored even when the first
			// one fails.
			Object obj = vProzess_List.get(0);
			String vProzess_path = StringUtil.toStringOrNull(obj);
			String full_path = SelroTiaUtil.Instance().getFullPathFromVProzessText(vProzess_path);

			// nur vorhandene Dateien vom Typ 200 werden uebernommen
			boolean isOk = true;
			if (full_path == null || full_path.length() <= 0) { isOk = false; }
			else if (SelroTiaUtil.detectTypeFromPath(full_path) != 200) { isOk = false; }
			else if (!File_Util.Instance().isReadableFile(full_path)) { isOk = false; }

			if (isOk) {
				isFound = true;
				result = full_path;
				if (useCache) {
					cache.put(key, full_path);
				}
			}
		}
		// With useCache, a failed lookup also stores NO_PATH_VALUE, so the next cached call
		// returns it without searching again; without useCache the map is never touched.
		if (!isFound && useCache) {
			cache.put(key, NO_PATH_VALUE);
		}
		return (result);
	}

	public void markPending(NodeKey key) {
		cache.put(key, PENDING_VALUE);
	}

	public void remove(NodeKey key) {
		cache.remove(key);
	}

	public void clear() {
		cache.clear();
	}

	/**
	 * Builds every existing "primary@value" pair first. A pending entry is then resolved without
	 * the cache and is replaced only if some entry, including itself, already held that primary
	 * with that value. Example: A has primary p and "/a.png", B has primary p and is pending; B
	 * resolves to "/a.png", "p@/a.png" is in the set, so B gets "/a.png".
	 */
	public void resolveDuplicates() {
		Set<String> set = new HashSet<String>();
		for (NodeKey key : cache.keySet()) {
			String primary = key.primary;
			String value = cache.get(key);
			set.add(primary + "@" + value);
		}
		for (NodeKey key : cache.keySet()) {
			String primary = key.primary;
			String value = cache.get(key);
			if (isPending(value)) {
				value = resolvePath(key, false);
				if (set.contains(primary + "@" + value)) {
					// Replacing the value of an existing key is not a structural change in an
					// insertion-ordered LinkedHashMap, so the keySet iteration keeps going.
					cache.put(key, value);
				}
			}
		}
	}

	public void dump() {
		for (NodeKey key : cache.keySet()) {
			String primary = key.primary;
			String value = cache.get(key);
			// Resolves again without the cache, so the output shows the stored value next to a
			// fresh lookup and the map stays unchanged.
			String orig_value = resolvePath(key, false);
			String nodeText = Node_Util.getNodeTextAsPlainText(key.node, false, "", "");
			String nodeId = Node_Util.getNodeId(key.node, null);
			System.out.println(primary + ": "
					+ nodeText + ":" + nodeId + "->" + value
					+ ", orig: " + orig_value);
		}
	}
}
