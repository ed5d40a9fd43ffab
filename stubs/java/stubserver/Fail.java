/*
 * Part of the stand-in for the school's servers (see StubServer): a refused request, answered
 * as resultCode (above 1000) with the message as returnObject.
 */
package stubserver;

public class Fail extends Exception {

	public final int code;

	public Fail(int code, String message) {
		super(message);
		this.code = code;
	}
}
