package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.freeform.model.FfTemplate;
import app.ui.MultiClickListener2;
import app.ui.list.RemoveItemListener;

import com.dalnolia.android.data.UserData;
import com.soldevan.dalnolia.app.R;

import java.util.ArrayList;

/**
 * A list of chosen entries, each with a remove button. Mode 0 (two-argument constructor): e-mail
 * addresses, removed in place. Mode 1: users, handed back to the share screen ({@link #callback}).
 * Mode 2: templates, handed back to the template setup screen ({@link #actionDispatcher}).
 */
public final class RecipientAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList recipients;
    public final int mode;
    /** Who receives removed entries in mode 2. */
    public Object actionDispatcher;
    /** Who receives removed entries in mode 1. */
    public Object callback;
    /** Receiver of removed entries when set directly. */
    public Object listener;

    public RecipientAdapter(Context context, ArrayList recipients) {
        this(context, recipients, 0);
    }

    public RecipientAdapter(Context context, ArrayList recipients, int mode) {
        this.context = context;
        this.recipients = recipients;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return recipients == null ? 0 : recipients.size();
    }

    @Override
    public Object getItem(int position) {
        return recipients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.recipient_row, parent, false);
        }
        TextView nameView = view.findViewById(R.id.recipient_name);
        ImageView removeView = view.findViewById(R.id.imgRemove);
        Object item = recipients.get(position);
        nameView.setText(labelOf(item));
        if (mode == 0) {
            removeView.setOnClickListener(new RemoveItemListener(this, position));
        } else {
            removeView.setOnClickListener(new MultiClickListener2(mode, this, item));
        }
        return view;
    }

    private static String labelOf(Object item) {
        if (item instanceof UserData) {
            UserData user = (UserData) item;
            String name = ((user.firstName == null ? "" : user.firstName) + " "
                    + (user.lastName == null ? "" : user.lastName)).trim();
            return TextUtils.isEmpty(name) ? user.email : name;
        }
        if (item instanceof FfTemplate) {
            return ((FfTemplate) item).name;
        }
        return String.valueOf(item);
    }
}
