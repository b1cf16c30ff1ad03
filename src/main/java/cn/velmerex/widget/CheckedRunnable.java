/*
 * Posted task that clears the switch's animating flag first, so the following setChecked call is
 * not ignored.
 */
package cn.velmerex.widget;

class CheckedRunnable implements Runnable {
	final Switch switchView;
	final boolean checked;
	CheckedRunnable(Switch switchView, boolean checked) {
		this.switchView = switchView;
		this.checked = checked;
	}

	@Override
	public void run() {
		switchView.animating = false;
		switchView.setChecked(checked);
	}
}
