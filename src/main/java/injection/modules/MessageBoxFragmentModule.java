/*
 * Builds NotificationsPresenter objects for the MessageBoxFragment given at construction.
 */
package injection.modules;

import api.NotificationsPresenter;
import ir.lorrilix.passenger.fragments.MessageBoxFragment;
import session.UserSession;
import contracts.MessageBoxPresenterContract;
import views.NotificationsView;

public class MessageBoxFragmentModule {
    /**
     * This field is typed as NotificationsView, so the assignment in the constructor compiles only
     * because MessageBoxFragment is one.
     */
    private final NotificationsView fragment;

    public MessageBoxFragmentModule(MessageBoxFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Creates a new presenter on each call from the stored view and the given UserSession.
     */
    MessageBoxPresenterContract providePresenter(UserSession us) {
        return new NotificationsPresenter<>(fragment,us);
    }
}
