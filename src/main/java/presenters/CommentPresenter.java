package presenters;

import com.google.gson.JsonArray;

import network.ResponseCallback;

/**
 * Comment screen operations. Each result is reported through the given callback.
 */
public interface CommentPresenter {
    void loadCommentTags(ResponseCallback callback);

    void loadCommentInfo(ResponseCallback callback);

    void sendComment(JsonArray tagTitles, JsonArray tagValues, String comment, int rating, ResponseCallback callback);
}
