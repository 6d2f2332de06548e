/*
 * Closes the search screen when the view it is set on, the bottomView in BingActivity, is tapped.
 */
package sollerio.qeubot.bing;

import android.view.View;

class BottomViewClickListener implements View.OnClickListener {
   final BingActivity activity;

   BottomViewClickListener(BingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
