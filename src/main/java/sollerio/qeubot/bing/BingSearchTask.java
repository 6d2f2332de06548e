/*
 * Runs the image search off the main thread and hands the result back to the activity.
 * doInBackground sends a GET to the activity's searchUrl with the apiKey header and appends the
 * body to responseBody. It then copies each result's contentUrl into imageUrlList and from there
 * into the static imageUrls. onPostExecute posts a SetAdapterRunnable to fill the grid.
 */
package sollerio.qeubot.bing;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

class BingSearchTask extends AsyncTask {
   final BingActivity activity;

   BingSearchTask(BingActivity activity) {
      this.activity = activity;
   }

   protected Void fetchImageUrls(Void... params) {
      try {
         HttpClient client = new DefaultHttpClient();
         HttpGet request = new HttpGet(this.activity.searchUrl);
         request.addHeader("Ocp-Apim-Subscription-Key", this.activity.apiKey);

         HttpResponse response;
         try {
            response = client.execute(request);
         } catch (IOException e) {
            response = null;
         }

         // If execute threw, response is null here and this call throws. That, and any read or
         // JSON failure, lands in the outer catch, which returns null and leaves imageUrls as it
         // was.
         HttpEntity entity = response.getEntity();
         if(entity != null) {
            InputStream content;
            try {
               content = entity.getContent();
            } catch (IllegalStateException e) {
               content = null;
            } catch (IOException e) {
               content = null;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(content));

            try {
               while(true) {
                  String line = reader.readLine();
                  if(line == null) {
                     break;
                  }

                  // readLine drops line breaks, so the lines are joined with nothing between them,
                  // which JSON parsing tolerates.
                  this.activity.responseBody += line;
               }
            } catch (IOException e) {
            }
         }

         JSONObject json = new JSONObject(this.activity.responseBody);
         JSONArray results = json.optJSONArray("value");

         // A result with no contentUrl adds an empty string, since optString returns "" for an
         // absent key.
         for(int i = 0; i < results.length(); ++i) {
            String url = results.getJSONObject(i).optString("contentUrl").toString();
            this.activity.imageUrlList.add(url);
         }

         BingActivity.imageUrls = (String[])this.activity.imageUrlList.toArray(new String[0]);
         return null;
      } catch (Exception e) {
         return null;
      }
   }

   protected void showResults(Void result) {
      activity.runOnUiThread(new SetAdapterRunnable(this));
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.fetchImageUrls();
   }

   @Override
   protected void onPostExecute(Object result) {
      this.showResults((Void)result);
   }
}
