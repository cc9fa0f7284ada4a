/*
 * Shows text messages from a JSONArray, one singletext card each, with a banner slot every eighth
 * row and an interstitial on every second card tap. createHolder captures the parent Context.
 * bindMessage then resets the interstitial's listener so a closed ad starts a new load, sets the
 * banner, writes the cleaned message text and makes the card open FullMsgDisplay with it.
 * clickCount and adsEnabled are shared by all rows, so the interstitial cadence counts taps on any
 * card. Every exception raised during a bind is caught and passed to the same call with one fixed
 * text.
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
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import org.json.JSONArray
import org.json.JSONException

/**
 * messages is read by index and never changed here; interstitialAd comes from the caller and is
 * reused for every show and load.
 */
class MessageAdapter(private val messages: JSONArray , var interstitialAd : InterstitialAd) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {

    lateinit var context: Context
    lateinit var prefs: SharedPreferences
    /**
     * Counts card taps across all rows for the life of the adapter.
     */
    var clickCount = 0
    var adsEnabled = false

    private val adRequest = AdRequest.Builder().build()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
      bindMessage(holder, position)
    }

    override fun getItemCount( ): Int {
        return messages.length()
    }

     class MessageViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView){
        val message: TextView = itemView.findViewById(R.id.minatext)
        val card = itemView.findViewById<CardView>(R.id.main_msg)
        val adView = itemView.findViewById<AdView>(R.id.adView)
    }


    fun bindMessage(holder: MessageViewHolder, position: Int){
       try{

           // Replaced on each bind, so the last listener set is the one that reloads the ad after
           // it closes.
           interstitialAd.setAdListener(object: AdListener(){
               override fun onAdClosed() {
                   val adRequest = AdRequest.Builder().b(context.getString(R.string.interstial_ads)).build()
                   interstitialAd.loadAd(adRequest)
               }
           })



           prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE)
           adsEnabled = prefs.getBoolean("ads", false)


           // Positions 7, 15, 23 and so on get a banner when the flag is true; all other rows hide
           // it with GONE.
           if ((position + 1) % 8 == 0 && adsEnabled) {

               holder.adView.visibility = View.VISIBLE
               holder.adView.loadAd(adRequest)
           } else {
               holder.adView.visibility = View.GONE
           }

           val jsonObject = messages.getJSONObject(position)
           // The Kotlin literal "\\n" is a backslash followed by n, so this strips those
           // two-character sequences, turning text like a\nb into ab. Real line breaks are left
           // alone.
           val msg = jsonObject.getString("msg").replace("\\n","").replace("\\r","")
           holder.message.text=msg

           holder.card.setOnClickListener(object : View.OnClickListener {

               override fun onClick(v: View?) {

                   val intent = Intent(context, FullMsgDisplay::class.java)
                   intent.putExtra("msg", msg)
                   context.startActivity(intent)


                   // First tap makes 1, so no ad. The second makes 2, which shows the interstitial
                   // if ads are on and then starts a new load.
                   clickCount++

                   if(clickCount % 2 == 0 && adsEnabled) {

                       interstitialAd.show()

                       val adRequest = AdRequest.Builder().b(context.getString(R.string.interstial_ads)).build()

                       interstitialAd.loadAd(adRequest)
                   }

               }
           })
       }
       catch(e: JSONException){
                          // Each catch passes the same text. A JSONException arises when position
                          // has no object or the object lacks "msg".
                          org.a.a.a_2.a(context, "Error while Requesting")
       }
       catch(e:NullPointerException){
             org.a.a.a_2.a(context, "Error while Requesting")
       }
        catch(e: IllegalArgumentException){
            org.a.a.a_2.a(context, "Error while Requesting")
        }
        catch (e:Exception){
            org.a.a.a_2.a(context, "Error while Requesting")
        }

    }

    fun createHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.singletext, parent, false)
        context = parent.context

        return MessageViewHolder(view)
    }

}
