/*
 * Renders stored videos from a JSON array as cards with a title, a YouTube thumbnail, a delete
 * button and an optional banner, and opens MainVideoView on tap. Binding reads the "ads"
 * preferences file to decide on banners and the interstitial, and reads the "History" file, whose
 * lists confirmDelete rewrites. The check string picks which stored list a deletion edits, and the
 * rows show that list in reverse order.
 */
package prirerel.videostatus.dpstatus

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import org.json.JSONArray
import org.json.JSONException

class VideoListAdapter
(var items: JSONArray, var interstitialAd: InterstitialAd, var check: String) :
        RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {
    private val adRequest: AdRequest =AdRequest.Builder().build()
    lateinit var context: Context
    lateinit var historyPrefs: SharedPreferences
    lateinit var adsPrefs: SharedPreferences

    // Counts card taps over the adapter's lifetime, across all rows.
    var clickCount = 0
    var adsEnabled = false

    override fun getItemCount(): Int {
        return items.length()
    }

    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        val thumbView: ImageView
        val cardView: CardView
        val deleteView: ImageView
        val adView: AdView


        init {
            titleView = itemView.findViewById<View>(R.id.title) as TextView
            thumbView = itemView.findViewById<View>(R.id.imagethum) as ImageView
            cardView = itemView.findViewById<View>(R.id.main_image) as CardView
            deleteView = itemView.findViewById<View>(R.id.delete) as ImageView
            adView         = itemView.findViewById(R.id.adView)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.singlevideodownload, parent, false)

        context = parent.context

        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // This is reloaded on every bind, and confirmDelete reads it; confirmDelete is reached
        // only from a delete listener that is attached after this assignment.
        historyPrefs = context.getSharedPreferences("History", Context.MODE_PRIVATE)

        try {

            // Setting the listener again on each bind still leaves a single listener, and after
            // the interstitial is closed, a fresh request loads the next ad.
            interstitialAd.setAdListener(object : com.google.android.gms.ads.AdListener() {
                override fun onAdClosed() {
                    val c = AdRequest.Builder().build() //Interstitial loaded again
                    interstitialAd.loadAd(c)
                }
            })

            adsPrefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE)
            // A missing key reads as false, so ads stay off until the "ads" preference holds true.
            adsEnabled = adsPrefs.getBoolean("ads", false)

            // every sixth row shows a banner when ads are enabled
            if ((position + 1) % 6 == 0 && adsEnabled) {
                // For example, zero-based positions 5, 11 and 17 give a (position + 1) divisible
                // by 6, so those rows load the banner.
                holder.adView.visibility = View.VISIBLE
                holder.adView.loadAd(adRequest)
            } else {
                // A recycled holder may still show a banner from an earlier ad row, so rows
                // without an ad hide it explicitly.
                holder.adView.visibility = View.GONE
            }
            holder.titleView.text = items.getJSONObject(position).getString("VideoTitle")
            val videoUrl = items.getJSONObject(position).getString("VideoUrl")
            // VideoUrl is used as the YouTube video id in the hqdefault thumbnail address and is
            // also passed on as videoid.
            val s = "https://img.youtube.com/vi/$videoUrl/hqdefault.jpg"
            Glide
                    .with(context)
                    .load(s)
                    .into(holder.thumbView)

            holder.cardView.setOnClickListener {
                val intent = Intent(context,
                        MainVideoView::class.java).apply {
                    putExtra("videoid", videoUrl)
                    putExtra("catrgory_id", items.getJSONObject(position).getString("CategoryId"))
                    putExtra("Title", items.getJSONObject(position).getString("VideoTitle"))
                }
                context.startActivity(intent)

                // Taps 2, 4 and 6 show the interstitial and taps 1, 3 and 5 do not, whichever rows
                // were tapped; each show is followed by a new load request.
                clickCount++

                if (clickCount % 2 == 0 && adsEnabled) {
                    interstitialAd.show()
                    val c = AdRequest.Builder().build()
                    interstitialAd.loadAd(c)
                }
            }

            holder.deleteView.setOnClickListener { confirmDelete(check, position) }

        } catch (e: JSONException) {
            // Every failure while binding, whatever its type, ends in the same call with the same
            // message, and the row keeps whatever fields were set before the failure.
            org.a.a.a_2.a(context, "Error while Requesting")
        } catch (e: NullPointerException) {
            org.a.a.a_2.a(context, "Error while Requesting")
        } catch (e: IllegalArgumentException) {
            org.a.a.a_2.a(context, "Error while Requesting")
        } catch (e: Exception) {
            org.a.a.a_2.a(context, "Error while Requesting")
        }

    }

    // Asks for confirmation, then on Yes removes the row's entry from the stored list and rebuilds
    // items from what remains. The list is stored under the "History" key when check is "history"
    // and under "Likes" otherwise, and both keys sit in historyPrefs.
    fun confirmDelete(check: String, position: Int) {
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> if (check == "history") {
                    var json: JSONArray
                    // With nothing stored, the default array holds one placeholder object, and the
                    // loop below treats it like any other entry.
                    json = JSONArray(historyPrefs.getString("History", "[{'no':'no'}]"))
                    var newValues = JSONArray()
                    items = JSONArray()
                    // rows are shown in reverse of the stored order
                    val pos = json.length() - 1 - position
                    // With five stored entries, row 0 maps to stored index 4 and row 4 maps to
                    // index 0, and every other index is copied into newValues in stored order.
                    for (i in 0 until json.length()) {
                        if (i != pos) {
                            newValues.put(json.getJSONObject(i))
                        }
                    }

                    // Filling items from the end of newValues keeps the on-screen order reversed,
                    // which matches how pos was computed.
                    var j = newValues.length() - 1
                    for (i in 0 until newValues.length()) {
                        items.put(newValues.getJSONObject(j))
                        j--
                    }

                    json = JSONArray(newValues.toString())

                    // When the last entry was removed, the placeholder array is written back
                    // instead of an empty one, while items stays empty; commit writes
                    // synchronously before the refresh.
                    if (newValues.length() > 0) {
                        val editor = historyPrefs.edit()
                        editor.putString("History", json.toString())
                        editor.commit()
                        notifyDataSetChanged()
                    } else {
                        val editor = historyPrefs.edit()
                        editor.putString("History", "[{'no':'no'}]")
                        editor.commit()
                        notifyDataSetChanged()
                    }
                } else {
                    var json: JSONArray
                    json = JSONArray(historyPrefs.getString("Likes", "[{'no':'no'}]"))
                    var newValues = JSONArray()
                    items = JSONArray()
                    val pos = json.length() - 1 - position
                    for (i in 0 until json.length()) {
                        if (i != pos) {
                            newValues.put(json.getJSONObject(i))
                        }
                    }

                    var j = newValues.length() - 1
                    for (i in 0 until newValues.length()) {
                        items.put(newValues.getJSONObject(j))
                        j--
                    }

                    json = JSONArray(newValues.toString())

                    if (newValues.length() > 0) {
                        val editor = historyPrefs.edit()
                        editor.putString("Likes", json.toString())
                        editor.commit()
                        notifyDataSetChanged()
                    } else {
                        val editor = historyPrefs.edit()
                        editor.putString("Likes", "[{'no':'no'}]")
                        editor.commit()
                        notifyDataSetChanged()
                    }
                }

            }
        }

        // The No button shares the listener, which acts only on the positive button.
        val builder = AlertDialog.Builder(context)
        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show()
    }

}
