/*
 * Start and end callbacks for a command; the end also carries its result.
 */
package cn.belsavex.enoch.interfaces;

public interface OnProgressListener {
	void startProgress(int cmd);

	void endProgress(int cmd, int ret);
}
