/*
 * Rewrites the stored bound-contact rows off the main thread: doInBackground calls deleteAll and
 * then insertAll on ContactBindProvider through the context's ContentResolver.
 */
package com.soltanor.alarmclock.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.soltanor.alarmclock.provider.ContactBindProvider;

import java.util.ArrayList;

class ContactsBindSaveTask extends AsyncTask<Void, Void, Void> {
  final ContactsActivity activity;
  final Context context;
  final ArrayList list;

  ContactsBindSaveTask(ContactsActivity activity, Context context, ArrayList list) {
    this.activity = activity;
    this.context = context;
    this.list = list;
  }

  @Override
  protected Void doInBackground(Void... params) {
    // A null context skips both calls, leaving the stored rows as they were.
    if (context != null) {
      ContentResolver cr = context.getContentResolver();
      ContactBindProvider.deleteAll(cr);
      ContactBindProvider.insertAll(cr, list);
    }
    return null;
  }
}
