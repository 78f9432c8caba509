// Stand-in for the Bukkit API's block snapshot.
package org.bukkit.block;

public class BlockState {
}
