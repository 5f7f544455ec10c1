package app.widget;

import android.content.Context;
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
