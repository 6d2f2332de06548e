/*
 * Downloads the tapped result into the holder's file and then shares it. It passes Ion a
 * ShareImageCallback on newer systems and a ShareImageFallbackCallback on older ones.
 */
package sollerio.qeubot.bing;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;

import sollerio.qeubot.QeubotApplication;
import sollerio.qeubot.R;

import java.io.File;

class SaveClickListener implements View.OnClickListener {
   final ImageViewHolder holder;
   private final File directory;
   private final String fileName;

   SaveClickListener(ImageViewHolder holder, File directory, String fileName) {
      this.holder = holder;
      this.directory = directory;
      this.fileName = fileName;
   }

   @SuppressLint("NewApi")
    @Override
   public void onClick(View view) {
      // The adapter position indexes BingActivity.imageUrls directly, which works because
      // buildImageItems kept the array's order.
      int position = this.holder.getAdapterPosition();
       // From Android 6.0, storage write access is granted at runtime, so it is checked before
       // writing; without it, a toast is shown and nothing is downloaded. Earlier versions grant
       // the access at install.
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           if(QeubotApplication.getAppContext().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
               Ion.with(this.holder.adapter.context).load(BingActivity.imageUrls[position]).write(new File(this.directory + "/" + this.fileName)).setCallback(new ShareImageCallback(this));
           }else{
               Toast.makeText(QeubotApplication.getAppContext(), QeubotApplication.getAppContext().getResources().getString(R.string.storage_required), Toast.LENGTH_LONG).show();
           }
       }else{
           Ion.with(this.holder.adapter.context).load(BingActivity.imageUrls[position]).write(new File(this.directory + "/" + this.fileName)).setCallback(new ShareImageFallbackCallback(this));
       }
   }
}
