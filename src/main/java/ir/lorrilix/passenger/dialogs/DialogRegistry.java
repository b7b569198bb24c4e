package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import ir.lorrilix.passenger.models.TravelOption;
import ir.lorrilix.passenger.utils.BoldTextView;

public class DialogRegistry extends Dialog {

    public interface SelectionCallback {
        void onSelected(int selection);
    }

    public DialogRegistry(Context context, TravelOption travelOption, SelectionCallback callback) {
        super(context);
        DialogContent content = new DialogContent(context);
        content.addTitle(travelOption.getTitle());
        for (int i = 0; i < travelOption.getValues().size(); i++) {
            final int selection = i;
            BoldTextView item = new BoldTextView(context, false, true);
            item.setText(travelOption.getValues().get(i).getText());
            item.setPadding(0, content.dp(12), 0, content.dp(12));
            item.setTag(i);
            item.setOnClickListener((View view) -> {
                if (callback != null) {
                    callback.onSelected(selection);
                }
                dismiss();
            });
            content.getRoot().addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        content.attach(this);
    }
}
