/*
 * Closes the search screen when the view it is set on, the topView in BingActivity, is tapped.
 */
package sollerio.qeubot.bing;

import android.view.View;

class TopViewClickListener implements View.OnClickListener {
   final BingActivity activity;

   TopViewClickListener(BingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
