package x9;

import session.UserSession;

/**
 * Callbacks for checking the one-time code; success hands over the full signed-in profile.
 */
public interface VerificationView {
    void resetResendCountdown();

    void showOtpError(String msg);

    void onVerificationSuccess(UserSession userSession, String sessionId, String phone, String accessToken, String userId,
                               String firstName, String lastName, String email, String gender, int role, int cityId, String avatarUrl);

    void onVerificationFailed(String msg);

    void showNetworkError();
}
