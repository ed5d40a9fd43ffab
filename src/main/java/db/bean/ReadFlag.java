/*
 * Two-state read flag paired with its stored int.
 */
package db.bean;

/**
 * 已读标记，getValue()存于read_flag.flag
 */
public enum ReadFlag {
	unread(0), read(1);

	private final int value;

	private ReadFlag(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Decoding is lenient: 1 gives read, and every other value gives unread.
	 */
	public static ReadFlag valueOf(int value) {
		return value == read.value ? read : unread;
	}
}
