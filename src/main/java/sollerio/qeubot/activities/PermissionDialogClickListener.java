/*
 * Requests external storage write permission when OK is tapped on the permission dialog, using the
 * activity held by its PermissionRequester.
 */
package sollerio.qeubot.activities;

import android.Manifest;
import android.content.DialogInterface;

class PermissionDialogClickListener implements DialogInterface.OnClickListener
{
    final PermissionRequester requester;


    PermissionDialogClickListener(PermissionRequester requester)
    {
        this.requester = requester;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        requester.activity.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, requester.activity.storageRequestCode);
    }
}
