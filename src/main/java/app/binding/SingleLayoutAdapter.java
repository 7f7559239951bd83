/*
 * Binds every row to one layout: the id passed to the constructor is returned for every position,
 * so all rows share a single view type.
 */
package app.binding;

import app.functions.OneArgFunction;

import app.ui.ParamHolder;

public final class SingleLayoutAdapter extends BindingListAdapter {

    public final int layoutId;

    public SingleLayoutAdapter(int layoutId, ParamHolder paramHolder, OneArgFunction itemClickCallBack) {
        super(paramHolder, itemClickCallBack);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemClickCallBack, "itemClickCallBack");
        this.layoutId = layoutId;
    }

    @Override
    public final int getLayoutIdForPosition(int position) {
        return this.layoutId;
    }
}
