/*
 * Builds the about dialog's view from its layout and wires the close button to dismiss the dialog,
 * which is the only way out once the dialog is made non-cancelable.
 */
package se.renreren.towergame;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * About dialog with the game's name. MainActivity makes it not cancelable, so its own button is
 * the only way to close it.
 */
public class AboutDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container);

        view.findViewById(R.id.aboutButtonClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // dismiss() closes the fragment's dialog and removes the fragment.
                dismiss();
            }
        });

        return view;
    }
}
