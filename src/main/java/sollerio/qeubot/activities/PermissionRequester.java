/*
 * Asks for storage write access from the intro screen and does nothing when access is already
 * granted.
 */
package sollerio.qeubot.activities;

import android.Manifest;
import android.content.pm.PackageManager;

import sollerio.qeubot.R;

class PermissionRequester implements Runnable
{
    final IntroActivity activity;


    PermissionRequester(IntroActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // When the platform reports that no rationale is needed, the app's own storage_perm
            // dialog appears first, and the request follows only from its OK button; otherwise the
            // system request is made at once.
            if(!activity.shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                activity.showDialog(activity.getResources().getString(R.string.storage_perm), new PermissionDialogClickListener(this));
            } else {
                activity.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.storageRequestCode);

            }

        }
    }
}
