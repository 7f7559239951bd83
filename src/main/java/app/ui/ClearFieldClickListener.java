/*
 * Clears one filter field of the project filter screen. Each kind removes its own key from the
 * fragment's filters, restores the accessory_right icon and empties the field's text, so all three
 * change together on one tap.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;

public final class ClearFieldClickListener implements View.OnClickListener {
    public final TextView textView;
    public final ImageView imageView;
    public final FilterByProjectFragment parent;
    public final int kind;

    public ClearFieldClickListener(FilterByProjectFragment filterFragment, ImageView imageView, TextView textView, int kind) {
        this.kind = kind;
        this.parent = filterFragment;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        TextView textView = this.textView;
        FilterByProjectFragment filterFragment = this.parent;
        ImageView imageView = this.imageView;

        // Kind 0 removes Project Address, 1 removes Client and 2 removes OwnedBy. Every other
        // value, negatives included, removes Co-admin.
        switch (kind) {
            case 0: {

                imageView.setImageResource(R.drawable.accessory_right);
                filterFragment.filters.remove("Project Address");
                textView.setText("");
            } break;
            case 1: {
                imageView.setImageResource(R.drawable.accessory_right);
                filterFragment.filters.remove("Client");
                textView.setText("");
            } break;
            case 2: {
                imageView.setImageResource(R.drawable.accessory_right);
                filterFragment.filters.remove("OwnedBy");
                textView.setText("");
            }

            break;
            default: {
                imageView.setImageResource(R.drawable.accessory_right);
                filterFragment.filters.remove("Co-admin");
                textView.setText("");
            }
            break;
        }

    }
}
