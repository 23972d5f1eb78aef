/*
 * Negative-button listener for the exit dialog that only dismisses the dialog and leaves the
 * activity as it was.
 */
package cn.jalsario.iscope.activity;

import android.content.DialogInterface;

final class DismissListener
    implements android.content.DialogInterface.OnClickListener
{
  final BaseActivity activity;

  DismissListener(BaseActivity activityparam)
  {
    super();
    activity = activityparam;
  }

@Override
public final void onClick(DialogInterface dialoginterface, int i) {
	dialoginterface.dismiss();
}
}
