package pager;

import androidx.viewpager.widget.ViewPager;

/** A page effect for a pager. */
public interface PageAnimator extends ViewPager.PageTransformer {
}
