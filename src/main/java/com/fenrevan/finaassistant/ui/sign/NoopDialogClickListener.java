/*
 * Dialog button listener whose onClick does nothing, giving a button that does no work beyond what
 * the dialog itself does when clicked.
 */
package com.fenrevan.finaassistant.ui.sign;

import android.content.DialogInterface;

class NoopDialogClickListener
  implements DialogInterface.OnClickListener
{
  NoopDialogClickListener(SearchSignInMemoryActivity searchsigninmemoryactivity)
  {
    activity = searchsigninmemoryactivity;
  }

  @Override
  public void onClick(DialogInterface dialoginterface, int i)
  {
  }

  final SearchSignInMemoryActivity activity;
}
