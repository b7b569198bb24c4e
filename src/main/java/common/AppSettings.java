package common;

/**
 * Declares no members.
 */
public class AppSettings {
}
