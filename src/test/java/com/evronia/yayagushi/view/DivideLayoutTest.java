package com.evronia.yayagushi.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.yayagushi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** DivideLayout's grid: children are measured and laid out in cells, rows apart by lineSpace. */
@RunWith(RobolectricTestRunner.class)
public class DivideLayoutTest {

    @Test
    public void oneColumnStacksChildren() {
        DivideLayout layout = oneColumnLaidOut("0dp", 2);

        assertEquals(0, layout.getChildAt(1).getLeft());
        assertEquals(50, layout.getChildAt(1).getTop());
    }

    /** Every row after the first sits one more lineSpace lower than the row above it. */
    @Test
    public void eachRowKeepsLineSpaceBelowThePrevious() {
        DivideLayout layout = oneColumnLaidOut("10px", 3);

        assertEquals(60, layout.getChildAt(1).getTop());
        assertEquals(120, layout.getChildAt(2).getTop());
    }

    /** In a scrolling parent (unbounded) or with wrap_content (at most), the height is that of the rows and their gaps. */
    @Test
    public void wrapContentHeightTakesRowsAndGaps() {
        DivideLayout layout = oneColumnLaidOut("10px", 3);

        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(170, layout.getMeasuredHeight());
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(170, layout.getMeasuredHeight());
    }

    /** Made in code, with no attribute set, it takes the default four columns. */
    @Test
    public void createdInCodeUsesDefaultColumns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DivideLayout layout = laidOut(new DivideLayout(activity), 5);

        assertEquals(300, layout.getChildAt(3).getLeft());
        assertEquals(0, layout.getChildAt(4).getLeft());
    }

    /** A one-column grid, rows lineSpace apart, laid out as {@link #laidOut} does. */
    private static DivideLayout oneColumnLaidOut(String lineSpace, int children) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return laidOut(new DivideLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.columnCount, "1").addAttribute(R.attr.lineSpace, lineSpace).build()), children);
    }

    /** Adds the given number of 100 x 50 children, then measures and lays the grid out in 400 x 400. */
    private static DivideLayout laidOut(DivideLayout layout, int children) {
        for (int i = 0; i < children; i++) {
            layout.addView(new View(layout.getContext()), new ViewGroup.LayoutParams(100, 50));
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 400);
        return layout;
    }
}
