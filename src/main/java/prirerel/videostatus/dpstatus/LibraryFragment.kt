/*
 * Builds a library screen of cards for history, liked videos, downloads, sharing, rating and a
 * request mail. onCreateView inflates the layout and reads the boolean "ads" key that Splash
 * writes. That flag decides whether the ad loads and whether the two download cards show. It then
 * opens the "History" preferences file, whose "History" and "Likes" keys hold JSON arrays of video
 * entries. The two matching card listeners send those arrays, reversed, to VideoMainListSet. The
 * request card is the only caller of sendEmail.
 */
package prirerel.videostatus.dpstatus

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import org.a.a.a_2
import org.json.JSONArray
import org.json.JSONObject

class LibraryFragment : Fragment() {
    lateinit var rootView: View
    lateinit var HistoryPrefrence: SharedPreferences
    lateinit var sharedads: SharedPreferences
    private var adsEnabled: Boolean = true

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater!!.inflate(R.layout.laibreryfregment, container, false)
        sharedads = rootView.context.getSharedPreferences("ads", Context.MODE_PRIVATE)



        // Only a stored true shows the ad and both download cards. A false value hides the cards,
        // and so does a missing one, which happens when Splash never got a response. When hidden,
        // the AdView gets no request.
        if (sharedads.getBoolean("ads", false)) {
            val adRequest = AdRequest.Builder().build()
            rootView.findViewById<AdView>(R.id.adView).loadAd(adRequest)
            rootView.findViewById<CardView>(R.id.downloded).visibility = View.VISIBLE
            rootView.findViewById<CardView>(R.id.downlodedimages).visibility = View.VISIBLE

        } else {
            rootView.findViewById<CardView>(R.id.downloded).visibility = View.GONE
            rootView.findViewById<CardView>(R.id.downlodedimages).visibility = View.GONE
        }



        HistoryPrefrence = rootView.context.getSharedPreferences("History", Context.MODE_PRIVATE)





        rootView.findViewById<CardView>(R.id.history).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The default "[{'no':'no'}]" is one element without VideoUrl. With no history
                // stored, the check below fails and the user gets the a_2.a message instead.
                val videoHistory = JSONArray(HistoryPrefrence.getString("History", "[{'no':'no'}]"))

                // Only the first element is checked. If it has VideoUrl, the whole array is
                // treated as video entries.
                if (videoHistory.getJSONObject(0).has("VideoUrl")) {

                    val main = JSONObject()
                    val reversedData = JSONArray()
                    // The loop walks from the last index down to zero. Stored [A, B, C] becomes
                    // [C, B, A], and that is sent as {"data":[C,B,A]} in ListContent.
                    for (i in videoHistory.length() - 1 downTo 0) {
                        val item: JSONObject = videoHistory.getJSONObject(i)
                        reversedData.put(item)
                    }
                    main.put("data", reversedData)

                    val mainlist = Intent(rootView.context, VideoMainListSet::class.java)
                    mainlist.putExtra("ListContent", main.toString())
                    mainlist.putExtra("Cate_id", "no")
                    // This flag is the only extra that differs from the likes card, which sends
                    // "likes" instead.
                    mainlist.putExtra("history", true)
                    rootView.context.startActivity(mainlist)


                } else {
                    a_2.a(rootView.context, "No Video Seen")
                }

            }
        })

        rootView.findViewById<CardView>(R.id.downloded).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(rootView.context, DownloadVideos::class.java))


            }
        })

        rootView.findViewById<CardView>(R.id.downlodedimages).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                startActivity(Intent(rootView.context, DownloadImages::class.java))


            }
        })


        rootView.findViewById<CardView>(R.id.shareit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val appPackageName = rootView.context.packageName
                val sharingIntent = Intent()
                sharingIntent.action = Intent.ACTION_SEND
                // The store link comes from this app's own package name, so it stays correct under
                // any application id.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Dp Status and Video app and enjoy amazing new dp, status and video status! https://play.google.com/store/apps/details?id=" + appPackageName)
                // Each tap writes the logo into the shared MediaStore so the receiving app can
                // read it through EXTRA_STREAM, and repeated shares add further copies. When the
                // write fails, insertImage gives null and the link goes alone.
                MediaStore.Images.Media.insertImage(rootView.context.contentResolver, BitmapFactory.decodeResource(resources, R.drawable.logo), null, null)?.let { sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(it)) }
                sharingIntent.type = "image/*"

                startActivity(sharingIntent)
            }
        })

        rootView.findViewById<CardView>(R.id.rateus).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                try {
                    // The same market-then-https fallback as the app cards, here pointing at this
                    // app's own listing.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + rootView.context.packageName)))
                } catch (anf: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + rootView.context.packageName)))
                }


            }
        })


        rootView.findViewById<CardView>(R.id.requestted).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                sendEmail(arrayOf("requests@mail.example"), "Shareit Video Request", "Add Video")

            }
        })

        rootView.findViewById<CardView>(R.id.fevvideos).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same flow as the history card, but it reads the "Likes" key from the same
                // preferences file and sets the "likes" extra.
                val videoHistory = JSONArray(HistoryPrefrence.getString("Likes", "[{'no':'no'}]"))


                if (videoHistory.getJSONObject(0).has("VideoUrl")) {

                    val main = JSONObject()
                    val reversedData = JSONArray()
                    for (i in videoHistory.length() - 1 downTo 0) {
                        val item: JSONObject = videoHistory.getJSONObject(i)
                        reversedData.put(item)
                    }
                    main.put("data", reversedData)
                    val mainlist = Intent(rootView.context, VideoMainListSet::class.java)
                    mainlist.putExtra("ListContent", main.toString())
                    mainlist.putExtra("Cate_id", "no")
                    mainlist.putExtra("likes", true)
                    rootView.context.startActivity(mainlist)
                } else {
                    a_2.a(rootView.context, "No Video Seen")
                }
            }
        })


        return rootView
    }

    /**
     * Builds a text/plain ACTION_SEND with the recipients, subject and body given by the caller,
     * then starts it from the host activity.
     */
    fun sendEmail(email: Array<String>, subject: String, content: String) {
        val mEmailIntent = Intent(Intent.ACTION_SEND)
        mEmailIntent.putExtra(Intent.EXTRA_EMAIL, email)
        mEmailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)

        mEmailIntent.type = "text/plain"
        mEmailIntent.putExtra(Intent.EXTRA_TEXT, content)

        // This lists every activity that can take the intent. In the loop below, a later match
        // overwrites an earlier one, so the last matching client wins. With no match the intent
        // stays implicit and the system resolves it.
        val matches = activity.getPackageManager().queryIntentActivities(mEmailIntent, 0)
        var best: ResolveInfo? = null


        // Prefer a Gmail client when one can handle the intent
        for (info: ResolveInfo in matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) best = info
        if (best != null)
            mEmailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name)



        activity.startActivity(mEmailIntent)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
