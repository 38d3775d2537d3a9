/*
 * Wraps a string array in the platform's simple spinner layouts: one for the closed spinner and
 * another for each row of the open list.
 */
package os.iwares.com.inspectors.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The spinner's filter labels, one plain row each.
 */
public class SpinnerArrayAdapter extends ArrayAdapter<String> {
    public SpinnerArrayAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
