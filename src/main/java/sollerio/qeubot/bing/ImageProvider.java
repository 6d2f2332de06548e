package sollerio.qeubot.bing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the app an image is shared with read it: content://sollerio.qeubot.images/NAME opens NAME
 * in the Pictures/qeuBot/images folder, read-only, for an app the share grants it to.
 */
public class ImageProvider extends ContentProvider {
   static final String AUTHORITY = "sollerio.qeubot.images";

   /** The Pictures/qeuBot/images folder that images are saved to and served from. */
   static File directory() {
      return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "qeuBot/images");
   }

   static Uri uriFor(File file) {
      return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(file.getName()).build();
   }

   @Override
   public boolean onCreate() {
      return true;
   }

   @Override
   public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      // Only the last name is used, so the path stays inside the folder.
      File file = new File(directory(), new File(uri.getPath()).getName());
      return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
   }

   @Override
   public String getType(Uri uri) {
      return "image/jpeg";
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      return null;
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      return null;
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return 0;
   }
}
