// Stand-in for the Bukkit API's event, with the types and priorities that listeners register for.
package org.bukkit.event;

public abstract class Event {
	private final Type type;

	protected Event(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public enum Type {
		SIGN_CHANGE, PLAYER_INTERACT
	}

	public enum Priority {
		Normal
	}
}
