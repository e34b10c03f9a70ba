/*
 * Shows a one-button dialog with a caller's title, message and status icon.
 */
package com.example.util;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {

	/**
	 * status tells a success (true) from a failure (false) by the dialog's icon.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
				.setPositiveButton("OK", null)
				.show();
	}
}
