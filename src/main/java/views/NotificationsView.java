package views;

import java.util.ArrayList;

import ir.lorrilix.passenger.models.NotificationItem;

/**
 * Callbacks for a paged notifications list, its errors and its navigation.
 */
public interface NotificationsView {
    void onEmptyResult();

    void onMessagesReceived(int requestedPageNumber, ArrayList<NotificationItem> notifications);

    void onRequestError(int apiCode, String apiMsg, int apiRequest);

    void onConnectionError(int apiCode);

    void onRetry();

    void onBackClicked();
}
