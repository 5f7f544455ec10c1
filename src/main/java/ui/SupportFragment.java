/*
 * A fragment whose whole view is one TextView built in code, showing the support text resource
 * with 32-pixel padding on each side.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevo.kds.srv.R;

/**
 * Tells the user where to get support.
 */
public class SupportFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setText(R.string.supportText);
        text.setPadding(32, 32, 32, 32);
        return text;
    }
}
