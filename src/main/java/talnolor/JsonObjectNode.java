/*
 * A JSON object node that stores named child nodes in an OrderedTreeMap. Equality and hashing both
 * come from that map, so two objects with equal entries are equal and hash alike.
 */
package talnolor;

public final class JsonObjectNode extends JsonNode {
	public final OrderedTreeMap<String, JsonNode> entries = new OrderedTreeMap<>(false);

	public final void put(String str, JsonNode node) {
		// A key put with a null value maps to the shared JsonNullNode, not to null.
		if (node == null) {
			node = JsonNullNode.INSTANCE;
		}
		this.entries.put(str, node);
	}

	public final JsonNode get(String str) {
		return this.entries.get(str);
	}

	public final JsonPrimitiveNode getJsonPrimitive(String str) {
		// Throws ClassCastException when the key maps to a node of any other type.
		return (JsonPrimitiveNode) this.entries.get(str);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this || ((obj instanceof JsonObjectNode) && ((JsonObjectNode) obj).entries.equals(this.entries))) {
			return true;
		}
		return false;
	}

	public final OrderedTreeMap.EntrySet entrySet() {
		return (OrderedTreeMap.EntrySet) this.entries.entrySet();
	}

	public final void addProperty(String str, String str2) {
		put(str, str2 == null ? JsonNullNode.INSTANCE : new JsonPrimitiveNode(str2));
	}

	@Override
	public final int hashCode() {
		return this.entries.hashCode();
	}
}
