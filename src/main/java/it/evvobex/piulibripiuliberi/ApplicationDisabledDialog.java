/*
 * A cancellable alert, also closed by a touch outside it, with a title, a message and one ok
 * button.
 */
package it.evvobex.piulibripiuliberi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ApplicationDisabledDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public ApplicationDisabledDialog(Context context) {
		super(context);
		
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		setTitle(R.string.disableddialogtitle);
		setMessage(context.getString(R.string.disableddialogmessage));
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.ok), this);
	}
	
	/**
	 * Dismisses on any click; this listener is registered only for the negative button.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dismiss();
	}
	
}
