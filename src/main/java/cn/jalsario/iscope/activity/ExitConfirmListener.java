package cn.jalsario.iscope.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog and finishes the activity that showed it; as each screen finishes the one
 * before it, this leaves the app.
 */
final class ExitConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
  final BaseActivity activity;

  ExitConfirmListener(BaseActivity activityparam)
  {
    super();
    activity = activityparam;
  }

@Override
public final void onClick(DialogInterface dialoginterface, int i) {
	dialoginterface.dismiss();
	activity.finish();
}
}
