/*
 * Nine consecutive negative constants from -1 for CODE_1 down to -9 for CODE_9, each defined as
 * the previous minus one.
 */
package unnamed;

/// Status code constants
public final class StatusCodes {
	public static final int CODE_1 = -1;
	public static final int CODE_2 = CODE_1 - 1;
	public static final int CODE_3 = CODE_2 - 1;
	public static final int CODE_4 = CODE_3 - 1;
	public static final int CODE_5 = CODE_4 - 1;
	public static final int CODE_6 = CODE_5 - 1;
	public static final int CODE_7 = CODE_6 - 1;
	public static final int CODE_8 = CODE_7 - 1;
	public static final int CODE_9 = CODE_8 - 1;
}
