/*
 * Holds one grid cell's ImageView and, at creation, fixes the save target for its
 * SaveClickListener. That target is the directory from ImageProvider, created if absent, plus a
 * file name taken from the millisecond clock.
 */
package sollerio.qeubot.bing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import sollerio.qeubot.R;

import java.io.File;
import java.util.Locale;

public class ImageViewHolder extends RecyclerView.ViewHolder {
   final BingImageAdapter adapter;
   ImageView imageView;

   public ImageViewHolder(BingImageAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
      File directory = ImageProvider.directory();
      if(!directory.exists()) {
         directory.mkdirs();
      }

      // The name is fixed per holder, so a recycled holder writes every image it later shows to
      // this same file.
      String fileName = String.format(Locale.US, "%d.jpg", System.currentTimeMillis());
      this.imageView = (ImageView)view.findViewById(R.id.gif_image);
      view.setOnClickListener(new SaveClickListener(this, directory, fileName));
   }
}
