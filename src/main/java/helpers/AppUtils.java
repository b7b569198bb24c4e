package helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import config.LanguageConfig;
import ir.hi.passenger.R;
import ir.lorrilix.passenger.application.App;
import session.UserSession;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Static helpers that resolve strings, sizes, locale and formatting against the application
 * context.
 */
public final class AppUtils {

    /**
     * Set by setupActivity. It is 0 before then and after reset.
     */
    public static int screenWidth;

    public static int actionBarHeight;

    private AppUtils() {
    }

    public static Context getAppContext() {
        return App.getAppContext();
    }

    private static Resources resources() {
        return App.getAppContext().getResources();
    }

    public static String getString(int resId) {
        return resources().getString(resId);
    }

    /**
     * Rounded to the nearest pixel. For example, 16dp at density 2.0 gives 32px.
     */
    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources().getDisplayMetrics()));
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Digits are normalised to ASCII before parsing. Anything that does not parse as a long
     * (decimals, grouped text, overflow) comes back with only its digits normalised. null gives
     * "".
     */
    public static String formatNumber(Object value) {
        if (value == null) return "";
        String text = toEnglishDigits(String.valueOf(value).trim());
        try {
            long number = Long.parseLong(text);
            // Locale.US symbols force comma grouping whatever the device locale is. For example,
            // 1234567 becomes "1,234,567".
            return new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
        } catch (NumberFormatException e) {
            return text;
        }
    }

    public static String formatPrice(Object value) {
        return formatNumber(value);
    }

    public static String formatAmount(Object value) {
        return formatNumber(value);
    }

    public static String formatCost(Object value) {
        return formatNumber(value);
    }

    public static String toEnglishDigits(String text) {
        if (text == null) return null;
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            // Maps Extended Arabic-Indic (U+06F0–U+06F9) and Arabic-Indic (U+0660–U+0669) digits
            // to ASCII. All other characters are kept.
            if (c >= '\u06F0' && c <= '\u06F9') out.append((char) ('0' + c - '\u06F0'));
            else if (c >= '\u0660' && c <= '\u0669') out.append((char) ('0' + c - '\u0660'));
            else out.append(c);
        }
        return out.toString();
    }

    public static String getAppName() {
        return getString(R.string.app_name);
    }

    public static String getDefaultTitle() {
        return getAppName();
    }

    public static String getDialogTitle() {
        return getAppName();
    }

    public static String getShareTitle() {
        return getString(R.string.share_dialog_title);
    }

    public static String getShareSubject() {
        return getAppName();
    }

    public static String getRequestButtonText(boolean signedIn) {
        return signedIn ? getString(R.string.requestTravel) : getString(R.string.requestTravelForFriend);
    }

    public static String getCustomerName() {
        UserSession session = App.getInstance().getSessionManager();
        // Trimmed so that an empty first or last name leaves no space at either end.
        return (session.getFirstName() + " " + session.getLastName()).trim();
    }

    public static String getServiceTypeName(String serviceType) {
        return serviceType == null ? "" : serviceType;
    }

    public static String getServiceTypeTitle(String serviceType) {
        return getServiceTypeName(serviceType);
    }

    public static int getSelectableBackground() {
        TypedValue value = new TypedValue();
        App.getAppContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        return value.resourceId;
    }

    // language

    public static String getCurrentLanguageCode() {
        return App.getInstance().getSessionManager().getLanguage();
    }

    /**
     * Matching ignores case. A code not in LanguageConfig.languageCodes falls back to index 0.
     */
    public static int getCurrentLanguageIndex() {
        String current = getCurrentLanguageCode();
        for (int i = 0; i < LanguageConfig.languageCodes.length; i++) {
            if (LanguageConfig.languageCodes[i].equalsIgnoreCase(current)) return i;
        }
        return 0;
    }

    public static int getCurrentLanguage() {
        return getCurrentLanguageIndex();
    }

    public static String getLanguageName(String code) {
        // Relies on languageNames being parallel to languageCodes. An unknown code is returned as
        // its own name.
        for (int i = 0; i < LanguageConfig.languageCodes.length; i++) {
            if (LanguageConfig.languageCodes[i].equalsIgnoreCase(code)) return LanguageConfig.languageNames[i];
        }
        return code;
    }

    public static String getLanguageName() {
        return getLanguageName(getCurrentLanguageCode());
    }

    public static Locale currentLocale() {
        String code = getCurrentLanguageCode();
        // A code of 5 or more characters splits into language and region and skips the separator,
        // so "fa_IR" gives ("fa", "IR"). Shorter codes give a language only. The code must be
        // non-null.
        return code.length() >= 5 ? new Locale(code.substring(0, 2), code.substring(3)) : new Locale(code);
    }

    public static void prepareLocaleChange() {
        reset();
    }

    /**
     * Clears the cached metrics so the next setupActivity recomputes them.
     */
    public static void reset() {
        screenWidth = 0;
        actionBarHeight = 0;
    }

    public static void setLocale(Context context) {
        setLocale(currentLocale(), context);
    }

    public static void setLocale(Locale locale, Context context) {
        if (context == null) return;
        // Also changes the process default locale, which isRtl reads.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration configuration = new Configuration(res.getConfiguration());
        configuration.setLocale(locale);
        res.updateConfiguration(configuration, res.getDisplayMetrics());
    }

    /**
     * Call early in each activity so the locale and cached metrics match it. actionBarHeight keeps
     * its old value when the theme has no actionBarSize.
     */
    public static void setupActivity(Activity activity) {
        if (activity == null) return;
        setLocale(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(value.data, metrics);
        }
    }

    // ui

    public static void startVoiceSearch(Activity activity, int requestCode) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The recognizer language follows the app's chosen locale, for example "fa_IR".
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, currentLocale().toString());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Reached when no speech recognizer is installed. A null message shows nothing.
            showToast(e.getMessage(), activity);
        }
    }

    public static void startSpeechInput(Activity activity, int requestCode) {
        startVoiceSearch(activity, requestCode);
    }

    public static void showToast(String message, Context context) {
        // A null context or message is ignored silently.
        if (context != null && message != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(String message, Context context) {
        if (context != null && message != null) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void runOnUiThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable never runs inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
