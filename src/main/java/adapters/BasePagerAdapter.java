package adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page source of a pager: page count, page views and the update / selection / state hooks the
 * pager calls around them.
 */
public abstract class BasePagerAdapter {
    public abstract int getCount();

    public abstract void startUpdate();

    public abstract void destroyItem(ViewGroup container, int position, Object obj);

    public abstract boolean isViewFromObject(View view, Object obj);

    public abstract Object instantiateItem(ViewGroup container, int position);

    /** POSITION_NONE (-2) or the page's new index after a data change. */
    public abstract int getItemPosition();

    public abstract void onPageSelected(int position);

    public abstract void finishUpdate();

    public abstract void registerDataSetObserver(DataSetObserver observer);

    public abstract void unregisterDataSetObserver(DataSetObserver observer);

    public abstract void notifyDataSetChanged();

    public abstract void saveState();

    public abstract void restoreState();

    public abstract void onDataChanged();
}
