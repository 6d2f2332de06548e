package sollerio.qeubot.bing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;

/**
 * Shares the saved image with the configured WhatsApp package, then closes the search screen.
 */
class ShareImageCallback implements FutureCallback {
   final SaveClickListener saveListener;

    ShareImageCallback(SaveClickListener saveListener) {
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
      // Restricting to one package means no chooser; if it is not installed, the exception is
      // swallowed and nothing is shared.
      intent.setPackage(this.saveListener.holder.adapter.waPackage);
      if(BingImageAdapter.appendViaText) {
         intent.putExtra("android.intent.extra.TEXT", "-via qeuBot");
      }

      // The stream is a content Uri that the flags below let the chat app read.
      intent.putExtra("android.intent.extra.STREAM", uri);
      intent.setType("image/jpeg");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

      try {
         this.saveListener.holder.adapter.context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
      }

      // Reached whenever the intent was built, even if no app accepted it, so the search screen
      // closes.
      BingActivity.instance.finish();
   }

    @Override
    public void onCompleted(Exception e, Object result) {
        onFileReady(e, (File)result);
    }
}
