/*
 * Builds the item list from the static imageUrls and sets a fresh BingImageAdapter on the grid.
 * The adapter gets the application context, which Ion and the share intent then use.
 */
package sollerio.qeubot.bing;

import java.util.ArrayList;

class SetAdapterRunnable implements Runnable {
   final BingSearchTask task;

   SetAdapterRunnable(BingSearchTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      try {
         ArrayList items = this.task.activity.buildImageItems();
         BingImageAdapter adapter = new BingImageAdapter(this.task.activity.getApplicationContext(), items);
         this.task.activity.recyclerView.setAdapter(adapter);
      } catch (Exception e) {
      }
   }
}
