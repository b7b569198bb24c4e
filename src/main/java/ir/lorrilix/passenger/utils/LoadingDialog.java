/*
 * Dialog with no title bar, a transparent window background and the loading_dialog layout, which
 * the back button and outside touches cannot close.
 */
package ir.lorrilix.passenger.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import ir.hi.passenger.R;

public class LoadingDialog extends Dialog {


    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        setContentView(R.layout.loading_dialog);
        setCancelable(false);
    }
}
