package app.widget;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dormevo.kds.srv.R;

/**
 * Lists the choices with the selected one checked; a tap confirms that choice's index.
 */
public class SingleChoiceDialog extends BaseDialog {

    public SingleChoiceDialog(Context context, String[] choices, int selected) {
        super(context, R.layout.list);
        ListView listView = findViewById(R.id.listView);
        // The list layout is dark for the kitchen screen's popup; here the dialog's own light
        // background keeps the choices readable.
        ((View) listView.getParent()).setBackground(null);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, choices));
        listView.setItemChecked(selected, true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (resultListener != null) {
                resultListener.onConfirm(position);
            }
            dismiss();
        });
    }
}
