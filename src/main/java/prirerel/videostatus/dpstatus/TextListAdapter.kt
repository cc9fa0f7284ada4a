/*
 * Uses the same tile layout as the image list, but each JSON object supplies text_url for the
 * picture, and a tap passes its text and text_sheetid values to TextDisplay. The parent's context
 * is kept from onCreateViewHolder because binding and the click handler both need it. A missing
 * key makes getString throw a JSONException, either while binding or when the tile is tapped.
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

class TextListAdapter(var items: JSONArray) : RecyclerView.Adapter<TextListAdapter.TextViewHolder>() {

    lateinit var context: Context

    override fun getItemCount(): Int = items.length()

    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView = itemView.findViewById<View>(R.id.mainmage) as ImageView
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): TextViewHolder {
        val view = LayoutInflater
                .from(parent!!.context)
                .inflate(R.layout.iconsetter, parent, false)

        context = parent.context

        return TextViewHolder(view)
    }

    override fun onBindViewHolder(holder: TextViewHolder?, position: Int) {
        val url = items.getJSONObject(position).getString("text_url")
        Glide.with(context).load(url).placeholder(R.drawable.load).into(holder!!.imageView)

        holder.imageView.setOnClickListener {
            context.startActivity(Intent(context, TextDisplay::class.java).apply {
                // namestate carries the text field here, while the image and video lists put their
                // image and video fields under the same key.
                putExtra("namestate", items.getJSONObject(position).getString("text"))
                putExtra("text_sheetid", items.getJSONObject(position).getString("text_sheetid"))
            })
        }

    }

}
