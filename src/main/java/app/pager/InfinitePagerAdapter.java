/*
 * Wraps a PagerDelegate so a pager sees many copies of its pages: the reported count is the real
 * count times 32400, and every position is folded back with a modulo before it reaches the
 * delegate. Creation, destruction, view matching and observer registration are forwarded; the
 * other overrides only dereference the delegate. An exception from the delegate's count is treated
 * as an empty set, and then any item call is sent to position 0.
 */
package app.pager;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import adapters.BasePagerAdapter;

import paging.PagerDelegate;

public final class InfinitePagerAdapter extends BasePagerAdapter {
        public final PagerDelegate delegate;

        public InfinitePagerAdapter(PagerDelegate fancyPagerAdapter) {
                this.delegate = fancyPagerAdapter;
        }

        // Reports a large multiple of the real count so paging appears endless.
        @Override
        public final int getCount() {
                // Zero or negative real counts report no pages; with 5 real pages the pager sees
                // 162000.
                if (getRealCount() < 1)
                        return 0;
                return getRealCount() * 32400;
        }

        public final int getRealCount() {
                // Any exception from the delegate's getCount is swallowed and read as zero.
                try {
                        return this.delegate.getCount();
                } catch (Exception e) {
                        return 0;
                }
        }

        public final int getRealPosition(int position) {
                // Maps a virtual position to the delegate's index, so 162001 with 5 real pages
                // gives 1; an empty delegate maps every position to 0.
                if (getRealCount() > 0)
                        return position % getRealCount();
                return 0;
        }

        @Override
        public final void startUpdate() {
                // getClass() only dereferences the delegate, throwing NullPointerException when it
                // is null and otherwise doing nothing; the same holds for each override built this
                // way.
                this.delegate.getClass();
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object obj) {
                int realCount = getRealCount();
                PagerDelegate delegate = this.delegate;
                if (realCount < 1) {
                        delegate.destroyItem(container, 0, obj);
                        return;
                }
                delegate.destroyItem(container, getRealPosition(position), obj);
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
                return this.delegate.isViewFromObject(view, obj);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
                int realCount = getRealCount();
                PagerDelegate delegate = this.delegate;
                if (realCount < 1)
                        return delegate.instantiateItem(container, 0);
                return delegate.instantiateItem(container, getRealPosition(position));
        }

        @Override
        public final int getItemPosition() {
                this.delegate.getClass();
                // Returns -2 for every object, whatever page it belongs to.
                return -2;
        }

        @Override
        public final void onPageSelected(int position) {
                getRealPosition(position);
                this.delegate.getClass();
        }

        @Override
        public final void finishUpdate() {
                this.delegate.getClass();
        }

        @Override
        public final void registerDataSetObserver(DataSetObserver observer) {
                this.delegate.registerDataSetObserver(observer);
        }

        @Override
        public final void notifyDataSetChanged() {
                this.delegate.getClass();
        }

        @Override
        public final void saveState() {
                this.delegate.getClass();
        }

        @Override
        public final void restoreState() {
                this.delegate.getClass();
        }

        @Override
        public final void onDataChanged() {
                this.delegate.getClass();
        }

        @Override
        public final void unregisterDataSetObserver(DataSetObserver observer) {
                this.delegate.unregisterDataSetObserver(observer);
        }
}
