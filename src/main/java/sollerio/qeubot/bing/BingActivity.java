/*
 * Shows a two-column grid of image search results; a tap on a cell shares that image. onCreate
 * builds the request URL from the search text and stored preferences, then starts BingSearchTask.
 * The task fills this object's responseBody and imageUrlList and the static imageUrls, and a
 * SetAdapterRunnable then puts an adapter on recyclerView. The static instance field lets the
 * share callbacks close this screen once they have sent the image.
 */
package sollerio.qeubot.bing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.Toast;

import sollerio.qeubot.R;
import sollerio.qeubot.data.AppPrefs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BingActivity extends AppCompatActivity {
    String searchUrl;
    String safeSearch;
    String count;
    String apiKey;
    public static BingActivity instance = null;
    public static String searchValue = null;
    RecyclerView recyclerView;
    List imageUrlList = new ArrayList();
    public static String[] imageUrls;
    String responseBody = "";

    /**
     * Wraps each entry of imageUrls in an ImageItem in array order, so adapter position n matches
     * imageUrls[n], which SaveClickListener relies on. It throws if imageUrls was never set.
     */
    final ArrayList buildImageItems() {
        ArrayList list = new ArrayList();
        for (int x = 0; x < imageUrls.length; x++) {
            ImageItem item = new ImageItem();
            item.setUrl(imageUrls[x]);
            list.add(item);
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        searchUrl = "";
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        searchValue = getIntent().getStringExtra("BingValue");
        safeSearch = AppPrefs.getBingSafeSearch(BingActivity.this);
        count = AppPrefs.getBingCount(BingActivity.this);
        apiKey = AppPrefs.getBingApiKey(BingActivity.this);

        try {
            // For the search text "cat pics" and default prefs, this gives
            // ...?q=cat+pics&count=6&safesearch=Moderate. If the extra is missing, encode throws,
            // and the empty catch then skips all the setup below.
            searchUrl = "https://api.cognitive.microsoft.com/bing/v5.0/images/search?q=" + URLEncoder.encode(searchValue, "UTF-8") + "&count=" + count + "&safesearch=" + safeSearch;
            setContentView(R.layout.bing_layout);
            if (apiKey == null || apiKey.isEmpty()){
                Toast.makeText(BingActivity.this, getResources().getString(R.string.bing_no_api), Toast.LENGTH_LONG).show();
            }
            // Starting the task before recyclerView is found works because onPostExecute runs on
            // the main thread, which stays busy in onCreate until this method returns.
            new BingSearchTask(BingActivity.this).execute();
            this.recyclerView = (RecyclerView) findViewById(R.id.gif_recycler_view);
            this.recyclerView.setHasFixedSize(true);

            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);

            findViewById(R.id.topView).setOnClickListener(new TopViewClickListener(this));
            findViewById(R.id.bottomView).setOnClickListener(new BottomViewClickListener(this));
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        searchUrl = "";
    }
    @Override
    protected void onPause() {
        // Any pause, including switching to the chat app, finishes the screen instead of keeping
        // it in the background.
        searchUrl = "";
        super.onPause();
        finish();
    }
}
