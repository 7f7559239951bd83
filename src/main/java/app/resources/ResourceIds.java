/*
 * Holds one constant array of five integer ids in a fixed order.
 */
package app.resources;

public abstract class ResourceIds {

	public static final int[] attrIds = {
		2130968739,
		2130969237,
		2130969238,
		2130969239,
		2130969513
	};
}
