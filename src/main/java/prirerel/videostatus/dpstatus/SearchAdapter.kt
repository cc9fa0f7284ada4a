/*
 * Fills a RecyclerView from a JSONArray of video entries. Each row shows the entry's name and a
 * YouTube thumbnail built from its id, and tapping a row opens MainVideoView with that entry's
 * fields. createVideoViewHolder stores the parent's context, and bindViewHolder uses it for
 * preferences, animations, image loading and starting activities, so a holder must be created
 * before any bind. Every bind reads an "ads" flag from preferences that controls a banner on every
 * eighth row and the shared interstitial on every second tap. Exceptions raised while binding go
 * to org.a.a.a_2.a with a fixed message.
 */
package prirerel.videostatus.dpstatus

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import org.json.JSONArray
import org.json.JSONException

class SearchAdapter(var videoList: JSONArray, var interstitialAd: InterstitialAd) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Counts taps across all rows, not per row, and is checked after incrementing, so taps 2, 4
     * and 6 show the interstitial.
     */
    var clickCount: Int = 0
    /**
     * Assigned in createVideoViewHolder; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * Compared with the next bound position to pick the slide direction.
     */
    private var lastPosition: Int = 0
    /**
     * One built request is reused for every banner load.
     */
    private val adRequest: AdRequest = AdRequest.Builder().build()
    var adsEnabled:Boolean = false
    lateinit var sharedPreferences: SharedPreferences

    override fun getItemCount(): Int {
        // Banners sit inside item rows rather than in extra rows, so the count is just the number
        // of JSON entries.
        return videoList.length()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createVideoViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as VideoViewHolder, position)
    }

    fun recycleHolder(holder: VideoViewHolder) {
        // Calls super directly because onViewDetachedFromWindow is overridden to route here, and
        // clearing the animation stops an entrance animation still running on a reused view.
        super.onViewDetachedFromWindow(holder)
        holder.itemView.clearAnimation()
    }

    fun bindViewHolder(holder: VideoViewHolder, position: Int) {
        try {



            // The listener is replaced on every bind, and it reloads the interstitial once closed
            // so a later show has an ad ready.
            interstitialAd.setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    val adRequest = AdRequest.Builder().build()
                    interstitialAd.loadAd(adRequest)
                }
            })
            sharedPreferences=context.getSharedPreferences("ads", Context.MODE_PRIVATE)
            // Defaults to false when the key is absent, so ads stay off until true is stored.
            adsEnabled=sharedPreferences.getBoolean("ads",false)
            // Banner ad on every eighth item when ads are enabled
            if ((position+1)%8==0&& adsEnabled)
            {
                // With (position+1)%8, zero-based positions 7, 15 and 23 get the banner, and the
                // else branch hides it again because holders are reused.
                holder.adView.setVisibility(View.VISIBLE)
                holder.adView.loadAd(adRequest)
            }
            else
            {
                holder.adView.setVisibility(View.GONE)
            }
            // A position above the last bound one, as when scrolling down, slides up from the
            // bottom, and anything else uses the opposite animation.
            val animation = AnimationUtils.loadAnimation(context, if (position > lastPosition) R.anim.up_from_bottom else R.anim.down_from_top)
            holder.itemView.startAnimation(animation)
            lastPosition = position
            holder.title.text = videoList.getJSONObject(position).getString("name")
            val id = videoList.getJSONObject(position).getString("id")
            // This is YouTube's public thumbnail path for a video id.
            val imageURL = "https://img.youtube.com/vi/$id/hqdefault.jpg"



            Glide.with(context).load(imageURL)
                    .into(holder.thumbnail)

            // The extras are read from videoList again at tap time, using the position captured
            // when the row was bound.
            holder.mainImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val mainVideo = Intent(context, MainVideoView::class.java)
                    mainVideo.putExtra("videoid", id)
                    mainVideo.putExtra("catrgory_id", videoList.getJSONObject(position).getString("name"))
                    mainVideo.putExtra("Title", videoList.getJSONObject(position).getString("name"))
                    mainVideo.putExtra("start", videoList.getJSONObject(position).getString("start_time"))
                    mainVideo.putExtra("endt", videoList.getJSONObject(position).getString("end_time"))
                    context.startActivity(mainVideo)
                    clickCount++
                    // Interstitial on every second click when ads are enabled
                    if (clickCount % 2 == 0&& adsEnabled) {
                        // Shows the preloaded interstitial and requests the next one at once.
                        interstitialAd.show()
                        val adRequest = AdRequest.Builder().build()
                        interstitialAd.loadAd(adRequest)
                    }
                }
            })


        } catch (e: JSONException) {
            // Every catch clause sends the same context and message, so the kind of failure is not
            // passed on.
            org.a.a.a_2.a(context, "Error while Requesting")
        } catch (e: NullPointerException) {
            org.a.a.a_2.a(context, "Error while Requesting")
        } catch (e: IllegalArgumentException) {
            org.a.a.a_2.a(context, "Error while Requesting")
        } catch (e: Exception) {
            org.a.a.a_2.a(context, "Error while Requesting")
        }
    }

    fun createVideoViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.singlevideolist, parent, false)
        // The stored context is shared by all later binds.
        context = parent.context
        return VideoViewHolder(itemView)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        recycleHolder(holder as VideoViewHolder)
    }

    /**
     * Row views are looked up once per inflated row, so binding only assigns data.
     */
    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title = itemView.findViewById(R.id.title) as TextView
        var thumbnail = itemView.findViewById(R.id.imagethum) as ImageView
        var mainImage = itemView.findViewById(R.id.main_image) as CardView
        var adView: AdView = itemView.findViewById(R.id.adView)
    }
}
