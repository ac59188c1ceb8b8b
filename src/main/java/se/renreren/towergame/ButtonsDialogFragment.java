/*
 * A dialog with four image buttons, exit, home, market and restart, that reports a click by
 * storing that button's index, 0 to 3 in that order, and then calling one shared listener. The
 * listener gets no argument, so it reads the index back through getButtonPressed. The index is
 * stored before the callback, so that read always sees the click that triggered it.
 */
package se.renreren.towergame;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class ButtonsDialogFragment extends DialogFragment {
    public interface ButtonListener {
        void onButtonClick();
    }

    private ButtonListener mButtonListener;
    /**
     * This field is reused for each of the four lookups, so after onCreateView it holds the
     * restart button.
     */
    ImageButton button;
    /**
     * Index of the last button clicked; before any click it is 0, the same value as exit.
     */
    private int mButtonPressed;

    /**
     * Must be set before a click to have effect; with no listener, a click only records its index.
     */
    public void setButtonListener(ButtonListener buttonListener) {
        mButtonListener = buttonListener;
    }

    public int getButtonPressed() {
        return mButtonPressed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All four buttons are looked up in this one inflated layout.
        View view = inflater.inflate(R.layout.fragment_buttons, container);

        button = view.findViewById(R.id.exitButton);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mButtonPressed = 0;
                if (mButtonListener != null) {
                    mButtonListener.onButtonClick();
                }
            }
        });

        button = view.findViewById(R.id.homeButton);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mButtonPressed = 1;
                if (mButtonListener != null) {
                    mButtonListener.onButtonClick();
                }
            }
        });

        button = view.findViewById(R.id.marketButton);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mButtonPressed = 2;
                if (mButtonListener != null) {
                    mButtonListener.onButtonClick();
                }
            }
        });

        button = view.findViewById(R.id.restartButton);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mButtonPressed = 3;
                if (mButtonListener != null) {
                    mButtonListener.onButtonClick();
                }
            }
        });

        return view;
    }
}
