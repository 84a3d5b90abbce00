package com.brivitra.dlbSweep.dialog;

import com.brivitra.dlbSweep.builder.DLBDialog;

public interface DLBDialogInterface {

	/**
	 * A callback interface used to communicate dialog button click events
	 */
	interface OnClickListener {
		/**
		 * Called when user clicks a dialog button
		 * @param dialog Customized {@link com.brivitra.dlbSweep.builder.DLBDialog}
		 * that was clicked
		 */
		void clickCallBack(DLBDialog dialog);
	}
}
