/*
 * Shows a list of image files in a RecyclerView, one downloadlist_images row per file, each with a
 * Glide thumbnail, a banner slot and two buttons. createHolder inflates the row and records the
 * parent's Context. bindItem then uses that Context for Glide, preferences, dialogs and intents,
 * so no row can be bound before one is created. bindItem rereads the "ads" preference on every
 * bind and decides whether the row's banner shows. It also attaches a delete handler that asks for
 * confirmation, removes the file from disk and from files, and refreshes the list, plus a share
 * handler that sends the file through a chooser.
 */
package prirerel.videostatus.dpstatus

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.io.File

/**
 * files is both the data source and the list that delete changes in place; getItemCount reads its
 * size, so a removed entry disappears on the next refresh.
 */
class DownloadImageAdapter(var files: ArrayList<File>):RecyclerView.Adapter<DownloadImageAdapter.DownloadImageViewHolder>() {

    /**
     * Set from the parent in createHolder; reading it before that throws, because it is lateinit.
     */
    lateinit var context: Context
    lateinit var prefs:SharedPreferences
    /**
     * Built once and reused for every banner load.
     */
    private val adRequest = AdRequest.Builder().build()
    private var adsEnabled = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadImageViewHolder {

       return createHolder(parent,viewType)
    }

    override fun onBindViewHolder(holder: DownloadImageViewHolder, position: Int) {
        bindItem(holder,position)
    }

    override fun getItemCount(): Int {
        return files.size
    }



    class DownloadImageViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val thumbnail = itemView.findViewById<ImageView>(R.id.video_view)
        val title = itemView.findViewById<TextView>(R.id.videotitle)
        val whatsappButton = itemView.findViewById<ImageView>(R.id.whatsapp_share)
        val adView = itemView.findViewById<AdView>(R.id.adView)
        val shareButton = itemView.findViewById<ImageView>(R.id.imageshare_share)

    }

    fun bindItem(holder: DownloadImageViewHolder,position: Int){

        Glide.with(context).load(files[position].toString()).into(holder.thumbnail)

       // Read again on each bind, so a change to the "ads" flag affects rows bound afterwards;
       // adsEnabled keeps the last value read.
       prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE)
       adsEnabled = prefs.getBoolean("ads",false)

       // Every eighth row gets a banner: positions 7, 15 and 23 give (position + 1) % 8 == 0.
       // Other rows, or any row while the flag is false, use GONE so the slot takes no space,
       // which also hides a banner left on a recycled holder.
       if ((position + 1) % 8 == 0 && adsEnabled) {

           holder.adView.visibility = View.VISIBLE
           holder.adView.loadAd(adRequest)
       } else {
           holder.adView.visibility = View.GONE
       }


        // Local function that captures this bind's position and shows the confirmation dialog when
        // called.
        fun imageDeleteListner() {

            val dialogClickListner: DialogInterface.OnClickListener = DialogInterface.OnClickListener { _, which ->
                when(which) {

                    // Only the positive button acts; "No" shares the listener but matches no
                    // branch, so the dialog just closes.
                    DialogInterface.BUTTON_POSITIVE -> {
                        val file = File(files[position].toString())
                        file.delete()
                        files.removeAt(position)
                        // Rebinds every row, so the remaining rows get their new positions and new
                        // click handlers.
                        notifyDataSetChanged()
                        org.a.a.a_2.a(context, "Video Deleted")
                    }
                }
            }

            val dialog = AlertDialog.Builder(context).setMessage("Are you sure?")
                    .setPositiveButton("Yes", dialogClickListner)
                    .setNegativeButton("No", dialogClickListner)
            dialog.show()
        }

        // The button held as whatsappButton opens the delete confirmation.
        holder.whatsappButton.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                imageDeleteListner()
            }
        })


        holder.shareButton.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val bmpUri = Uri.fromFile(files[position])
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "image/*"
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Share from  https://play.google.com/store/apps/details?id=com.example.statusapp")
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)
                context.startActivity(Intent.createChooser(shareIntent, "Share via"))
            }
        })

    }


    fun createHolder(parent: ViewGroup, viewType: Int):DownloadImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.downloadlist_images,parent,false)
        context = parent.context

        return DownloadImageAdapter.DownloadImageViewHolder(view)
    }




}
