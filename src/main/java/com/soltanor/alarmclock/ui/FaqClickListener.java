package com.soltanor.alarmclock.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Handles a dialog button press by opening the FAQ screen from the fragment, whichever button was
 * pressed.
 */
class FaqClickListener implements DialogInterface.OnClickListener {
    final AlarmClockFragment fragment;

    FaqClickListener(AlarmClockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(fragment.getActivity(), FAQActivity.class);
        fragment.startActivity(intent);
    }
}
