package com.brivitra.dlbSweep.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.common.MyDevice;

/**
 * Dialog that lets the user pick a day of the week.
 */
public abstract class WeekDaysDialog {

	/**
	 * Log tag
	 */
	public final String TAG = "WeekDaysDialog";

	/**
	 * Reference for the hosting activity
	 */
	public Context context;

	/**
	 * Kept as given by the caller; showDialog does not read it to preselect a button.
	 */
	public int repeatValue;

	/**
	 * @param context Reference to the hosting activity that is
	 * showing this dialog
	 * @param repeatValue selected radio buttons value if any
	 */
	public WeekDaysDialog(Context context, int repeatValue) {
		this.context = context;
		this.repeatValue = repeatValue;
	}

	public RadioGroup buttonGroup;
	public Button btnOk;
	public Button btnCancel;
	public Dialog dialog;

	/**
	 * Creates and shows the dialog
	 */
	public void showDialog() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_weekdays_dialog);
		dialog.setCancelable(true);


		buttonGroup = (RadioGroup) dialog.findViewById(R.id.buttonGroup);
		btnOk = (Button) dialog.findViewById(R.id.btnOk);
		btnCancel = (Button) dialog.findViewById(R.id.btnCancel);



		// if button is clicked, close the custom dialog
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onCancelClicked();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int code;
				// Maps the checked button to 0 for Monday through 6 for Sunday. With nothing
				// checked the id matches no case, so -1 is still passed to onOkClicked.
				switch (buttonGroup.getCheckedRadioButtonId()) {
					case R.id.rbEveryMon: {
						code=0;
					}break;
					case R.id.rbEveryTue: {
						code=1;
					}break;
					case R.id.rbEveryWed: {
						code=2;
					}break;
					case R.id.rbEveryThu: {
						code=3;
					}break;
					case R.id.rbEveryFri: {
						code=4;
					}break;
					case R.id.rbEverySat: {
						code=5;
					}break;
					case R.id.rbEverySun: {
						code=6;
					}break;
					default: {
						code=-1;
					}break;
				}
				// Dismissed before the callback, so onOkClicked always runs with the dialog
				// already closed.
				dialog.dismiss();
				onOkClicked(code);
			}
		});

		Point point = MyDevice.getScreenDimensions(context);
		// Width is the screen width less 30 pixels, e.g. 1080 gives 1050; height follows the
		// content.
		dialog.getWindow().setLayout(point.x - 30, WindowManager.LayoutParams.WRAP_CONTENT);

		dialog.show();

	}

	/**
	 * This will be called when the user clicks OK button
	 * @param repeatID selected radio button value
	 */
	public abstract void onOkClicked(int repeatID);

	/**
	 * Called only from the Cancel button. The dialog is cancelable, so back press or an outside
	 * touch closes it without calling this.
	 */
	public abstract void onCancelClicked();

}
