/*
 * A tree node carrying one mutable value; setValue does not notify listeners by itself.
 */
package nortania;

public final class ValueNode extends TreeNode {
	private Object value;

	public ValueNode(Object value) {
		this.value = value;
	}

	public final Object getValue() {
		return this.value;
	}

	public final void setValue(Object value) {
		this.value = value;
	}
}
