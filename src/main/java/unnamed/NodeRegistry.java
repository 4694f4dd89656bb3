package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The networks of the last Wi-Fi scan, in scan order (or as sorted by the caller), and the same
 * networks per channel.
 */
public class NodeRegistry {
	private static NodeRegistry instance;

	private final List<AccessPointInfo> nodes = new ArrayList<AccessPointInfo>();
	/** the per-channel lists last handed out by getLevel */
	private final Map<Integer, List<AccessPointInfo>> groups = new HashMap<Integer, List<AccessPointInfo>>();

	public static synchronized NodeRegistry getInstance() {
		if (instance == null) {
			instance = new NodeRegistry();
		}
		return instance;
	}

	public void addNode(AccessPointInfo node) {
		nodes.add(node);
	}

	public List<AccessPointInfo> getNodes() {
		return nodes;
	}

	public Map<Integer, List<AccessPointInfo>> getGroups() {
		return groups;
	}

	/** the networks on the channel, in the order of getNodes() */
	public List<AccessPointInfo> getNodesByChannel(int channel) {
		List<AccessPointInfo> ret = new ArrayList<AccessPointInfo>();
		for (AccessPointInfo node : nodes) {
			if (node.getChannel() == channel) {
				ret.add(node);
			}
		}
		return ret;
	}

	/** the networks on the channel (one row of the channel chart) */
	public List<AccessPointInfo> getLevel(int channel) {
		List<AccessPointInfo> row = getNodesByChannel(channel);
		groups.put(channel, row);
		return row;
	}
}
