/*
 * When a download finishes, sends the saved file as a JPEG to the configured chat package and
 * closes the search screen, optionally adding the "-via qeuBot" text.
 */
package sollerio.qeubot.bing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;

class ShareImageFallbackCallback implements FutureCallback {
   final SaveClickListener saveListener;

    ShareImageFallbackCallback(SaveClickListener saveListener) {
      this.saveListener = saveListener;
   }

   public void onFileReady(Exception error, File file) {
      // A failed download leaves no file to share; the screen stays open.
      if (error != null) {
         return;
      }
      Uri uri = ImageProvider.uriFor(file);
      Intent intent = new Intent();
      intent.setAction("android.intent.action.SEND");
      intent.setPackage(this.saveListener.holder.adapter.waPackage);
      if(BingImageAdapter.appendViaText) {
         intent.putExtra("android.intent.extra.TEXT", "-via qeuBot");
      }

      intent.putExtra("android.intent.extra.STREAM", uri);
      intent.setType("image/jpeg");
      // NEW_TASK is needed because the context is the application context passed in by
      // SetAdapterRunnable, not an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

      try {
         // If the chat package is not installed, this throws ActivityNotFoundException, which is
         // ignored; the screen is still closed below.
         this.saveListener.holder.adapter.context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
      }

      BingActivity.instance.finish();
   }

   @Override
    public void onCompleted(Exception e, Object result) {
        onFileReady(e, (File)result);
    }
}
