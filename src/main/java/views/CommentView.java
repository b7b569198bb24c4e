package views;

/**
 * Marker interface with no methods, so implementers take on no calls.
 */
public interface CommentView {
}
