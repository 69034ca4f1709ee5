package dorlelor.app.com.yesmadamservices.views.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;

/**
 * Rows of a drop-down popup: the mobile numbers used to log in before, or (with setIsTieUpTypes)
 * the tie-up form's types. Each item is a String, so the popup's parent.getItemAtPosition returns
 * the text picked.
 */
public class MobilesPopupAdapter extends BaseAdapter {

    /**
     * Preference holding the numbers used to log in, comma-joined.
     */
    private static final String KEY_SAVED_MOBILES = "KEY_SAVED_MOBILES";

    private final List<String> items = new ArrayList<>();
    private boolean isTieUpTypes;

    /**
     * The numbers saved under KEY_SAVED_MOBILES, oldest first, each once. Empty parts, and the
     * "null" left at the start when the first number was appended to an unset preference, are
     * skipped.
     */
    public static ArrayList<String> getSavedNumbers(Context context) {
        ArrayList<String> numbers = new ArrayList<>();
        String mobilesConcat = PreferenceHandler.readString(context, KEY_SAVED_MOBILES, null);
        if (TextUtils.isEmpty(mobilesConcat)) {
            return numbers;
        }
        for (String mobile : mobilesConcat.split(",")) {
            String number = mobile.trim();
            if (number.isEmpty() || number.equals("null") || numbers.contains(number)) {
                continue;
            }
            numbers.add(number);
        }
        return numbers;
    }

    /**
     * True when the rows are tie-up types rather than mobile numbers; type rows carry no phone
     * icon.
     */
    public void setIsTieUpTypes(boolean isTieUpTypes) {
        this.isTieUpTypes = isTieUpTypes;
        notifyDataSetChanged();
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the popup.
     */
    public void update(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mobile_popup, parent, false);
        }
        TextView vText = view.findViewById(R.id.vText);
        View vIcon = view.findViewById(R.id.vIcon);

        vText.setText(getItem(position));
        vIcon.setVisibility(isTieUpTypes ? View.GONE : View.VISIBLE);
        return view;
    }
}
