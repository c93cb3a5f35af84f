/*
 * Holds the update check's state and moves it to and from the settings store. mappings registers
 * this class under "UpdateCheckSettings" with a factory. writeTo stores each field under its own
 * key. readFrom reads them back, mostly with the current values as defaults. Enum names and the
 * two timestamps are stored as strings.
 */
package nortania;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The update check's state, kept in the settings under "updateCheck": how updates are handled,
 * the update channel, when the next background check is due and what has already been notified.
 */
public final class Preferences implements Settings3 {
	private TransferKind updateMode = TransferKind.AUTOMATIC;
	private UpdateType updateType = UpdateType.AUTO;
	private long nextCheckTime;
	private int lastNotifiedBuild;
	/**
	 * Milliseconds since the epoch; stays 0 until set, which getLastNotifiedMajorDate returns as
	 * the epoch itself.
	 */
	private long lastNotifiedMajorDate;
	/**
	 * Ids recorded through setInfoNotified; adding an id twice keeps one entry.
	 */
	private Set notifiedInfos = new HashSet();

	public static Mapping2 mappings() {
		MappingBuilder builder = new MappingBuilder();
		builder.register("UpdateCheckSettings", Preferences.class, new SettingsFactory3() {
			public Settings3 create() {
				return new Preferences();
			}
		});
		return builder;
	}

	public final TransferKind getUpdateMode() {
		return this.updateMode;
	}

	public final void setUpdateMode(TransferKind updateMode) {
		this.updateMode = updateMode;
	}

	/**
	 * Returns the same field as getUpdateMode.
	 */
	public final TransferKind getTransferKind() {
		return this.updateMode;
	}

	public final UpdateType getUpdateType() {
		return this.updateType;
	}

	/**
	 * Milliseconds since the epoch; 0 means a check is due.
	 */
	public final long getNextCheckTime() {
		return this.nextCheckTime;
	}

	/**
	 * The next background check is due the given number of hours from now.
	 */
	public final void setInterval(int hours) {
		// The long literal keeps the product out of int overflow: 1000 hours gives 3,600,000,000
		// ms, past int's limit of about 2.1 billion.
		this.nextCheckTime = System.currentTimeMillis() + hours * 3600000L;
	}

	public final int getLastNotifiedBuild() {
		return this.lastNotifiedBuild;
	}

	public final void setLastNotifiedBuild(int build) {
		this.lastNotifiedBuild = build;
	}

	public final Date getLastNotifiedMajorDate() {
		// A new Date on each call, so changing the returned object leaves the stored time as it
		// was.
		return new Date(this.lastNotifiedMajorDate);
	}

	public final void setLastNotifiedMajorDate(Date date) {
		// A null date throws NullPointerException here.
		this.lastNotifiedMajorDate = date.getTime();
	}

	public final boolean isInfoNotified(String id) {
		return this.notifiedInfos.contains(id);
	}

	public final void setInfoNotified(String id) {
		this.notifiedInfos.add(id);
	}

	public final void writeTo(SettingsWriter writer) {
		writer.writeString("updateMode", this.updateMode.name());
		writer.writeString("updateType", this.updateType.name());
		writer.writeString("nextCheckTime", String.valueOf(this.nextCheckTime));
		writer.writeInt("lastNotifiedBuild", this.lastNotifiedBuild);
		writer.writeString("lastNotifiedMajorDate", String.valueOf(this.lastNotifiedMajorDate));
		writer.writeSet("notifiedInfos", this.notifiedInfos);
	}

	public final void readFrom(SettingsReader reader) throws SettingsParseException {
		try {
			// valueOf throws IllegalArgumentException for an unknown name. parseLong throws
			// NumberFormatException, a subclass of it, for a bad number. Both become a
			// SettingsParseException. Fields read before the failing one keep their new values.
			this.updateMode = TransferKind.valueOf(reader.readString("updateMode", this.updateMode.name()));
			this.updateType = UpdateType.valueOf(reader.readString("updateType", this.updateType.name()));
			this.nextCheckTime = Long.parseLong(reader.readString("nextCheckTime", String.valueOf(this.nextCheckTime)));
			this.lastNotifiedMajorDate = Long.parseLong(reader.readString("lastNotifiedMajorDate", String.valueOf(this.lastNotifiedMajorDate)));
		} catch (IllegalArgumentException e) {
			throw new SettingsParseException(e.getMessage());
		}
		this.lastNotifiedBuild = reader.readInt("lastNotifiedBuild", this.lastNotifiedBuild);
		// Replaces the whole set rather than merging, with an empty set as the default.
		this.notifiedInfos = reader.readSet("notifiedInfos", new HashSet());
	}
}
