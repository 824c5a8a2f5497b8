package selrotia.diag;

import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

import app.util.ArrayUtil;
import app.util.BooleanUtil;
import app.util.MapUtil;
import app.util.StringUtil;

import selrotia.diag.node.Node;

/**
 * Diese Klasse kapselt die Flags (bisher bereits ueber den NodeProp String), 
 * die den Status eines Knotens mittels Boolean kapseln.
 */
public final class NodeFlags {

	/**
	 * Holds one flag today: index 0 marks a real node.
	 */
	private boolean[] flags = new boolean[1];

	/**
	 * Aktualisiert den Status aus den NodeProps des Knotens.
	 * 
	 * @param node
	 */
	public void updateNodeFlags(Node node){

		if(node == null){
			return;
		}

		Properties props = node.getNodeProps();

		if(props == null){
			return;
		}

		String temp = MapUtil.evalTo_String(props, "NODE.FLAGS", null);
		String[] availableFlags = StringUtil.split(temp, "|");
		// A missing or unreadable first entry counts as true, so nodes without flags are real
		// nodes.
		boolean isRealNode =
			BooleanUtil.booleanValue(ArrayUtil.getElement(availableFlags,
				0), true);

		flags[0] = isRealNode;
	}
	
	/**
	 * Uebernimmt die Flags von ref.
	 */
	public void updateNodeFlags(NodeFlags ref){

		if(ref != null){

			int size = flags != null ? flags.length : 0;

			for(int i = 0; i < size; i++){
				// Copies only as many entries as this object holds; ref must have at least that
				// many.
				flags[i] = ref.flags[i]; 
			}
		}

	}

	/**
	 * Serializiert Flags die zum Speichern usw. in den NodeProps verwendet
	 * werden.
	 * 
	 * wird zu: false|true|false|true ...
	 * 
	 * @return die serialisierten Flags oder null
	 */
	public static String serialize(TreeMap flags){

		String result = null;

		if(flags != null){

			StringBuffer buffer = new StringBuffer();
			int count = 0;

			// The map is sorted by key, so flags come out in ascending key order; a value that
			// cannot be read is written as a question mark.
			for(Iterator flagiter = flags.keySet().iterator(); flagiter
				.hasNext();){

				if(count > 0){
					buffer.append("|");
				}

				Number key = (Number) flagiter.next();
				int intKey = key.intValue();

				Boolean val = BooleanUtil
					.parseBoolean(flags.get(key),
						(Boolean) null);
				buffer.append(BooleanUtil.toString(val, "?"));
				count++;
			}

			result = buffer.toString();
		}

		return result;
	}

	/**
	 * Wenn Node-Flags nicht enthalten sind, wird davon
	 * ausgegangen, das es sich um alte RealNode handelt,
	 * daher alles true.
	 * 
	 * @param flagsLine
	 * @return
	 */
	public static NodeFlags parse(String flagsLine){
		// Node-Flags if not present, assume old Realnodes (All flags set |
		// true)

		NodeFlags default_ = new NodeFlags();

		String[] flags = StringUtil.split(flagsLine, "|");
		// A null or empty line gives true here, as the comment above says.
		boolean realNode =
			BooleanUtil.booleanValue(ArrayUtil.getElement(flags, 0), true);

		default_.flags[0] = realNode; // index 0

		return default_;
	}
	
	public boolean isRealNode(){

		return flags[0];
	}

	public void setRealNode(boolean realNode){

		this.flags[0] = realNode;
	}
}
