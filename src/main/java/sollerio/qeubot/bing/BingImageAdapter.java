/*
 * Binds ImageItem URLs to grid cells: each new holder inflates a row, and each bind loads its URL
 * into the holder's ImageView through Ion. The adapter also carries the values the share path
 * reads, which are the target chat package and the append-text flag.
 */
package sollerio.qeubot.bing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.koushikdutta.ion.Ion;

import sollerio.qeubot.QeubotApplication;
import sollerio.qeubot.R;
import sollerio.qeubot.data.AppPrefs;

import java.util.ArrayList;

public class BingImageAdapter extends RecyclerView.Adapter {
   static boolean appendViaText;
   Context context;
   private ArrayList items;

   static {
      // Read once when the class is first loaded, so a later change to this setting in the same
      // process is not seen here.
      appendViaText = AppPrefs.isAppendEnabled(QeubotApplication.getAppContext());
   }

   String waPackage;

    public BingImageAdapter(Context context, ArrayList items) {
      this.items = items;
      this.context = context;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        // Refreshed for every new holder; the share callbacks read it through holder.adapter when
        // they build their intent.
        this.waPackage = AppPrefs.getWhatsAppPackage(QeubotApplication.getAppContext());
        
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bing_row_layout, parent, false);
      return new ImageViewHolder(this, view);
   }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      this.bindImage((ImageViewHolder)viewHolder, position);
   }

    public void bindImage(ImageViewHolder holder, int position) {
        Ion.with(this.context).load(((ImageItem)this.items.get(position)).getUrl()).withBitmap().intoImageView(holder.imageView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return this.createImageViewHolder(parent, viewType);
   }
}
