/*
 * Appends each message as a new line to an on-screen text field, doing nothing until one is
 * attached.
 */
package lc.lcsdk;

import android.widget.EditText;

public class LogLc {
	static int lineCount = 0;
	public static EditText textView = null;
	static String text = "";

	public static void Log(String msg) {
		if (textView == null)
			return;
		text = text + msg + "\r\n";
		textView.setText(text);
		lineCount++;
	}
}
