package android.support.v4.view;

import android.content.Context;
import android.support.v13.app.i;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's ViewPager: shows the fragment of its current page and tells
 * every listener added with a(ed) when another page is set, and once on its first layout, as the
 * pager does when it scrolls to its current item. No swiping.
 */
public class ViewPager extends FrameLayout {
    private final List<ed> listeners = new ArrayList<>();
    private i adapter;
    private int currentItem;
    private boolean firstLayout = true;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(i adapter) {
        this.adapter = adapter;
        adapter.show(this, currentItem);
    }

    public void setCurrentItem(int item) {
        a(item, false);
    }

    public void a(int item, boolean smoothScroll) {
        currentItem = Math.max(0, Math.min(item, adapter.b() - 1));
        adapter.show(this, currentItem);
        for (ed listener : listeners) {
            listener.b(currentItem);
            listener.a(currentItem, 0f, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (firstLayout) {
            firstLayout = false;
            for (ed listener : listeners) {
                listener.a(currentItem, 0f, 0);
            }
        }
    }

    public void a(ed listener) {
        listeners.add(listener);
    }
}
