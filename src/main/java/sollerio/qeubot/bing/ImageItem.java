/*
 * Holds one result URL for BingImageAdapter to load into a grid cell.
 */
package sollerio.qeubot.bing;

public class ImageItem {
   private String url;

   public String getUrl() {
      return this.url;
   }

   public void setUrl(String url) {
      this.url = url;
   }
}
