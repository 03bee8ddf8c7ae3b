package cn.belsavex.enoch.interfaces;

public interface OnProgressListener {
	void startProgress(int tag);

	void endProgress(int num, int tag);
}
