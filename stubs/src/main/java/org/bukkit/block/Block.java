// Stand-in for the Bukkit API's block: a place in the world that holds a sign's four lines, or none.
package org.bukkit.block;

public class Block {
	/** The sign's lines, or null where no sign stands. */
	public String[] lines;

	/** A snapshot of the block: a Sign where a sign stands. */
	public BlockState getState() {
		return lines == null ? new BlockState() : new Sign(this);
	}
}
