package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import adapters.TabPagerAdapter;
import ir.hi.passenger.R;
import ir.lorrilix.passenger.dialogs.ReceiptDialog;
import ir.lorrilix.passenger.utils.NonSwipeableViewPager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiBuildingBlocksTest {

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void receiptDialogShowsTheAmountsItWasGiven() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReceiptDialog dialog = new ReceiptDialog(activity, "120,000", "20,000", "100,000", "cash");
        dialog.show();

        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        List<String> shown = new ArrayList<>();
        texts(dialog.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("120,000"));
        assertTrue(shown.toString(), shown.contains("20,000"));
        assertTrue(shown.toString(), shown.contains("100,000"));
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.payCash)));

        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tabPagerAdapterBindsTheFragmentsAndTitlesItWasGiven() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NonSwipeableViewPager pager = new NonSwipeableViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);

        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager());
        Fragment history = new Fragment();
        Fragment reserved = new Fragment();
        adapter.addFragment(history, "History", activity.getSupportFragmentManager());
        adapter.addFragment(reserved, "Reserved", activity.getSupportFragmentManager());
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, adapter.getCount());
        assertEquals("History", adapter.getPageTitle(0));
        assertEquals("Reserved", adapter.getPageTitle(1));
        assertTrue(history.isAdded());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(reserved.isAdded());
        assertFalse(pager.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0)));
    }
}
