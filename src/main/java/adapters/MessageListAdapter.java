/*
 * Adapts notification items to a RecyclerView whose view type is each item's status code. Status 2
 * is a full-screen loading view, 3 an empty-list message, 1 a no-connection retry row, 4 a
 * general-error retry row, 5 a small loading row, and any other status a notification row. The
 * retry button calls NotificationsView.onRetry. addItems extends the shared list without
 * redrawing.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ir.lorrilix.passenger.models.NotificationItem;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.hi.passenger.R;

import java.util.ArrayList;

import views.NotificationsView;
import helpers.AppUtils;
import ui.views.FullScreenLoadingView;
import ui.views.LoadingView;
import ui.views.MessageView;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<NotificationItem> items;
    NotificationsView listener;

    public MessageListAdapter(NotificationsView listener, boolean canLoadMore, ArrayList<NotificationItem> items) {
        this.items = items;
        this.listener = listener;
    }

    public void addItems(ArrayList<NotificationItem> newItems) {
        // Appends to the same list the adapter displays without notifying it, so the caller must
        // trigger a redraw.
        items.addAll(newItems);
    }

    public ArrayList<NotificationItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A status code doubles as the view type, so state rows such as loading or error are
        // inserted as items carrying that status.
        return items.get(position).getStatus();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only notification rows have text to bind. Any exception while binding is swallowed and
        // leaves that row showing whatever it held before.
        try {
            if (holder instanceof MessageViewHolder) {
                MessageViewHolder messageViewHolder = ((MessageViewHolder) holder);
                messageViewHolder.titleText.setText(items.get(position).getTitle());
                messageViewHolder.messageText.setText(items.get(position).getText());
                messageViewHolder.dateText.setText(items.get(position).getFullDate());
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder;
        // Loading, empty and retry views are sized to match the parent in both directions so one
        // item fills the list.
        if (viewType == 2) {//loading State
            v = new FullScreenLoadingView(parent.getContext()).build();
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(lp);
            return holder = new MessageListAdapter.LoadingViewHolder(v, parent);
        } else if (viewType == 3) {
            v = new MessageView(parent.getContext(), AppUtils.getString(R.string.message_list_view_empty_msg)).build();
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(lp);
            return holder = new MessageListAdapter.EmptyViewHolder(v, parent);
        } else if (viewType == 4 || viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.retry_connection_row, parent, false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(lp);
            String message;
            // Status 1 shows the no-connection text; status 4 shows the default error text. Both
            // use the same retry layout.
            if (viewType == 1)
                message = AppUtils.getString(R.string.err_internet_no_connection);
            else
                message = AppUtils.getString(R.string.default_error_message);
            return holder = new MessageListAdapter.RetryViewHolder(v, message);
        } else if (viewType == 5) {
            // The small loading row keeps the layout params of the view that LoadingView built.
            View view = new LoadingView(parent.getContext()).build();
            return new ProgressViewHolder(view);
        }
        // Every status not handled above falls through to a notification row.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_box, parent, false);
        holder = new MessageViewHolder(v);
        return holder;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class MessageViewHolder extends RecyclerView.ViewHolder {

        private BoldTextView titleText;
        private BoldTextView messageText;
        private BoldTextView dateText;

        MessageViewHolder(View v) {
            super(v);
            titleText = (BoldTextView) v.findViewById(R.id.notifi_lst_row_title);
            messageText = (BoldTextView) v.findViewById(R.id.notifi_lst_row_text);
            dateText = (BoldTextView) v.findViewById(R.id.notifi_lst_row_date_time);
        }
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View inflate) {
            super(inflate);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView, ViewGroup vg) {
            super(itemView);

        }
    }

    private class RetryViewHolder extends RecyclerView.ViewHolder {
        CustomButton connectButton;
        BoldTextView retryMessage;

        public RetryViewHolder(View itemView, String message) {
            super(itemView);
            // If the button or message view is missing from the layout, the exception is swallowed
            // and the row shows no message and no retry action.
            try {
                connectButton = itemView.findViewById(R.id.connect_btn);
                retryMessage = itemView.findViewById(R.id.retry_message);
                retryMessage.setText(message);

                connectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRetry();
                        }
                    }
                });

            } catch (Exception ignored) {
            }
        }
    }


    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView, ViewGroup vg) {
            super(itemView);
        }
    }
}
