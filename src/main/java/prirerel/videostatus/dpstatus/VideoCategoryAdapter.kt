/*
 * Lists video categories as image tiles built from each JSON object's video_url, and a tap opens
 * VideoListMain with that object's video_sheetid and video values as extras. The context stored in
 * onCreateViewHolder is what onBindViewHolder and the click listener use, so a holder must be
 * created before it is bound. The row count follows items.length(), so replacing items and
 * notifying the adapter changes the rows.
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

class VideoCategoryAdapter(var items: JSONArray) : RecyclerView.Adapter<VideoCategoryAdapter.CategoryViewHolder>() {

    lateinit var context: Context

    override fun getItemCount(): Int = items.length()

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView = itemView.findViewById<View>(R.id.mainmage) as ImageView
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater
                .from(parent!!.context)
                .inflate(R.layout.iconsetter, parent, false)

        context = parent.context

        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder?, position: Int) {
        val url = items.getJSONObject(position).getString("video_url")
        // Glide fills the tile from video_url and shows the load drawable until that image
        // arrives.
        Glide.with(context).load(url).placeholder(R.drawable.load).into(holder!!.imageView)

        holder.imageView.setOnClickListener {
            context.startActivity(Intent(context, VideoListMain::class.java).apply {
                        putExtra("video_sheetid", items.getJSONObject(position).getString("video_sheetid"))
                        putExtra("namestate", items.getJSONObject(position).getString("video"))
            })
        }

    }

}
