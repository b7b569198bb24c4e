package testsupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * What a user needs of a control: it is shown, has a size, lies inside its window (or inside a scrolling parent),
 * a clickable view (other than a field or a list) shows a text or an icon, itself or through its children, and the
 * controls of one panel do not cover each other.
 */
public final class Layouts {

    private Layouts() {
    }

    /** Each view of ids under root is usable, and no two of them (neither holding the other) overlap. */
    public static void assertUsable(View root, int... ids) {
        // Every id is looked up and checked alone before any pair is compared.
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = root.findViewById(ids[i]);
            // A missing id fails with its resource name rather than a null pointer.
            assertNotNull(root.getResources().getResourceEntryName(ids[i]) + " is not on the screen", views[i]);
            assertUsable(views[i]);
        }
        for (int i = 0; i < views.length; i++) {
            for (int j = i + 1; j < views.length; j++) {
                // A view always overlaps its own ancestor, so pairs where one holds the other are
                // skipped.
                if (holds(views[i], views[j]) || holds(views[j], views[i])) continue;
                // Rect.intersects needs a shared area, so views whose edges only touch do not
                // fail.
                assertFalse(name(views[i]) + " overlaps " + name(views[j]), Rect.intersects(bounds(views[i]), bounds(views[j])));
            }
        }
    }

    public static void assertUsable(View view) {
        String name = name(view);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight() + " px", view.getWidth() > 0 && view.getHeight() > 0);
        // A view inside a scrolling parent may lie off screen until scrolled, so only other views
        // must fit the window.
        if (!inScrollingParent(view)) {
            View window = view.getRootView();
            // This is the same window frame that bounds() uses. contains() includes the edges, so
            // in a 320-wide window a view spanning 0..320 fits.
            Rect inWindow = new Rect(0, 0, window.getWidth(), window.getHeight());
            assertTrue(name + " at " + bounds(view) + " lies outside the window " + inWindow, inWindow.contains(bounds(view)));
        }
        // Fields and lists are clickable but need not show anything of their own.
        if (view.isClickable() && !(view instanceof EditText) && !(view instanceof AbsListView) && !(view instanceof RecyclerView)) {
            assertTrue(name + " shows no text or icon", shows(view));
        }
    }

    /** A shown view with a size that shows a text or an image, itself or through one of its children. */
    private static boolean shows(View view) {
        // Hidden or zero-size children do not count toward a parent's text or icon.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return false;
        if (view instanceof TextView) {
            boolean icon = false;
            // Any of the four compound drawables counts as an icon.
            for (Object d : ((TextView) view).getCompoundDrawables()) icon |= d != null;
            if (((TextView) view).getText().length() > 0 || icon) return true;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static boolean holds(View parent, View child) {
        // The walk up stops at the first parent that is not a View, the top of the hierarchy.
        for (ViewParent p = child.getParent(); p instanceof View; p = p.getParent()) {
            if (p == parent) return true;
        }
        return false;
    }

    private static boolean inScrollingParent(View view) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof AbsListView || p instanceof RecyclerView) return true;
        }
        return false;
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String name(View view) {
        // A view without an id is named by its toString().
        return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
    }
}
