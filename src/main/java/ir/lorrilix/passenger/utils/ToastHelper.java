package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(Context context, String message, boolean longDuration) {
        // A null context or message is ignored and nothing is shown.
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
