/*
 * Shows image cards from a JSONArray, each loaded by Glide from its "thumb_image" URL, with a
 * banner on ad positions and an interstitial on every second tap. getItemViewType marks ad slots,
 * but createHolder inflates ads_view for both types. bindItem uses the type only to set the
 * banner's visibility and always shows the card. createHolder stores the parent Context used by
 * Glide, preferences, showError and intents. Tapping a thumbnail opens DpImageShare with the
 * thumbnail and full image URLs; failures while binding or tapping go to showError.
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
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import org.json.JSONArray

/**
 * Each row is an image card, with a banner above it at ad slots when ads are on. Both come from
 * the same ads_view layout, and only visibility differs.
 */
class SheetAdapter(private val items:JSONArray, var interstitialAd : InterstitialAd):RecyclerView.Adapter<SheetAdapter.ImageViewHolder>(){


    /**
     * Set in createHolder; bindItem and showError both need it before use.
     */
    lateinit var context:Context
    lateinit var prefs: SharedPreferences
    /**
     * Tap counter shared across all cards.
     */
    var clickCount= 0
    var adsEnabled = false

    private val adRequest = AdRequest.Builder().build()


    // every 13th position is an ad slot
    override fun getItemViewType(position: Int): Int {

             // With zero-based positions, 12, 25 and 38 return 1.
             if( (position + 1)%13 == 0){
                 return 1
             }
        else {
            return 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
         return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
         bindItem(holder, position)
    }

    override fun getItemCount(): Int {
        return items.length()
    }


    class ImageViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView) {
        val thumbnail = itemView.findViewById<ImageView>(R.id.mainlini)
        val card = itemView.findViewById<CardView>(R.id.main_image)
        val adView = itemView.findViewById<AdView>(R.id.adView)

    }

    /**
     * Both catch blocks in bindItem end here with one fixed text, and it needs context to be set.
     */
    fun showError(message:String) {

        com.d.a.a.a.c.a(context).a(message).a(2750)
                .c(2)
                .b(com.d.a.a.a.a.d.a("F44336"))
                .d(4)
                .n()


    }

    fun bindItem(holder: SheetAdapter.ImageViewHolder, position: Int){


        try {


            // adsEnabled is refreshed only in the card part below, after this check. An ad slot
            // therefore uses the value left by the last card bound. Before any card is bound the
            // flag is false, and the slot shows its item without a banner.
            if (getItemViewType(position) == 1 && adsEnabled ) {
                holder.adView.visibility = View.VISIBLE
                holder.adView.loadAd(adRequest)
            }
            else{
                holder.adView.visibility = View.GONE
            }
                // Shown on every row, so an ad slot still displays its own item.
                holder.card.visibility = View.VISIBLE


                // Reset per bind; the last listener set reloads the interstitial with a plain
                // request when it closes.
                interstitialAd.setAdListener(object : AdListener() {
                    override fun onAdClosed() {
                        val adRequest = AdRequest.Builder().build()
                        interstitialAd.loadAd(adRequest)
                    }
                })


                // The value read here is what the tap handler below and the next ad slot's check
                // see.
                prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE)
                adsEnabled = prefs.getBoolean("ads", false)



                // getJSONObject and getString throw when the index or key is missing, and the
                // outer catch turns that into showError.
                val jsonObject = items.getJSONObject(position)
                val thumbImage = jsonObject.getString("thumb_image")
                Glide.with(context).load(thumbImage).placeholder(R.drawable.giphy).into(holder.thumbnail)


                // jsonObject and thumbImage are captured, but "image" is read only on tap, so a
                // missing key fails in the inner catch at click time.
                holder.thumbnail.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        try {

                            val intent = Intent(context, DpImageShare::class.java)
                            intent.putExtra("imagethum", thumbImage)
                            intent.putExtra("image", jsonObject.getString("image"))
                            context.startActivity(intent)

                            clickCount++

                            if (clickCount % 2 == 0 && adsEnabled) {

                                interstitialAd.show()

                                val adRequest = AdRequest.Builder().build()

                                interstitialAd.loadAd(adRequest)
                            }
                        }
                        catch (e:Exception){
                            showError("Sorry Problem On Server, Try Again After One Minute")
                        }

                    }
                })

        }
        catch (e:Exception){
            showError("Sorry Problem On Server, Try Again After One Minute")
        }


    }


     /**
      * viewType is ignored: every holder has the same views, so holders can move between types
      * because bindItem resets the visibility on each bind.
      */
     fun createHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
         val view =  LayoutInflater.from(parent.context)
                        .inflate(R.layout.ads_view, parent, false)


        context = parent.context

        return ImageViewHolder(view)
    }




}
