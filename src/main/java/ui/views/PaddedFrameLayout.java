/*
 * An abstract FrameLayout base for these views that adds four public extra padding values. Each
 * get...WithForeground method adds its extra value to the matching standard padding. The fields
 * appear in view debugging tools under the "padding" category.
 */
package ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.FrameLayout;

import java.util.ArrayList;

public abstract class PaddedFrameLayout extends FrameLayout {

    /**
     * The extras start at 0 and nothing here changes them, so until a caller sets them, each
     * getter returns the plain padding.
     */
    @ViewDebug.ExportedProperty(category = "padding")
    public int paddingLeftExtra = 0;
    @ViewDebug.ExportedProperty(category = "padding")
    public int paddingTopExtra = 0;
    @ViewDebug.ExportedProperty(category = "padding")
    public int paddingRightExtra = 0;
    @ViewDebug.ExportedProperty(category = "padding")
    public int paddingBottomExtra = 0;


    public PaddedFrameLayout(Context context) {
        super(context);
        new ArrayList<>(1);
    }

    public PaddedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>(1);
    }

    /**
     * For example, a bottom padding of 8 plus an extra 4 gives 12.
     */
    public int getPaddingBottomWithForeground() {
        return getPaddingBottom() + paddingBottomExtra;
    }

    public int getPaddingLeftWithForeground() {
        return getPaddingLeft() + paddingLeftExtra;
    }

    public int getPaddingRightWithForeground() {
        return getPaddingRight() + paddingRightExtra;
    }

    public int getPaddingTopWithForeground() {
        return getPaddingTop() + paddingTopExtra;
    }
}
