/*
 * Shows each object of a JSON array as an image tile and opens DpListActivity for the tapped one.
 * The context is captured when a holder is created and is later used both by Glide and to start
 * the activity, so binding relies on creation having run first. Each element must be a JSON object
 * with image_url, image_sheetid and image strings, or getString throws a JSONException.
 */
package prirerel.videostatus.dpstatus

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import org.json.JSONArray

class ImageListAdapter(var items: JSONArray) : RecyclerView.Adapter<ImageListAdapter.ImageViewHolder>() {

    lateinit var context: Context

    override fun getItemCount(): Int = items.length()

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView = itemView.findViewById<View>(R.id.mainmage) as ImageView
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ImageViewHolder {
        val view = LayoutInflater
                .from(parent!!.context)
                .inflate(R.layout.iconsetter, parent, false)

        context = parent.context

        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder?, position: Int) {
        val url = items.getJSONObject(position).getString("image_url")
        // The load drawable stays in the recycled image view until Glide finishes fetching the
        // URL.
        Glide.with(context).load(url).placeholder(R.drawable.load).into(holder!!.imageView)

        holder.imageView.setOnClickListener {
            context.startActivity(Intent(context, DpListActivity::class.java).apply {
                putExtra("image_sheetid", items.getJSONObject(position).getString("image_sheetid"))
                putExtra("namestate", items.getJSONObject(position).getString("image"))
            })
        }

    }
}
