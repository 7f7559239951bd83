package paging;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The real page source wrapped by an endless pager adapter.
 */
public abstract class PagerDelegate extends PagerAdapter {
}
