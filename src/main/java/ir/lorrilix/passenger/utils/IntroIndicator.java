package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Row of dots for a ViewPager2. The selected dot is opaque white and the others use alpha 100.
 */
public class IntroIndicator extends View {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager2 viewPager;
    private int count;
    private int selected;

    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            selected = position;
            invalidate();
        }
    };

    public IntroIndicator(Context context) {
        this(context, null);
    }

    public IntroIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(Color.WHITE);
        normalPaint.setColor(Color.WHITE);
        normalPaint.setAlpha(100);
    }

    public void setViewPager(ViewPager2 pager) {
        // Detaches from the previous pager so it stops moving the selection.
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageCallback);
        }
        viewPager = pager;
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        // count is read once. Adapter size changes show only after setViewPager is called again.
        count = adapter == null ? 0 : adapter.getItemCount();
        selected = pager.getCurrentItem();
        pager.registerOnPageChangeCallback(pageCallback);
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public int getSelected() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        // Dot diameter equals the view height. Centers are 3 radii apart, leaving one radius of
        // space between dots.
        float radius = getHeight() / 2f;
        float gap = radius * 3;
        // Height 10, 3 dots: radius 5, total 3*10 + 2*5 = 40. In width 100 the centers fall at 35,
        // 50 and 65.
        float total = count * radius * 2 + (count - 1) * (gap - radius * 2);
        float x = (getWidth() - total) / 2f + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, radius, radius, i == selected ? selectedPaint : normalPaint);
            x += gap;
        }
    }
}
